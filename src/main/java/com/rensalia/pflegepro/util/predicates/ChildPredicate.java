package com.rensalia.pflegepro.util.predicates;

import com.rensalia.pflegepro.persistence.BookLevel;

import org.apache.commons.collections4.Predicate;

/**
 * Keeps the book levels below a key prefix: keys that start with the prefix and are deep
 * characters longer (one character per level), so deep 1 gives the direct children.
 */
public class ChildPredicate implements Predicate<Object> {

    private final String prefix;
    private final int deep;

    /**
     * @param splitLastEntry passed on by MenuNavigator.filterPrefix, which always gives false; it
     *                       does not change the selection.
     */
    public ChildPredicate(String prefix, int deep, boolean splitLastEntry) {
        this.prefix = prefix;
        this.deep = deep;
    }

    @Override
    public boolean evaluate(Object object) {
        String key = ((BookLevel) object).getKey();
        return key != null && key.startsWith(prefix) && key.length() == prefix.length() + deep;
    }
}
