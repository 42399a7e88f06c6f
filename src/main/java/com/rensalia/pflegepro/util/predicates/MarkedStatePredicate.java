/*
 * Selects marked flashcards; Boolean.TRUE.equals counts a null marked state as not marked instead
 * of failing on unboxing.
 */
package com.rensalia.pflegepro.util.predicates;

import com.rensalia.pflegepro.persistence.Flashcard;

import org.apache.commons.collections4.Predicate;

/**
 * Keeps the flashcards that are marked.
 */
public class MarkedStatePredicate implements Predicate<Flashcard> {

    @Override
    public boolean evaluate(Flashcard flashcard) {
        return Boolean.TRUE.equals(flashcard.getMarkedState());
    }
}
