/*
 * Drives the app end to end under Robolectric: each test starts MainActivity past the consent
 * screen through AppRun, then taps captions to reach a book, chapter, list or card. It then checks
 * the shown captions, texts and drawables, the stored card flags and the known and marked counts
 * kept on book levels. Counts are read back through level(), which clears the DAO session first so
 * the values come from the database and not from entities cached before the tap. Some tests open
 * hidden start-menu entries to seed learned cards or jump to the full card list. Two tests work on
 * MainContext directly to check the rank thresholds and the grouping of search terms.
 */
package com.rensalia.pflegepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;


import com.rensalia.icare.R;
import com.rensalia.pflegepro.controller.SuccessController;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.database.SearchGroup;
import com.rensalia.pflegepro.enums.CardKnownSuccessState;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.fragment.menu.item.ItemDetailView;
import com.rensalia.pflegepro.fragment.pages.gallery.adapter.FlashcardGalleryItemListFragment;
import com.rensalia.pflegepro.fragment.pages.pagecontent.LearnStateChangedFragment;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.persistence.SearchItem;
import com.rensalia.pflegepro.view.component.filter.FilterEntryView;
import com.rensalia.pflegepro.view.component.filter.FlapView;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardScrollView;
import com.rensalia.pflegepro.view.component.header.HeaderView;
import com.rensalia.pflegepro.view.component.icon.IconView;
import com.rensalia.pflegepro.view.component.textoverlay.TextOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Learning with the cards, each job run from the start menu by taps. */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    /**
     * Returns the view that holds the current page, so caption and view searches stay inside it
     * rather than covering the whole window.
     */
    private static View content(MainActivity main) {
        return main.findViewById(R.id.content_container);
    }

    /**
     * Robolectric records which resource id a drawable was created from, so comparing that id
     * checks the shown image without comparing bitmaps.
     */
    private static int shownDrawable(ImageView view) {
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Clearing the session drops cached BookLevel objects, so the query returns the counts last
     * written to the database and not a stale copy loaded before the tap; unique() expects exactly
     * one level with the key.
     */
    private static BookLevel level(MainActivity main, String key) {
        main.getMainContext().getDaoSession().clear();
        return main.getMainContext().getDaoSession().getBookLevelDao().queryBuilder()
                .where(com.rensalia.pflegepro.persistence.BookLevelDao.Properties.Key.eq(key)).unique();
    }

    @Test
    public void browseBookChaptersAndLevels() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Anatomie \nPhysiologie");
        // The book lists its three chapters in this order; the same list must reappear after going
        // back at the end.
        assertEquals(Arrays.asList("Die Zelle", "Herz und Kreislauf", "Bewegungsapparat"), AppRun.captions(main));
        assertEquals(RensaliaColor.BOOK_ANATOMY_2, AppRun.item(main, "Bewegungsapparat").getMenuItemBean().getBaseColor());
        HeaderView header = AppRun.find(main.getWindow().getDecorView(), HeaderView.class).get(0);
        assertEquals(R.drawable.title_book_1, shownDrawable(header));
        AppRun.tap(main, "Die Zelle");
        assertEquals(Arrays.asList("Zellorganellen", "Aufbau der Zelle"), AppRun.captions(main));
        // Each row's last text view must end within the row's width, so a long caption never runs
        // past the right edge.
        for (ItemDetailView row : AppRun.find(content(main), ItemDetailView.class)) {
            TextView label = AppRun.find(row, TextView.class).get(AppRun.find(row, TextView.class).size() - 1);
            assertTrue(label.getText() + " lies inside its row", label.getX() + label.getWidth() <= row.getWidth());
        }
        IconView cardIcon = AppRun.find(AppRun.item(main, "Aufbau der Zelle"), IconView.class).get(0);
        // Drawables loaded from the same resource share one constant state, so comparing constant
        // states checks which icon resource is shown.
        assertEquals(main.getResources().getDrawable(R.drawable.blau_1).getConstantState(), cardIcon.getIcon().getConstantState());
        AppRun.back(main);
        assertEquals(Arrays.asList("Die Zelle", "Herz und Kreislauf", "Bewegungsapparat"), AppRun.captions(main));
    }

    @Test
    public void galleryShowsTheTappedCardWithItsHtml() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Pflege");
        AppRun.tap(main, "Wunden");
        AppRun.tap(main, "Wundversorgung");
        FlashCardScrollView card = AppRun.find(content(main), FlashCardScrollView.class).get(0);
        // The first text is the card title and the second is the rendered HTML body.
        List<String> texts = AppRun.texts(card);
        assertEquals("Wundversorgung", texts.get(0));
        String body = texts.get(1);
        assertTrue(body, body.contains("1. Hände desinfizieren") && body.contains("Merke: Wiederholen hilft!"));
        // Exactly one ImageSpan shows that the card's image tag is rendered inline, with images
        // resolved under "flashcards/images".
        assertEquals(1, ((Spanned) AppRun.find(card, TextView.class).get(1).getText()).getSpans(0, body.length(), ImageSpan.class).length);
        View titleBar = (View) AppRun.find(card, TextView.class).get(0).getParent();
        assertEquals(RensaliaColor.MENU_PFLEGE.getFlashCardTitleBackgroundColor(), ((ColorDrawable) titleBar.getBackground()).getColor());
        // a link of the card's html stays a link
        card.setCardContent("Mehr bei <a href=\"https://icare.example/\">I care</a>", "flashcards/images");
        CharSequence linked = AppRun.find(card, TextView.class).get(1).getText();
        // The first URLSpan of the new body must carry the href of the anchor unchanged.
        assertEquals("https://icare.example/", ((Spanned) linked).getSpans(0, linked.length(), android.text.style.URLSpan.class)[0].getURL());
    }

    @Test
    public void markAndUnmarkCarriesTheCountUpToTheBook() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Pflege");
        AppRun.tap(main, "Grundlagen");
        AppRun.tap(main, "Vitalzeichen");
        AppRun.tap(main, "5-Minuten-Regel");
        // MARK toggles the flag: this tap marks the card and the second tap below unmarks it.
        AppRun.tapCardMenu(main, AppRun.MARK);
        // The counter shows marked cards out of all 14 cards, the same total that the statistics
        // rows add up to (6 + 4 + 4).
        assertTrue(AppRun.texts(content(main)).contains("gemerkt 1 / 14"));
        assertTrue(DbUtils.getFlashcard(main.getMainContext(), "p_01_01_02").getMarkedState());
        // The count is raised on the card's level and on each ancestor, every key one character
        // shorter than the last, up to the two-character book key.
        for (String key : new String[]{"!#!!", "!#!", "!#"}) {
            assertEquals(key, Integer.valueOf(1), level(main, key).getMarkedCount());
        }
        AppRun.tapCardMenu(main, AppRun.MARK);
        assertTrue(AppRun.texts(content(main)).contains("gemerkt 0 / 14"));
        assertFalse(DbUtils.getFlashcard(main.getMainContext(), "p_01_01_02").getMarkedState());
        // Unmarking carries the decrease all the way up to the book level.
        assertEquals(Integer.valueOf(0), level(main, "!#").getMarkedCount());
    }

    @Test
    public void knownCardIsCountedUpTheTreeAndShownInTheLists() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Anatomie \nPhysiologie");
        AppRun.tap(main, "Die Zelle");
        AppRun.tap(main, "Aufbau der Zelle");
        AppRun.tapCardMenu(main, AppRun.KNOW);
        // The page texts are the failure message, so a wrong counter shows what the page actually
        // holds.
        assertTrue(AppRun.texts(content(main)).toString(), AppRun.texts(content(main)).contains("gewusst 1 / 14"));
        assertTrue(DbUtils.getFlashcard(main.getMainContext(), "a_01_00_01").getLearnState());
        // Knowing a card raises the known count on its chapter level and on the book level above
        // it.
        assertEquals(Integer.valueOf(1), level(main, "!!!").getKnownCount());
        assertEquals(Integer.valueOf(1), level(main, "!!").getKnownCount());

        AppRun.back(main);
        IconView cardIcon = AppRun.find(AppRun.item(main, "Aufbau der Zelle"), IconView.class).get(0);
        // Back in the chapter list, the card's icon switches to the selected variant of the same
        // colour.
        assertEquals(main.getResources().getDrawable(R.drawable.blau_1_selected).getConstantState(), cardIcon.getIcon().getConstantState());
        AppRun.back(main);
        // Chapter progress is known cards over the chapter's cards: one of three gives 1/3,
        // compared within 0.0001.
        assertEquals(1f / 3, AppRun.item(main, "Die Zelle").getMenuItemBean().getProgressOfCardCountInBean(), 0.0001);
    }

    @Test
    public void tenthKnownCardShowsTheRankScreenUntilItsFooterIsTapped() {
        MainActivity main = AppRun.startPastConsent(false);
        // The hidden success-level entry opens a dialog; its first item leaves nine cards learned
        // (see hiddenDebugEntriesComplete), so the next known card is the tenth.
        AppRun.openHidden(main, StartMenuItem.MAIN_TEST_SUCCESSLEVEL);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Idling runs the tasks posted by the dialog click before the next menu is opened.
        AppRun.idle(0);
        AppRun.openHidden(main, StartMenuItem.MAIN_TEST_CARDS);
        // An unknown card is picked so that KNOW actually raises the known count from nine to ten.
        String learned = ServicesTest.firstUnknownCard(main).getTitle();
        AppRun.tap(main, learned);
        AppRun.tapCardMenu(main, AppRun.KNOW);

        // Reaching ten known cards replaces the card view with the rank screen.
        assertTrue(AppRun.shown(main) instanceof LearnStateChangedFragment);
        List<String> texts = AppRun.texts(AppRun.shown(main).getView());
        assertTrue(texts.toString(), texts.contains("Neuling") && texts.contains("Du hast Rang 1 erreicht")
                && texts.contains("Deine ersten 10 Karten sitzen."));
        // The last text view on the rank screen is the footer that leads back.
        TextView footer = AppRun.find(AppRun.shown(main).getView(), TextView.class).get(texts.size() - 1);
        AppRun.touch(footer);
        // Idling 1500 ms lets the work posted by the touch finish before the shown fragment is
        // checked.
        AppRun.idle(1500);
        assertTrue(String.valueOf(AppRun.shown(main)), AppRun.shown(main) instanceof FlashcardGalleryItemListFragment && AppRun.shown(main).isVisible());
        assertTrue(AppRun.texts(AppRun.shown(main).getView()).contains(learned));
        // The learning controller now keeps LEVEL_1 as the highest state reached.
        assertEquals(CardKnownSuccessState.LEVEL_1, main.getLearningController().getMaxCurrentlyReachedState());
    }

    @Test
    public void filterPanelFiltersTheCardsOfAList() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Krankheitslehre");
        AppRun.tap(main, "Stoffwechsel");
        AppRun.tap(main, "Gicht");
        // Knowing Gicht first leaves one known and one unknown card in the list to filter on.
        AppRun.tapCardMenu(main, AppRun.KNOW);
        AppRun.back(main);
        assertEquals(Arrays.asList("Diabetes mellitus", "Gicht"), AppRun.captions(main));

        View overlay = main.findViewById(R.id.filter_menu_container);
        FlapView flap = AppRun.find(overlay, FlapView.class).get(0);
        // Touching the flap opens the filter entries in the overlay.
        AppRun.touch(flap);
        filterEntry(overlay, "gewusst");
        assertEquals(Arrays.asList("Gicht"), AppRun.captions(main));
        // While a filter is active, the flap shows its selected icon.
        assertEquals(R.drawable.filter_selected, shownDrawable(AppRun.find(flap, ImageView.class).get(0)));
        filterEntry(overlay, "gemerkt");
        // With the marked entry also chosen, Gicht, known but not marked, drops out as well, and
        // the empty-state box becomes visible.
        assertEquals(new ArrayList<String>(), AppRun.captions(main));
        TextOverlayView box = AppRun.find(overlay, TextOverlayView.class).get(0);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(AppRun.texts(box).contains("Hier gibt es keine Einträge."));
        // The chosen filter is stored in the activity's private preferences under "filter".
        assertEquals(11, main.getPreferences(0).getInt("filter", 0));

        // Clearing the filter brings back both cards and the plain flap icon.
        filterEntry(overlay, "Filter aufheben");
        assertEquals(Arrays.asList("Diabetes mellitus", "Gicht"), AppRun.captions(main));
        assertEquals(R.drawable.filter, shownDrawable(AppRun.find(flap, ImageView.class).get(0)));
    }

    /**
     * Touches the first filter entry whose texts contain the label and idles 500 ms so the list
     * can refilter; if no entry matches, the test fails with the label as its message.
     */
    private static void filterEntry(View overlay, String label) {
        for (FilterEntryView entry : AppRun.find(overlay, FilterEntryView.class)) {
            if (AppRun.texts(entry).contains(label)) {
                AppRun.touch(entry);
                AppRun.idle(500);
                return;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void markedCardsListOpensTheGalleryAndIsEmptyWithoutMarks() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "merken");
        // With no marked cards the list is empty and the overlay shows the empty-state text.
        assertEquals(new ArrayList<String>(), AppRun.captions(main));
        assertTrue(AppRun.texts(main.findViewById(R.id.filter_menu_container)).contains("Hier gibt es keine Einträge."));
        AppRun.back(main);
        // tapCardMenuAt walks the given captions to the card and applies the menu action there, so
        // one card is marked before the list is opened again.
        AppRun.tapCardMenuAt(main, AppRun.MARK, "Krankheitslehre", "Herzerkrankungen", "Hypertonie");
        AppRun.tap(main, "merken");
        assertEquals(Arrays.asList("Hypertonie"), AppRun.captions(main));
        AppRun.tap(main, "Hypertonie");
        assertEquals("Hypertonie", AppRun.texts(AppRun.find(content(main), FlashCardScrollView.class).get(0)).get(0));
    }

    @Test
    public void searchNarrowsByTheFieldAndOpensTheCardsOfATerm() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "suchen");
        SearchView field = AppRun.find(content(main), SearchView.class).get(0);
        // Setting the query without submitting filters as typed; the idle lets the filter run.
        field.setQuery("bl", false);
        AppRun.idle(500);
        assertEquals(Arrays.asList("Blutdruck", "Blutzucker"), AppRun.captions(main));
        AppRun.tap(main, "Blutdruck");
        // Tapping a term lists the cards tagged with it, in no fixed order, so the captions are
        // compared sorted.
        assertEquals(Arrays.asList("Blutdruck messen", "Blutdruck regulieren", "Hypertonie"), sorted(AppRun.captions(main)));
        HeaderView header = AppRun.find(main.getWindow().getDecorView(), HeaderView.class).get(0);
        assertEquals(R.drawable.title_suchen, shownDrawable(header));
        AppRun.back(main);
        // Going back restores both the typed query and the narrowed list.
        assertEquals("bl", AppRun.find(content(main), SearchView.class).get(0).getQuery().toString());
        assertEquals(Arrays.asList("Blutdruck", "Blutzucker"), AppRun.captions(main));

        // without search groups in memory the search page opens empty
        AppRun.back(main);
        // Nulling the groups held in MainContext makes the next search page open with no entries.
        main.getMainContext().setSearchGroups(null);
        AppRun.tap(main, "suchen");
        assertEquals(new ArrayList<String>(), AppRun.captions(main));
    }

    /**
     * Sorts a copy, so the list that was read is left untouched.
     */
    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.sort(copy);
        return copy;
    }

    @Test
    public void statisticsListTheRanksTheBooksAndTheResetButton() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "meine Erfolge");
        // With no known cards, the first statistics row reports that rank 1 is not yet reached.
        assertEquals("Rang 1 noch nicht erreicht", AppRun.captions(main).get(0));
        AppRun.item(main, "Deine Bücher");
        // Each book row states its known cards out of its total (6, 4 and 4), and the reset button
        // follows the books.
        for (String book : new String[]{"Anatomie und Physiologie\n0 von 6 Karten gewusst", "Krankheitslehre\n0 von 4 Karten gewusst",
                "Pflege\n0 von 4 Karten gewusst", "Fortschritt zurücksetzen"}) {
            assertNotNull(AppRun.item(main, book));
        }
    }

    @Test
    public void resetAsksAndClearsKnownAndMarkedCards() {
        MainActivity main = AppRun.startPastConsent(false);
        // The same card is both known and marked, so the reset has one of each to clear.
        AppRun.tapCardMenuAt(main, AppRun.KNOW, "Pflege", "Wunden", "Wundversorgung");
        AppRun.tapCardMenuAt(main, AppRun.MARK, "Pflege", "Wunden", "Wundversorgung");
        AppRun.tap(main, "meine Erfolge");

        AppRun.tap(main, "Fortschritt zurücksetzen");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining keeps the progress, so one learned card remains.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(500);
        assertEquals(1, DbUtils.getLearnedFlashcardsCount(main.getMainContext()));

        AppRun.tap(main, "Fortschritt zurücksetzen");
        // the question is asked again after a rotation
        main = AppRun.recreate();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(500);
        assertEquals(0, DbUtils.getLearnedFlashcardsCount(main.getMainContext()));
        assertEquals(0, DbUtils.getMarkedFlashcardsCount(main.getMainContext()));
        // The reset also clears the counts kept on the book level.
        assertEquals(Integer.valueOf(0), level(main, "!#").getKnownCount());
        assertEquals(Integer.valueOf(0), level(main, "!#").getMarkedCount());
        // The statistics row for Pflege now reads zero known cards.
        assertNotNull(AppRun.item(main, "Pflege\n0 von 4 Karten gewusst"));
    }

    @Test
    public void hiddenDebugEntriesComplete() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.openHidden(main, StartMenuItem.MAIN_TEST_CARDS);
        // The card list has one row more than the 14 cards.
        assertEquals(14, AppRun.find(content(main), android.widget.ListView.class).get(0).getAdapter().getCount() - 1);
        AppRun.back(main);
        // The integrity check is only opened and left; the test passes as long as nothing throws.
        AppRun.openHidden(main, StartMenuItem.MAIN_TEST_CARD_INTEGRITY);
        AppRun.back(main);
        AppRun.openHidden(main, StartMenuItem.MAIN_TEST_SUCCESSLEVEL);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.idle(0);
        // The first item of the success-level dialog leaves nine learned cards, one short of the
        // ten that rank 1 needs.
        assertEquals(9, DbUtils.getLearnedFlashcardsCount(main.getMainContext()));
        assertEquals(12, AppRun.captions(main).size());
    }

    @Test
    public void rankThresholdsOfTheSuccessController() {
        MainContext app = AppRun.app();
        app.queryBookLevels();
        // The controller covers all level-0 books and starts at LEVEL_0.
        SuccessController controller = new SuccessController(app.getAllBooksOfLevel(0), CardKnownSuccessState.LEVEL_0, app);
        controller.setMaxAvailableCards(2300);
        controller.setCurrentlyKnownCards(9);
        // Nine of 2300 cards does not count as reaching LEVEL_1 here, yet increaseState still
        // moves up one state and returns true.
        assertFalse(controller.hasReachedState(CardKnownSuccessState.LEVEL_1));
        assertTrue(controller.increaseState());
        assertEquals(CardKnownSuccessState.LEVEL_1, controller.getMaxCurrentlyReachedState());
        // A second call at the same count returns false, so the state rises one step per call.
        assertFalse(controller.increaseState());
        controller.setCurrentlyKnownCards(29);
        // At 29 known cards the next call moves on to LEVEL_2.
        assertTrue(controller.increaseState());
        assertEquals(CardKnownSuccessState.LEVEL_2, controller.getMaxCurrentlyReachedState());
    }

    @Test
    public void searchTermsAreGroupedByLetterInGermanOrder() {
        MainContext app = AppRun.app();
        List<String> groups = new ArrayList<>();
        List<String> terms = new ArrayList<>();
        for (SearchGroup group : DbUtils.resolveSearchGroups(app)) {
            groups.add(group.getIndexer());
            for (SearchItem item : group.getItems()) {
                terms.add(item.getTerm());
            }
        }
        // Groups are lower-case letters plus "#" for the term that starts with a digit; Ödem and
        // Übergewicht sit under o and u.
        assertEquals(Arrays.asList("#", "a", "b", "d", "g", "h", "i", "k", "m", "n", "o", "u", "v", "w", "z"), groups);
        // Terms are sorted ignoring case, so Atemnot precedes ATP, and umlauts sort next to their
        // base letters.
        assertEquals(Arrays.asList("5-Minuten-Regel", "Atemnot", "ATP", "Blutdruck", "Blutzucker", "Diabetes", "Gicht", "Harnsäure",
                "Herz", "Hygiene", "Insulin", "Knochen", "Kreislauf", "Mitochondrien", "Niere", "Ödem", "Übergewicht", "Verband",
                "Vitalzeichen", "Wundversorgung", "Zelle", "Zellkern"), terms);
    }
}
