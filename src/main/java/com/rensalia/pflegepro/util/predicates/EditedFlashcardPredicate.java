package com.rensalia.pflegepro.util.predicates;

import com.rensalia.pflegepro.persistence.Flashcard;

import org.apache.commons.collections4.Predicate;

/**
 * Keeps the flashcards that are known or marked, the cards a reset sets back.
 */
public class EditedFlashcardPredicate implements Predicate<Flashcard> {

    @Override
    public boolean evaluate(Flashcard flashcard) {
        return Boolean.TRUE.equals(flashcard.getLearnState()) || Boolean.TRUE.equals(flashcard.getMarkedState());
    }
}
