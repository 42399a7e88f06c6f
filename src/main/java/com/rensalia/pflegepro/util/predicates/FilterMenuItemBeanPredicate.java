package com.rensalia.pflegepro.util.predicates;

import com.rensalia.pflegepro.bean.MenuItemBean;

import org.apache.commons.collections4.Predicate;

import java.util.Locale;

/**
 * Keeps the menu beans whose caption starts with what was typed into the search field, ignoring
 * case.
 */
public class FilterMenuItemBeanPredicate implements Predicate<MenuItemBean> {

    private final String searchString;

    public FilterMenuItemBeanPredicate(String searchString) {
        this.searchString = searchString.toLowerCase(Locale.GERMAN);
    }

    @Override
    public boolean evaluate(MenuItemBean bean) {
        return bean.getCaption() != null && bean.getCaption().toLowerCase(Locale.GERMAN).startsWith(searchString);
    }
}
