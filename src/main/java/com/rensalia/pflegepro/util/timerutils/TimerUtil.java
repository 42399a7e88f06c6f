/*
 * Times one flash card at a time with a single shared Apache Commons StopWatch. Starting a timer
 * records the card's title and id and restarts the watch. Stopping it freezes the watch, and
 * getFlashCardTimingResult copies the recorded card and the elapsed milliseconds into a new
 * result. Every method synchronizes on the class, so the title, id and watch change together.
 */
package com.rensalia.pflegepro.util.timerutils;

import org.apache.commons.lang3.time.StopWatch;

public class TimerUtil
{
    private static StopWatch flashCardTimer = new StopWatch();
    private static String currentFlashCardTitle;
    private static String currentFlashCardId;

    public static synchronized void startFlashCardTimer(String flashCardTitle)
    {
        startFlashCardTimer(flashCardTitle, null);
    }

    public static synchronized void startFlashCardTimer(String flashCardTitle, String flashCardId)
    {
        currentFlashCardTitle = flashCardTitle;
        currentFlashCardId = flashCardId;

        // StopWatch.start throws IllegalStateException unless the watch is unstarted, so the reset
        // is what lets a new card start while the previous timer is running or stopped.
        flashCardTimer.reset();
        flashCardTimer.start();
    }

    public static synchronized boolean isFlashCardTimerRunning()
    {
        return flashCardTimer.isStarted();
    }

    public static synchronized void stopFlashCardTimer()
    {
        flashCardTimer.stop();
    }

    public static synchronized FlashCardTimingResult getFlashCardTimingResult()
    {
        FlashCardTimingResult result = new FlashCardTimingResult();
        result.flashCardTitle = currentFlashCardTitle;
        result.flashCardId = currentFlashCardId;
        // While the watch runs this is the time so far; after stopFlashCardTimer it is the frozen
        // start-to-stop time.
        result.timeMs = flashCardTimer.getTime();
        return result;
    }
}
