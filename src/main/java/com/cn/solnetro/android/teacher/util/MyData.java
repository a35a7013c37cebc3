/*
 * Hard-coded sample data: a chat history built once and kept in a static list, and a fresh list of
 * ten placeholder children on every call.
 */
package com.cn.solnetro.android.teacher.util;

import com.cn.solnetro.android.teacher.entity.ChatMessage;
import com.cn.solnetro.android.teacher.entity.ChildInfor;

import java.util.ArrayList;
import java.util.List;

public class MyData {
	 /**
	  * Shared static cache; it is null until the first getHistoryChat call, and since it is public
	  * any code may replace or edit it.
	  */
	 public static List<ChatMessage> history = null ;
	
	/**
	 * 获取聊天记录
	 * @return
	 */
	public static List<ChatMessage> getHistoryChat(){
		// Later calls return the same list object, so messages that callers add to it persist
		// across calls.
		if(history!=null) return history;
		history = new ArrayList<ChatMessage>();
		ChatMessage chatMsg = new ChatMessage(false, 1, "瀚海阑干百丈冰");
		ChatMessage chatMsg1 = new ChatMessage(false, 1, "愁云惨淡万里凝");
		ChatMessage chatMsg2 = new ChatMessage(false, 0, "示例公司");
		ChatMessage chatMsg3 = new ChatMessage(false, 1, "欲渡黄河冰塞川");
		ChatMessage chatMsg4= new ChatMessage(false, 0, "将登太行雪满山");
		ChatMessage chatMsg5 = new ChatMessage(false, 1, "沉舟侧畔千帆过");
		ChatMessage chatMsg6 = new ChatMessage(false, 0, "病树前头万木春");
		ChatMessage chatMsg7 = new ChatMessage(false, 1, "呵呵");
		history.add(chatMsg);
		history.add(chatMsg1);
		history.add(chatMsg2);
		history.add(chatMsg3);
		history.add(chatMsg4);
		history.add(chatMsg5);
		history.add(chatMsg6);
		history.add(chatMsg7);
		
		return history;
	}
	
	public static List<ChildInfor> getChildData(){
			List<ChildInfor> childs = new ArrayList<ChildInfor>();
				// Each child gets an empty first constructor argument and a name with suffix 0 to
				// 9.
				for(int i = 0 ; i <10;i++){
							ChildInfor temp = new ChildInfor("","燕倾城"+i);
							childs.add(temp);
				}
			return childs;
	}
}
