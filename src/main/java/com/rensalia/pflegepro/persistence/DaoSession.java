/*
 * Builds one session's DAOs for the four entity types from the master's shared config map and
 * registers each DAO under its entity class. Every config is cloned before its identity scope is
 * set, so the entity caches belong to this session and clear() empties all four of them.
 */
package com.rensalia.pflegepro.persistence;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig flashcardDaoConfig;
    private final DaoConfig bookLevelDaoConfig;
    private final DaoConfig searchItemDaoConfig;
    private final DaoConfig flashCardToSearchItemDaoConfig;

    private final FlashcardDao flashcardDao;
    private final BookLevelDao bookLevelDao;
    private final SearchItemDao searchItemDao;
    private final FlashCardToSearchItemDao flashCardToSearchItemDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from altering the master's template, which later
        // sessions clone again, possibly with another scope type.
        flashcardDaoConfig = daoConfigMap.get(FlashcardDao.class).clone();
        flashcardDaoConfig.initIdentityScope(type);

        bookLevelDaoConfig = daoConfigMap.get(BookLevelDao.class).clone();
        bookLevelDaoConfig.initIdentityScope(type);

        searchItemDaoConfig = daoConfigMap.get(SearchItemDao.class).clone();
        searchItemDaoConfig.initIdentityScope(type);

        flashCardToSearchItemDaoConfig = daoConfigMap.get(FlashCardToSearchItemDao.class).clone();
        flashCardToSearchItemDaoConfig.initIdentityScope(type);

        // Each DAO receives this session so that the entities it loads can resolve their relations
        // through it.
        flashcardDao = new FlashcardDao(flashcardDaoConfig, this);
        bookLevelDao = new BookLevelDao(bookLevelDaoConfig, this);
        searchItemDao = new SearchItemDao(searchItemDaoConfig, this);
        flashCardToSearchItemDao = new FlashCardToSearchItemDao(flashCardToSearchItemDaoConfig, this);

        // Maps each entity class to its DAO so that the base session's generic entity operations
        // can find it.
        registerDao(Flashcard.class, flashcardDao);
        registerDao(BookLevel.class, bookLevelDao);
        registerDao(SearchItem.class, searchItemDao);
        registerDao(FlashCardToSearchItem.class, flashCardToSearchItemDao);
    }

    /**
     * Empties the cached entities of all four scopes; later loads read from the database again and
     * return new objects.
     */
    public void clear() {
        flashcardDaoConfig.getIdentityScope().clear();
        bookLevelDaoConfig.getIdentityScope().clear();
        searchItemDaoConfig.getIdentityScope().clear();
        flashCardToSearchItemDaoConfig.getIdentityScope().clear();
    }

    public FlashcardDao getFlashcardDao() {
        return flashcardDao;
    }

    public BookLevelDao getBookLevelDao() {
        return bookLevelDao;
    }

    public SearchItemDao getSearchItemDao() {
        return searchItemDao;
    }


    public FlashCardToSearchItemDao getFlashCardToSearchItemDao() {
        return flashCardToSearchItemDao;
    }
}
