package com.rensalia.pflegepro.util.predicates;

import com.rensalia.pflegepro.persistence.SearchItem;

import org.apache.commons.collections4.Predicate;

import java.util.Locale;

/**
 * Keeps the search items whose term matches the search string: the whole term when exact, else
 * its beginning, optionally ignoring case.
 */
public class SearchStringPredicate implements Predicate<SearchItem> {

    private final String searchString;
    private final boolean ignoreCase;
    private final boolean exact;

    public SearchStringPredicate(String searchString, boolean ignoreCase, boolean exact) {
        this.searchString = ignoreCase ? searchString.toLowerCase(Locale.GERMAN) : searchString;
        this.ignoreCase = ignoreCase;
        this.exact = exact;
    }

    @Override
    public boolean evaluate(SearchItem item) {
        String term = item.getTerm();
        if (term == null) {
            return false;
        }
        if (ignoreCase) {
            term = term.toLowerCase(Locale.GERMAN);
        }
        return exact ? term.equals(searchString) : term.startsWith(searchString);
    }
}
