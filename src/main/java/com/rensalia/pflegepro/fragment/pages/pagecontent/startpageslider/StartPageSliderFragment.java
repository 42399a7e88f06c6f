/*
 * Drives the first-start screen. On attach it adds an ImageSliderFragment to the activity,
 * inflates the slider page into the activity's content container and starts a background task. If
 * the database has not been imported yet, the task imports the bundled JSON into it while the
 * images auto-slide. Percentage updates arrive through ImportProgessListener and drive an animated
 * progress bar on the main thread. When the task ends, onPostExecute posts FinishInitProzessEvent
 * on the event bus, whether an import ran, was skipped or failed.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent.startpageslider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.dataimport.DataImportManager;
import com.rensalia.pflegepro.event.FinishInitProzessEvent;
import com.rensalia.pflegepro.util.ApplicationUtil;
import com.rensalia.pflegepro.util.Constants;

public class StartPageSliderFragment extends Fragment implements DataImportManager.ImportProgessListener {

    private final String TAG = "StartPageSliderFragment";
    private ImageSliderFragment imageSlider;
    private Handler mainHandler;

    public StartPageSliderFragment() {
        // The Handler is bound to the main looper, so progress callbacks from the import thread
        // can be passed on to the UI.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach creates a new slider fragment and adds it into infoslidePagerHolder.
        imageSlider = new ImageSliderFragment(ApplicationUtil.createStartSlidePagerConfig());

        FragmentTransaction pagerTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        pagerTransaction.add(R.id.infoslidePagerHolder, imageSlider);
        // Attached from SplashScreenActivity also after its state was saved.
        pagerTransaction.commitAllowingStateLoss();

        View infoPage = View.inflate(getActivity(), R.layout.start_page_slider, null);
        // getRootView looks up content_container in the activity, so the activity's layout must
        // already be set when this fragment attaches.
        getRootView().addView(infoPage);
        new FetchData().execute();
    }

    public ViewGroup getRootView() {
        return (ViewGroup) getActivity().findViewById(R.id.content_container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Looks up the slider page by its id in the activity and removes it from the same root
        // container that onAttach added to.
        View infoPage = getActivity().findViewById(R.id.startPageSliderLayout);
        getRootView().removeView(infoPage);
    }

    /**
     * Returns the bar to empty and hidden, with the step count as its maximum. The next
     * setAnimatedDbImportProgress call makes it visible again.
     */
    public void resetProgressBar() {
        ProgressBar bar = (ProgressBar) getActivity().findViewById(R.id.dbImportProgressBar);
        bar.setProgress(0);
        bar.setMax(Constants.DB_IMPORT_PROGRESSBAR_STEPS);
        bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing once the fragment is detached. progress is a percent, and the target is
     * progress times (max / 100) in integer arithmetic: with a max of 1000, 40 percent animates
     * from the current value to 400. The animation is posted to the main looper, so it starts on
     * the UI thread whatever thread calls this.
     */
    public void setAnimatedDbImportProgress(int progress, long animationDuration) throws InterruptedException {
        if (getActivity() != null) {

            final ProgressBar pbar = (ProgressBar) getActivity().findViewById(R.id.dbImportProgressBar);
            if (pbar.getVisibility() == View.INVISIBLE) {
                pbar.setVisibility(View.VISIBLE);
            }
            final int endProgress = progress * (pbar.getMax() / 100);
            final ObjectAnimator progressAnimator = ObjectAnimator.ofInt
                    (pbar, "progress", pbar.getProgress(), endProgress);

            progressAnimator.setDuration(animationDuration);

            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Sets the exact end value and drops the listener once the animation finishes.
                    pbar.setProgress(endProgress);
                    progressAnimator.removeAllListeners();
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    progressAnimator.removeAllListeners();
                }
            });
            Handler mainHandler = new Handler(getActivity().getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    progressAnimator.start();
                }
            };
            mainHandler.post(myRunnable);
        }
    }

    private class FetchData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // start reading data import from json file
            try {
                // The whole block is skipped when the database is already filled, and the task
                // then only leads to the finish event.
                if (!DbUtils.dbAlreadyImported(getMainContext())) {
                    // This is called on the background thread, and the slider posts its steps to
                    // the main looper.
                    imageSlider.startAutoSlide();
                    DataImportManager dataImportManager = new DataImportManager(getMainContext());
                    dataImportManager.setImportProgressListener(StartPageSliderFragment.this);
                    Log.i(TAG, "Going to start Database import.");
                    // The import runs on this background thread, and importProgressChanged reports
                    // progress while it runs.
                    dataImportManager.importJsonToDataBase(R.raw.bookdefinition);
                    Log.i(TAG, "Database import is finished.");

                    // Reloads the book levels and search items from the new data before the finish
                    // event is posted.
                    getMainContext().queryBookLevels();
                    getMainContext().querySearchItems();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // fire EventBus with message to show mainPage
            if (getMainContext() != null) {
                // getMainContext is null once the fragment has lost its activity, and in that case
                // no event is posted.
                getMainContext().getEventBus().post(new FinishInitProzessEvent());
            }
            Log.i(TAG, "Datebase import is finished");
            super.onPostExecute(result);
        }
    }

    public MainContext getMainContext() {
        if (this.getActivity() == null) {
            return null;
        }
        return (MainContext) getActivity().getApplicationContext();
    }

    @Override
    public void importProgressChanged(final int percent ) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    setAnimatedDbImportProgress(percent, 0);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Interrupted on progress update: " + e.toString());
                }
            }
        });
    }
}
