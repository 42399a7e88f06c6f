package com.rensalia.pflegepro.util.predicates;

import com.rensalia.pflegepro.persistence.BookLevel;

import org.apache.commons.collections4.Predicate;

/**
 * Keeps the book levels whose key has the given length, i.e. lie at one depth of the book tree.
 */
public class KeyLengthPredicate implements Predicate<BookLevel> {

    private final int length;

    public KeyLengthPredicate(int length) {
        this.length = length;
    }

    @Override
    public boolean evaluate(BookLevel bookLevel) {
        return bookLevel.getKey() != null && bookLevel.getKey().length() == length;
    }
}
