/*
 * Reads and writes the teacher_message table in the jys_teacher.db SQLite database. The
 * constructor opens one database handle through DatabaseUtil, and every method uses that handle
 * until close() is called. Inserts bind values with placeholders. Reads select the same nine
 * columns in the same order, and getMessages and getUnReadMsg turn each row into a
 * TeacherMessageEntity by column index. query and queryById hand back an open Cursor that the
 * caller must close.
 */
package com.cn.solnetro.android.teacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cn.solnetro.android.teacher.entity.TeacherMessageEntity;
import com.cn.solnetro.android.teacher.util.application.cache.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库数据操作类
 */
public class DataHelper {
	public final static String LOG = "DataHelper";
	private DatabaseUtil util;
	private SQLiteDatabase db;
	
	public DataHelper(Context context) {
		// The helper is given the database name and Constant.DB_VERSION; the handle opened next is
		// kept for the object's whole life.
		util = new DatabaseUtil(context, "jys_teacher.db", null, Constant.DB_VERSION, null);
		db = util.getReadableDatabase();
	}
	/**
	 * 插入
	 * @param message
	 */
	public void insert(TeacherMessageEntity message){
		// The column list must stay in the same order as the values array below, because the eight
		// placeholders are bound by position.
		String sql_insert = "insert into teacher_message"
				+ "(userId,userName,nickName,message,type,time,isReceive,isRead) "
				+ "values(?,?,?,?,?,?,?,?)";
		db.execSQL(sql_insert, new Object[]{message.getUserId(), message.getUserName(),
				message.getNickName(), message.getMessage(), message.getType(), message.getTime(),
				message.getIsReceive(), message.getIsRead()});
		Log.i(LOG, "插入记录：" + message.toString());
	}
	/**
	 * 插入多条数据
	 * @param messages
	 */
	public void insert(List<TeacherMessageEntity> messages) {
		Log.i(LOG, "插入多条记录：" + messages.size());
		// Each message is a separate execSQL with no enclosing transaction, so a failure partway
		// through leaves the earlier rows inserted.
		for(TeacherMessageEntity temp : messages) {
			insert(temp);
		}
	}
	/**
	 * 删除
	 * @param _id
	 */
	public void delete(int _id) {
		// The cursor is only used as a non-null check and is closed at once; the delete count then
		// decides the log line, with 0 meaning no row had that _id.
		Cursor c = queryById(_id);
		if(c != null) {
			c.close();
			int i = db.delete("teacher_message", "_id=?", new String[]{_id + ""});
			if(i > 0) {
				Log.i(LOG, "删除成功  _id=" + _id);
			}else{
				Log.i(LOG, "删除失败  _id=" + _id);
			}
		}
	}
	/**
	 * 更新
	 * @param message
	 */
	public void update(TeacherMessageEntity message){
		ContentValues values = new ContentValues();
		// Only isReceive is written, set to 1; of the passed message, only get_id() is used, to
		// pick the row.
		values.put("isReceive", 1);
		db.update("teacher_message", values, "_id=?", new String[]{message.get_id() + ""});
	}
	/**
	 * 查询
	 */
	public Cursor query(){
		String sql_query[] = {"_id","userId","userName","nickName","message","type","time","isReceive","isRead"};
		// An empty selection string applies no filter, so every row is returned.
		Cursor c = db.query("teacher_message", sql_query, "", null, null, null, null);
		Log.i(LOG, "查询所有记录:" + c.getColumnCount() + "列*" + c.getCount() + "行");
		return c;
	}
	/**
	 * 得到总记录数
	 * @return
	 */
	public int getNum() {
		int count = 0;
		String sql_query[] = {"_id","userId","userName","nickName","message","type","time","isReceive","isRead"};
		// The count comes from the number of rows the full query returns, and the cursor is closed
		// here, unlike the one from query().
		Cursor c = db.query("teacher_message", sql_query, "", null, null, null, null);
		if(c != null) {
			count = c.getCount();
			c.close();
		}
		Log.i(LOG, "得到总记录数：" + count);
		return count;
	}
	/**
	 * 是否存在
	 * @param _id
	 * @return
	 */
	public Cursor queryById(int _id) {
		String sql_query[] = {"_id","userId","userName","nickName","message","type","time","isReceive","isRead"};
		// The _id is turned into a string argument for the placeholder.
		Cursor c = db.query("teacher_message", sql_query, "_id=?", new String[]{_id + ""}, null, null, null);
		return c;
	}
	/**
	 * 查询所有消息
	 * @return
	 */
	public List<TeacherMessageEntity> getMessages(String userId){
		List<TeacherMessageEntity> msgs = new ArrayList<TeacherMessageEntity>();
		String sql_query[] = {"_id","userId","userName","nickName","message","type","time","isReceive","isRead"};
		Cursor c = db.query("teacher_message", sql_query, "userId=?", new String[]{userId}, null, null, null);
		if(c != null) {
			Log.i(LOG, "所有消息  userId=" + userId);
			// The cursor indices follow the sql_query order: columns 0, 5, 7 and 8 (_id, type,
			// isReceive, isRead) are read as ints and the rest as strings.
			while(c.moveToNext()){
				TeacherMessageEntity temp = new TeacherMessageEntity(
						c.getInt(0),
						c.getString(1), 
						c.getString(2), 
						c.getString(3), 
						c.getString(4), 
						c.getInt(5), 
						c.getString(6), 
						c.getInt(7), 
						c.getInt(8) );
				msgs.add(temp);
				Log.i(LOG, "所有消息：" + " " + temp.toString());
			}
			c.close();
		}
		return msgs;
	}
	/**
	 * 查询未读消息
	 * @return
	 */
	public List<TeacherMessageEntity> getUnReadMsg(String userId){
		List<TeacherMessageEntity> msgs = new ArrayList<TeacherMessageEntity>();
		String sql_query[] = {"_id","userId","userName","nickName","message","type","time","isReceive","isRead"};
		// A row counts as unread only when its isRead is 0 and its userId matches.
		Cursor c = db.query("teacher_message", sql_query, "userId=? and isRead=0", new String[]{userId}, null, null, null);
		if(c != null) {
			Log.i(LOG, "未读消息  userId=" + userId);
			while(c.moveToNext()){
				TeacherMessageEntity temp = new TeacherMessageEntity(
						c.getInt(0),
						c.getString(1), 
						c.getString(2), 
						c.getString(3), 
						c.getString(4), 
						c.getInt(5), 
						c.getString(6), 
						c.getInt(7), 
						c.getInt(8) );
				msgs.add(temp);
				Log.i(LOG, "未读消息 :" + temp.toString());
			}
			c.close();
		}
		
		return msgs;
	}
	
	public void close() {
		// The database handle is closed before its helper; neither is reopened, so this object
		// must not be used after close().
		db.close();
		util.close();
	}
	
}
