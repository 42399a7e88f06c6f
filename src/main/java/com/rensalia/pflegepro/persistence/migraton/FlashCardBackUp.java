/*
 * Captures one flashcard's key, learn state and marked state from the current row of a database
 * cursor, using the column names in the constants below. It is Serializable so MigrationInfo can
 * carry it.
 */
package com.rensalia.pflegepro.persistence.migraton;

import android.database.Cursor;

import java.io.Serializable;

public class FlashCardBackUp implements Serializable {

    public static final String KEY = "KEY";
    public static final String LEARN_STATE = "LEARN_STATE";
    public static final String MARKED_STATE = "MARKED_STATE";

    private String key;
    private Integer learnState;
    private Integer markedState;

    /**
     * The cursor must already sit on a row, and each value comes from that row alone.
     */
    public FlashCardBackUp(Cursor cursor) {
        key = cursor.getString(cursor.getColumnIndex(KEY));
        learnState = cursor.getInt(cursor.getColumnIndex(LEARN_STATE));
        markedState = cursor.getInt(cursor.getColumnIndex(MARKED_STATE));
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
