/*
 * Hosts the whole learning app in one activity: it shows a splash, loads book levels and search
 * items, then builds the navigation and success controllers and opens the start menu inside one
 * content container. Pages are swapped as fragments with zoom animations, and the animation
 * callbacks drive NavigationController.onZoomIn and onZoomOut, while flags block back presses,
 * shakes and menu clicks until both fade phases end. Event-bus subscriptions and the push message
 * handler are registered only between onResume and onPause. Filter settings, learn state and the
 * current and previous menu beans move between MainContext, preferences and the saved-instance
 * bundle.
 */
package com.rensalia.pflegepro;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.squareup.seismic.ShakeDetector;
import com.rensalia.icare.R;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.controller.ContentFragmentFactory;
import com.rensalia.pflegepro.controller.SuccessController;
import com.rensalia.pflegepro.controller.navigation.NavigationController;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.enums.CardKnownSuccessState;
import com.rensalia.pflegepro.enums.ContentType;
import com.rensalia.pflegepro.enums.FilterSetting;
import com.rensalia.pflegepro.enums.FilterState;
import com.rensalia.pflegepro.enums.TrackSharing;
import com.rensalia.pflegepro.enums.UriTargets;
import com.rensalia.pflegepro.event.ChangeTitleEvent;
import com.rensalia.pflegepro.event.LearnStateChangedEvent;
import com.rensalia.pflegepro.event.ResetFlashcardsEvent;
import com.rensalia.pflegepro.event.ShowAlertDialogEvent;
import com.rensalia.pflegepro.event.ShowAlertDialogOnReceivingPNEvent;
import com.rensalia.pflegepro.fragment.menu.DefaultMenuFragment;
import com.rensalia.pflegepro.fragment.pages.gallery.adapter.FlashcardGalleryItemListFragment;
import com.rensalia.pflegepro.fragment.pages.main.IContentFragment;
import com.rensalia.pflegepro.fragment.pages.pagecontent.LearnStateChangedFragment;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.util.ApplicationUtil;
import com.rensalia.pflegepro.util.timerutils.FlashCardTimingResult;
import com.rensalia.pflegepro.util.timerutils.TimerUtil;
import com.rensalia.pflegepro.view.SplashUtil;
import com.rensalia.pflegepro.view.component.OverlayContainer;
import com.rensalia.pflegepro.view.component.dialog.AlertDialogFragment;
import com.rensalia.pflegepro.view.component.dialog.PushNotiFicationAlertDialogFragment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.jboss.aerogear.android.core.Callback;
import org.jboss.aerogear.android.unifiedpush.MessageHandler;
import org.jboss.aerogear.android.unifiedpush.RegistrarManager;
import org.jboss.aerogear.android.unifiedpush.fcm.AeroGearFCMPushRegistrar;
import org.jboss.aerogear.android.unifiedpush.metrics.UnifiedPushMetricsMessage;

