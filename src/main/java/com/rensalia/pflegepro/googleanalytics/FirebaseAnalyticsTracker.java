package com.rensalia.pflegepro.googleanalytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.enums.TrackSharing;
import com.rensalia.pflegepro.util.timerutils.FlashCardTimingResult;

public class FirebaseAnalyticsTracker {
    private FirebaseAnalytics mFirebaseAnalytics;
    private MainContext context;
    private int minFlashCardTrackDurationMs;

    public FirebaseAnalyticsTracker(MainContext context) {
        this.context = context;
        getFirebaseAnalytics();
    }

    /**
     * Creates the instance on first use only, but re-applies the collection flag from the context
     * on every call, so a changed tracking setting takes effect with the next event.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // Timing events shorter than this (5000 ms) are dropped; it is set only when the
            // instance is first created.
            minFlashCardTrackDurationMs = 5000;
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
        getFirebaseAnalytics().logEvent("AppVerlassen", params);
    }

    public void trackTiming(FlashCardTimingResult lastTimeSpentFlashCardPage) {
        // For example, 4999 ms is not logged and 5000 ms is.
        if (lastTimeSpentFlashCardPage.timeMs < minFlashCardTrackDurationMs) {
            return;
        }
        Bundle params = new Bundle();
        params.putLong("Dauer", lastTimeSpentFlashCardPage.timeMs);
        params.putString("Lernkarte", lastTimeSpentFlashCardPage.flashCardTitle);
        getFirebaseAnalytics().logEvent("Verweildauer", params);
    }

    public void trackLearnState(int currentRank) {
        Bundle params = new Bundle();
        // The rank is sent as text, e.g. rank 3 gives "Rang 3 erreicht".
        params.putString("Neuer_Rang_erreicht", String.format("Rang %d erreicht", currentRank));
        getFirebaseAnalytics().logEvent("Erfolg", params);
    }

    public boolean gaIsTrackingEnabled() {
        return context.gaIsTrackingEnabled();
    }
}
