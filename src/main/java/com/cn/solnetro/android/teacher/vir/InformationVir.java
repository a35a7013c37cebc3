/*
 * Supplies fixed sample data through two static builders, each returning a new list per call.
 * informations returns four InformationEntity items in the order they are added, each with a
 * content text and an image URL. notices returns three NoticeEntity items, each with a context
 * text and a time value.
 */
package com.cn.solnetro.android.teacher.vir;

import com.cn.solnetro.android.teacher.entity.InformationEntity;
import com.cn.solnetro.android.teacher.entity.NoticeEntity;

import java.util.ArrayList;
import java.util.List;

/*
 * 资讯
 */
public class InformationVir {

	public static List<InformationEntity> informations() {
		List<InformationEntity> list = new ArrayList<InformationEntity>();
		InformationEntity getinzi = new InformationEntity();
		// content here is a digit string, unlike the text of the other three items.
		getinzi.content = "1231564";
		getinzi.URL = "http://www.yingji2013.com/editor/uploadfile/20120612164858985.jpg";
		list.add(getinzi);

		InformationEntity getinzi2 = new InformationEntity();
		getinzi2.content = "孩子冬藏保健注意补气";
		getinzi2.URL = "http://imgs.mama.cn/attachment/pic/yuer/20120902/1346594120_37658.jpg";
		list.add(getinzi2);

		InformationEntity getinzi3 = new InformationEntity();
		getinzi3.content = "儿童股骨头坏死饮食保健";
		getinzi3.URL = "http://www.8680dg.com/img/aHR0cDovL3BpYzEyLm5pcGljLmNvbS8yMDExMDIxNi8yMTMwNzE4XzIwMDY0OTQ1OTEzOF8yLmpwZw==.jpg";
		list.add(getinzi3);

		InformationEntity getinzi4 = new InformationEntity();
		getinzi4.content = "鸡蛋好吃营养又保健";
		getinzi4.URL = "http://www.xiaokuihua.net/uploadimg/2014/04/11/3_1397178268.jpg";

		list.add(getinzi4);
		return list;
	}

	/*
	 * 班级公告
	 */
	public static List<NoticeEntity> notices() {
		List<NoticeEntity> list = new ArrayList<NoticeEntity>();
		NoticeEntity notice = new NoticeEntity();
		notice.context = "下个月10日要开家长会！";
		// time is a long literal; the first two notices share 123456, and the third has 8794562.
		notice.time = 123456l;
		list.add(notice);

		NoticeEntity notice1 = new NoticeEntity();
		notice1.context = "下个月11日要开家长会！";
		notice1.time = 123456l;
		list.add(notice1);

		NoticeEntity notice2 = new NoticeEntity();
		notice2.context = "下个月1日要庆元旦！";
		notice2.time = 8794562l;
		list.add(notice2);

		return list;
	}

}
