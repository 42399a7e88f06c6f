/*
 * Finds search items and menu beans by text, using Apache Commons predicates over in-memory
 * collections. searchStringExactly first flattens the MainContext's search groups into one list
 * and then filters it. The other helpers map a search item to its flashcards or category, filter
 * menu beans, and reduce a single character to an index key: a letter, "#" or "*".
 */
package com.rensalia.pflegepro.util;

import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.database.SearchGroup;
import com.rensalia.pflegepro.enums.SearchCategory;
import com.rensalia.pflegepro.persistence.FlashCardToSearchItem;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.persistence.SearchItem;
import com.rensalia.pflegepro.util.predicates.FilterMenuItemBeanPredicate;
import com.rensalia.pflegepro.util.predicates.SearchStringPredicate;

import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class SearchUtils {


    /**
     * A string shorter than the minimum token length skips filtering, so the first item across all
     * groups is returned; otherwise the first match is returned. An empty selection makes next()
     * throw NoSuchElementException.
     */
    public static SearchItem searchStringExactly(MainContext mainContext, String searchString) {
        Collection<SearchItem> items = groupsToItems(mainContext.getSearchGroups());
        Collection<SearchItem> searchItems = items;
        if (searchString != null && searchString.length() >= Constants.MINIMUM_STRING_TOKEN_LENGTH) {
            searchItems = CollectionUtils.select(items, new SearchStringPredicate(searchString, false, true));
        }
        // exact one search item should remain
        SearchItem searchItem = searchItems.iterator().next();
        return searchItem;
    }

    /**
     * Joins the items of each group in group order, after logging whether the list is null and how
     * many groups it has.
     */
    private static Collection<SearchItem> groupsToItems(LinkedList<SearchGroup> groups) {
        Collection<SearchItem> items = new LinkedList<SearchItem>();
        MainContext.logInfoPerEmail(new Throwable(), "SU", "sGs: " + (groups == null ? "Y" : "N, sz : " + groups.size()));
        for (SearchGroup group : groups) {
            items.addAll(group.getItems());
        }
        return items;
    }

    public static LinkedList<Flashcard> getFlashCardsForSearchItem(SearchItem item) {
        LinkedList<Flashcard> cards = new LinkedList<Flashcard>();
        // A null or empty link list yields an empty list; otherwise the link order is kept.
        if (item.getFlashCardToSearchItemList() != null && item.getFlashCardToSearchItemList().size() > 0) {
            for (FlashCardToSearchItem ctsi : item.getFlashCardToSearchItemList()) {
                cards.add(ctsi.getFlashcard());
            }
        }
        return cards;
    }

    public static SearchCategory getSearchCategory(SearchItem item) {
        if (item.getCategoryIndex() != null) {
            // The stored index is used directly as the SearchCategory ordinal.
            return SearchCategory.values()[item.getCategoryIndex()];
        }
        return null;
    }

    public static Collection<MenuItemBean> searchMenuItemBeans( String searchString, Collection<MenuItemBean> menuItemBeans ) {
        Collection<MenuItemBean> searchItems = new LinkedList<MenuItemBean>();
        // Copying first means the caller's collection is never returned; a null or empty search
        // string yields every bean.
        searchItems.addAll(menuItemBeans);
        if (searchString != null && searchString.length() > 0) {
            searchItems = CollectionUtils.select(searchItems, new FilterMenuItemBeanPredicate(searchString));
        }
        return searchItems;
    }

    public static String matchSpecialGermanCharacter(String s) {
        String r = "s";
        // Any other input, including ß, maps to "s".
        if ("ä".equals(s)) {
            r = "a";
        } else if ("ö".equals(s)) {
            r = "o";
        } else if ("ü".equals(s)) {
            r = "u";
        }
        return r;
    }

    public static String getIndexer(String s) {
        // Only a single lowercase ASCII letter matches; uppercase and multi-character input fall
        // through to the later checks.
        if (Pattern.matches("[a-z]",s)) {
            return s.toLowerCase();
        }
        if ("äöüß".indexOf(s) > -1) {
            return matchSpecialGermanCharacter(s);
        }
        // Digits map to the shared "#" key, and everything else maps to "*".
        if (StringUtils.isNumeric(s)) {
            return "#";
        }
        return "*";
    }
}
