/*
 * Small working replacement of the Leonids particle library (not served by any registry here): fades
 * a particle's alpha from one value to another between two points of its life.
 */
package com.plattysoft.leonids.modifiers;

public class AlphaModifier {

    private final int initialValue;
    private final int finalValue;
    private final long startMillis;
    private final long endMillis;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    /**
     * The alpha at the given age of a particle, in milliseconds.
     */
    public int alphaAt(long age) {
        if (age <= startMillis) {
            return initialValue;
        }
        if (age >= endMillis) {
            return finalValue;
        }
        float fraction = (float) (age - startMillis) / (endMillis - startMillis);
        return Math.round(initialValue + (finalValue - initialValue) * fraction);
    }
}
