/*
 * Maps BookLevel entities to the BOOK_LEVEL SQLite table through greenDAO's AbstractDao, with
 * thirteen columns whose order is fixed across the Properties list, the CREATE TABLE statement,
 * the bind indexes and the cursor offsets. AbstractDao calls bindValues to write an entity into a
 * prepared statement and readEntity to build or refill one from a cursor row. It calls
 * updateKeyAfterInsert to copy the new row id back. Positions, not names, link these places, so
 * any column added or reordered must change in all of them together. Every column is nullable, so
 * null fields store SQL NULL and read back as null.
 */
package com.rensalia.pflegepro.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BOOK_LEVEL".
*/
public class BookLevelDao extends AbstractDao<BookLevel, Long> {

    /**
     * createTable and dropTable spell out this same table name in their own SQL strings.
     */
    public static final String TABLENAME = "BOOK_LEVEL";

    /**
     * Properties of entity BookLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which equals the cursor offset in
         * readEntity and is one less than the bind index in bindValues. The last argument is the
         * column name. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Version = new Property(3, Integer.class, "version", false, "VERSION");
        public final static Property Book = new Property(4, Integer.class, "book", false, "BOOK");
        public final static Property Section1 = new Property(5, Integer.class, "section1", false, "SECTION1");
        public final static Property Section2 = new Property(6, Integer.class, "section2", false, "SECTION2");
        public final static Property Section3 = new Property(7, Integer.class, "section3", false, "SECTION3");
        public final static Property Section4 = new Property(8, Integer.class, "section4", false, "SECTION4");
        public final static Property CardCount = new Property(9, Integer.class, "cardCount", false, "CARD_COUNT");
        public final static Property KnownCount = new Property(10, Integer.class, "knownCount", false, "KNOWN_COUNT");
        public final static Property MarkedCount = new Property(11, Integer.class, "markedCount", false, "MARKED_COUNT");
        public final static Property HasFlashCards = new Property(12, Boolean.class, "hasFlashCards", false, "HAS_FLASH_CARDS");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;


    public BookLevelDao(DaoConfig config) {
        super(config);
    }
    
    public BookLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'BOOK_LEVEL'
        // (...), so running it on an existing table does nothing instead of raising an SQLite
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when an
        // insert leaves it NULL. HAS_FLASH_CARDS is INTEGER because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + constraint + "'BOOK_LEVEL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'KEY' TEXT," + // 1: key
                "'TITLE' TEXT," + // 2: title
                "'VERSION' INTEGER," + // 3: version
                "'BOOK' INTEGER," + // 4: book
                "'SECTION1' INTEGER," + // 5: section1
                "'SECTION2' INTEGER," + // 6: section2
                "'SECTION3' INTEGER," + // 7: section3
                "'SECTION4' INTEGER," + // 8: section4
                "'CARD_COUNT' INTEGER," + // 9: cardCount
                "'KNOWN_COUNT' INTEGER," + // 10: knownCount
                "'MARKED_COUNT' INTEGER," + // 11: markedCount
                "'HAS_FLASH_CARDS' INTEGER);"); // 12: hasFlashCards
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this is DROP TABLE IF EXISTS 'BOOK_LEVEL', which does not fail when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOK_LEVEL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BookLevel entity) {
        // The statement is reused between entities, so earlier bindings are cleared first. A
        // parameter left unbound below is then NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so property ordinal n is bound at n + 1: id at 1,
        // hasFlashCards at 13.
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
 
        Integer book = entity.getBook();
        if (book != null) {
            stmt.bindLong(5, book);
        }
 
        Integer section1 = entity.getSection1();
        if (section1 != null) {
            stmt.bindLong(6, section1);
        }
 
        Integer section2 = entity.getSection2();
        if (section2 != null) {
            stmt.bindLong(7, section2);
        }
 
        Integer section3 = entity.getSection3();
        if (section3 != null) {
            stmt.bindLong(8, section3);
        }
 
        Integer section4 = entity.getSection4();
        if (section4 != null) {
            stmt.bindLong(9, section4);
        }
 
        Integer cardCount = entity.getCardCount();
        if (cardCount != null) {
            stmt.bindLong(10, cardCount);
        }
 
        Integer knownCount = entity.getKnownCount();
        if (knownCount != null) {
            stmt.bindLong(11, knownCount);
        }
 
        Integer markedCount = entity.getMarkedCount();
        if (markedCount != null) {
            stmt.bindLong(12, markedCount);
        }
 
        Boolean hasFlashCards = entity.getHasFlashCards();
        if (hasFlashCards != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(13, hasFlashCards ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(BookLevel entity) {
        super.attachEntity(entity);
        // After AbstractDao's own attach step, the entity is given the session this DAO was built
        // with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query on
        // this table, and the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookLevel readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal and becomes null when it is SQL NULL, so
        // an empty column never turns into 0 or false. Example: with offset 3, title (ordinal 2)
        // is read from column 5.
        BookLevel entity = new BookLevel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // book
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // section1
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // section2
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // section3
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // section4
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // cardCount
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // knownCount
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // markedCount
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // hasFlashCards
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookLevel entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructing
        // form and overwriting every field, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBook(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSection1(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSection2(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSection3(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSection4(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCardCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setKnownCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMarkedCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setHasFlashCards(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BookLevel entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so an entity inserted with a null id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookLevel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
