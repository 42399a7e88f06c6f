/*
 * Carries the saved book levels and flashcards, each map keyed by string, together as one
 * Serializable object. The getters return the very maps given to the constructor, so edits made
 * through them show up here too.
 */
package com.rensalia.pflegepro.persistence.migraton;

import java.io.Serializable;
import java.util.HashMap;

public class MigrationInfo implements Serializable {

    HashMap<String, FlashCardBackUp> allFlashCards;
    private HashMap<String, BookLevelBackUp> allBookLevels;

    /**
     * Book levels come first and flashcards second, the reverse of the field order above.
     */
    public MigrationInfo(HashMap<String, BookLevelBackUp> allBookLevels,
            HashMap<String, FlashCardBackUp> allFlashCards) {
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
