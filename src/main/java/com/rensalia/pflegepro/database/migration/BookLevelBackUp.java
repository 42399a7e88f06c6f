/*
 * Snapshot of one book level's progress, namely its key and its known and marked counts, read from
 * a database cursor row. It is Serializable so that MigrationInfo can carry it.
 */
package com.rensalia.pflegepro.database.migration;

import android.database.Cursor;

import java.io.Serializable;

public class BookLevelBackUp implements Serializable {

    public final static String KEY = "KEY";
    public final static String KNOWN_COUNT = "KNOWN_COUNT";
    public final static String MARKED_COUNT = "MARKED_COUNT";

    private String title;
    private String key;
    private Integer knownCount;
    private Integer markedCount;

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a row, and its
     * query must return the KEY, KNOWN_COUNT and MARKED_COUNT columns.
     */
    public BookLevelBackUp(Cursor cursor) {
        this.key = cursor.getString(cursor.getColumnIndex(KEY));
        this.knownCount = cursor.getInt(cursor.getColumnIndex(KNOWN_COUNT));
        this.markedCount = cursor.getInt(cursor.getColumnIndex(MARKED_COUNT));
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
