/*
 * Runs the app from a start past the consent step and checks its pages, sharing, settings, device
 * events, push messages and state restoring. The AppRun helpers tap rows by caption, go back, wait
 * and find views, and Robolectric shadows read what the app produced: started intents, dialogs,
 * notifications and sensor listeners. The private helpers build push bundles, send a shake and
 * walk to a gallery. The started helper takes intents one at a time, so each check on it reads the
 * intent launched by the tap just before it.
 */
package com.rensalia.pflegepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.RingSettings;
import com.rensalia.pflegepro.fragment.pages.pagecontent.HTMLContentFragment;
import com.rensalia.pflegepro.view.component.blossom.CircleView;
import com.rensalia.pflegepro.fragment.pages.pagecontent.URLContentFragment;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardScrollView;

import org.jboss.aerogear.unifiedpush.standin.UnifiedPushServerStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Pages, sharing, settings, device events and push, each run from the start. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

    /**
     * Robolectric removes the intent it returns from the activity's queue of started intents. Each
     * call therefore yields the next launch, or null when nothing more was started.
     */
    private static Intent started(MainActivity main) {
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newsPageLoadsTheStoredUrl() {
        // The argument is false here and in most tests; the settings test below shows that the
        // push switch then starts off.
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Infos");
        assertTrue(AppRun.shown(main) instanceof URLContentFragment);
        // The first WebView inside the shown fragment's view is the one that loaded the page.
        WebView web = AppRun.find(AppRun.shown(main).getView(), WebView.class).get(0);
        assertEquals("https://icare.example/", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void imprintShowsItsHtmlWithImages() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Impressum");
        assertTrue(AppRun.shown(main) instanceof HTMLContentFragment);
        // Texts are searched only inside the FlashCardScrollView: the first TextView holds the
        // heading and the second holds the body.
        List<TextView> texts = AppRun.find(AppRun.find(AppRun.shown(main).getView(), FlashCardScrollView.class).get(0), TextView.class);
        assertEquals("Impressum", texts.get(0).getText().toString());
        CharSequence body = texts.get(1).getText();
        assertTrue(body.toString().contains("Musterstraße 1"));
        // The body is a Spanned with exactly one ImageSpan, so the HTML's image came through as an
        // inline picture and not as plain text.
        assertEquals(1, ((Spanned) body).getSpans(0, body.length(), ImageSpan.class).length);
    }

    @Test
    public void helpHasTwoGalleriesTheFeedbackPageAndTheVersion() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Hilfe");
        // The version row is shown as a list entry, but the next line requires it to have no click
        // listener.
        assertEquals(Arrays.asList("Inhalt", "Funktionen", "Feedback", "Version 1.5.15 (1541)"), AppRun.captions(main));
        assertFalse(AppRun.item(main, "Version 1.5.15 (1541)").hasOnClickListeners());
        AppRun.tap(main, "Funktionen");
        // The Funktionen gallery's pager adapter holds five pages.
        assertEquals(5, AppRun.find(AppRun.shown(main).getView(), ViewPager.class).get(0).getAdapter().getCount());
        // Goes back to the Hilfe list so that Feedback can be tapped from the same level.
        AppRun.back(main);
        AppRun.tap(main, "Feedback");
        List<String> texts = AppRun.texts(AppRun.shown(main).getView());
        assertEquals("Feedback", texts.get(0));
        // The second text is the feedback body, checked only for a phrase within it.
        assertTrue(texts.get(1).contains("Schreib uns"));
    }

    @Test
    public void iCareShowsItsGalleryAndLeavesForTheWebsiteAndShop() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "I care");
        AppRun.tap(main, "über I care");
        assertEquals(5, AppRun.find(AppRun.shown(main).getView(), ViewPager.class).get(0).getAdapter().getCount());
        AppRun.back(main);
        AppRun.tap(main, "I care online");
        // The website row launches an ACTION_VIEW intent whose data is the site URL, and the
        // Webshop row launches one for its path below that URL.
        Intent site = started(main);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://icare.example/", site.getDataString());
        AppRun.tap(main, "Webshop");
        assertEquals("https://icare.example/webshop", started(main).getDataString());
    }

    @Test
    public void tellFriendsByMailFacebookPlayStoreAndWhatsApp() throws Exception {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "weitersagen");
        // With no WhatsApp app installed, the row is shown but has no click listener.
        assertFalse(AppRun.item(main, "WhatsApp").hasOnClickListeners());
        AppRun.tap(main, "E-Mail");
        // The mail row uses ACTION_SENDTO with a mailto Uri, and its text carries the Play Store
        // id of the app.
        Intent mail = started(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Lerne mit I care Wissen To Go", mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("id=com.rensalia.icare"));
        AppRun.tap(main, "Facebook");
        assertTrue(started(main).getDataString().startsWith("https://www.facebook.com/"));
        AppRun.tap(main, "Google Play");
        assertEquals("https://play.google.com/store/apps/details?id=com.rensalia.icare", started(main).getDataString());

        // with WhatsApp installed the row is live and shares the text to it
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // Registers WhatsApp's picker for ACTION_SEND of text/plain. Going back and reopening the
        // page rebuilds the rows, so the WhatsApp row is checked again and is now clickable.
        AppRun.install(main, whatsApp, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        AppRun.back(main);
        AppRun.tap(main, "weitersagen");
        AppRun.tap(main, "WhatsApp");
        Intent share = started(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent names the WhatsApp component directly instead of leaving the choice to
        // a chooser.
        assertEquals(whatsApp, share.getComponent());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("I care Wissen To Go"));
    }

    @Test
    public void settingsChangeTheAnimationAndPushAndOpenThePrivacyCentre() throws Exception {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "einstellen");
        Intent intent = started(main);
        assertEquals(RensaliaSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The settings activity is built from the intent that main started, so it receives the
        // same extras a real launch would.
        ActivityController<RensaliaSettingsActivity> settings = Robolectric.buildActivity(RensaliaSettingsActivity.class, intent).setup();
        AppRun.idle(0);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager()
                .findFragmentById(R.id.preference_container);
        // The animation speed summary shows a word rather than the stored value: "mittel" at first
        // and "schnell" once the value is "3".
        ListPreference speed = fragment.findPreference("einstellungen_animation_speed");
        assertEquals("mittel", speed.getSummary().toString());
        // ListPreference.setValue does not call the change listener, so the test calls it first
        // with the new value, as a user's pick would, and then stores the value.
        speed.callChangeListener("3");
        speed.setValue("3");
        assertEquals("schnell", speed.getSummary().toString());
        SwitchPreferenceCompat push = fragment.findPreference("einstellungen_push_notification");
        // The push switch starts off and one click turns it on; its value is then read back from
        // the default shared preferences under the switch's key.
        assertFalse(push.isChecked());
        push.performClick();
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main)
                .getBoolean("einstellungen_push_notification", false));
        Preference privacy = fragment.findPreference("Datenschutz-Einstellungen");
        // The privacy entry opens a dialog; pressing its positive button turns analytics tracking
        // on for the app context that main shares.
        privacy.performClick();
        AppRun.idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(0);
        assertTrue(main.getMainContext().gaIsTrackingEnabled());
        // The settings activity is torn down and main is handed a result with code 0 for the
        // settings intent, as when the user leaves the settings screen.
        settings.pause().stop().destroy();
        Shadows.shadowOf(main).receiveResult(intent, 0, null);
        AppRun.idle(500);

        // blossoms shown from now on turn at the chosen speed: the outer ring once in 4000 / 3 ms
        AppRun.tap(main, "Pflege");
        AppRun.back(main);
        CircleView outer = null;
        // Keeps the last CircleView with RING_3 inside the Pflege item. If there were none, outer
        // would stay null and the assertion below would fail with a NullPointerException.
        for (CircleView circle : AppRun.find(AppRun.item(main, "Pflege"), CircleView.class)) {
            if (circle.getRingSettings() == RingSettings.RING_3) {
                outer = circle;
            }
        }
        // 4000 / 3 is integer division, so the expected duration at speed "3" is 1333 ms.
        assertEquals(4000 / 3, outer.getAnimation().getDuration());

        // the menu key opens the settings too
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(RensaliaSettingsActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void shakeReturnsToTheStartMenu() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Krankheitslehre");
        // Krankheitslehre shows a list of two entries. After a shake the start menu's twelve
        // captions are back, and a second shake leaves it there.
        assertEquals(Arrays.asList("Herzerkrankungen", "Stoffwechsel"), AppRun.captions(main));
        shake(main);
        assertEquals(12, AppRun.captions(main).size());
        shake(main);
        assertEquals(12, AppRun.captions(main).size());
        // in the background the sensor is not listened to; back in front a shake works again
        AppRun.mainController.pause();
        // While main is paused, no listener at all is registered with the sensor manager.
        assertTrue(Shadows.shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
        // After resume, a new shake from a sub page must again return to the start menu, so the
        // listener has been registered once more.
        AppRun.mainController.resume();
        AppRun.tap(main, "Krankheitslehre");
        shake(main);
        assertEquals(12, AppRun.captions(main).size());
    }

    /**
     * Feeds the accelerometer listeners forty readings, 20 ms apart, with x swinging between +20
     * and -20. For example, i = 39 gives -20 at time + 780 ms. The 1500 ms idle afterwards lets
     * the navigation back to the start menu finish.
     */
    private static void shake(MainActivity main) {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = Shadows.shadowOf(sensors);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Timestamps are in nanoseconds like real sensor events, which is why each step is
        // 20_000_000.
        long time = System.nanoTime();
        for (int i = 0; i < 40; i++) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{i % 2 == 0 ? 20f : -20f, 15f, 9.81f}).setTimestamp(time + i * 20_000_000L).build());
        }
        AppRun.idle(1500);
    }

    @Test
    public void backWalksUpAndLongBackActsAsBackOffTheStartMenu() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Anatomie \nPhysiologie");
        AppRun.tap(main, "Die Zelle");
        AppRun.tap(main, "Zellorganellen");
        assertEquals(Arrays.asList("Mitochondrien", "Zellkern"), AppRun.captions(main));
        // A back press is followed by a repeat of the back key flagged as a long press. The checks
        // after the idle show the pair moved only one level up, from the organelle list to the Die
        // Zelle list, and did not close the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1, KeyEvent.FLAG_LONG_PRESS));
        AppRun.idle(1500);
        assertFalse(main.isFinishing());
        assertEquals(Arrays.asList("Zellorganellen", "Aufbau der Zelle"), AppRun.captions(main));
        // Two more backs reach the twelve-entry start menu.
        AppRun.back(main);
        AppRun.back(main);
        assertEquals(12, AppRun.captions(main).size());
        AppRun.back(main);
        // At the start menu, back only shows the close hint as a toast and leaves the activity
        // running.
        assertEquals(main.getString(R.string.close_application_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /**
     * Builds a push payload with a fixed title. The push id comes from the alert's hashCode, so
     * the two different alerts used in these tests give their own ids. The url key is added only
     * when a url is given, and the dialog's buttons differ by that.
     */
    private static Bundle message(String alert, String url) {
        Bundle message = new Bundle();
        message.putString("alert", alert);
        message.putString("title", "Neu bei I care");
        message.putString("aerogear-push-id", "message-" + alert.hashCode());
        if (url != null) {
            message.putString("url", url);
        }
        return message;
    }

    @Test
    public void pushInTheForegroundShowsTheDialogAndOpensThePushedPage() throws Exception {
        MainActivity main = AppRun.startPastConsent(false);
        UnifiedPushServerStandIn server = AppRun.PUSH_SERVER;
        // Remembers the server's metric count so that the positive click can be shown to have sent
        // one more metric.
        int metrics = server.getMetrics().size();
        FirebaseMessaging.deliverMessage(main, message("Neue Lernkarten sind da", "https://icare.example/neu"));
        // The wait checks the title as well as the presence of a dialog, because dialogs from
        // earlier steps may still be the latest one.
        AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Neu bei I care".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("jetzt nicht", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // With a url in the message, the positive button opens the pushed page in a
        // URLContentFragment.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(1500);
        assertTrue(AppRun.shown(main) instanceof URLContentFragment);
        assertEquals("https://icare.example/neu",
                Shadows.shadowOf(AppRun.find(AppRun.shown(main).getView(), WebView.class).get(0)).getLastLoadedUrl());
        AppRun.await(() -> server.getMetrics().size() > metrics);

        FirebaseMessaging.deliverMessage(main, message("Schönes Wochenende", null));
        // Waits on the message text, since this dialog has the same title as the first one.
        AppRun.await(() -> "Schönes Wochenende".equals(
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // the message is shown again after a rotation
        AppRun.recreate();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Schönes Wochenende", Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals("okay", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void pushInTheBackgroundNotifiesAndItsTapOpensTheAppWithTheDialog() throws Exception {
        // Passes true, unlike the other tests. Main is paused and stopped, so the delivered
        // message has to come out as a notification and not as a dialog.
        MainActivity main = AppRun.startPastConsent(true);
        AppRun.mainController.pause().stop();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        FirebaseMessaging.deliverMessage(main, message("Neue Lernkarten sind da", "https://icare.example/neu"));
        AppRun.await(() -> Shadows.shadowOf(notifications).size() == 1);
        Notification notification = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Neu bei I care", Shadows.shadowOf(notification).getContentTitle().toString());
        assertEquals("Neue Lernkarten sind da", Shadows.shadowOf(notification).getContentText().toString());

        // The notification's PendingIntent holds the intent that a tap would launch. Launching it
        // goes through the splash screen to a new main activity, which shows the push dialog.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        SplashScreenActivity splash = AppRun.launch(tap).get();
        MainActivity opened = AppRun.followToMain(splash);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Neu bei I care", Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(1500);
        assertTrue(AppRun.shown(opened) instanceof URLContentFragment);

        // with push switched off nothing is shown
        notifications.cancelAll();
        android.preference.PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean("einstellungen_push_notification", false).commit();
        // Only pause this time, so the activity is in the background but not stopped when the
        // message arrives.
        AppRun.mainController.pause();
        FirebaseMessaging.deliverMessage(main, message("Noch eine", null));
        AppRun.idle(500);
        assertEquals(0, Shadows.shadowOf(notifications).size());
    }

    @Test
    public void anErrorOnATapOpensTheDiagnosticsMail() {
        MainActivity main = AppRun.startPastConsent(false);
        // Registers a component for mailto with ACTION_SENDTO so that the diagnostics mail has an
        // app to go to.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        AppRun.install(main, new ComponentName("com.example.mail", "com.example.mail.Compose"), mailto);

        // Closing the database makes the next tap on "merken" fail, which sends the app down its
        // error path.
        main.getMainContext().getDB().close();
        AppRun.tap(main, "merken");
        // The mail is read from the application's shadow rather than the activity's, because the
        // error path starts it there.
        Intent mail = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("helpdesk@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("1.5.15_1541"));
        // Subject and text both carry the version, as "1.5.15_1541" and "VC:1541".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("VC:1541"));
    }

    @Test
    public void rotationBringsBackTheShownListAndFilter() {
        MainActivity main = AppRun.startPastConsent(false);
        AppRun.tap(main, "Krankheitslehre");
        AppRun.tap(main, "Stoffwechsel");
        // Sets a card filter on the shared app context. After recreate, the filter and the current
        // bean are the same, and under this filter the Stoffwechsel list shows no captions.
        main.getMainContext().setFilterSetting(com.rensalia.pflegepro.enums.FilterSetting.FILTERSETTINGS_MARKED_TRUE_KNOWN_UNKNOWN);
        MainActivity recreated = AppRun.recreate();
        assertEquals(com.rensalia.pflegepro.enums.FilterSetting.FILTERSETTINGS_MARKED_TRUE_KNOWN_UNKNOWN,
                recreated.getMainContext().getFilterSetting());
        assertEquals("Stoffwechsel", recreated.getNavigator().getCurrentBean().getCaption());
        assertEquals(new java.util.ArrayList<String>(), AppRun.captions(recreated));
    }

    @Test
    public void recreationInAGalleryShowsItAgainAndBackStillGoesUp() {
        MainActivity main = AppRun.startPastConsent(false);
        // Ends inside the flash card gallery for "Diabetischer Fuß" and keeps the Wunden captions
        // so that back can be checked against them.
        List<String> wounds = openDiabeticFoot(main);
        main = AppRun.recreate();
        assertEquals("Diabetischer Fuß", currentCardTitle(main));
        AppRun.back(main);
        assertEquals(wounds, AppRun.captions(main));

        // Two backs from the Wunden list return to the start menu, where Hilfe can be tapped.
        AppRun.back(main);
        AppRun.back(main);
        AppRun.tap(main, "Hilfe");
        List<String> help = AppRun.captions(main);
        AppRun.tap(main, "Inhalt");
        main = AppRun.recreate();
        // After recreate in the Inhalt gallery, its first ImageView has a drawable again.
        ImageView image = AppRun.find(AppRun.shown(main).getView(), ImageView.class).get(0);
        assertNotNull(image.getDrawable());
        AppRun.back(main);
        assertEquals(help, AppRun.captions(main));
    }

    @Test
    public void reopeningAfterTheProcessEndedShowsTheGalleryAgainAndBackGoesUp() {
        MainActivity main = AppRun.startPastConsent(false);
        List<String> wounds = openDiabeticFoot(main);
        Bundle state = new Bundle();
        // Saves the activity's state into a Bundle, then stops and destroys it, as the system does
        // before ending a process.
        AppRun.mainController.pause().saveInstanceState(state).stop().destroy();
        // a new process has the database, but no book levels or search groups in memory
        main.getMainContext().setSearchGroups(null);
        main.getMainContext().setAllBookLevels(new java.util.ArrayList<>());
        main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        AppRun.idle(1500);
        assertEquals("Diabetischer Fuß", currentCardTitle(main));
        AppRun.back(main);
        assertEquals(wounds, AppRun.captions(main));
    }

    /** Pflege > Wunden > "Diabetischer Fuß"; gives the captions of the Wunden list. */
    private static List<String> openDiabeticFoot(MainActivity main) {
        AppRun.tap(main, "Pflege");
        AppRun.tap(main, "Wunden");
        List<String> wounds = AppRun.captions(main);
        AppRun.tap(main, "Diabetischer Fuß");
        return wounds;
    }

    /**
     * Reads the title of the card at the pager's current position through the adapter's getItem.
     * This assumes a FragmentStatePagerAdapter whose items are FlashCardFragments; any other type
     * makes the casts throw.
     */
    private static String currentCardTitle(MainActivity main) {
        ViewPager cards = AppRun.find(AppRun.shown(main).getView(), ViewPager.class).get(0);
        Fragment card = ((androidx.fragment.app.FragmentStatePagerAdapter) cards.getAdapter()).getItem(cards.getCurrentItem());
        return ((com.rensalia.pflegepro.fragment.pages.pagecontent.FlashCardFragment) card).getFlashcard().getTitle();
    }
}
