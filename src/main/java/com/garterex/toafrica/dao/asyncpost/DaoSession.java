/*
 * Builds the three DAOs for one session over a shared database. For each DAO it copies the
 * registered DaoConfig, gives the copy an identity scope of the requested type, constructs the DAO
 * on it and registers the DAO under its entity class. Entities loaded through these DAOs receive
 * this session, which is how their relation getters reach the other DAOs.
 */
package com.garterex.toafrica.dao.asyncpost;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session of the post task schema: owns one DAO per entity and their identity scopes.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig postDataDaoConfig;
    private final DaoConfig postFileDaoConfig;
    private final DaoConfig postTaskDaoConfig;

    private final PostDataDao postDataDao;
    private final PostFileDao postFileDao;
    private final PostTaskDao postTaskDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so each session gets its own identity scope instead of sharing one
        // cache with every other session from the same DaoMaster.
        postDataDaoConfig = daoConfigMap.get(PostDataDao.class).clone();
        postDataDaoConfig.initIdentityScope(type);

        postFileDaoConfig = daoConfigMap.get(PostFileDao.class).clone();
        postFileDaoConfig.initIdentityScope(type);

        postTaskDaoConfig = daoConfigMap.get(PostTaskDao.class).clone();
        postTaskDaoConfig.initIdentityScope(type);

        postDataDao = new PostDataDao(postDataDaoConfig, this);
        postFileDao = new PostFileDao(postFileDaoConfig, this);
        postTaskDao = new PostTaskDao(postTaskDaoConfig, this);

        // Maps each entity class to its DAO, so the generic session methods that take an entity
        // find the right table.
        registerDao(PostData.class, postDataDao);
        registerDao(PostFile.class, postFileDao);
        registerDao(PostTask.class, postTaskDao);
    }

    /**
     * Empties the identity scopes, so later loads read the rows again.
     */
    public void clear() {
        // Objects already handed out are not changed; only later loads build new ones.
        postDataDaoConfig.getIdentityScope().clear();
        postFileDaoConfig.getIdentityScope().clear();
        postTaskDaoConfig.getIdentityScope().clear();
    }

    public PostDataDao getPostDataDao() {
        return postDataDao;
    }

    public PostFileDao getPostFileDao() {
        return postFileDao;
    }

    public PostTaskDao getPostTaskDao() {
        return postTaskDao;
    }

}
