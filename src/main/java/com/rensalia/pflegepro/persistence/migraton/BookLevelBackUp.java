/*
 * Captures one book level's saved counters from the current row of a database cursor. It reads the
 * key, the known count and the marked count from the columns named by the constants below. It is
 * Serializable so it can travel inside MigrationInfo.
 */
package com.rensalia.pflegepro.persistence.migraton;

import android.database.Cursor;

import java.io.Serializable;

public class BookLevelBackUp implements Serializable {

    public static final String KEY = "KEY";
    public static final String KNOWN_COUNT = "KNOWN_COUNT";
    public static final String MARKED_COUNT = "MARKED_COUNT";

    private String key;
    private Integer knownCount;
    private Integer markedCount;
    private String title;

    /**
     * Reads only the row the cursor currently points at, so the caller must move the cursor onto a
     * row first.
     */
    public BookLevelBackUp(Cursor cursor) {
        key = cursor.getString(cursor.getColumnIndex(KEY));
        knownCount = cursor.getInt(cursor.getColumnIndex(KNOWN_COUNT));
        markedCount = cursor.getInt(cursor.getColumnIndex(MARKED_COUNT));
    }

    public Integer getKnownCount() {
        return knownCount;
    }

    public Integer getMarkedCount() {
        return markedCount;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
