/*
 * Checks model and helper classes on the shipped data under Robolectric without driving the UI. It
 * covers book-level key prefixes, the filter predicate over card and level beans, the chapter
 * colour thresholds, start-menu lookup and visibility, and the HTML rendering of card text. Tests
 * that read book levels call queryBookLevels first, so that MainContext holds the levels the
 * navigator and bean factory read.
 */
package com.rensalia.pflegepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.widget.TextView;

import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.controller.navigation.BeanFactory;
import com.rensalia.pflegepro.controller.navigation.MenuNavigator;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.enums.BookIcon;
import com.rensalia.pflegepro.enums.FilterSetting;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.util.predicates.FilterFlashcardPredicate;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardView;

import org.apache.commons.collections4.CollectionUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/** The model classes, through the code that calls them, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * Keeps the iteration order, so the assertions check order as well as content.
     */
    private static List<String> keys(Collection<BookLevel> levels) {
        List<String> keys = new ArrayList<>();
        for (BookLevel level : levels) {
            keys.add(level.getKey());
        }
        return keys;
    }

    @Test
    public void keyPredicatesSelectDirectChildrenAndBooks() {
        MainContext app = AppRun.app();
        app.queryBookLevels();
        MenuNavigator navigator = new MenuNavigator();
        // A depth of 1 keeps only keys exactly one character longer than the prefix: "!!" has
        // three such children and "!!!" has one.
        assertEquals(Arrays.asList("!!!", "!!\"", "!!&"), keys(navigator.filterPrefix(app.getAllBookLevels(), "!!", 1, false)));
        assertEquals(Arrays.asList("!!!!"), keys(navigator.filterPrefix(app.getAllBookLevels(), "!!!", 1, false)));
        // The level-0 books are the three two-character keys.
        assertEquals(Arrays.asList("!!", "!\"", "!#"), keys(app.getAllBooksOfLevel(0)));
    }

    @Test
    public void filterPredicateKeepsTheCardsOfEachSetting() {
        MainContext app = AppRun.app();
        app.queryBookLevels();
        String[] keys = {"a_01_00_01", "a_01_01_01", "a_01_01_02", "a_02_00_01"};
        // The four cards cover every combination of known and marked, in the order (known,
        // marked).
        boolean[][] knownMarked = {{false, false}, {true, false}, {false, true}, {true, true}};
        LinkedList<MenuItemBean> beans = new LinkedList<>();
        for (int i = 0; i < keys.length; i++) {
            Flashcard card = DbUtils.getFlashcard(app, keys[i]);
            card.setLearnState(knownMarked[i][0]);
            card.setMarkedState(knownMarked[i][1]);
            beans.add(BeanFactory.createFlashCardItemBean(card));
        }
        // A book-level bean is added to show that a non-card item passes every setting.
        beans.add(BeanFactory.createBookLevelItemBean(app.getBookByKey("!!!"), 0));

        // The setting names read MARKED then KNOWN, and UNKNOWN means that flag is ignored; for
        // example, MARKED_UNKNOWN_KNOWN_TRUE keeps the two known cards a_01_01_01 and a_02_00_01
        // whatever their marks.
        Object[][] expected = {
                {FilterSetting.FILTERSETTINGS_NONE, "a_01_00_01 a_01_01_01 a_01_01_02 a_02_00_01 !!!"},
                {FilterSetting.FILTERSETTINGS_MARKED_UNKNOWN_KNOWN_TRUE, "a_01_01_01 a_02_00_01 !!!"},
                {FilterSetting.FILTERSETTINGS_MARKED_UNKNOWN_KNOWN_FALSE, "a_01_00_01 a_01_01_02 !!!"},
                {FilterSetting.FILTERSETTINGS_MARKED_TRUE_KNOWN_UNKNOWN, "a_01_01_02 a_02_00_01 !!!"},
                {FilterSetting.FILTERSETTINGS_MARKED_FALSE_KNOWN_UNKNOWN, "a_01_00_01 a_01_01_01 !!!"},
                {FilterSetting.FILTERSETTINGS_MARKED_TRUE_KNOWN_FALSE, "a_01_01_02 !!!"},
                {FilterSetting.FILTERSETTINGS_MARKED_FALSE_KNOWN_TRUE, "a_01_01_01 !!!"},
        };
        for (Object[] row : expected) {
            // The predicate takes the filter setting from app, so changing it here changes what
            // the next select keeps.
            app.setFilterSetting((FilterSetting) row[0]);
            List<String> kept = new ArrayList<>();
            for (MenuItemBean bean : CollectionUtils.select(beans, new FilterFlashcardPredicate<List<MenuItemBean>>(app))) {
                kept.add(bean.getItemKey());
            }
            // select keeps the beans' order, so the joined keys can be compared as one string.
            assertEquals(row[0].toString(), row[1], String.join(" ", kept));
        }
    }

    @Test
    public void chapterColoursFollowTheConstantsThresholds() {
        // Each pair gives a book and a chapter number; neighbouring pairs sit on either side of a
        // threshold, e.g. book 1 chapter 5 gives ANATOMY_1 and chapter 6 gives ANATOMY_2.
        Object[][] cases = {
                {1, 5, RensaliaColor.BOOK_ANATOMY_1}, {1, 6, RensaliaColor.BOOK_ANATOMY_2}, {1, 19, RensaliaColor.BOOK_ANATOMY_3},
                {2, 7, RensaliaColor.BOOK_KRANKHEIT_1}, {2, 8, RensaliaColor.BOOK_KRANKHEIT_2},
                {3, 4, RensaliaColor.BOOK_PFLEGE_1}, {3, 5, RensaliaColor.BOOK_PFLEGE_2}, {3, 12, RensaliaColor.BOOK_PFLEGE_3},
                {3, 13, RensaliaColor.BOOK_PFLEGE_4}, {3, 30, RensaliaColor.BOOK_PFLEGE_5}, {3, 52, RensaliaColor.BOOK_PFLEGE_6},
                {3, 53, RensaliaColor.BOOK_PFLEGE_7},
        };
        for (Object[] c : cases) {
            RensaliaColor colour = RensaliaColor.getColorForBookChapter((Integer) c[0], (Integer) c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], colour);
            // valueOf throws if BookIcon has no constant with this name, so every chapter colour
            // must have a matching icon.
            BookIcon.valueOf(colour.name());
        }
    }

    @Test
    public void startMenuEntriesAreFoundByTitleAndTheNewsEntryIsTheTenthShown() {
        assertEquals(StartMenuItem.MAIN_NEWS, StartMenuItem.getByTitle("Infos"));
        assertEquals(StartMenuItem.MAIN_BOOK_3, StartMenuItem.getByTitle("Pflege"));
        // A title with no matching entry gives null.
        assertNull(StartMenuItem.getByTitle("über I care"));
        MenuNavigator navigator = new MenuNavigator();
        List<StartMenuItem> shown = new ArrayList<>();
        for (StartMenuItem item : StartMenuItem.values()) {
            // Only entries the navigator reports visible are counted: twelve, with the news entry
            // tenth at index 9.
            if (navigator.startMenuItemIsVisible(item)) {
                shown.add(item);
            }
        }
        assertEquals(12, shown.size());
        assertEquals(StartMenuItem.MAIN_NEWS, shown.get(9));
        assertEquals(2, StartMenuItem.getHighestOrdinalForBookLevel());
    }

    @Test
    public void cardHtmlGetsCentredTextAndNumberedLists() {
        FlashCardView view = new FlashCardView(AppRun.app(), "Karte");
        // Ordered list items must be numbered "1." and "2.", while the unordered item gets a
        // BulletSpan and no number.
        view.setHtmlString("<p>Schritte:</p><ol><li>eins</li><li>zwei</li></ol><center>Mitte</center><ul><li>Punkt</li></ul>",
                "flashcards/images");
        CharSequence text = AppRun.find(view, TextView.class).get(0).getText();
        String plain = text.toString();
        assertTrue(plain, plain.contains("1. eins") && plain.contains("2. zwei") && !plain.contains(". Punkt"));
        Spanned spanned = (Spanned) text;
        int point = plain.indexOf("Punkt");
        assertEquals(1, spanned.getSpans(point, point + 5, BulletSpan.class).length);
        int middle = plain.indexOf("Mitte");
        AlignmentSpan[] centred = spanned.getSpans(middle, middle + 5, AlignmentSpan.class);
        assertEquals(1, centred.length);
        assertEquals(Layout.Alignment.ALIGN_CENTER, centred[0].getAlignment());
        // The centre span must cover all five characters of "Mitte".
        assertTrue(spanned.getSpanStart(centred[0]) <= middle && spanned.getSpanEnd(centred[0]) >= middle + 5);
    }
}
