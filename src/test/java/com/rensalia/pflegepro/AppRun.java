package com.rensalia.pflegepro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.jboss.aerogear.android.unifiedpush.RegistrarManager;
import org.jboss.aerogear.unifiedpush.standin.UnifiedPushServerStandIn;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.controller.navigation.BeanFactory;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.event.MenuItemClickEvent;
import com.rensalia.pflegepro.fragment.menu.item.MenuItemView;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardMenuView;
import com.rensalia.pflegepro.view.component.flipview.FlipView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as Android starts it, for the tests: the push server stand-in on this machine
 * (started before the application, which registers at process start), the launcher activity, its
 * background tasks and the looper, and the activity it starts.
 */
public final class AppRun {

    public static final UnifiedPushServerStandIn PUSH_SERVER = startPushServer();

    private AppRun() {
    }

    private static UnifiedPushServerStandIn startPushServer() {
        try {
            UnifiedPushServerStandIn server = new UnifiedPushServerStandIn("YOUR_VARIANT_ID", "YOUR_VARIANT_SECRET");
            System.setProperty("unifiedpush.url", server.getUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper run, with the given time passing on its clock, while the app's
     * background threads (AsyncTasks run in place, see launch) get some real time too.
     */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper();
        for (long passed = 0; passed < millis; passed += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Launches the splash screen and waits for its minimum time and its tasks. */
    public static ActivityController<SplashScreenActivity> launch(Intent intent) {
        // the device has an accelerometer, for the shake detector
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        idle(1500);
        return splash;
    }

    /** The main activity's lifecycle, as the system drives it. */
    public static ActivityController<MainActivity> mainController;

    private static final List<MainActivity> startedMains = new ArrayList<>();

    /** Follows the intent the given activity started into MainActivity and waits for its start menu. */
    public static MainActivity followToMain(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (MainActivity old : startedMains) {
            if (old.getApplication() != app()) {
                // left over from an earlier test's process: the push library's handler list is
                // process-wide here, where a new process would start with it empty
                RegistrarManager.unregisterMainThreadHandler(old);
            } else if (old == mainController.get() && old.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                // an earlier main page goes to the background, as a new one comes to the front
                mainController.pause();
            }
        }
        startedMains.removeIf(old -> old.getApplication() != app());
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        // the window of the activity in front has the focus
        mainController.windowFocusChanged(true);
        startedMains.add(mainController.get());
        idle(1000);
        return mainController.get();
    }

    /** Recreates the main page, as a rotation does, and gives the new one. */
    public static MainActivity recreate() {
        mainController.recreate();
        idle(1500);
        return mainController.get();
    }

    /** The application, created on first use after the push server stand-in is up. */
    public static MainContext app() {
        return (MainContext) RuntimeEnvironment.getApplication();
    }

    /** A first start: splash, slider swiped to its last page, tap on "weiter gehts", then the start menu. */
    public static MainActivity firstStart() {
        return firstStart(false);
    }

    /** A first start, switching push messages on on the slider's last page when asked to. */
    public static MainActivity firstStart(boolean pushOn) {
        SplashScreenActivity splash = launch(null).get();
        ViewPager pager = splash.findViewById(com.rensalia.icare.R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle(0);
        if (pushOn) {
            splash.findViewById(com.rensalia.icare.R.id.push_notification_preference_switch).performClick();
        }
        View button = splash.findViewById(com.rensalia.icare.R.id.weiterGeht);
        if (button == null) {
            throw new AssertionError("the slider's button is not shown");
        }
        button.performClick();
        idle(0);
        return followToMain(splash);
    }

    /** A first start whose consent dialog is declined, as the page tests begin. */
    public static MainActivity startPastConsent(boolean pushOn) {
        MainActivity main = firstStart(pushOn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        return main;
    }

    /** The page in the main page's content container. */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(com.rensalia.icare.R.id.content_container);
    }

    /** The menu items shown now, in layout order. */
    public static List<MenuItemView> items(MainActivity main) {
        List<MenuItemView> items = new ArrayList<>();
        collectItems(main.findViewById(com.rensalia.icare.R.id.content_container), items);
        return items;
    }

    private static void collectItems(View view, List<MenuItemView> items) {
        if (view instanceof MenuItemView && view.isShown() && ((MenuItemView) view).getMenuItemBean() != null) {
            items.add((MenuItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectItems(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }

    /** The captions of the menu items shown now. */
    public static List<String> captions(MainActivity main) {
        List<String> captions = new ArrayList<>();
        for (MenuItemView item : items(main)) {
            captions.add(item.getMenuItemBean().getCaption());
        }
        return captions;
    }

    /** The shown menu item with the caption, scrolled into view where a list holds it further down. */
    public static MenuItemView item(MainActivity main, String caption) {
        for (int attempt = 0; attempt < 2; attempt++) {
            for (MenuItemView item : items(main)) {
                if (caption.equals(item.getMenuItemBean().getCaption())) {
                    return item;
                }
            }
            for (ListView list : find(main.findViewById(com.rensalia.icare.R.id.content_container), ListView.class)) {
                for (int i = 0; i < list.getCount(); i++) {
                    Object bean = list.getItemAtPosition(i);
                    if (bean instanceof MenuItemBean && caption.equals(((MenuItemBean) bean).getCaption())) {
                        list.setSelection(i);
                        idle(100);
                    }
                }
            }
        }
        throw new AssertionError(caption + " is not shown; shown are " + captions(main));
    }

    /** Taps the shown menu item with the caption, as a finger on it does, and lets the transition run. */
    public static void tap(MainActivity main, String caption) {
        View target = clickable(item(main, caption));
        if (target == null) {
            throw new AssertionError(caption + " does not react to a tap");
        }
        target.performClick();
        idle(1500);
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners() && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap (down, then up at the same point) on the view. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        idle(500);
    }

    /** Taps the card menu's "merken" (MARK) or "wissen" (KNOW) icon of the gallery shown. */
    public static void tapCardMenu(MainActivity main, int icon) {
        View content = main.findViewById(com.rensalia.icare.R.id.content_container);
        FlashCardMenuView menu = find(content, FlashCardMenuView.class).get(0);
        touch(find(menu, FlipView.class).get(icon));
    }

    /** Opens the card at the end of the path from the start menu, taps its menu icon and goes back to the start menu. */
    public static void tapCardMenuAt(MainActivity main, int icon, String... path) {
        for (String caption : path) {
            tap(main, caption);
        }
        tapCardMenu(main, icon);
        for (String ignored : path) {
            back(main);
        }
    }

    /** Installs an app on the device with one activity that answers the filter. */
    public static void install(MainActivity main, ComponentName activity, IntentFilter filter) {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(main.getPackageManager()).addActivityIfNotPresent(activity);
        Shadows.shadowOf(main.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    public static final int MARK = 0;
    public static final int KNOW = 1;

    /** Opens a start-menu entry the start menu does not list, the way a tap on it would. */
    public static void openHidden(MainActivity main, StartMenuItem item) {
        main.getMainContext().getEventBus().post(new MenuItemClickEvent(main, BeanFactory.createStartMenuItemBean(item)));
        idle(1500);
    }

    /** Waits, in real time, up to ten seconds for the condition (work of the app's own threads). */
    public static void await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(0);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static void back(MainActivity main) {
        main.onBackPressed();
        idle(1500);
    }

    /** The views of a class below the view, in layout order. */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The texts of the TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
