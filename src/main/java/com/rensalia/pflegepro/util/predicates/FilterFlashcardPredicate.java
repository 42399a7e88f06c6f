package com.rensalia.pflegepro.util.predicates;

import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.bean.FlashCardMenuItemBean;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.FilterSetting;
import com.rensalia.pflegepro.enums.FilterState;
import com.rensalia.pflegepro.persistence.Flashcard;

import org.apache.commons.collections4.Predicate;

/**
 * Keeps the beans that the current filter setting lets through: a flashcard bean when its card's
 * known and marked states match the setting (a state that is not set matches both), every other
 * bean (book levels, search terms) always.
 */
public class FilterFlashcardPredicate<T> implements Predicate<MenuItemBean> {

    private final MainContext mainContext;

    public FilterFlashcardPredicate(MainContext mainContext) {
        this.mainContext = mainContext;
    }

    @Override
    public boolean evaluate(MenuItemBean bean) {
        FilterSetting setting = mainContext.getFilterSetting();
        if (setting == null || !(bean instanceof FlashCardMenuItemBean)) {
            return true;
        }
        Flashcard card = ((FlashCardMenuItemBean) bean).getCorrespondedFlashcard();
        return matches(setting.getKnownState(), card.getLearnState())
                && matches(setting.getMarkedState(), card.getMarkedState());
    }

    private static boolean matches(FilterState state, Boolean value) {
        return FilterState.STATE_NOT_SET.equals(state)
                || (FilterState.STATE_TRUE.equals(state) == Boolean.TRUE.equals(value));
    }
}
