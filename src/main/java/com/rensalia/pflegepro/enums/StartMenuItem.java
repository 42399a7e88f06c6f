/*
 * Gives each start-menu entry a fixed record: its caption, its colour family, and either a content
 * type for a page of its own (news, imprint, settings) or a list type for a menu list, plus an
 * optional header drawable. getByTitle maps a caption back to its entry.
 * getHighestOrdinalForBookLevel gives the last book's ordinal, so the order in which the first
 * entries are declared carries meaning, not just their names.
 */
package com.rensalia.pflegepro.enums;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.util.Constants;

/**
 * The entries of the start menu. The three books come first, in book order (their ordinals give
 * the book keys), and the news entry is the 10th visible one (the target of pushed URLs).
 */
public enum StartMenuItem {
    /**
     * Reordering the three books, or declaring any entry above MAIN_BOOK_3, shifts the ordinals
     * read as book keys and the value of getHighestOrdinalForBookLevel.
     */
    MAIN_BOOK_1(Constants.TITLE_ANATOMIE, RensaliaColor.MENU_ANATOMIE, null, ListMenuType.DETAIL_ITEM_LIST, R.drawable.title_book_1),
    MAIN_BOOK_2(Constants.TITLE_KRANKHEITSLEHRE, RensaliaColor.MENU_KRANKHEIT, null, ListMenuType.DETAIL_ITEM_LIST, R.drawable.title_book_2),
    MAIN_BOOK_3(Constants.TITLE_PFLEGE, RensaliaColor.MENU_PFLEGE, null, ListMenuType.DETAIL_ITEM_LIST, R.drawable.title_book_3),
    MAIN_SEARCH(Constants.TITLE_SUCHEN, RensaliaColor.MENU_SEARCH, null, ListMenuType.SEARCH_LIST, R.drawable.title_suchen),
    MAIN_MARKED_CARDS(Constants.TITLE_MERKEN, RensaliaColor.RENSALIA_COLOR, null, ListMenuType.DETAIL_ITEM_LIST, null),
    MAIN_STATISTICS(Constants.TITLE_ERFOLGE, RensaliaColor.RENSALIA_COLOR, null, ListMenuType.LEVEL_ITEM_LIST, null),
    MAIN_HELPME(Constants.TITLE_HILFE, RensaliaColor.MENU_MISC, null, ListMenuType.DETAIL_ITEM_LIST, null),
    MAIN_TELL_FRIENDS(Constants.TITLE_WEITERSAGEN, RensaliaColor.MENU_RECOMMEND, null, ListMenuType.DETAIL_ITEM_LIST, null),
    MAIN_MARKETING(Constants.TITLE_I_CARE, RensaliaColor.MENU_ICARE, null, ListMenuType.DETAIL_ITEM_LIST, null),
    /**
     * The entries with a content type (news, imprint, settings) have a null list type, and the
     * remaining entries have a null content type; MAIN_TEST_SUCCESSLEVEL further down has neither.
     */
    MAIN_NEWS(Constants.TITLE_NEWS, RensaliaColor.RENSALIA_COLOR, ContentType.URL, null, null),
    MAIN_IMPRINT(Constants.TITLE_IMPRESSUM, RensaliaColor.RENSALIA_COLOR, ContentType.HTML, null, null),
    MAIN_SETTINGS(Constants.TITLE_EINSTELLEN, RensaliaColor.RENSALIA_COLOR, ContentType.PREFERENCES, null, null),
    MAIN_TEST_CARDS(Constants.TITLE_CARD_TEST, RensaliaColor.MENU_TEST_CARDS, null, ListMenuType.DETAIL_ITEM_LIST, null),
    MAIN_TEST_SUCCESSLEVEL(Constants.TITLE_SUCCESSLEVEL_TEST, RensaliaColor.MENU_TEST_CARDS, null, null, null),
    MAIN_TEST_CARD_INTEGRITY(Constants.TITLE_CARD_INTEGRITY, RensaliaColor.MENU_TEST_CARDS, null, ListMenuType.DETAIL_ITEM_LIST, null);

    /**
     * Also the key of getByTitle, so two entries sharing one title constant would leave the later
     * one unreachable by title.
     */
    private final String title;
    private final RensaliaColor baseColor;
    private final ContentType contentType;
    private final ListMenuType listType;
    private final Integer titleImage;

    private StartMenuItem(String title, RensaliaColor baseColor, ContentType contentType, ListMenuType listType,
                          Integer titleImage) {
        this.title = title;
        this.baseColor = baseColor;
        this.contentType = contentType;
        this.listType = listType;
        this.titleImage = titleImage;
    }

    public String getTitle() {
        return title;
    }

    public RensaliaColor getBaseColor() {
        return baseColor;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public ListMenuType getListType() {
        return listType;
    }

    /**
     * The header drawable, or null for no header image.
     */
    public Integer getTitleImage() {
        return titleImage;
    }

    /**
     * Every entry may be shown; MenuNavigator.startMenuItemIsVisible keeps the debug entries off
     * the start menu.
     */
    public boolean isVisible() {
        return true;
    }

    /**
     * Linear search over values() in declaration order: the first entry whose title equals the
     * argument wins, and an unknown title gives null, which callers must handle.
     */
    public static StartMenuItem getByTitle(String title) {
        for (StartMenuItem item : values()) {
            if (item.title.equals(title)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns 2, the ordinal of MAIN_BOOK_3; because the books are declared first, ordinals 0 up
     * to this value are exactly the book entries.
     */
    public static int getHighestOrdinalForBookLevel() {
        return MAIN_BOOK_3.ordinal();
    }
}
