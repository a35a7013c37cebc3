/*
 * Plain mutable record for one chat message entry, filled either through the eight-argument
 * constructor or through setters. The constructor covers every field except haveread, so haveread
 * keeps its default of 0 until setHaveread is called. The no-argument constructor leaves all
 * strings null, send_type at 0 and isinterest false. No method does more than read or write a
 * single field.
 */
package com.cn.solnetro.android.teacher.ui.chat;

public class ChatMsgHisEntity {
    private String this_id;  
    private String stu_id;  
    private String send_msg;  
    private String send_time;  
    private int send_type = 0;
    private String stu_name;  
    private String stu_head;
    private boolean isinterest = false;
    /**
     * Not set by the full constructor; only setHaveread changes it from 0.
     */
    private int haveread=0;
  
    public ChatMsgHisEntity() {  
    }  
    
    /**
     * Copies each argument into the field of the same name; haveread is left untouched.
     */
    public ChatMsgHisEntity(String this_id, String stu_id, String send_msg, String send_time,  
            int send_type, String stu_name,String stu_head,boolean isinterest ) {  
        super(); 
        this.this_id = this_id;
        this.stu_id = stu_id;
        this.send_msg = send_msg;
        this.send_time = send_time;
        this.send_type = send_type;
        this.stu_name = stu_name;
        this.stu_head = stu_head;
        this.isinterest = isinterest;
    } 
	
	/**
	 * The getter name adds the usual boolean "is" prefix to the field name isinterest, giving
	 * isIsinterest.
	 */
	public boolean isIsinterest() {
		return isinterest;
	}
	public void setIsinterest(boolean isinterest) {
		this.isinterest = isinterest;
	}
	public int getHaveread() {
		return haveread;
	}
	public void setHaveread(int haveread) {
		this.haveread = haveread;
	}
	public String getStu_name() {
		return stu_name;
	}
	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}
	public String getStu_head() {
		return stu_head;
	}
	public void setStu_head(String stu_head) {
		this.stu_head = stu_head;
	}
	public String getThis_id() {
		return this_id;
	}
	public void setThis_id(String this_id) {
		this.this_id = this_id;
	}
	public String getStu_id() {
		return stu_id;
	}
	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}
	public String getSend_msg() {
		return send_msg;
	}
	public void setSend_msg(String send_msg) {
		this.send_msg = send_msg;
	}
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	public int getSend_type() {
		return send_type;
	}
	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}
}
