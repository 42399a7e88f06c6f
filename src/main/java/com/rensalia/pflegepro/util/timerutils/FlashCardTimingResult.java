/*
 * Holds one flash card's title, id and elapsed time in milliseconds.
 */
package com.rensalia.pflegepro.util.timerutils;

public class FlashCardTimingResult
{
    public String flashCardTitle;
    public String flashCardId;
    public long timeMs;
}