public class MainActivity extends FragmentActivity implements
        ShakeDetector.Listener, AnimationObserver, MessageHandler {

    /**
     * Request codes for startActivityForResult; onActivityResult reacts only to
     * PICK_SETTINGS_REQUEST, so results for the other two are dropped.
     */
    private static final int PICK_SETTINGS_REQUEST = 1;
    private static final int WHATSAPP_REQUEST = 2;
    private static final int OPEN_BROWSER = 3;
    /**
     * Stays false until startMainPage has built the navigator, so back presses during the splash
     * do nothing.
     */
    private boolean enableBackButton = false;
    private SuccessController learningController;
    private Toast toast;
    private NavigationController navigator;
    private boolean disableFragmentAnimation = false;
    /**
     * Set by a back navigation and cleared again by showFragmentAnimated the first time it picks
     * the zoom-back animations.
     */
    private boolean reverseAnimation;
    /**
     * True from the first onAnimationBegin until both the fade-out and fade-in flags below are
     * false again; back, shake and menu clicks are ignored while it is set.
     */
    private boolean completeAnimationIsRunning = false;
    private boolean fadeOutAnimationIsRunning = false;
    private boolean fadeInAnimationIsRunning = false;
    private ShakeDetector shakeDetector;
    /**
     * Reread from the content container by most methods before use, and set to null once it has
     * been removed so the transition callbacks do not remove it a second time.
     */
    private Fragment currentShownFragment;
    private FrameLayout content_container;
    /**
     * Non-null only while the learn-state overlay is shown on top of a hidden page; back presses
     * and transition callbacks check it first.
     */
    private IContentFragment learnStateChangedFragment = null;
    private OverlayContainer filterMenuContainer;
    private PackageInfo pInfo = null;
    /**
     * The start-menu item that notification dialogs receive as their target bean; set in
     * callStartMenu, so it is null until the start menu has been built.
     */
    private MenuItemBean menuItemBeanForNotificationURLViewer;
    private boolean isOpenedFromNotification;
    private final String TAG = MainActivity.class.getName();
    /**
     * Loads book levels and search items off the main thread (on it for a restore, see onCreate),
     * but only once the database is imported. startMainPage always follows on the main thread,
     * which also removes the splash.
     */
    private class DataLoaderTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs the two queries only when DbUtils reports the database as imported; otherwise it
         * returns at once and startMainPage still runs with whatever MainContext holds.
         */
        @Override
        protected Void doInBackground(Void... params) {
            Log.i("MainActivity", "Start of DataLoader Task.");

            MainContext mainContext = getMainContext();
            if (DbUtils.dbAlreadyImported(mainContext)) {
                mainContext.queryBookLevels();
                mainContext.querySearchItems();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            startMainPage();
            Log.i("MainActivity", "DataLoader Task ended.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash is added straight after inflation so it covers the container until
        // startMainPage clears it with removeAllViews.
        super.onCreate(savedInstanceState);
        // remove initial window background
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.main_layout);
        content_container = (FrameLayout) findViewById(R.id.content_container);

        // add splash as early as possible to avoid white screen on splash!
        content_container.addView(SplashUtil.getSplashView(this));

        // Kept on the application so other code can tell whether this start is a restore.
        getMainContext().savedInstance = savedInstanceState;
        try {
            // A lookup failure is ignored and leaves pInfo null, which getpInfo then returns.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A restore after Android ended the process loads the data at once, so startMainPage has
        // run before the FragmentManager rebuilds the restored pages in onStart.
        if (savedInstanceState != null && !getMainContext().isSearchGroupsInMemory())
            new DataLoaderTask().doInBackground();
        // load book levels before
        if (getMainContext().isSearchGroupsInMemory()) {
            startMainPage();
        } else {
            DataLoaderTask task = new DataLoaderTask();
            task.execute();
        }

        // Push registration runs only when the push setting is stored as true; a missing
        // preference counts as false. Success and failure are only logged.
        if (PreferenceManager.getDefaultSharedPreferences(getMainContext()).getBoolean(getString(R.string.einstellungen_key_push_notification), false)) {
            ((MainContext) getApplication()).getPushRegistar().register(getApplicationContext(), new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    Log.d(TAG, "Registration Succeeded");
                }

                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            });
        }

    }

    /**
     * Creates a new detector on each call and starts it with the sensor service; onResume and
     * onPause start and stop whichever detector the field holds.
     */
    private void setupSensor() {
        // ShakeDetector initialization
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        shakeDetector = new ShakeDetector(this);
        shakeDetector.start(sensorManager);
    }

    /**
     * Order matters here: the splash goes first, the navigator must exist before callStartMenu
     * uses it, and the learning controller is built from level-0 books, the saved learn state and
     * the total and learned card counts in the database. The filter container is shown but
     * disabled, and the bus handler in MainContext is registered before any page is shown.
     */
    public void startMainPage() {
        content_container.removeAllViews();

        filterMenuContainer = (OverlayContainer)findViewById(R.id.filter_menu_container);
        filterMenuContainer.setVisibility(View.VISIBLE);
        filterMenuContainer.setEnabled(false);

        // shake detection
        setupSensor();
        enableBackButton = true;


        // init controllers
        navigator = new NavigationController(MainActivity.this);
        getMainContext().registerBusEventHandler();

        // set default filter
        getMainContext().setFilterSetting(ApplicationUtil.loadFilterSetting(MainActivity.this));
        // init learning controller
        learningController = new SuccessController(getMainContext().getAllBooksOfLevel(0), ApplicationUtil.loadLearnState(MainActivity.this), getMainContext());
        learningController.setMaxAvailableCards(DbUtils.getAllFlashcardsCount(getMainContext()));
        learningController.setCurrentlyKnownCards(DbUtils.getLearnedFlashcardsCount(getMainContext()));
        callStartMenu();
        // A launch from a notification tap carries the push payload in its extras, which is turned
        // into the same dialog that onMessage shows, once the start menu holds its target bean.
        if (getIntent().getExtras() != null && getIntent().getExtras().keySet().contains("OpenedFromNotification")) {
            showDialogOnPushNotification(prepareAlertDialogEventOnReceivingPN(getIntent().getExtras()));
        }
        if (getMainContext().shouldShowBanner()) {
            getMainContext().showBannerUI(this);
        }
    }

    /**
     * Copies the manager's fragment list first, so removing fragments one transaction at a time
     * does not change the list being walked. Each removal is executed at once, and any exception
     * stops the loop and is only printed.
     */
    private void removeAllFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> list = new LinkedList<Fragment>(fm.getFragments());
        try {
            for (Fragment fragment : list) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commit();
                getSupportFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getMainContext().unregisterBusEventHandler();
    }

    /**
     * Every MainContext call in this class goes through this cast of the application context.
     */
    public MainContext getMainContext() {
        return (MainContext) getApplicationContext();
    }

    private String EMAIL_TAG = "MA";

    @Override
    public void onBackPressed() {
        try {

            if ( TimerUtil.isFlashCardTimerRunning() ) {
                stopFlashCardTimerAndPostToGA();

            }


            if ( learnStateChangedFragment != null ) {
                removeNewLearnStateFragment();

            } else {

                if ( enableBackButton && !completeAnimationIsRunning ) {
                    filterMenuContainer.hideMessageBox();
                    if ( navigator.getPreviousBean() != null ) {
                        reverseAnimation = true;
                        currentShownFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
                        if ( currentShownFragment != null && currentShownFragment.getClass().equals(LearnStateChangedFragment.class) ) {

                            getNavigator().recreateCurrentBean();
                        } else {
                            navigator.navigateBack();
                        }
                    } else {
                        // on the start menu, show a hint on how to close the application
                        if ( toast == null ) {
                            toast = Toast.makeText(MainActivity.this, R.string.close_application_hint, Toast.LENGTH_LONG);
                        }
                        toast.show();

                    }


                }

            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            MainContext.logInfoPerEmail(new Throwable(), EMAIL_TAG, sw.toString());
            getMainContext().sendLogsPerEmail();
        }

    }

    /**
     * Acts only when no page is tracked or the start menu is not yet on screen, so a shake on the
     * start menu does nothing. The start menu bean is created by the navigator, and the item at
     * index 9 of its list becomes the bean passed to notification dialogs.
     */
    private void callStartMenu() {

        if ( currentShownFragment == null || !navigator.isStartMenuAlreadyShown() ) {
            reverseAnimation = false;
            filterMenuContainer.hideMessageBox();
            filterMenuContainer.hideFilterMenu();
            filterMenuContainer.showHeaderLabel();
            navigator.createStartMenuItemBean();
            menuItemBeanForNotificationURLViewer = navigator.getCurrentMenuItemListContent().get(9);
        }

    }

    /**
     * Each target builds an intent and reports the share through gaTrackSharing. The WhatsApp
     * branch starts its own activity in shareWhatsApp and leaves intent null, and does nothing at
     * all when ApplicationUtil reports the app as missing. A null target does nothing. Any
     * exception, such as no activity being able to take the intent, ends in the short toast.
     */
    public void handleAppLeave(UriTargets targets) {
        Intent intent = null;
        if ( targets != null ) {
            try {
                if ( UriTargets.MAIL.equals(targets) ) {
                    intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", "", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.share_email_subject));
                    // The body resource is a format string whose placeholder is filled with this
                    // package name before it is parsed as HTML.
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(String.format(getText(R.string.share_email_body).toString(), getPackageName())));
                    getMainContext().gaTrackSharing(TrackSharing.TRACK_MAIL);


                } else if ( UriTargets.WHATSAPP.equals(targets) ) {
                    if ( ApplicationUtil.WhatsAppInstalledOrNot(getApplication()) ) {
                        shareWhatsApp(String.format(getText(R.string.share_whatsapp_recommend).toString()));
                        getMainContext().gaTrackSharing(TrackSharing.TRACK_WHATSAPP);

                    }


                } else if ( UriTargets.FACEBOOK.equals(targets) ) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.share_to_facebook_link)));
                    getMainContext().gaTrackSharing(TrackSharing.TRACK_FACEBOOK);

                } else if ( UriTargets.ICARE_SITE.equals(targets) ) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.icare_link)));
                    getMainContext().gaTrackSharing(TrackSharing.TRACK_WEBSITE);

                } else if ( UriTargets.ICARE_WEBSHOP.equals(targets) ) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.webshop_link)));
                    getMainContext().gaTrackSharing(TrackSharing.TRACK_WEBSHOP);

                } else if ( UriTargets.GOOGLE_PLAYSTORE.equals(targets) ) {
                    // The store link resource is also a format string that takes the package name.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getApplicationContext().getString(R.string.playstore_link), getApplicationContext().getPackageName())));
                    getMainContext().gaTrackSharing(TrackSharing.TRACK_PLAYSTORE);

                }
                if ( intent != null ) {
                    startActivityForResult(intent, OPEN_BROWSER);
                }
            } catch (Exception e) {
                Toast.makeText(this, "Program is not Installed", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Looks up every activity that takes a plain-text ACTION_SEND and pins the intent to the first
     * whose package starts with "com.whatsapp". If none matches, the intent stays implicit and the
     * system picks the target.
     */
    private void shareWhatsApp(String textToShare) {
        Intent shareWhatsApp = new Intent(android.content.Intent.ACTION_SEND);
        shareWhatsApp.setType("text/plain");
        shareWhatsApp.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
        List<ResolveInfo> resInfoList = getApplicationContext().getPackageManager().queryIntentActivities(shareWhatsApp, 0);
        if ( resInfoList != null && !resInfoList.isEmpty() ) {
            for (ResolveInfo resInfo : resInfoList) {
                String packageName = resInfo.activityInfo.packageName;
                if ( packageName.startsWith("com.whatsapp") ) {
                    ComponentName name = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);
                    shareWhatsApp.addCategory(Intent.CATEGORY_LAUNCHER);
                    // setFlags replaces any flags set before, so only these two apply to the
                    // pinned intent.
                    shareWhatsApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    shareWhatsApp.setComponent(name);
                    break;
                }
            }


        }
        startActivityForResult(shareWhatsApp, WHATSAPP_REQUEST);
    }

    /**
     * The settings result comes back through onActivityResult with PICK_SETTINGS_REQUEST, which
     * refreshes the shown list.
     */
    public void callSettings() {
        Intent settings = new Intent(ApplicationUtil.getMainContext(getApplication()), RensaliaSettingsActivity.class);
        startActivityForResult(settings, PICK_SETTINGS_REQUEST);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnBoolean = true;

        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU:
                callSettings();
                break;

            default:
                returnBoolean = super.onKeyDown(keyCode, event);
                break;

        }
        return returnBoolean;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean returnBoolean = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && enableBackButton) {
            // close app on redetection of back button press
            if (navigator.getPreviousBean() == null) {
                // force hiding
                filterMenuContainer.hideMessageBox();
                this.onDetachedFromWindow();
                finish();
            } else {
                onBackPressed();
            }
            returnBoolean = false;
        } else {
            returnBoolean = super.onKeyLongPress(keyCode, event);
        }
        return returnBoolean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ( requestCode == PICK_SETTINGS_REQUEST ) {
            updateSettings();
        }

    }

    /**
     * Adds the fragment on top of the container without removing the current one, and commits
     * allowing state loss so it can run after the state has been saved. Pending transactions run
     * at once, so the fragment is attached when this returns; errors are only printed.
     */
    public void showFragment(Fragment fragment) {

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_container, fragment);
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Remembers the outgoing fragment in currentShownFragment so onFragmentTransitionCompleted can
     * remove it when the zoom-out ends. The animation pair is chosen once: zoom-back after a back
     * navigation, which also clears reverseAnimation, or plain zoom otherwise, and none when
     * animations are turned off.
     */
    public void showFragmentAnimated(Fragment fragment) {
        currentShownFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if ( !disableFragmentAnimation ) {
            if ( reverseAnimation ) {
                reverseAnimation = false;
                transaction.setCustomAnimations(R.anim.zoom_back_enter, R.anim.zoom_back_exit);
            } else {
                transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
            }

        }

        try {
            transaction.hide(currentShownFragment);
            transaction.replace(R.id.content_container, fragment);
            transaction.show(fragment);
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if ( getNavigator() != null ) {
            // The keys must match the ones read in onRestoreInstanceState. Nothing is saved
            // before the navigator exists.
            outState.putSerializable("shownBean", getNavigator().getCurrentBean());
            outState.putSerializable("previousBean", getNavigator().getPreviousBean());
            outState.putSerializable("filterSetting", getMainContext().getFilterSetting());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if ( savedInstanceState != null ) {
            getMainContext().setFilterSetting((FilterSetting) savedInstanceState.getSerializable("filterSetting"));
            MenuItemBean currentBean = (MenuItemBean) savedInstanceState.getSerializable("shownBean");
            if ( getNavigator() == null )
                navigator = new NavigationController(MainActivity.this);
            MenuItemBean previousBean = (MenuItemBean) savedInstanceState.getSerializable("previousBean");
            // The previous page is rebuilt first, so back goes up from the restored page and a card
            // gallery is built from the list it was opened from.
            if ( previousBean != null ) {
                getNavigator().setCurrentBean(previousBean);
                getNavigator().recreateCurrentBean();
                getNavigator().switchBeans(currentBean);
            } else {
                getNavigator().setCurrentBean(currentBean);
            }
            getNavigator().recreateCurrentBean();
        }
    }

    /**
     * Does nothing when no page is tracked or the activity is finishing; after removal the field
     * is cleared so the same fragment is not removed twice.
     */
    public void removeLastFragmentFromHierarchy() {
        if ( currentShownFragment != null && !isFinishing() ) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(currentShownFragment).commit();
                currentShownFragment = null;
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The card is written back only when traverseToRootParent returns true; a known card is also
     * reported by its title through gaTrackKnownState, whatever that result.
     */
    public void changeFlashcardState(Flashcard flashCard, boolean known, boolean marked, boolean whileReset) {
        if ( learningController.traverseToRootParent(MainActivity.this, flashCard, known, marked, whileReset) ) {
            flashCard.update();
        }
        if ( known ) {
            getMainContext().gaTrackKnownState(flashCard.getTitle());
        }
    }

    /**
     * The dialog is built from the event's message, title and button resource IDs and shown under
     * the tag "dialog" when newInstance returns one.
     */
    public void showResetDialog(ShowAlertDialogEvent event) {
        DialogFragment newFragment = AlertDialogFragment.newInstance(
                MainActivity.this, event.getMessageResourceID(), event.getTitleResourceID(), event.getOkButtonResourceID(), event.getNokButtonResourceID());
        if ( newFragment != null ) {
            newFragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Called from the bus for pushes received while this activity is in the foreground, and
     * directly from startMainPage for a launch from a notification tap.
     */
    @Subscribe
    public void showDialogOnPushNotification(ShowAlertDialogOnReceivingPNEvent event) {
        DialogFragment newFragment = PushNotiFicationAlertDialogFragment.newInstance(
                MainActivity.this, event.getMessage(), event.getPushNotificationTitle(), event.getSeeNowButtonResourceID(),
                event.getNotNowButtonResourceID(), event.getPushedURL(), event.getMenuItemBean());
        if ( newFragment != null ) {
            newFragment.show(getSupportFragmentManager(), "PushNotificationDialog");
        }
    }

    /**
     * Every edited card is set to unknown and unmarked through the learning controller and saved
     * when that reports a change. The learn state is stored as LEVEL_0, the controller is reset
     * and book levels are queried again, so a shown menu gets a rebuilt item list with the new
     * progress.
     */
    public void resetFlashcards() {
        Collection<Flashcard> editedCards = DbUtils.getEditedFlashcards(getMainContext());
        for (Flashcard card : editedCards) {
            if ( learningController.traverseToRootParent(MainActivity.this, card, false, false, false) ) {
                card.update();
            }
        }
        ApplicationUtil.saveLearnState(MainActivity.this, CardKnownSuccessState.LEVEL_0);
        learningController.resetStates();

        // update currently kept book items to show new progress
        getMainContext().queryBookLevels();
        currentShownFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        if ( currentShownFragment instanceof DefaultMenuFragment ) {
            getNavigator().updateCurrentMenuItemListContent();
            LinkedList<MenuItemBean> newItems = getNavigator().getCurrentMenuItemListContent();
            ((DefaultMenuFragment) currentShownFragment).updateMenuItems(newItems);
        }
    }

    public SuccessController getLearningController() {
        return learningController;
    }

    public NavigationController getNavigator() {
        return navigator;
    }

    /**
     * Saves the filter setting first, then refreshes only a shown menu page that uses the filter.
     * An empty or null filtered list shows the no-items message; a non-empty one hides it.
     */
    public void updateView() {
        // update menu item list to show changes made to database
        saveFlashcardFilter(getMainContext().getFilterSetting());
        currentShownFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        if ( currentShownFragment instanceof DefaultMenuFragment && getNavigator().isListMenuWithFilter() ) {
            // update updated menuItems to show changes to database
            getNavigator().setFilter();
            LinkedList<MenuItemBean> filteredList = getNavigator().getFilteredList();
            ((DefaultMenuFragment) currentShownFragment).updateMenuItems(filteredList);
            // handle messagebox
            if ( filteredList == null || filteredList.size() == 0 ) {
                filterMenuContainer.showMessageBox(getResources().getString(R.string.label_no_items));
            } else {
                filterMenuContainer.hideMessageBox();
            }
        }

    }

    // update UI based on settings
    public void updateSettings() {
        currentShownFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);

        if ( currentShownFragment instanceof DefaultMenuFragment ) {
            // update fragment UI

            LinkedList<MenuItemBean> menuItemBeans;
            if ( getNavigator().isListMenuWithFilter() ) {
                // menuItem for filter menu
                getNavigator().setFilter();
                menuItemBeans = getNavigator().getFilteredList();
            } else {
                menuItemBeans = getNavigator().getCurrentMenuItemListContent();
            }

            ((DefaultMenuFragment) currentShownFragment).updateMenuItems(menuItemBeans);

        }
    }

    /**
     * Persists the setting through ApplicationUtil; updateView calls this on every filter change.
     */
    public void saveFlashcardFilter(FilterSetting setting) {
        ApplicationUtil.saveFilterSetting(MainActivity.this, setting);
    }

    // change the visibility of the messagebox
    public void setMessageBox(int visible, String text) {
        if ( visible == View.VISIBLE ) {
            filterMenuContainer.showMessageBox(text);
        } else {
            filterMenuContainer.hideMessageBox();
        }
    }

    /**
     * As with the message box, any value other than View.VISIBLE hides the filter menu.
     */
    public void handleFilterMenuEvent(int visible) {
        if ( visible == View.VISIBLE ) {
            filterMenuContainer.showFilterMenu();

        } else {
            filterMenuContainer.hideFilterMenu();

        }
    }

    /**
     * The two states are combined into one FilterSetting, stored in MainContext, shown in the
     * filter menu, and then updateView saves it and refilters a shown list.
     */
    public void onFilterSettingsChange(FilterState knownState, FilterState favoState) {
        FilterSetting setting = FilterSetting.getSetting(knownState, favoState);
        getMainContext().setFilterSetting(setting);
        filterMenuContainer.setFilterMenuState(setting);
        updateView();

    }

    public FilterSetting getCurrentFilterSetting() {
        return getMainContext().getFilterSetting();
    }

    @Override
    public void hearShake() {
        if ( !completeAnimationIsRunning && hasWindowFocus() ) {
            callStartMenu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationUtil.getEventBus(getApplication()).register(this);
        RegistrarManager.registerMainThreadHandler(this);
        RegistrarManager.unregisterBackgroundThreadHandler(NotifyingHandler.instance);
        // Shake detection stopped in onPause listens again.
        if ( shakeDetector != null ) {
            shakeDetector.start((SensorManager) getSystemService(SENSOR_SERVICE));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {

        if ( TimerUtil.isFlashCardTimerRunning() ) {
            stopFlashCardTimerAndPostToGA();

        }
        ApplicationUtil.getEventBus(getApplication()).unregister(this);
        if ( shakeDetector != null ) {
            shakeDetector.stop();
        }
        super.onPause();
        RegistrarManager.unregisterMainThreadHandler(this);
        RegistrarManager.registerBackgroundThreadHandler(NotifyingHandler.instance);
    }

    /**
     * The timer is stopped before its result is read, so the reported timing ends at this call.
     */
    public void stopFlashCardTimerAndPostToGA() {
        TimerUtil.stopFlashCardTimer();
        FlashCardTimingResult result = TimerUtil.getFlashCardTimingResult();
        getMainContext().gaTrackFlashCardTiming(result);
    }

    public void setDisableFragmentAnimation(boolean value) {
        disableFragmentAnimation = value;
    }

    @Subscribe
    public void onResetFlashcardsEvent(ResetFlashcardsEvent event) {
        resetFlashcards();
    }

    /**
     * @return the pInfo
     */
    public PackageInfo getpInfo() {
        return pInfo;
    }

    @Subscribe
    public void onAlertResetFlashcardsEvent(ShowAlertDialogEvent event) {
        if ( event.getMessageResourceID() > 0 ) {
            showResetDialog(event);

        } else {
            showListDialog();
        }
    }

    /**
     * Builds one label per learn state except the last, so label positions match enum ordinals:
     * position 0 gets a fixed text and every other position its number and level keyword. Tapping
     * position 2, for example, passes values()[2] to onDebugLearnState.
     */
    private void showListDialog() {
        int size = CardKnownSuccessState.values().length - 1;
        CharSequence[] levels = new CharSequence[size];
        CardKnownSuccessState[] values = CardKnownSuccessState.values();
        int index = 0;
        for (CardKnownSuccessState state : values) {
            if ( index < size ) {
                if ( index == 0 ) {
                    levels[index] = String.valueOf(index) + ": auf gehts";
                } else {
                    levels[index] = String.valueOf(index) + ": " + getResources().getString(state.getLevelKeywordResourceId());
                }
                index++;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Lernfortschritt setzen");
        builder.setItems(levels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CardKnownSuccessState[] values = CardKnownSuccessState.values();
                onDebugLearnState(values[which]);
            }
        }

        );
        AlertDialog dialog = builder.create();
        dialog.show();


    }

    /**
     * Clears all progress and shuffles every card with a time-based seed, so a different set of
     * cards is chosen each run. The target count is the minimum points of the next state, or the
     * full card count for LEVEL_14, which has no next state read. The loop then marks count minus
     * one cards as known: a target of 10 marks cards 0 to 8, nine cards.
     */
    private void onDebugLearnState(CardKnownSuccessState state) {
        resetFlashcards();

        CardKnownSuccessState[] states = CardKnownSuccessState.values();
        List<Flashcard> flashcards = DbUtils.getAllFlashcards(getMainContext());

        long seed = System.nanoTime();
        Collections.shuffle(flashcards, new Random(seed));

        int knownCardsSize = 0;
        if ( CardKnownSuccessState.LEVEL_14.equals(state) ) knownCardsSize = flashcards.size();
        else knownCardsSize = states[state.ordinal() + 1].getMinPointsToReach();

        for (int i = 0; i < knownCardsSize - 1; i++) {
            Flashcard unknownCard = flashcards.get(i);
            changeFlashcardState(unknownCard, true, false, true);
        }


    }

    @Subscribe
    public void onLearnStateChangedEvent(LearnStateChangedEvent event) {
        showNewLearnStateFragment(event.getParameter());
    }

    /**
     * A card gallery that is on screen refreshes its card states first. The overlay is added on
     * top of the hidden current page rather than replacing it, so removeNewLearnStateFragment can
     * show that page again. Once the field is set, back presses and transition callbacks act on
     * the overlay only.
     */
    private void showNewLearnStateFragment(Bundle bundle) {
        currentShownFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        if ( currentShownFragment instanceof FlashcardGalleryItemListFragment ) {
            ((FlashcardGalleryItemListFragment) currentShownFragment).updateFlashCardState();
        }
        ContentFragmentFactory fragmentFactory = new ContentFragmentFactory();
        learnStateChangedFragment = fragmentFactory.createContentFragment(ContentType.LEVEL_STATE_CHANGED_VIEW);
        learnStateChangedFragment.setArguments(bundle);

        try {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
            transaction.hide(currentShownFragment);
            transaction.add(R.id.content_container, (Fragment) learnStateChangedFragment);
            transaction.show((Fragment) learnStateChangedFragment);
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the zoom-back animations to hide and remove the overlay and show the page it covered,
     * which must still be in currentShownFragment from showNewLearnStateFragment.
     */
    private void removeNewLearnStateFragment() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.zoom_back_enter, R.anim.zoom_back_exit);
            transaction.hide((Fragment) learnStateChangedFragment);
            transaction.show(currentShownFragment);
            transaction.remove((Fragment) learnStateChangedFragment);
            transaction.commit();
            // Clearing the field re-enables back navigation and the transition callbacks, which
            // ignore events while an overlay is set. The fragment shown again is no longer the one
            // that the end of the overlay's exit animation removes.
            learnStateChangedFragment = null;
            currentShownFragment = null;
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the learn-state overlay is open. When a zoom-out ends, the page
     * remembered by showFragmentAnimated is removed; when a zoom-in ends, the navigator is told
     * whether the filter menu is open.
     */
    public void onFragmentTransitionCompleted(boolean zoomout) {
        if ( learnStateChangedFragment == null ) {

            // zoom out animation
            if ( zoomout && currentShownFragment != null ) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(currentShownFragment);
                ft.commit();
            }

            // zoom in
            else if ( !zoomout ) {

                boolean filterMenuIsOpen = filterMenuContainer.isFilterMenuVisible();
                if ( getNavigator() != null ) {


                    getNavigator().onZoomIn(filterMenuIsOpen);
                }
            }


        }
    }

    /**
     * Only the start of a zoom-out does anything here: the message box is hidden first and the
     * current filter menu visibility is passed to the navigator. It is skipped while the overlay
     * is open or before the filter container exists.
     */
    public void onFragmentTransitionStarted(boolean zoomOut) {
        if ( learnStateChangedFragment == null ) {
            // zoom out animation
            if ( filterMenuContainer != null ) {

                if ( zoomOut ) {
                    boolean menuItemVisibility = true;

                    // hide currently shown message in action bar
                    if ( filterMenuContainer.isMessageBoxVisible() ) {
                        filterMenuContainer.hideMessageBox();
                    }
                    // pass the current filter menu visibility on to the navigator
                    menuItemVisibility = filterMenuContainer.isFilterMenuVisible();
                    if ( getNavigator() != null ) {

                        getNavigator().onZoomOut(menuItemVisibility);
                    }
                }


            }
        }
    }

    @Override
    public void onAnimationBegin(boolean zoomOut) {
        if ( !completeAnimationIsRunning ) {
            completeAnimationIsRunning = true;
        }
        if ( zoomOut ) {
            fadeOutAnimationIsRunning = true;
        } else {
            fadeInAnimationIsRunning = true;
        }
        onFragmentTransitionStarted(zoomOut);
    }

    @Override
    public void onAnimationEnd(boolean zoomOut) {
        if ( zoomOut ) {
            fadeOutAnimationIsRunning = false;
        } else {
            fadeInAnimationIsRunning = false;
        }
        onFragmentTransitionCompleted(zoomOut);

        if ( !fadeOutAnimationIsRunning && !fadeInAnimationIsRunning ) {
            completeAnimationIsRunning = false;
        }

    }

    /**
     * Clicks that arrive during a page transition are dropped, so only one navigation runs at a
     * time.
     */
    public void onMenuItemClick(MenuItemBean menuItemBeanClicked) {
        // ignore menuItem click when switching scene
        if ( !completeAnimationIsRunning ) {
            navigator.handleMenuItemClick(menuItemBeanClicked);
        }
    }

    @Subscribe
    public void onChangeTitleEvent(ChangeTitleEvent event) {
        int imageResourceID = event.getImageResourceID();
        if ( imageResourceID != 0 ) {
            if ( !filterMenuContainer.isHeaderLabelVisible() ) {
                filterMenuContainer.showHeaderLabel();
            }
            filterMenuContainer.changeHeaderLabel(imageResourceID);
        } else {
            if ( filterMenuContainer.isHeaderLabelVisible() ) {
                filterMenuContainer.hideHeaderLabel();
            }
        }
    }

    @Override
    public void onMessage(Context context, Bundle message) {

        ApplicationUtil.getEventBus(getApplication()).post(prepareAlertDialogEventOnReceivingPN(message));

        AeroGearFCMPushRegistrar registrar = (AeroGearFCMPushRegistrar) ((MainContext) getApplication()).getPushRegistar();
        String messageId = message.getString("aerogear-push-id");
        registrar.sendMetrics(new UnifiedPushMetricsMessage(messageId), new Callback<UnifiedPushMetricsMessage>() {

            @Override
            public void onSuccess(UnifiedPushMetricsMessage data) {
                Log.d(TAG, "Metrics for : " + data.getMessageId() + " successfully sent");
            }

            @Override
            public void onFailure(Exception e) {
                Log.d(TAG + "         :", e.getMessage(), e);
            }
        });

    }

    public MenuItemBean getMenuItemBeanForNotificationURLViewer() {
        return menuItemBeanForNotificationURLViewer;
    }

    /**
     * The message text comes from "alert" and the title from the title key, with a fixed default
     * title when that key is absent. A URL present under the URL key is also stored in the default
     * shared preferences under the same key, and the event gets a see-now and a not-now button.
     * Without it the URL is empty, and the event gets a zero see-now ID, only an okay button and a
     * null URL. In both cases the start-menu target bean goes along.
     */
    private ShowAlertDialogOnReceivingPNEvent prepareAlertDialogEventOnReceivingPN(Bundle passedData) {

        String message = passedData.getString("alert");
        String title = (passedData.keySet().contains(BundleSaveKeys.PUSHED_MGS_TITILE.getValue())) ?
                passedData.getString(BundleSaveKeys.PUSHED_MGS_TITILE.getValue())
                : "I care WISSEN TO GO";

        String pageContentUrl;
        boolean isURLExist = (passedData.keySet().contains(BundleSaveKeys.PUSHED_URL.getValue()));

        if ( isURLExist ) {
            pageContentUrl = passedData.getString(BundleSaveKeys.PUSHED_URL.getValue());
        } else {
            pageContentUrl = "";
        }


        ShowAlertDialogOnReceivingPNEvent event;

        if ( !pageContentUrl.equals("") ) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(BundleSaveKeys.PUSHED_URL.getValue(), pageContentUrl).commit();
            event = new ShowAlertDialogOnReceivingPNEvent(R.string.PNDialogWantToSee, R.string.PNDialogNotKnow, title, message,
                    pageContentUrl, menuItemBeanForNotificationURLViewer);
        } else {
            event = new ShowAlertDialogOnReceivingPNEvent(0, R.string.PNDialogOkay, title, message,
                    null, menuItemBeanForNotificationURLViewer);
        }

        return event;
    }


}
