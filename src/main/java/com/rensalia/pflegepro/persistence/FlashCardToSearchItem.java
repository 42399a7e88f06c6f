/*
 * Holds one link row joining a Flashcard to a SearchItem by their ids, with lazy, cached loading
 * of each linked entity. Both relations resolve through the DaoSession injected by
 * __setDaoSession. delete, update and refresh go through the DAO taken from that session, so a
 * link that was never attached throws DaoException. The session and DAO fields are transient, so a
 * deserialized instance is detached until a session is set again.
 */
package com.rensalia.pflegepro.persistence;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "FLASH_CARD_TO_SEARCH_ITEM".
 */
public class FlashCardToSearchItem implements java.io.Serializable {

    private Long id;
    private Long flashcardId;
    private Long searchItemId;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FlashCardToSearchItemDao myDao;

    private Flashcard flashcard;
    /**
     * Id for which flashcard was last loaded or set; a mismatch with flashcardId forces a reload.
     */
    private Long flashcard__resolvedKey;

    private SearchItem searchItem;
    private Long searchItem__resolvedKey;

    public FlashCardToSearchItem() {
    }

    public FlashCardToSearchItem(Long id) {
        this.id = id;
    }

    public FlashCardToSearchItem(Long id, Long flashcardId, Long searchItemId) {
        this.id = id;
        this.flashcardId = flashcardId;
        this.searchItemId = searchItemId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. After that, relation lookups that need a load and the
        // active operations throw DaoException.
        myDao = daoSession != null ? daoSession.getFlashCardToSearchItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFlashcardId() {
        return flashcardId;
    }

    public void setFlashcardId(Long flashcardId) {
        this.flashcardId = flashcardId;
    }

    public Long getSearchItemId() {
        return searchItemId;
    }

    public void setSearchItemId(Long searchItemId) {
        this.searchItemId = searchItemId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Flashcard getFlashcard() {
        Long __key = this.flashcardId;
        // Reloads when nothing has been resolved yet or the id has changed since. Example:
        // resolved for id 5, then setFlashcardId(7); the next call loads id 7 and caches it.
        if (flashcard__resolvedKey == null || !flashcard__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FlashcardDao targetDao = daoSession.getFlashcardDao();
            Flashcard flashcardNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only keeps the object and its resolved key
            // assigned together.
            synchronized (this) {
                flashcard = flashcardNew;
            	flashcard__resolvedKey = __key;
            }
        }
        return flashcard;
    }

    public void setFlashcard(Flashcard flashcard) {
        synchronized (this) {
            this.flashcard = flashcard;
            // Setting the object also sets the id and the resolved key, so the next getFlashcard
            // returns it without a load; null clears both.
            flashcardId = flashcard == null ? null : flashcard.getId();
            flashcard__resolvedKey = flashcardId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public SearchItem getSearchItem() {
        Long __key = this.searchItemId;
        // Same rule as getFlashcard: a cached search item is reused only while searchItemId equals
        // the key it was loaded for.
        if (searchItem__resolvedKey == null || !searchItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SearchItemDao targetDao = daoSession.getSearchItemDao();
            SearchItem searchItemNew = targetDao.load(__key);
            synchronized (this) {
                searchItem = searchItemNew;
            	searchItem__resolvedKey = __key;
            }
        }
        return searchItem;
    }

    public void setSearchItem(SearchItem searchItem) {
        synchronized (this) {
            this.searchItem = searchItem;
            // As in setFlashcard, null clears the id, and the object is marked resolved for its
            // own id.
            searchItemId = searchItem == null ? null : searchItem.getId();
            searchItem__resolvedKey = searchItemId;
        }
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
