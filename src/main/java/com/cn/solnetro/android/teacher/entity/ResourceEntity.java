/*
 * Public-field record for one learning resource, including picture, video and mobile video URL
 * fields; book_date is held as an int, and the constructor sets nothing.
 */
package com.cn.solnetro.android.teacher.entity;

public class ResourceEntity {
	public String video_url;
	public int school_id;
	public String book_type;
	public int book_score;
	public String book_pic;
	public String book_remark;
	public String publish_type;
	public int publisher;
	public int book_date;
	public String mobile_video_url;
	public int book_id;
	public String book_status;
	public String book_subject;
	public String book_name;

	public ResourceEntity() {
		super();
	}

}
