/*
 * Snapshot of one flashcard's learn and marked states together with its key, read from a database
 * cursor row and Serializable so that MigrationInfo can carry it.
 */
package com.rensalia.pflegepro.database.migration;

import android.database.Cursor;

import java.io.Serializable;

public class FlashCardBackUp implements Serializable {

    public final static String KEY = "KEY";
    public final static String MARKED_STATE = "MARKED_STATE";
    public final static String LEARN_STATE = "LEARN_STATE";

    private String key;
    private Integer learnState;
    private Integer markedState;

    /**
     * Both states are read as integers from the cursor's current row, so the cursor must already
     * be positioned on a row that contains all three columns.
     */
    public FlashCardBackUp(Cursor cursor) {
        this.key = cursor.getString(cursor.getColumnIndex(KEY));
        this.learnState = cursor.getInt(cursor.getColumnIndex(LEARN_STATE));
        this.markedState = cursor.getInt(cursor.getColumnIndex(MARKED_STATE));
    }

    public Integer getLearnState() {
        return learnState;
    }

    public Integer getMarkedState() {
        return markedState;
    }

    public String getKey() {
        return key;
    }
}
