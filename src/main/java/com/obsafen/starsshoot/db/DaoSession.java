/*
 * Holds one database handle and builds the four greenDAO DAOs that share it: contacts, chat
 * messages, activity pushes and search records. The constructor clones each DAO's config from the
 * supplied map and gives each clone an identity scope of the requested type. It then builds the
 * DAO on that clone and registers it under its entity class with the base session. clear() empties
 * those per-session identity caches, and the getters return the same DAO instances for the whole
 * life of the session.
 */
package com.obsafen.starsshoot.db;

import android.database.sqlite.SQLiteDatabase;

import com.obsafen.starsshoot.entity.ActivityPush;
import com.obsafen.starsshoot.entity.ChatMessage;
import com.obsafen.starsshoot.entity.Contacts;
import com.obsafen.starsshoot.entity.SearchRecords;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactsDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig activityPushDaoConfig;
    private final DaoConfig searchRecordsDaoConfig;

    private final ContactsDao contactsDao;
    private final ChatMessageDao chatMessageDao;
    private final ActivityPushDao activityPushDao;
    private final SearchRecordsDao searchRecordsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Working on a clone means initIdentityScope changes only this session's config, not the
        // one held in the shared map. A map with no entry for a DAO class makes get return null,
        // and clone() then throws a NullPointerException.
        contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
        contactsDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        activityPushDaoConfig = daoConfigMap.get(ActivityPushDao.class).clone();
        activityPushDaoConfig.initIdentityScope(type);

        searchRecordsDaoConfig = daoConfigMap.get(SearchRecordsDao.class).clone();
        searchRecordsDaoConfig.initIdentityScope(type);

        // Every DAO receives this session, so all four run on the database handle passed to
        // super(db).
        contactsDao = new ContactsDao(contactsDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        activityPushDao = new ActivityPushDao(activityPushDaoConfig, this);
        searchRecordsDao = new SearchRecordsDao(searchRecordsDaoConfig, this);

        // Registering by entity class lets the base session's generic entity methods find the
        // right DAO.
        registerDao(Contacts.class, contactsDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(ActivityPush.class, activityPushDao);
        registerDao(SearchRecords.class, searchRecordsDao);
    }
    
    /**
     * Empties the cached entity objects in all four identity scopes; rows in the database are not
     * touched.
     */
    public void clear() {
        contactsDaoConfig.getIdentityScope().clear();
        chatMessageDaoConfig.getIdentityScope().clear();
        activityPushDaoConfig.getIdentityScope().clear();
        searchRecordsDaoConfig.getIdentityScope().clear();
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public ActivityPushDao getActivityPushDao() {
        return activityPushDao;
    }

    public SearchRecordsDao getSearchRecordsDao() {
        return searchRecordsDao;
    }

}
