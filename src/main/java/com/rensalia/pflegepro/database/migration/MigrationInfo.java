/*
 * Serializable carrier for backed-up book levels and flashcards, each held in a map keyed by a
 * string. The constructor stores the given maps themselves, so later changes to them show through
 * the getters.
 */
package com.rensalia.pflegepro.database.migration;

import java.io.Serializable;
import java.util.HashMap;

public class MigrationInfo implements Serializable {

    private HashMap<String, BookLevelBackUp> allBookLevels;
    HashMap<String, FlashCardBackUp> allFlashCards;

    public MigrationInfo(HashMap<String, BookLevelBackUp> allBookLevels, HashMap<String, FlashCardBackUp> allFlashCards) {
        this.allBookLevels = allBookLevels;
        this.allFlashCards = allFlashCards;
    }

    public HashMap<String, BookLevelBackUp> getAllBookLevels() {
        return allBookLevels;
    }

    public HashMap<String, FlashCardBackUp> getAllFlashCards() {
        return allFlashCards;
    }
}
