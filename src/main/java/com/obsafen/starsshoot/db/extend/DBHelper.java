/*
 * Process-wide access point to the app's SQLite database through greenDAO, plus a reader for phone
 * numbers in the device contacts provider. A lazily created singleton holds one DaoMaster and one
 * DaoSession, and getDaoSession opens the master first when needed. The data methods all reach the
 * tables through getInstance().getDaoSession() rather than through their own fields, using DAO
 * calls or raw SQL on the session's database. Several writes then post PostedEvent keys such as
 * update_contacts or action_new_message on the default EventBus. close() shuts both handles and
 * drops the singleton, so the next getInstance() starts over and reopens the database lazily.
 */
package com.obsafen.starsshoot.db.extend;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obsafen.starsshoot.application.AppContext;
import com.obsafen.starsshoot.application.Logger;
import com.obsafen.starsshoot.common.PostedEvent;
import com.obsafen.starsshoot.db.ChatMessageDao;
import com.obsafen.starsshoot.db.ContactsDao;
import com.obsafen.starsshoot.db.DaoMaster;
import com.obsafen.starsshoot.db.DaoSession;
import com.obsafen.starsshoot.db.SearchRecordsDao;
import com.obsafen.starsshoot.entity.ActivityPush;
import com.obsafen.starsshoot.entity.ChatBody;
import com.obsafen.starsshoot.entity.ChatMessage;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.SearchRecords;
import com.obsafen.starsshoot.entity.UserInfo;
import com.obsafen.starsshoot.service.MsfService;
import com.obsafen.starsshoot.utils.StringUtils;
import com.obsafen.starsshoot.utils.ToastUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
    /**
     * volatile is what makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private volatile static DBHelper instance = null;
    /**
     * Used as the file name when getDaoMaster opens the database, so setDbName only affects
     * masters opened after the change.
     */
    public static String dbName = "starsshoot.db";
    public static int dbversion = 3;
    public DaoMaster daoMaster = null;
    public DaoSession daoSession = null;

    protected DBHelper() {
    }

    public static DBHelper getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building their own instance.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 取得DaoMaster
     */
    public DaoMaster getDaoMaster() {
        // On the first call this opens the database with greenDAO's DevOpenHelper, using the
        // application context and dbName. In greenDAO, that helper drops and recreates the tables
        // on a schema upgrade. The writable handle is reused until close().
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(AppContext.getInstance(), dbName, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 取得DaoSession
     */
    public DaoSession getDaoSession() {
        // Builds the session on top of the master the first time, opening the master first if it
        // is not open yet. Later calls return the cached session.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // The session's identity caches are cleared before its database is closed. Nulling both
        // fields and the instance makes the next getInstance() produce a fresh helper that reopens
        // everything on demand.
        if (daoSession != null) {
            daoSession.clear();
            daoSession.getDatabase().close();
            daoSession = null;
        }
        if (daoMaster != null) {
            daoMaster.getDatabase().close();
            daoMaster = null;
        }
        instance = null;
    }

    // ---------------------------------------------------------
    // 插入操作
    // ---------------------------------------------------------

    /**
     * 批量插入联系人
     * 
     * @param userList
     */
    public void insterContactsAll(List<Contacts> userList) {
        // Inserts the whole list in one transaction, without the existing-row check that
        // insterContacts performs.
        getInstance().getDaoSession().getContactsDao().insertInTx(userList);
    }

    /**
     * 插入联系人
     * 
     * @param userList
     */
    public void insterContacts(Contacts userList) {
        Contacts contacts = null;
        try {
            // When no row has these userids, the list is empty and get(0) throws. The exception is
            // caught and logged, and contacts stays null, which is the case that triggers the
            // insert. Example: userids "u1" with no stored row leads to the throw, then
            // insertOrReplace, then an update_contacts event. If a row already exists, nothing is
            // written and no event is posted.
            contacts = getInstance().getContactsByUserIds(userList.userids).get(0);
        } catch (Exception e) {
            Logger.e(e);
        }
        if (contacts == null) {
            getInstance().getDaoSession().getContactsDao().insertOrReplace(userList);
            EventBus.getDefault().post(new PostedEvent().putEvent("update_contacts"));
            Logger.d("插入联系人" + userList.username + "成功");
        }
    }

    /**
     * 插入活动
     * 
     * @param activityPush
     */
    public void insrerActivityPush(ActivityPush activityPush) {
        // insertOrReplace overwrites a row with the same primary key instead of failing.
        getInstance().getDaoSession().getActivityPushDao().insertOrReplace(activityPush);
    }

    /**
     * 插入历史记录
     * 
     * @param searchRecords
     */
    public void inserSearchRecords(SearchRecords searchRecords) {
        // 先搜索查询，以免重复
        List<SearchRecords> list = getInstance().getDaoSession().getSearchRecordsDao().queryBuilder()
                .where(SearchRecordsDao.Properties.Content.eq(searchRecords.getContent()),
                        SearchRecordsDao.Properties.Type.eq(searchRecords.getType())).list();
        // A row counts as a duplicate only when both content and type match, so the same text
        // under another type still gets its own row.
        if (list.size() == 0) {
            getInstance().getDaoSession().getSearchRecordsDao().insert(searchRecords);
        }
    }

    /**
     * 查询历史列表
     */
    public List<SearchRecords> getSearchRecordsAll(int type) {
        // The int is turned into a string before the comparison, for example 2 becomes "2".
        return getInstance().getDaoSession().getSearchRecordsDao().queryBuilder()
                .where(SearchRecordsDao.Properties.Type.eq(type + "")).list();
    }

    /**
     * 查询活动列表
     */
    public List<ActivityPush> getActivityPushAll() {
        return getInstance().getDaoSession().getActivityPushDao().loadAll();
    }

    // ---------------------------------------------------------
    // 查询操作
    // ---------------------------------------------------------

    /**
     * 查询联系人
     */
    public List<Contacts> getContactsAll() {
        return getInstance().getDaoSession().getContactsDao().loadAll();
    }

    public List<Contacts> getContactsByids(String oids) {
        // Compares the argument with the OIDS column.
        return getInstance().getDaoSession().getContactsDao().queryBuilder().where(ContactsDao.Properties.Oids.eq(oids))
                .list();
    }

    public List<Contacts> getContactsByUserName(String oids) {
        // Compares the argument with the USERNAME column.
        return getInstance().getDaoSession().getContactsDao().queryBuilder()
                .where(ContactsDao.Properties.Username.eq(oids)).list();
    }

    /**
     * 按照userids获取联系人
     * 
     * @param userids
     */
    public List<Contacts> getContactsByUserIds(String userids) {
        // Returns an empty list, not null, when nothing matches; insterContacts depends on that.
        return getInstance().getDaoSession().getContactsDao().queryBuilder()
                .where(ContactsDao.Properties.Userids.eq(userids)).list();
    }

    /**
     * 按照type获取聊天消息
     * 
     * @param type
     */
    public List<ChatMessage> getChatMessageByType(int type) {
        return getInstance().getDaoSession().getChatMessageDao().queryBuilder()
                .where(ChatMessageDao.Properties.Type.eq(type)).list();
    }

    // ---------------------------------------------------------
    // 删除操作
    // ---------------------------------------------------------

    /**
     * 根据历史ID删除历史记录
     */
    public void deleteSearchRecordsByIds(long id) {
        try {
            // The id is concatenated into the SQL as a quoted literal. On failure this only logs,
            // so the caller gets no sign that nothing was deleted.
            String sql = "DELETE  FROM SEARCH_RECORDS WHERE _id='" + id + "'";
            getInstance().getDaoSession().getSearchRecordsDao().getDatabase().execSQL(sql);
        } catch (Exception e) {
            Logger.e("删除历史记录" + id + "失败");
        }
    }
    /**
     * 根据搜索类型删除所有记录
     */
    public void deleteSearchRecordsAllByType(int TYPE) {
        try {
            // Removes every search record of the given type in one statement, with failures only
            // logged.
            String sql = "DELETE  FROM SEARCH_RECORDS WHERE TYPE='" + TYPE + "'";
            getInstance().getDaoSession().getSearchRecordsDao().getDatabase().execSQL(sql);
        } catch (Exception e) {
            Logger.e("删除历史记录" + TYPE + "失败");
        }
    }

    /**
     * 根据某个activity的ID删除活动
     */
    public void deleteActivityPushByIds(long id) {
        try {
            String sql = "DELETE  FROM ACTIVITY_PUSH WHERE _id='" + id + "'";
            getInstance().getDaoSession().getActivityPushDao().getDatabase().execSQL(sql);
        } catch (Exception e) {
            Logger.e("删除活动" + id + "失败");
        }
    }

    /**
     * 删除与某个用户的全部消息
     */
    public void deleteChatMessageByUserAll(String userids) {
        try {
            // userids is bound as a parameter. After a successful delete, one event carries both
            // update_news_list and refersh_un_read_message.
            String sql = "DELETE  FROM CHAT_MESSAGE WHERE USERIDS=?";
            getInstance().getDaoSession().getChatMessageDao().getDatabase().execSQL(sql, new Object[] { userids });
            EventBus.getDefault().post(
                    new PostedEvent().putEvent("update_news_list").putEvent("refersh_un_read_message"));
            Logger.e("删除消息成功" + userids);
        } catch (Exception e) {
            Logger.e("删除消息失败" + userids);
        }
    }

    /**
     * 删除某条消息
     */
    public void deleteChatMessageByMsg(ChatMessage cMessage) {
        // greenDAO deletes the row whose primary key matches the entity's key.
        getInstance().getDaoSession().getChatMessageDao().delete(cMessage);
    }

    /**
     * 查询某个用户的消息记录
     * 
     * @param userids
     */
    public List<ChatMessage> getChatMessageByUserids(String userids, int size, int num) {
        // DESC 倒序 ，ASC 正序
        // 内嵌查询语句表示 取出最新的指定条消息，最新的是号码最大的
        // 外层再按时间正序排列
        String sql = "select l.* from (select o.* from CHAT_MESSAGE o WHERE o.USERIDS=?"
                + " ORDER BY o.MSGTIME DESC LIMIT " + size + " OFFSET " + (num * size) + ") l  order by l.MSGTIME ASC";
        // size is the page length and num the zero-based page, counted back from the newest
        // message. Example: size 20 and num 1 give LIMIT 20 OFFSET 20, which is the 21st to 40th
        // newest messages, returned oldest first.
        Cursor cursor = getInstance().getDaoSession().getChatMessageDao().getDatabase().rawQuery(sql,
                new String[] { String.valueOf(userids) });
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        Logger.d("消息" + list.size());
        while (cursor.moveToNext()) {
            ChatMessage chatMessage = new ChatMessage();
            // Columns are read by position 0 to 8: id, msgid, msgtime, msgdir, isacked, status,
            // type, userids, msgbody. Any change to CHAT_MESSAGE's column order must be mirrored
            // here and in getChatNewsList.
            chatMessage.id = cursor.getLong(0);
            chatMessage.msgid = cursor.getString(1);
            chatMessage.msgtime = cursor.getLong(2);
            chatMessage.msgdir = cursor.getInt(3);
            chatMessage.isacked = cursor.getInt(4);
            chatMessage.status = cursor.getInt(5);
            chatMessage.type = cursor.getInt(6);
            chatMessage.userids = cursor.getString(7);
            chatMessage.msgbody = cursor.getString(8);
            try {
                // A row whose MSGBODY does not parse as a ChatBody is skipped entirely, so a page
                // can hold fewer than size messages.
                chatMessage.chatBody = JSON.parseObject(cursor.getString(8), ChatBody.class);
            } catch (Exception e) {
                Logger.e("解析数据库中的chatBody" + e);
                continue;
            }
            list.add(chatMessage);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取记录条数
     * 
     * @param userids
     */
    public long getChatMessageByUseridsCount(String userids) {
        // Counts every stored message for the user, read or not.
        return getInstance().getDaoSession().getChatMessageDao().queryBuilder()
                .where(ChatMessageDao.Properties.Userids.eq(userids)).count();
    }

    /**
     * 获取某个用户的未读数量
     * 
     * @param userids
     */
    public long getImUnread(String userids) {
        QueryBuilder<ChatMessage> qb = getInstance().getDaoSession().getChatMessageDao().queryBuilder();
        // Counts rows with ISACKED = 1 for one user. The read-marking updates further down reset
        // ISACKED to 0, so this yields that user's unread total.
        qb.where(ChatMessageDao.Properties.Isacked.eq(1), ChatMessageDao.Properties.Userids.eq(userids));
        return qb.buildCount().count();
    }

    /**
     * 获取全部未读数量
     */
    public long getImUnread() {
        QueryBuilder<ChatMessage> qb = getInstance().getDaoSession().getChatMessageDao().queryBuilder();
        // Same unread test as above, with no user filter, so the count covers every conversation.
        qb.where(ChatMessageDao.Properties.Isacked.eq(1));
        return qb.buildCount().count();
    }

    // ---------------------------------------------------------
    // 更新操作
    // ---------------------------------------------------------
    /**
     * 更新消息发送状态
     * 
     * @param PacketID
     */
    public void updateMessageState(String PacketID, String status) {
        try {
            // The toast appears only when status equals MsfService.STATUS_FAILED. It is shown
            // before the row is updated and before action_new_message is posted.
            if (MsfService.STATUS_FAILED.equals(status)) {
                ToastUtils.showLongToast("消息发送失败,请检查网络连接");
            }
            String sql = "UPDATE CHAT_MESSAGE SET STATUS=? WHERE MSGID=?";
            getInstance().getDaoSession().getChatMessageDao().getDatabase().execSQL(sql,
                    new Object[] { status, PacketID });
            EventBus.getDefault().post(new PostedEvent().putEvent("action_new_message"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
    }

    /**
     * 把消息置为发送中，并更新时间
     * 
     * @param PacketID
     */
    public void updateMessageSendState(String PacketID) {// 修改状态，并修改时间
        try {
            // STATUS 0 is the value that UpdateChatMessageAllSatate later turns into -1. MSGTIME
            // is reset to now, so the message sorts as newest in getChatMessageByUserids and
            // getChatNewsList.
            String sql = "UPDATE CHAT_MESSAGE SET STATUS='0',MSGTIME='" + System.currentTimeMillis()
                    + "' WHERE MSGID=?";
            getInstance().getDaoSession().getChatMessageDao().getDatabase().execSQL(sql, new Object[] { PacketID });
            EventBus.getDefault().post(new PostedEvent().putEvent("action_new_message"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
    }

    /**
     * 更新消息内容和时间
     * 
     * @param PacketID
     */
    public void updateMessageSendType(String PacketID, String msgbody) {
        try {
            // The current time is inlined into the SQL, while the body and MSGID are bound as
            // parameters.
            String sql = "UPDATE CHAT_MESSAGE SET MSGTIME='" + System.currentTimeMillis() + "',MSGBODY=?"
                    + " WHERE MSGID=?";
            getInstance().getDaoSession().getChatMessageDao().getDatabase().execSQL(sql,
                    new Object[] { msgbody, PacketID });
            EventBus.getDefault().post(new PostedEvent().putEvent("action_new_message"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
    }

    /**
     * 修改申请信息的状态
     * 
     * @param PacketID
     */
    public void updateMessageSendApplyState(String PacketID, ChatBody chatBody) {
        try {
            String sql = "UPDATE CHAT_MESSAGE SET MSGBODY=? WHERE MSGID=?";
            // The ChatBody is serialized with fastjson, the same format the list queries parse
            // back into chatBody.
            getInstance().getDaoSession().getChatMessageDao().getDatabase().execSQL(sql,
                    new Object[] { JSON.toJSONString(chatBody), PacketID });
            EventBus.getDefault().post(new PostedEvent().putEvent("action_new_message"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
    }

    /**
     * 把所有发送中的消息置为发送失败
     */
    public void UpdateChatMessageAllSatate() {
        try {
            // Every row still at status 0 becomes -1 in one statement. Unlike the per-message
            // updates, no event is posted here.
            String sql = "UPDATE CHAT_MESSAGE SET STATUS=-1 WHERE status=0";
            getInstance().getDaoSession().getChatMessageDao().getDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
    }

    /**
     * 把所有消息置为已读
     */
    public void UpdateChatMessageAllIsacked() {
        try {
            // Resets every unread flag in one statement and posts no EventBus event.
            String sql = "UPDATE CHAT_MESSAGE SET ISACKED=0 WHERE ISACKED=1";
            getInstance().getDaoSession().getChatMessageDao().getDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
    }

    /**
     * 根据用户更新消息置为已读
     * 
     * @param userids
     */
    public void updateImUnread(String userids) {
        try {
            // Sets ISACKED to 0 on all of this user's rows, whatever their current value, after
            // which getImUnread(userids) returns 0.
            String sql = "UPDATE CHAT_MESSAGE SET ISACKED=0 WHERE USERIDS=?";
            getInstance().getDaoSession().getChatMessageDao().getDatabase().execSQL(sql, new Object[] { userids });
        } catch (Exception e) {
            Logger.e("更新用户" + userids + "未读数量失败");
        }
    }

    /**
     * 更新活动的阅读状态为已读
     * 
     * @param _id
     */
    public void updateActivityPushRead(long _id) {
        try {
            // _id is concatenated unquoted; a failure is only logged.
            String sql = "UPDATE ACTIVITY_PUSH SET IS_READ=1 WHERE _id=" + _id;
            getInstance().getDaoSession().getActivityPushDao().getDatabase().execSQL(sql);
        } catch (Exception e) {
            Logger.e("更新活动" + _id + "状态失败");
        }
    }

    // ---------------------------------------------------------
    // 高级查询
    // ---------------------------------------------------------

    /**
     * 查询最近的联系人
     */
    public List<ChatMessage> getChatNewsList() {
        // Relies on SQLite's bare-column rule: with MAX(MSGTIME) in a GROUP BY, the other selected
        // columns come from the row that holds the maximum, so each USERIDS yields its latest
        // message. The MAX column lands at index 9 and is not read. The groups are then ordered
        // newest first.
        String sql = "SELECT  *, MAX(MSGTIME) FROM CHAT_MESSAGE GROUP BY USERIDS ORDER BY MSGTIME DESC";
        Cursor cursor = getInstance().getDaoSession().getChatMessageDao().getDatabase().rawQuery(sql, null);
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        while (cursor.moveToNext()) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.id = cursor.getLong(0);
            chatMessage.msgid = cursor.getString(1);
            chatMessage.msgtime = cursor.getLong(2);
            chatMessage.msgdir = cursor.getInt(3);
            chatMessage.isacked = cursor.getInt(4);
            chatMessage.status = cursor.getInt(5);
            chatMessage.type = cursor.getInt(6);
            chatMessage.userids = cursor.getString(7);
            chatMessage.msgbody = cursor.getString(8);
            try {
                chatMessage.chatBody = JSON.parseObject(cursor.getString(8), ChatBody.class);
            } catch (Exception e) {
                Logger.e("解析数据库中的chatBody" + e);
                // If a conversation's latest message has an unparseable body, that whole
                // conversation is left out of the list.
                continue;
            }
            list.add(chatMessage);
        }
        cursor.close();
        return list;
    }

    /**
     * 删除好友
     * 
     * @param userids
     */
    public void deleteContacts(String userids) {
        try {
            // The argument is compared with the OIDS column, and update_contacts is posted only
            // after the delete succeeds.
            String sql = "DELETE  FROM CONTACTS WHERE OIDS=?";
            getInstance().getDaoSession().getContactsDao().getDatabase().execSQL(sql, new Object[] { userids });
            EventBus.getDefault().post(new PostedEvent().putEvent("update_contacts"));
            Logger.e("删除联系人成功");
        } catch (Exception e) {
            Logger.e("删除联系人失败");
        }
    }

    /**
     * 根据用户名删除好友
     * 
     * @param username
     */
    public void deleteContactsByUsername(String username) {
        try {
            // Deletes every contact with that USERNAME and then posts update_contacts.
            String sql = "DELETE  FROM CONTACTS WHERE USERNAME=?";
            getInstance().getDaoSession().getContactsDao().getDatabase().execSQL(sql, new Object[] { username });
            EventBus.getDefault().post(new PostedEvent().putEvent("update_contacts"));
            Logger.e("删除联系人成功");
        } catch (Exception e) {
            Logger.e("删除联系人失败");
        }
    }

    /**
     * 删除类型为6的消息
     */
    public void deleteMessageByType() {
        try {
            String sql = "DELETE  FROM CHAT_MESSAGE WHERE TYPE=6";
            // The contacts DAO's database handle is used here, which works because all DAOs share
            // the session's database.
            getInstance().getDaoSession().getContactsDao().getDatabase().execSQL(sql);
            Logger.e("删除消息成功");
        } catch (Exception e) {
            Logger.e("删除消息失败");
        }
    }

    /**
     * 删除全部联系人
     */
    public void deleteAllContacts() {
        // Removes every contact row and posts no event, unlike the SQL deletes above.
        getInstance().getDaoSession().getContactsDao().deleteAll();
    }

    /**
     * 删除某个联系人
     * 
     * @param userList
     */
    public void deleteContacts(Contacts userList) {
        // Deletes by the entity's primary key and posts no event.
        getInstance().getDaoSession().getContactsDao().delete(userList);
    }

    /**
     * 更新某个联系人
     * 
     * @param userList
     */
    public void updateContacts(Contacts userList) {
        // Writes all of the entity's columns to the row with the same primary key.
        getInstance().getDaoSession().getContactsDao().update(userList);
    }

    /**
     * 返回数据库管理对象，操作聊天中消息记录
     */
    public ChatMessageDao getChatMessageDao() {
        return getInstance().getDaoSession().getChatMessageDao();
    }

    /**
     * Queries the device contacts provider's phone table, which returns one row per phone number.
     * A contact with two numbers therefore yields two UserInfo entries. The query needs the
     * READ_CONTACTS permission.
     */
    public List<UserInfo> loadPhoneContact() {
        List<UserInfo> imContactList = new ArrayList<UserInfo>();
        // 查询的列
        String[] projection = { "_id", "display_name", "data1", "sort_key" };
        // 取得联系人解析者
        ContentResolver resolver = AppContext.getInstance().getContentResolver();
        // 查询数据库
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // A null cursor gives an empty list rather than an error.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到手机号码
                UserInfo imContactModel = new UserInfo();
                imContactModel.nickname = phoneCursor.getString(1);
                // A null display name becomes an empty string, so the trim calls cannot throw.
                imContactModel.nickname = imContactModel.nickname == null ? "" : imContactModel.nickname.trim();
                imContactModel.name = imContactModel.nickname.trim();
                imContactModel.username = phoneCursor.getString(2);
                imContactModel.username = StringUtils.replaceMobile(imContactModel.username);
                // Only rows whose number is still non-empty after StringUtils.replaceMobile are
                // added to the list.
                if (TextUtils.isEmpty(imContactModel.username)) {
                    imContactModel.username = imContactModel.nickname;
                } else {
                    imContactList.add(imContactModel);
                }
            }
            phoneCursor.close();
            return imContactList;
        }
        return imContactList;
    }

    /**
     * Replaces the singleton directly, bypassing getInstance's lazy creation. Passing null makes
     * the next getInstance() build a new helper.
     */
    public static void setInstance(DBHelper instance) {
        DBHelper.instance = instance;
    }

    public static String getDbName() {
        return dbName;
    }

    public static void setDbName(String dbName) {
        DBHelper.dbName = dbName;
    }

    public static int getDbversion() {
        return dbversion;
    }

    public static void setDbversion(int dbversion) {
        DBHelper.dbversion = dbversion;
    }

    
}
