/*
 * Picks icon resource ids and colors for menu item beans by their MenuItemType.
 * getResourceIdForBean dispatches on the type. Success-level items depend on the learning
 * controller's reached state, flashcard items on the book color and learn state, and search items
 * on their search category. Book-statistic and button items go through
 * getResourceIdForIconizedBean. Any unmatched case yields 0 as the resource id.
 */
package com.rensalia.pflegepro.util;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.FlashCardMenuItemBean;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.BookIcon;
import com.rensalia.pflegepro.enums.CardKnownSuccessState;
import com.rensalia.pflegepro.enums.MenuItemType;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.enums.RensaliaColor;

/**
 * Some common Utilities to reuse
 *
 */
public class BeanUtils {

    /**
     * Maps the bean's base color to the BookIcon constant of the same name; a color with no
     * matching BookIcon makes valueOf throw IllegalArgumentException.
     */
    private static BookIcon getBookIconForFlashCardBean(MenuItemBean flashCardMenuItemBean) {

        return BookIcon.valueOf(flashCardMenuItemBean.getBaseColor().name());
    }

    /**
     * The item key must name a CardKnownSuccessState constant. A reached state returns its own
     * icon. An unreached state returns the LEVEL_0 icon and, as a side effect, replaces the bean's
     * caption with rank_not_reached formatted with the state's ordinal, so the fourth constant
     * reads as rank 3.
     */
    private static int getResourceIdForSuccessLevelBean(MainActivity mainActivity,
            MenuItemBean successlevelBean) {
        int result;
        CardKnownSuccessState successState =
                CardKnownSuccessState.valueOf(successlevelBean.getItemKey());

        if (mainActivity.getLearningController().hasReachedState(successState)) {
            result = successState.getIconResourceId();
        } else {
            Integer rank = Integer.valueOf(successState.ordinal());
            String translated = mainActivity.getResources().getString(R.string.rank_not_reached, rank);
            result = CardKnownSuccessState.LEVEL_0.getIconResourceId();
            successlevelBean.setCaption(translated);
        }
        return result;
    }

    public static int getResourceIdForBean(MainActivity mainActivity, MenuItemBean menuItemBean) {

        int result = 0;
        MenuItemType menuItemType = menuItemBean.getMenuItemType();
        // Success-level beans without a caption fall through every branch and get 0.
        if (MenuItemType.SUCCESSLEVEL.equals(menuItemType) && menuItemBean.getCaption() != null) {
            result = getResourceIdForSuccessLevelBean(mainActivity, menuItemBean);
        } else if (MenuItemType.FLASHCARD.equals(menuItemType)) {
            BookIcon bookIcon = getBookIconForFlashCardBean(menuItemBean);
            // Boolean.TRUE.equals treats a null learn state as not known; the cast assumes every
            // FLASHCARD bean is a FlashCardMenuItemBean.
            if (Boolean.TRUE
                    .equals(((FlashCardMenuItemBean) menuItemBean).getCorrespondedFlashcard()
                            .getLearnState())) {
                result = bookIcon.getKnownImageResourceId();
            } else {
                result = bookIcon.getImageResourceId();
            }
        } else if (MenuItemType.SEARCHITEM.equals(menuItemType)) {
            // A search item without a category keeps 0.
            if (menuItemBean.getSearchCategory() != null) {
                result = menuItemBean.getSearchCategory().getImageResourceId();
            }
        } else if (MenuItemType.BOOKLEVELSTATISTICITEM.equals(menuItemType)
                || MenuItemType.BUTTONITEM.equals(menuItemType)) {
            result = getResourceIdForIconizedBean(mainActivity, menuItemBean);
        }
        return result;

    }

    /**
     * Book-statistic keys "3", "2" and "1" map to stat_rot, stat_gruen and stat_blau, and the
     * reset key maps to the reset icon; any other key or type gives 0.
     */
    public static int getResourceIdForIconizedBean(MainActivity mainActivity,
            MenuItemBean menuItemBean){

        int result = 0;
        String itemKey = menuItemBean.getItemKey();
        MenuItemType menuItemType = menuItemBean.getMenuItemType();
        if (MenuItemType.BOOKLEVELSTATISTICITEM.equals(menuItemType)) {
            if (Constants.KEY_BOOK3.equals(itemKey)) {
                result = R.drawable.stat_rot;
            } else if (Constants.KEY_BOOK2.equals(itemKey)) {
                result = R.drawable.stat_gruen;
            } else if (Constants.KEY_BOOK1.equals(itemKey)) {
                result = R.drawable.stat_blau;
            }
        } else if (MenuItemType.BUTTONITEM.equals(menuItemType)){
            if (Constants.RESET_KEY.equals(itemKey)) {
                result = R.drawable.reset;
            }
        }
        return result;
    }

    /**
     * Uses the same book keys to take the base color of the matching main-book start menu item,
     * falling back to GREY_BLOSSOM for any other key.
     */
    public static RensaliaColor getRensaliaColorForStatisticBean(MainActivity mainActivity,
            MenuItemBean statisticMenuItemBean) {

        RensaliaColor result = RensaliaColor.GREY_BLOSSOM;
        String itemKey = statisticMenuItemBean.getItemKey();
        if (Constants.KEY_BOOK3.equals(itemKey)) {
            result = StartMenuItem.MAIN_BOOK_3.getBaseColor();
        } else if (Constants.KEY_BOOK2.equals(itemKey)) {
            result = StartMenuItem.MAIN_BOOK_2.getBaseColor();
        } else if (Constants.KEY_BOOK1.equals(itemKey)) {
            result = StartMenuItem.MAIN_BOOK_1.getBaseColor();
        }
        return result;
    }
}
