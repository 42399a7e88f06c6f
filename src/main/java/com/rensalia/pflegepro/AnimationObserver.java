/*
 * Callback pair that an animation reports to at its start and end, with its direction.
 */
package com.rensalia.pflegepro;

public interface AnimationObserver {
    void onAnimationEnd(boolean toRight);
    void onAnimationBegin(boolean toRight);
}
