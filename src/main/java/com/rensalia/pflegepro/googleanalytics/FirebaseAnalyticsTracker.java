/*
 * Sends learning and sharing events to Firebase Analytics, each as a named event with a Bundle of
 * string or long parameters. Every track method goes through getFirebaseAnalytics, which creates
 * the Firebase instance once and then, on each call, re-applies the collection switch from
 * MainContext. A change to the tracking setting therefore takes effect on the next event. The
 * constructor must run that lazy setup, because trackTiming reads the minimum duration before it
 * asks for the instance.
 */
package com.rensalia.pflegepro.googleanalytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.enums.TrackSharing;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.timerutils.FlashCardTimingResult;

public class FirebaseAnalyticsTracker {
    private FirebaseAnalytics mFirebaseAnalytics;
    private MainContext context;
    /**
     * Set only inside the lazy setup in getFirebaseAnalytics; before that it is 0, and trackTiming
     * would let every duration through.
     */
    private int minFlashCardTrackDurationMs;

    public FirebaseAnalyticsTracker(MainContext context) {
        this.context = context;
        getFirebaseAnalytics();
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            minFlashCardTrackDurationMs = Constants.GA_MINIMUM_FLASHCARD_DURATION_MILLISECONDS_RELEASE;
        }

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(gaIsTrackingEnabled());
        return mFirebaseAnalytics;
    }

    public void trackKnownState(String flashCardTitle) {
        Bundle params = new Bundle();
        params.putString("KartenTitel", flashCardTitle);
        getFirebaseAnalytics().logEvent("Kenne_Lernkarte", params);
    }

    public void trackSharing(TrackSharing trackSharing) {
        Bundle params = new Bundle();
        params.putString("Wohin", trackSharing.getGaTrackingKey());
        getFirebaseAnalytics().logEvent(Constants.GA_SHARING_EVENT_CATEGORY, params);
    }

    public void trackTiming(FlashCardTimingResult lastTimeSpentFlashCardPage) {
        // Durations below the minimum are dropped silently; a duration exactly equal to it is
        // still logged.
        if (lastTimeSpentFlashCardPage.timeMs < minFlashCardTrackDurationMs) {
            return;
        }
        Bundle params = new Bundle();
        params.putLong("Dauer", lastTimeSpentFlashCardPage.timeMs);
        params.putString(Constants.GA_FLASHCARD_TIMING_EVENT_VARIABLE, lastTimeSpentFlashCardPage.flashCardTitle);
        getFirebaseAnalytics().logEvent(Constants.GA_TIMING_EVENT_CATEGORY, params);
    }

    public void trackLearnState(int currentRank) {
        Bundle params = new Bundle();
        params.putString(Constants.GA_ACHIEVEMENTS_EVENT_ACTION,
                String.format(Constants.GA_ACHIEVEMENTS_EVENT_ACTION_LABEL_FORMAT, currentRank));
        getFirebaseAnalytics().logEvent(Constants.GA_ACHIEVEMENTS_EVENT_CATEGORY, params);
    }

    public boolean gaIsTrackingEnabled() {
        return context.gaIsTrackingEnabled();
    }
}
