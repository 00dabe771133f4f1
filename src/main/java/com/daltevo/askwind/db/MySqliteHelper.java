package com.daltevo.askwind.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySqliteHelper extends SQLiteOpenHelper {

    private String TAG = MySqliteHelper.class.getSimpleName();
    private Context mcontext;
    public static final int DB_VERSION = 3;// 数据库的版本号

    /**
     * 聊天消息的表名
     */
    private final String TABLE_NAME_CHATMESSAGE = "chatmessage";

    /**
     * _id
     */
    private final String VALUE_ID = "_id";
    /**
     * 数据库自定义的id
     */
    private final String VALUE_MID = "mid";
    /**
     * self
     */
    private final String VALUE_SELF = "self";
    /**
     * isCancel
     */
    private final String VALUE_ISCANCEL = "isCancel";
    /**
     * sessionId
     */
    private final String VALUE_SESSIONID = "sessionId";
    /**
     * subType
     */
    private final String VALUE_SUBTYPE = "subType";
    /**
     * time
     */
    private final String VALUE_TIME = "time";
    /**
     * type
     */
    private final String VALUE_TYPE = "type";
    /**
     * content
     */
    private final String VALUE_CONTENT = "content";
    /**
     * 未读消息
     */
    private final String VALUE_NOTREAD = "notread";

    /**
     * 创建聊天消息的表
     */
    private final String CREATE_CHATMESSAGE = "create table "
            + TABLE_NAME_CHATMESSAGE + "(" + VALUE_ID
            + " integer primary key," + VALUE_MID + " text unique,"
            + VALUE_SELF + " text ," + VALUE_ISCANCEL + " text ," + VALUE_SESSIONID + " text," + VALUE_SUBTYPE
            + " text," + VALUE_TIME + " text," + VALUE_TYPE + " text,"
            + VALUE_CONTENT + " text," + VALUE_NOTREAD + " text" + ")";

    /**
     * 聊天患者的表名
     */
    private final String TABLE_NAME_HUANZHE = "chathuanzhe";

    /**
     * _id
     */
    private final String VALUE_HUANZHE_ID = "_id";
    /**
     * mid
     */
    private final String VALUE_HUANZHE_MID = "mid";
    /**
     * sessionId
     */
    private final String VALUE_HUANZHE_SESSIONID = "sessionId";
    /**
     * head
     */
    private final String VALUE_HUANZHE_HEAD = "head";
    /**
     * name
     */
    private final String VALUE_HUANZHE_NAME = "name";
    /**
     * lasttime
     */
    private final String VALUE_HUANZHE_LASTTIME = "lasttime";
    /**
     * lastmessage
     */
    private final String VALUE_HUANZHE_LASTMESSAGE = "lastmessage";
    /**
     * 未读消息
     */
    private final String VALUE_HUANZHE_NOTREAD = "notread";
    /**
     * 类型
     */
    private final String VALUE_HUANZHE_TYPE = "type";
    /**
     * 创建用户聊天的表
     */
    private final String CREATE_CHATHUANZHE = "create table "
            + TABLE_NAME_HUANZHE + "(" + VALUE_HUANZHE_ID
            + " integer primary key," + VALUE_HUANZHE_MID + " text,"
            + VALUE_HUANZHE_SESSIONID + " text," + VALUE_HUANZHE_HEAD + " text," + VALUE_HUANZHE_NAME
            + " text,"+ VALUE_HUANZHE_LASTTIME
            + " text," + VALUE_HUANZHE_LASTMESSAGE + " text," + VALUE_HUANZHE_NOTREAD
            + " text," + VALUE_HUANZHE_TYPE + " text" + ")";

    public MySqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, DB_VERSION);
        mcontext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CHATMESSAGE);
        db.execSQL(CREATE_CHATHUANZHE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                case 1:
                    String sql = "alter table " + TABLE_NAME_CHATMESSAGE + " add column " + VALUE_ISCANCEL + " text";
                    db.execSQL(sql);
                    break;
                default:
                    break;
            }

        }

    }

    public boolean addPersonData(ChatMessage chatMessage) {

        String sql = "select * from " + TABLE_NAME_HUANZHE
                + " where " + VALUE_HUANZHE_SESSIONID + " = ?";

        Cursor mCursor = this.getWritableDatabase().rawQuery(sql, new String[]{chatMessage.getSessionId() + ""});

        if (mCursor != null && mCursor.getCount() > 0) {
            if (mCursor.moveToFirst()) {
                String string = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_NOTREAD));
                ContentValues values2 = new ContentValues();
                if (!chatMessage.getSelf().equals("1")) {
                    if (chatMessage.getStatus().equals("3")) {

                    } else {
                        if (chatMessage.getSenderType().equals("1")) {
                            values2.put("notread", Integer.valueOf(Integer.parseInt(string) + 1));
                        }
                    }
                }
                values2.put("lasttime", chatMessage.getTime());
                values2.put("lastmessage", chatMessage.getContent());
                values2.put("type", chatMessage.getType());

                this.getWritableDatabase().update("chathuanzhe", values2,
                        "sessionId=?", new String[]{chatMessage.getSessionId() + ""});

            }
        } else {
            ContentValues values2 = new ContentValues();
            values2.put("mid", chatMessage.getId());
            values2.put("sessionId", chatMessage.getSessionId());

            values2.put("head", "");
            values2.put("name", "");

            values2.put("lasttime", chatMessage.getTime());
            values2.put("lastmessage", chatMessage.getContent());

            if (chatMessage.getSelf().equals("1")) {
                values2.put("notread", "0");
            } else {
                if (chatMessage.getStatus().equals("3")) {
                    values2.put("notread", "0");
                } else {
                    if (chatMessage.getSenderType().equals("1")) {
                        values2.put("notread", "1");
                    } else {
                        values2.put("notread", "0");
                    }
                }
            }
            values2.put("type", chatMessage.getType());
            this.getWritableDatabase().insert("chathuanzhe", null, values2);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        String isCancel = "0";
        try {
            isCancel = chatMessage.getIsCancel();
        } catch (Exception e) {
        }

        long index = -1;
        ContentValues values = new ContentValues();
        values.put("mid", chatMessage.getId());
        values.put("self", chatMessage.getSelf());
        values.put("isCancel", isCancel);
        values.put("sessionId", chatMessage.getSessionId());
        values.put("subType", chatMessage.getSubType());
        values.put("time", chatMessage.getTime());
        values.put("type", chatMessage.getType());

        values.put("content", chatMessage.getContent());
        values.put("notread", "1");
        index = this.getWritableDatabase().insertWithOnConflict(
                TABLE_NAME_CHATMESSAGE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        values.clear();
        return index > 0 ? true : false;
    }

    public void updatePersonDataSql(String sessionId) {
        String sql = "update chathuanzhe set notread='0' where sessionId=?";
        this.getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(sessionId)});
    }

    public void updatePersonDataSqlNameAndHead(String sessionId, String name, String head) {
        String sql = "update chathuanzhe set name=?,head=? where sessionId=?";
        this.getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(name), String.valueOf(head), String.valueOf(sessionId)});
    }

    // 返回最新一条消息的mid
    public String lastID() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from chatmessage ORDER BY mid DESC LIMIT 1", new String[]{});
        String ID = "";
        if (cursor.moveToFirst()) {
            ID = cursor.getString(cursor.getColumnIndex("mid"));
        }
        cursor.close();
        this.getWritableDatabase().close();
        return ID;

    }
    /**
     * 查询全部的用户聊天
     */
    public List<ChatMessage> queryAllPersonfenzuData() {

        Cursor mCursor = this.getWritableDatabase().query(TABLE_NAME_HUANZHE,
                null, null, null, null, null, "lasttime desc", null);
        List<ChatMessage> chatMessages = new ArrayList<>();
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            for (int i = 0; i < mCursor.getCount(); i++) {

                String type = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_TYPE));
                String content = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_LASTMESSAGE));

                String mid = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_MID));
                String sessionId = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_SESSIONID));
                String time = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_LASTTIME));
                String notread = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_NOTREAD));
                String head = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_HEAD));
                String name = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_NAME));

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setType(type);
                chatMessage.setContent(content);
                chatMessage.setId(mid);
                chatMessage.setSessionId(sessionId);
                chatMessage.setTime(time);
                chatMessage.setNotread(notread);
                chatMessage.setHead(head);
                chatMessage.setName(name);
                chatMessages.add(chatMessage);
                mCursor.moveToNext();

            }
        }
        mCursor.close();
        this.getWritableDatabase().close();
        return chatMessages;
    }
    public List<ChatMessage> queryAllPersonfenzuDataKey(String key) {
        String sql = "select * from chathuanzhe where name like ?";
        Cursor mCursor = this.getWritableDatabase().rawQuery(sql, new String[]{"%" + key + "%"});
        List<ChatMessage> chatMessages = new ArrayList<>();
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            for (int i = 0; i < mCursor.getCount(); i++) {

                String type = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_TYPE));
                String content = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_LASTMESSAGE));

                String mid = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_MID));
                String sessionId = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_SESSIONID));
                String time = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_LASTTIME));
                String notread = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_NOTREAD));
                String head = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_HEAD));
                String name = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_NAME));

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setType(type);
                chatMessage.setContent(content);
                chatMessage.setId(mid);
                chatMessage.setSessionId(sessionId);
                chatMessage.setTime(time);
                chatMessage.setNotread(notread);
                chatMessage.setHead(head);
                chatMessage.setName(name);
                chatMessages.add(chatMessage);
                mCursor.moveToNext();

            }
        }
        mCursor.close();
        this.getWritableDatabase().close();
        return chatMessages;
    }


    public List<ChatMessage> queryAllPersonfenzuData(String key) {
        String sql = "select * from chathuanzhe where name like ?";
        Cursor mCursor = this.getWritableDatabase().rawQuery(sql, new String[]{"%" + key + "%"});
        List<ChatMessage> chatMessages = new ArrayList<>();
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            for (int i = 0; i < mCursor.getCount(); i++) {

                String type = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_TYPE));
                String content = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_LASTMESSAGE));

                String mid = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_MID));
                String sessionId = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_SESSIONID));
                String time = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_LASTTIME));
                String notread = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_NOTREAD));
                String head = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_HEAD));
                String name = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_HUANZHE_NAME));

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setType(type);
                chatMessage.setContent(content);
                chatMessage.setId(mid);
                chatMessage.setSessionId(sessionId);
                chatMessage.setTime(time);
                chatMessage.setNotread(notread);
                chatMessage.setHead(head);
                chatMessage.setName(name);
                chatMessages.add(chatMessage);
                mCursor.moveToNext();

            }
        }
        mCursor.close();
        this.getWritableDatabase().close();
        return chatMessages;
    }
    /**
     * 根据用户聊天的查询全部的聊天记录
     */
    public List<ChatMessage> queryAllPersonByIdData(String sessionId) {
        Cursor mCursor = this.getWritableDatabase().rawQuery("select * from chatmessage where sessionId =? ORDER BY mid desc LIMIT 200" ,new String[]{sessionId});

        List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
        if (mCursor.getCount() > 0) {

            mCursor.moveToFirst();
            for (int i = 0; i < mCursor.getCount(); i++) {

                String content = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_CONTENT));

                String mid = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_MID));
                String self = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_SELF));
                String isCancel = "0";
                try {
                    isCancel = mCursor.getString(mCursor.getColumnIndex(VALUE_ISCANCEL));
                } catch (Exception e) {
                }
                String sessionIdHuanzhe = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_SESSIONID));
                String subType = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_SUBTYPE));
                String time = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_TIME));
                String type = mCursor.getString(mCursor
                        .getColumnIndex(VALUE_TYPE));
                ChatMessage message = new ChatMessage();
                message.setContent(content);
                message.setId(mid);
                message.setSelf(self);
                message.setIsCancel(isCancel);
                message.setSessionId(sessionIdHuanzhe);
                message.setSubType(subType);
                message.setTime(time);
                message.setType(type);
                message.setTagloading("");
                if (isCancel == null || isCancel.length() == 0) {
                    message.setIsCancel("0");
                }
                chatMessages.add(message);
                mCursor.moveToNext();
            }
        }

        mCursor.close();
        this.getWritableDatabase().close();
        //替换相同的值开始
        //相同的消息更新为一条
        Collections.reverse(chatMessages);
        for (int i = 0; i < chatMessages.size() - 1; i++) {
            for (int j = chatMessages.size() - 1; j > i; j--) {
                if (chatMessages.get(j).getId().equals(chatMessages.get(i).getId())) {
                    chatMessages.remove(j);
                }
            }
        }
        //替换相同的值结束

        return chatMessages;
    }

    /**
     * 删除的时候走这个方法
     *
     * @param mid
     */
    public void updateDelNews(String mid, String sessionId) {
        String sql = "update chatmessage set type='textdel' where mid=?";
        this.getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(mid)});

        String sql1 = "update chatmessage set isCancel='1' where mid=?";
        this.getWritableDatabase().execSQL(sql1, new Object[]{String.valueOf(mid)});

        String sql2 = "update chathuanzhe set type='textdel' where sessionId=?";
        this.getWritableDatabase().execSQL(sql2, new Object[]{String.valueOf(sessionId)});

    }

    public void deletePersonDataSql() {
        String sql = "delete from chathuanzhe";
        String sql1 = "delete from chatmessage";
        this.getWritableDatabase().execSQL(sql);
        this.getWritableDatabase().execSQL(sql1);

    }

}
