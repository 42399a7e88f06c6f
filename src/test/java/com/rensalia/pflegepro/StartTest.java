/*
 * Robolectric tests that drive the app from process start through the AppRun helpers and check
 * what the screens and the database end up with. The DATABASEVERSION default preference steers the
 * splash: the first start is checked to leave it at 1, and the rotation test writes 0 into it
 * before launching the splash. Progress is made by tapping through menus and the card menu, then
 * read back through DbUtils and the DAO session after the application's onCreate has run a second
 * time. The import test compares a text dump of four tables taken before and after rebuilding them
 * from the bundled resource.
 */
package com.rensalia.pflegepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.dataimport.DataImportManager;
import com.rensalia.pflegepro.json.JSONImportManager;
import com.rensalia.pflegepro.persistence.BookLevel;
import com.rensalia.pflegepro.persistence.DaoMaster;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.persistence.SearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Process start, first start, the next start and the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheStartMenuAndTheNextStartSkipsTheSlider() {
        MainActivity main = AppRun.firstStart();
        // The captions are compared in full and in order; the relaunch at the end checks only that
        // twelve come back.
        assertEquals(Arrays.asList("Anatomie \nPhysiologie", "Krankheitslehre", "Pflege", "suchen", "merken", "meine Erfolge",
                "Hilfe", "weitersagen", "I care", "Infos", "Impressum", "einstellen"), AppRun.captions(main));
        assertEquals(1, android.preference.PreferenceManager.getDefaultSharedPreferences(main).getInt("DATABASEVERSION", 0));

        // a long back on the start menu closes the app; the process lives on
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The plain down comes first, then a copy with repeat count 1 and FLAG_LONG_PRESS, which
        // KeyEvent reports as a long press of back.
        main.dispatchKeyEvent(KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1, KeyEvent.FLAG_LONG_PRESS));
        assertTrue(main.isFinishing());
        // The finished main screen is taken through the rest of its lifecycle, so the relaunch
        // below meets no live MainActivity.
        AppRun.mainController.pause().stop().destroy();

        SplashScreenActivity again = AppRun.launch(null).get();
        // With DATABASEVERSION already 1, the relaunched splash has no content_container view, has
        // already started MainActivity and is finishing.
        assertNull(again.findViewById(R.id.content_container));
        Intent next = Shadows.shadowOf(again).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
        MainActivity relaunched = AppRun.followToMain(again);
        assertEquals(12, AppRun.captions(relaunched).size());
    }

    @Test
    public void leavingDuringTheSplashWaitShowsTheSliderOnReturn() throws Exception {
        // the wait runs on a background thread and ends while the splash is in the background
        ShadowPausedAsyncTask.overrideExecutor(command -> new Thread(command).start());
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Pause, saved state, then stop is the order Android uses when the user leaves, so the
        // wait ends while the splash is stopped.
        splash.pause().saveInstanceState(new Bundle()).stop();
        // This is real time for the background thread: the test relies on the wait being over
        // after 1500 ms.
        Thread.sleep(1500);
        AppRun.idle(0);
        splash.restart().resume();
        // The slider's pager is there on return, so the result that arrived while the splash was
        // stopped still reached the screen.
        assertNotNull(splash.get().findViewById(R.id.pager));
    }

    @Test
    public void rotatingTheSliderDuringTheFirstImportShowsItOnceAndEndsTheOldSlides() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(AppRun.app()).edit().putInt("DATABASEVERSION", 0).commit();
        ActivityController<SplashScreenActivity> splash = AppRun.launch(null);
        // The splash is torn down and built again while the launch's work may still run;
        // idle(30000) then lets that work finish.
        splash.recreate();
        AppRun.idle(30000);
        // There is exactly one ViewPager in the whole window, so the recreated splash did not
        // stack a second slider over the first.
        assertEquals(1, AppRun.find(splash.get().getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class).size());
        androidx.viewpager.widget.ViewPager pager = splash.get().findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppRun.idle(0);
        splash.get().findViewById(R.id.weiterGeht).performClick();
        assertEquals(12, AppRun.captions(AppRun.followToMain(splash.get())).size());
    }

    @Test
    public void nextProcessStartCopiesTheDatabaseAgainAndKeepsTheProgress() {
        MainActivity main = AppRun.firstStart();
        AppRun.tap(main, "Krankheitslehre");
        AppRun.tap(main, "Stoffwechsel");
        AppRun.tap(main, "Gicht");
        AppRun.tapCardMenu(main, AppRun.KNOW);
        AppRun.tapCardMenu(main, AppRun.MARK);

        MainContext app = main.getMainContext();
        // A second onCreate on the same application object stands for the next process start; the
        // known and marked state set by the taps must survive it.
        app.onCreate();

        Flashcard gicht = DbUtils.getFlashcard(app, "k_08_00_02");
        assertTrue(gicht.getLearnState() && gicht.getMarkedState());
        // The key pins which level sits at index 7 of the query, so a change in order or keys
        // fails here rather than as wrong counts.
        BookLevel book = app.getDaoSession().getBookLevelDao().queryBuilder().list().get(7);
        assertEquals("!\"(", book.getKey());
        assertEquals(Integer.valueOf(1), book.getKnownCount());
        assertEquals(Integer.valueOf(1), book.getMarkedCount());
        assertEquals(1, DbUtils.getLearnedFlashcardsCount(app));
    }

    @Test
    public void importOfTheBundledZipWritesTheShippedRows() throws Exception {
        MainContext app = AppRun.app();
        List<String> shipped = dump(app);
        DaoMaster.dropAllTables(app.getDB(), false);
        DaoMaster.createAllTables(app.getDB(), false);
        // Clearing the DAO session drops entities cached from the old tables, so the reads below
        // come from the new rows.
        app.getDaoSession().clear();

        new DataImportManager(app).importJsonToDataBase(R.raw.bookdefinition);

        // The dump holds every row in _id order, so this checks both the values and the ids of the
        // import against the shipped database.
        assertEquals(shipped, dump(app));
        assertEquals(12, DbUtils.getAllBookLevels(app, true).size());
        assertEquals(14, DbUtils.getAllFlashcardsCount(app));
        for (BookLevel level : DbUtils.getAllBookLevels(app, true)) {
            String key = level.getKey();
            // Keys longer than two characters are nested: each needs a level whose key is the same
            // minus its last character, for example abc needs ab.
            if (key.length() > 2) {
                assertNotNull(key, app.getDaoSession().getBookLevelDao().queryBuilder()
                        .where(com.rensalia.pflegepro.persistence.BookLevelDao.Properties.Key.eq(key.substring(0, key.length() - 1))).unique());
            }
        }
        List<String> bloodPressure = new ArrayList<>();
        for (SearchItem item : DbUtils.getAllSearchItems(app)) {
            if (item.getTerm().equals("Blutdruck")) {
                // Every SearchItem with the term Blutdruck sits in category 6, and the keys of its
                // linked cards are collected in link order.
                assertEquals(Integer.valueOf(6), item.getCategoryIndex());
                for (com.rensalia.pflegepro.persistence.FlashCardToSearchItem link : item.getFlashCardToSearchItemList()) {
                    bloodPressure.add(link.getFlashcard().getKey());
                }
            }
        }
        assertEquals(Arrays.asList("a_02_00_02", "k_01_00_02", "p_01_01_01"), bloodPressure);
        // the JSON readers answer null for the resource, which is a ZIP and no JSON text
        assertNull(JSONImportManager.importBookDefinitions(app));
        assertNull(JSONImportManager.importSearchableStrings(app));
    }

    /**
     * Builds one string per row, the table name followed by every column joined by |, for four
     * tables each in _id order, so list equality compares content and order; try-with-resources
     * closes each cursor.
     */
    private static List<String> dump(MainContext app) {
        List<String> rows = new ArrayList<>();
        for (String table : new String[]{"BOOK_LEVEL", "FLASHCARD", "SEARCH_ITEM", "FLASH_CARD_TO_SEARCH_ITEM"}) {
            try (Cursor cursor = app.getDB().rawQuery("SELECT * FROM " + table + " ORDER BY _id", null)) {
                while (cursor.moveToNext()) {
                    StringBuilder row = new StringBuilder(table);
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.append('|').append(cursor.getString(i));
                    }
                    rows.add(row.toString());
                }
            }
        }
        return rows;
    }
}
