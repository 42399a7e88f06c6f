/*
 * Decides at launch whether to go straight to MainActivity or to show a timed splash followed by
 * the start-page slider. Every path shares two flags, minWaitElapsed and dataLoadingFinished, and
 * onTaskDone starts MainActivity once both are true. When the slider was already dismissed,
 * onCreate sets both at once. Otherwise SplashTask sleeps on a background thread, then
 * onMinWaitElapsed either adds StartPageSliderFragment or finishes directly. While the slider is
 * shown, the activity waits for StartMainPageAfterInitEvent on the event bus.
 */
package com.rensalia.pflegepro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;
import com.rensalia.icare.R;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.event.StartMainPageAfterInitEvent;
import com.rensalia.pflegepro.fragment.pages.pagecontent.startpageslider.StartPageSliderFragment;
import com.rensalia.pflegepro.util.ApplicationUtil;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.view.SplashUtil;

public class SplashScreenActivity extends FragmentActivity {

    private static final String TAG = "SplashScreenActivity";
    private SplashTask minimumWaitHandler;
    private DataLoaderTask dataLoadHandler;
    private ImageView splash;
    private Drawable imageToScale;
    private boolean minWaitElapsed;
    private boolean dataLoadingFinished;

    private boolean isInfoSlidePagerDismissed;

    protected void onCreate(Bundle savedInstanceState) {
        // The splash and the slider are built anew on every creation, so no saved fragment is
        // restored beside them.
        super.onCreate(null);

        isInfoSlidePagerDismissed = ApplicationUtil.isInfoSlidePagerDismissed(this);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getMainContext());

        // Seeds PUSHED_URL with the icare_link string only when no value is stored, so a URL saved
        // earlier is kept; commit writes it synchronously.
        if (prefs.getString(BundleSaveKeys.PUSHED_URL.getValue(), null) == null) {
            prefs.edit().putString(BundleSaveKeys.PUSHED_URL.getValue(), getString(R.string.icare_link)).commit();
        }

        //prüfen ob die Slide Seiten schon mal besucht wurden (bzw. schon mal beim Loslegen ein click erfolgt.
        if (isInfoSlidePagerDismissed) {
          //ändern des Status damit direkt weiter
            dataLoadingFinished = true;
            minWaitElapsed      = true;
            // With both flags set, onTaskDone starts MainActivity and finishes at once, so on this
            // path no layout is inflated and no timer starts.
            onTaskDone();
            return;
        }

        //ansonsten -> die Startseitenslide wird geladen.
        setContentView(R.layout.splash_activity_layout);

        dataLoadingFinished = false;
        minWaitElapsed = false;

        splash = SplashUtil.getSplashView(this);

        final FrameLayout contentContainerLayout = (FrameLayout) findViewById(R.id.content_container);
        contentContainerLayout.addView(splash);

        minimumWaitHandler = new SplashTask();
        // The argument is the wait in milliseconds for SplashTask; the cast matches its Long
        // parameter type.
        minimumWaitHandler.execute((long) Constants.SPLASH_SCREEN_DISPLAY_DURATION_RELEASE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only from onResume to onPause, so a StartMainPageAfterInitEvent
        // posted while the activity is paused does not reach startMainPage.
        ApplicationUtil.getEventBus(getApplication()).register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationUtil.getEventBus(getApplication()).unregister(this);
    }

    @Override
    protected void onDestroy() {
        minimumWaitHandler = null;
        dataLoadHandler = null;
        imageToScale = null;
        super.onDestroy();
    }

    /**
     * Acts as a gate for several callers and does nothing until both dataLoadingFinished and
     * minWaitElapsed are true. For example, a call made while only minWaitElapsed is set returns
     * without effect.
     */
    public void onTaskDone() {

        if (dataLoadingFinished && minWaitElapsed) {

            final Intent main = new Intent(this, MainActivity.class);

            // Note this is used to make sure any message parameters are passed along to the main activity.
            if (this.getIntent().getExtras() != null) {
                main.putExtras(this.getIntent().getExtras());
            }

            this.startActivity(main);
            // Finishing removes the splash from the back stack, so Back in MainActivity does not
            // return here.
            this.finish();
        }

    }

    public void onMinWaitElapsed() {

        splash.setVisibility(View.GONE);

        // Shows the slider when the database is not imported yet or the slider was never
        // dismissed. The dismissal state is read again here rather than taken from the field.
        if (!DbUtils.dbAlreadyImported(getMainContext()) || !ApplicationUtil.isInfoSlidePagerDismissed(this)) {
            //die Start ImageSlideFragment einkleben
            try {
                final StartPageSliderFragment imageSlidePagerContentFragment = new StartPageSliderFragment();

                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.content_container, imageSlidePagerContentFragment);
                // Also when the user left during the wait and the state is saved, so the slider
                // is there on return.
                transaction.commitAllowingStateLoss();
                manager.executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is left to wait for on this branch, and SplashTask has already set
            // minWaitElapsed, so onTaskDone starts MainActivity.
            dataLoadingFinished = true;
            onTaskDone();
        }
    }

    public MainContext getMainContext(){
        return (MainContext) this.getApplicationContext();
    }

    @Subscribe
    public void startMainPage(StartMainPageAfterInitEvent e) {
        // Stores the dismissal before leaving, so on the next launch onCreate takes the shortcut
        // past splash and slider.
        ApplicationUtil.setInfoSlidePagerDismissalState(this, true);
        dataLoadingFinished = true;
        onTaskDone();
    }

    private class SplashTask extends AsyncTask<Long, Void, Void> {

        protected Void doInBackground(Long... wait) {
            try {
                Log.i(TAG, "Start of Splash Task.");
                // wait[0] is the duration passed to execute. An interruption ends the sleep early
                // and is swallowed, so completion is still reported.
                Thread.sleep(wait[0]);
            } catch (Exception e) {
               // Ignore this
            }
            return null;
        }

        /**
         * Runs on the main thread after the sleep, which lets onMinWaitElapsed hide the splash
         * view and commit a fragment.
         */
        protected void onPostExecute(Void params) {
            minWaitElapsed = true;
            onMinWaitElapsed();
            Log.i(TAG, "Splash Task ended.");
        }

    }

    private class DataLoaderTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void...params) {
            Log.i(TAG, "Start of DataLoader Task.");
            MainContext mainContext = getMainContext();
            if (DbUtils.dbAlreadyImported(mainContext)) {
                mainContext.queryBookLevels();
                mainContext.querySearchItems();
            }
            return null;
        }

        protected void onPostExecute(Void params) {
            dataLoadingFinished = true;
            onTaskDone();
            Log.i(TAG, "DataLoader Task ended.");
        }

    }

}
