/*
 * Checks how the app starts and uses its services: the consent banner and analytics tracking, push
 * registration with the push server held in AppRun, and the particle views of the rank-up screen.
 * Each test begins with AppRun.firstStart. The tests that touch menus dismiss or answer the
 * consent dialog first, since it is the latest dialog right after the start.
 */
package com.rensalia.pflegepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.persistence.Flashcard;

import org.jboss.aerogear.unifiedpush.standin.UnifiedPushServerStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Consent, analytics, push registration and particles, each as the app starts and uses them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void trackingFollowsTheConsentAnswer() {
        // On a first start the consent banner is showing and tracking starts off.
        MainActivity main = AppRun.firstStart();
        AlertDialog banner = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(banner);
        assertTrue(banner.isShowing());
        assertFalse(main.getMainContext().gaIsTrackingEnabled());

        // Declining keeps tracking off and stops the banner from being shown again. Accepting
        // later in the preference centre turns tracking on.
        banner.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(0);
        assertFalse(main.getMainContext().gaIsTrackingEnabled());
        assertFalse(main.getMainContext().shouldShowBanner());

        main.getMainContext().showPreferenceCenterUI(main);
        AppRun.idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
        assertTrue(main.getMainContext().gaIsTrackingEnabled());
    }

    @Test
    public void registrationWithPushOnIsRecordedByThePushServer() {
        UnifiedPushServerStandIn server = AppRun.PUSH_SERVER;
        int before = server.getRegistrations().size();
        // The wait allows more than the two expected registrations. The last one must carry the
        // device's Firebase token and a deviceType field.
        AppRun.firstStart(true);
        // one registration at process start, one from the main page with push switched on
        AppRun.await(() -> server.getRegistrations().size() >= before + 2);
        List<UnifiedPushServerStandIn.Request> registrations = server.getRegistrations();
        String body = registrations.get(registrations.size() - 1).body;
        assertTrue(body, body.contains(FirebaseInstanceId.getInstance().getToken()));
        assertTrue(body, body.contains("deviceType"));
    }

    @Test
    public void rankUpScreenStartsAndCancelsItsFireworks() {
        MainActivity main = AppRun.firstStart();
        // The consent dialog is dismissed so that the next latest dialog is the one opened from
        // the hidden menu entry.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppRun.openHidden(main, StartMenuItem.MAIN_TEST_SUCCESSLEVEL);
        // Picking the first entry of the success level dialog leaves nine cards learned.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.idle(0);
        assertEquals(9, DbUtils.getLearnedFlashcardsCount(main.getMainContext()));

        AppRun.openHidden(main, StartMenuItem.MAIN_TEST_CARDS);
        // Opens the first card not yet learned and marks it known. After 300 ms, two particle
        // views have been added to the window's content.
        AppRun.tap(main, firstUnknownCard(main).getTitle());
        AppRun.tapCardMenu(main, AppRun.KNOW);
        AppRun.idle(300);
        ViewGroup window = main.findViewById(android.R.id.content);
        assertEquals(2, particleViews(window));

        // Back closes the screen; after 1500 ms no particle views remain, so the fireworks were
        // cancelled and removed.
        main.onBackPressed();
        AppRun.idle(1500);
        assertEquals(0, particleViews(window));
    }

    /**
     * Walks all cards in database order and returns the first one whose learn state is false. If
     * every card is learned, it throws an AssertionError, which fails the calling test.
     */
    static Flashcard firstUnknownCard(MainActivity main) {
        for (Flashcard card : DbUtils.getAllFlashcards(main.getMainContext())) {
            if (!card.getLearnState()) {
                return card;
            }
        }
        throw new AssertionError("all cards known");
    }

    /**
     * Counts the views in the content tree whose class lies in the leonids particle library's
     * package.
     */
    private static int particleViews(ViewGroup window) {
        int count = 0;
        for (View view : AppRun.find(window, View.class)) {
            if (view.getClass().getName().startsWith("com.plattysoft.leonids.")) {
                count++;
            }
        }
        return count;
    }
}
