/*
 * Builds the MenuItemBean objects that menu lists display, with one static method per kind of
 * entry. Each method creates a new bean and copies caption, colour, key or progress from an enum
 * item, book level, flashcard or search item. It then tags the bean with a MenuItemType. Start,
 * tell-others, help and icare items all get STARTMENUITEM and differ only in caption and colour.
 * The methods keep no state and can be called in any order.
 */
package com.rensalia.pflegepro.controller.navigation;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.bean.FlashCardMenuItemBean;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.bean.StartMenuItemBean;
import com.rensalia.pflegepro.enums.CardKnownSuccessState;
import com.rensalia.pflegepro.enums.HelpMenuItem;
import com.rensalia.pflegepro.enums.IcareItem;
import com.rensalia.pflegepro.enums.MenuItemType;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.enums.TellOthersMenuItem;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.persistence.SearchItem;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.SearchUtils;

/**
 * Factory für Beans (MenuItem)
 */
public class BeanFactory {

    /**
     * Sets only the caption, leaving type, key and colour at the bean's defaults.
     */
    public static MenuItemBean createStartBean() {
        MenuItemBean bean = new MenuItemBean();
        bean.setCaption(Constants.TITLE_START);
        return bean;
    }

    public static MenuItemBean createStartMenuItemBean(StartMenuItem menuItem) {
        // The type and enum item go through the subclass constructor, while most other factories
        // call setMenuItemType after creation.
        StartMenuItemBean bean = new StartMenuItemBean(MenuItemType.STARTMENUITEM, menuItem);
        bean.setBaseColor(menuItem.getBaseColor());
        bean.setCaption(menuItem.getTitle());
        return bean;
    }

    public static MenuItemBean createEmptyBean() {
        return new MenuItemBean();
    }

    public static MenuItemBean createBookLevelStatisticItemBean(MainContext context, BookLevel bookLevel) {
        MenuItemBean statItem = new MenuItemBean();
        // The caption has two lines: the title, then the resource text formatted with the known
        // count and the total count.
        String caption = bookLevel.getTitle() + "\n" + context.getString(R.string.statistic_known_cards, bookLevel.getKnownCount(), bookLevel.getCardCount());
        // Float division, so 30 known of 120 cards gives 0.25. A level with zero cards yields NaN
        // or Infinity instead of throwing.
        float progress = ((float) bookLevel.getKnownCount()) / ((float) bookLevel.getCardCount());
        statItem.setProgressOfCardCountInBean(progress);
        statItem.setCaption(caption);
        statItem.setMenuItemType(MenuItemType.BOOKLEVELSTATISTICITEM);
        // The key here is the book's string form, not the level key used by
        // createBookLevelItemBean.
        statItem.setItemKey(bookLevel.getBook().toString());
        return statItem;
    }

    /**
     * Unlike the statistic bean, the progress value is supplied by the caller, and both the level
     * key and the book are stored.
     */
    public static MenuItemBean createBookLevelItemBean(BookLevel bookLevel, float percentage) {
        MenuItemBean bookLevelBean = new MenuItemBean();
        bookLevelBean.setProgressOfCardCountInBean(percentage);
        bookLevelBean.setCaption(bookLevel.getTitle());
        bookLevelBean.setMenuItemType(MenuItemType.BOOKLEVEL);
        bookLevelBean.setItemKey(bookLevel.getKey());
        bookLevelBean.setTitleKey(bookLevel.getBook());
        return bookLevelBean;
    }

    public static MenuItemBean createFlashCardItemBean(Flashcard flashCard) {
        // The flashcard object itself is handed to the bean subclass, alongside its title and key.
        MenuItemBean flashCardBean = new FlashCardMenuItemBean(MenuItemType.FLASHCARD, flashCard);
        flashCardBean.setCaption(flashCard.getTitle());
        flashCardBean.setItemKey(flashCard.getKey());
        return flashCardBean;
    }

    public static MenuItemBean createTellFriendsMenuItemBean(TellOthersMenuItem tellOthersItem) {
        MenuItemBean tellFriendsItem = new MenuItemBean();
        tellFriendsItem.setBaseColor(tellOthersItem.getBaseColor());
        tellFriendsItem.setCaption(tellOthersItem.getTitle());
        tellFriendsItem.setMenuItemType(MenuItemType.STARTMENUITEM);
        return tellFriendsItem;
    }

    public static MenuItemBean createHelpMenuItemBean(HelpMenuItem helpItem) {
        MenuItemBean bean = new MenuItemBean();
        bean.setBaseColor(helpItem.getBaseColor());
        // The VERSION item is left without a caption; every other help item shows its title.
        if (!HelpMenuItem.VERSION.equals(helpItem)) {
            bean.setCaption(helpItem.getTitle());
        }
        bean.setMenuItemType(MenuItemType.STARTMENUITEM);
        return bean;
    }

    public static MenuItemBean createIcareMenuItemBean(IcareItem icareItem) {
        MenuItemBean bean = new MenuItemBean();
        bean.setBaseColor(icareItem.getBaseColor());
        bean.setCaption(icareItem.getTitle());
        bean.setMenuItemType(MenuItemType.STARTMENUITEM);
        return bean;
    }

    public static MenuItemBean createSuccessLevelMenuItemBean(MainContext context, CardKnownSuccessState successState) {
        MenuItemBean successLevel = new MenuItemBean();
        // The enum constant name becomes the key, while the caption is the localised keyword
        // looked up from the state's resource id.
        successLevel.setItemKey(successState.name());
        successLevel.setCaption(context.getResources().getString(successState.getLevelKeywordResourceId()));
        successLevel.setMenuItemType(MenuItemType.SUCCESSLEVEL);
        return successLevel;
    }

    /**
     * Button and text entries carry only a caption and their type.
     */
    public static MenuItemBean createButtonItemBean(String caption) {
        MenuItemBean buttonItem = new MenuItemBean();
        buttonItem.setCaption(caption);
        buttonItem.setMenuItemType(MenuItemType.BUTTONITEM);
        return buttonItem;
    }

    public static MenuItemBean createTextItemBean(String caption) {
        MenuItemBean textItem = new MenuItemBean();
        textItem.setCaption(caption);
        textItem.setMenuItemType(MenuItemType.TEXTITEM);
        return textItem;
    }

    public static MenuItemBean createSearchMenuItem(SearchItem searchItem) {
        MenuItemBean bean = new MenuItemBean();
        bean.setCaption(searchItem.getTerm());
        bean.setMenuItemType(MenuItemType.SEARCHITEM);
        // The category is derived from the search item by SearchUtils, and the colour is borrowed
        // from MAIN_SEARCH so search entries match the main search item.
        bean.setSearchCategory(SearchUtils.getSearchCategory(searchItem));
        bean.setBaseColor(StartMenuItem.MAIN_SEARCH.getBaseColor());
        return bean;
    }
}
