/*
 * Robolectric tests that reach each custom view through the screen the app shows it on, starting
 * from a first start and tapping through captions with the AppRun helpers. Views are found by type
 * below the main activity's content container, then checked through their own getters and the
 * texts they show. After a page change, a touch or a reattach, each test lets the main looper run
 * before it asserts.
 */
package com.rensalia.pflegepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.fragment.pages.pagecontent.FlashCardFragment;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardMenuView;
import com.rensalia.pflegepro.view.component.flipview.FlipView;
import com.rensalia.pflegepro.view.component.icon.IconView;
import com.rensalia.pflegepro.view.component.indexable.IndexableListView;
import com.rensalia.pflegepro.view.component.pageindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The views the app builds its screens from, each where the app shows it. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private static View content(MainActivity main) {
        return main.findViewById(R.id.content_container);
    }

    @Test
    public void flashcardGalleryPagesThroughTheCardsOfTheList() {
        MainActivity main = AppRun.firstStart();
        AppRun.tap(main, "Anatomie \nPhysiologie");
        AppRun.tap(main, "Herz und Kreislauf");
        AppRun.tap(main, "Blutdruck regulieren");
        ViewPager pager = AppRun.find(content(main), ViewPager.class).get(0);
        // The chosen list holds two cards and the pager opens on the tapped one, the second, so
        // its title is on screen.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppRun.texts(content(main)).contains("Blutdruck regulieren"));
        pager.setCurrentItem(0);
        AppRun.idle(500);
        // getItem is called directly, so the asserts rely on the adapter handing back the fragment
        // the pager already shows, with its view.
        FlashCardFragment shown = (FlashCardFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals("Aufbau des Herzens", shown.getFlashcard().getTitle());
        assertTrue(AppRun.texts(shown.getView()).contains("Aufbau des Herzens"));
    }

    @Test
    public void screensStillWorkAfterTheirViewsAreDetachedAndAttachedAgain() {
        MainActivity main = AppRun.firstStart();
        reattach(main);
        assertEquals(12, AppRun.captions(main).size());
        AppRun.tap(main, "Krankheitslehre");
        AppRun.tap(main, "Stoffwechsel");
        AppRun.tap(main, "Gicht");
        reattach(main);
        AppRun.tapCardMenu(main, AppRun.KNOW);
        // After the reattach the card menu still acts: one of the 14 cards is now known.
        assertTrue(AppRun.texts(content(main)).contains("gewusst 1 / 14"));
        FlipView learnToggle = AppRun.find(AppRun.find(content(main), FlashCardMenuView.class).get(0), FlipView.class).get(AppRun.KNOW);
        // Child 1 of the learn toggle is visible and unrotated, so the flip to that face has run
        // to its end.
        assertEquals(View.VISIBLE, learnToggle.getChildAt(1).getVisibility());
        assertEquals(0f, learnToggle.getChildAt(1).getRotationY(), 0f);
    }

    /**
     * Removing and re-adding the root layout detaches and reattaches the whole view tree without
     * recreating the activity; idle(500) lets work posted on attach run.
     */
    private static void reattach(MainActivity main) {
        ViewGroup root = main.findViewById(android.R.id.content);
        View layout = root.getChildAt(0);
        root.removeView(layout);
        root.addView(layout);
        AppRun.idle(500);
    }

    @Test
    public void pageIndicatorFollowsThePageShown() {
        MainActivity main = AppRun.firstStart();
        AppRun.tap(main, "Hilfe");
        AppRun.tap(main, "Inhalt");
        ViewPager pager = AppRun.find(content(main), ViewPager.class).get(0);
        CirclePageIndicator indicator = AppRun.find(content(main), CirclePageIndicator.class).get(0);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        AppRun.idle(500);
        // The indicator reports page 3 once the pager has moved there, out of its 5 pages.
        assertEquals(3, indicator.getCurrentPage());
    }

    @Test
    public void searchIndexJumpsToTheFirstTermOfALetter() {
        MainActivity main = AppRun.firstStart();
        AppRun.tap(main, "suchen");
        IndexableListView list = AppRun.find(content(main), IndexableListView.class).get(0);
        list.setSelection(list.getCount() - 1);
        AppRun.idle(200);
        // The list has scrolled away from the top, so the index touches below must bring it back.
        assertTrue(list.getFirstVisiblePosition() > 2);

        // the index lists #, a, b, d, g, h, i, k, m, n, o, u, v, w, z: "#" is 5-Minuten-Regel, "h" Harnsäure
        float top = com.rensalia.pflegepro.util.LayoutUtil.getHeaderImageHeight(main);
        // The index is taken to split the list's height below the header image evenly among its 15
        // letters, touched 3 px from the right edge; # is entry 0, centred at 0.5 slots, and h is
        // entry 5, centred at 5.5 slots.
        float slot = (list.getHeight() - top) / 15;
        touchAt(list, list.getWidth() - 3, top + slot * 0.5f);
        assertEquals("5-Minuten-Regel", ((MenuItemBean) list.getItemAtPosition(list.getFirstVisiblePosition())).getCaption());
        touchAt(list, list.getWidth() - 3, top + slot * 5.5f);
        assertEquals("Harnsäure", ((MenuItemBean) list.getItemAtPosition(list.getFirstVisiblePosition())).getCaption());
    }

    /**
     * A down and an up 20 ms later at one point make a tap; 200 ms of looper time then let the
     * list react.
     */
    private static void touchAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle(200);
    }

    @Test
    public void statisticRowIconShowsTheBooksProgress() {
        MainActivity main = AppRun.firstStart();
        AppRun.tapCardMenuAt(main, AppRun.KNOW, "Anatomie \nPhysiologie", "Bewegungsapparat", "Knochenaufbau");
        AppRun.tap(main, "meine Erfolge");
        View row = AppRun.item(main, "Anatomie und Physiologie\n1 von 6 Karten gewusst");
        List<IconView> icons = AppRun.find(row, IconView.class);
        // One of six cards known gives a progress of 1/6, about 0.1667, which must match within
        // 0.0001.
        assertEquals(1f / 6, icons.get(0).getProgress(), 0.0001);
        // Drawables are compared by constant state, because each getDrawable call gives a new
        // object for the same resource.
        assertEquals(main.getResources().getDrawable(R.drawable.stat_blau).getConstantState(), icons.get(0).getIcon().getConstantState());
    }
}
