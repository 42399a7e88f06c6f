/*
 * Shows one of two child views at a time and flips between them by turning around the Y axis in
 * two halves. doFlip records the new state first, then turns the visible face from 0 to 90
 * degrees. When that half ends, the shared listener hides that face, sets the other face to -90
 * degrees, shows it and turns it back to 0. When the second half ends, the hidden face's rotation
 * is reset and both listeners are told. setToState without animation swaps the faces at once.
 * Children are re-added on every attach, and a detach removes the animator listeners and the end
 * listener.
 */
package com.rensalia.pflegepro.view.component.flipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FlipView extends RelativeLayout {

    public enum FlipState {
        HEADS, TAILS
    }

    /**
     * Called only after an animated flip finishes, with the state the view now shows.
     */
    public interface FlipStateListener {
        public void onFlip(FlipView flipView, FlipState state);
    }

    private FlipState flipState;

    private ObjectAnimator flipOutAnimator;
    private ObjectAnimator flipInAnimator;

    private View headsView;
    private View tailsView;

    private int flipDurationMs;

    private FlipStateListener flipStateListener;

    private FlipAnimatorListener flipAnimatorListener;

    private AnimationEndListener animationEndLister;

    public FlipView(Context context) {
        this(context, FlipState.HEADS, null, null, 300);
    }

    public FlipView(Context context, View headsView, View tailsView) {
        this(context, FlipState.HEADS, headsView, tailsView, 300);
    }

    public FlipView(Context context, FlipState initialFace, int flipDurationMs) {
        this(context, initialFace, null, null, flipDurationMs);
    }

    public FlipView(Context context, FlipState initialFace, View headsView, View tailsView) {
        this(context, initialFace, headsView, tailsView, 300);
    }

    public FlipView(Context context, FlipState initialFace, View headsView, View tailsView, int flipDurationMs) {
        super(context);

        // The state must be set before the two setters run, because each setter hides its face
        // unless the face matches this state.
        flipState = initialFace;

        // A null face gets a placeholder text view, so both faces are always non-null.
        if (headsView == null) {
            headsView = new TextView(context);
            ((TextView) headsView).setText("HEADS!");
            ((TextView) headsView).setTextSize(24);
        }

        if (tailsView == null) {
            tailsView = new TextView(context);
            ((TextView) tailsView).setText("TAILS!");
            ((TextView) tailsView).setTextSize(24);
        }

        setHeadsView(headsView);
        setTailsView(tailsView);

        this.flipDurationMs = flipDurationMs;

        flipOutAnimator = new ObjectAnimator();
        flipInAnimator = new ObjectAnimator();

        // Each half takes half the total, rounded: 300 ms gives 150 ms per half, and 301 ms gives
        // 151 ms (150.5 rounds up).
        long halfDuration = Math.round((flipDurationMs) / 2d);

        flipOutAnimator.setDuration(halfDuration);
        flipInAnimator.setDuration(halfDuration);

        flipOutAnimator.setFloatValues(0, 90);
        flipInAnimator.setFloatValues(-90, 0);

        flipOutAnimator.setPropertyName("rotationY");
        flipInAnimator.setPropertyName("rotationY");

        flipAnimatorListener = new FlipAnimatorListener();
        flipOutAnimator.addListener(flipAnimatorListener);
        flipInAnimator.addListener(flipAnimatorListener);

    }

    public void setAnimationEndListener(AnimationEndListener animationEndLister) {
        this.animationEndLister = animationEndLister;
    }

    public synchronized void setHeadsView(View headsView) {
        // From the constructor this field is still null, so the view is not added here;
        // onAttachedToWindow adds both faces. A later call swaps the old child for the new one.
        if (this.headsView != null) {
            removeView(this.headsView);
            addView(headsView);
        }

        this.headsView = headsView;

        // A face that matches the current state keeps whatever visibility it already has.
        if (FlipState.HEADS != flipState) {
            this.headsView.setVisibility(INVISIBLE);
        }
        requestLayout();
    }

    public synchronized void setTailsView(View tailsView) {
        if (this.tailsView != null) {
            removeView(this.tailsView);
            addView(tailsView);
        }

        this.tailsView = tailsView;

        if (FlipState.TAILS != flipState) {
            this.tailsView.setVisibility(INVISIBLE);
        }
        requestLayout();
    }

    public void setFlipDuration(int ms) {
        flipDurationMs = ms;
    }

    public void setFlipStateListener(FlipStateListener listener) {
        flipStateListener = listener;
    }

    public int getFlipDuration() {
        return flipDurationMs;
    }

    public FlipState getFlipState() {
        return flipState;
    }

    /**
     * The state changes before the animation starts, so getFlipState returns the destination
     * during a flip. The listener also reads it at each half's end to choose the face to bring in.
     */
    private synchronized void doFlip() {
        switch (flipState) {
            case HEADS:
                flipState = FlipState.TAILS;
                flipOutAnimator.setTarget(headsView);
                flipOutAnimator.start();
                break;
            case TAILS:
                flipState = FlipState.HEADS;
                flipOutAnimator.setTarget(tailsView);
                flipOutAnimator.start();
                break;
        }
    }

    public void triggerFlip() {
        doFlip();
    }

    /**
     * Returns with no callback when the view already shows newState. Since there are only two
     * states, the single toggle in triggerFlip reaches newState.
     */
    public synchronized void setToState(FlipState newState, boolean animate) {
        if (flipState == newState) {
            return;
        }
        if (animate) {
            triggerFlip();
        } else {
            flipState = newState;
            if (newState == FlipState.HEADS) {
                headsView.setVisibility(VISIBLE);
                tailsView.setVisibility(INVISIBLE);
                // The rotation is reset so a face left at -90 degrees, or stopped part-way, lies
                // flat.
                headsView.setRotationY(0);
            } else {
                tailsView.setVisibility(VISIBLE);
                headsView.setVisibility(INVISIBLE);
                tailsView.setRotationY(0);
            }
            // Only the end listener hears about an instant switch; the flip-state listener is not
            // called.
            if (animationEndLister != null) {
                animationEndLister.onAnimationFinished(this);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flip halves, whose listeners a detach removed, follow each other again.
        flipOutAnimator.removeListener(flipAnimatorListener);
        flipOutAnimator.addListener(flipAnimatorListener);
        flipInAnimator.removeListener(flipAnimatorListener);
        flipInAnimator.addListener(flipAnimatorListener);
        // Heads goes in at index 0 and tails at 1, so tails is drawn over heads. Any other
        // children are dropped.
        removeAllViews();
        addView(headsView, 0);
        addView(tailsView, 1);
    }

    @Override
    protected void onDetachedFromWindow() {

        // This also clears the flip listener, so a half that ends after detach does not start the
        // next half. The end listener has to be set again after the view is re-attached.
        if (flipInAnimator != null) {
            flipInAnimator.removeAllListeners();
        }
        if (flipOutAnimator != null) {
            flipOutAnimator.removeAllListeners();
        }
        animationEndLister = null;
        super.onDetachedFromWindow();
    }

    class FlipAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {

            // The outgoing half has ended, and flipState already names the face to bring in.
            if (animation == flipOutAnimator) {
                if (flipState == FlipState.TAILS) {
                    flipInAnimator.setTarget(tailsView);
                    headsView.setVisibility(INVISIBLE);
                    tailsView.setRotationY(-90);
                    tailsView.setVisibility(VISIBLE);
                } else {
                    flipInAnimator.setTarget(headsView);
                    tailsView.setVisibility(INVISIBLE);
                    headsView.setRotationY(-90);
                    headsView.setVisibility(VISIBLE);
                }
                flipInAnimator.start();
            } else {
                // The incoming half has ended; the face that was turned away stays at 90 degrees
                // until it is reset here.
                if (flipState == FlipState.TAILS) {
                    headsView.setRotationY(0);
                } else {
                    tailsView.setRotationY(0);
                }

                if (flipStateListener != null) {
                    flipStateListener.onFlip(FlipView.this, flipState);
                }

                if (animationEndLister != null) {
                    animationEndLister.onAnimationFinished(FlipView.this);
                }
            }
        }
    }

    /**
     * Called after an animated flip finishes and after an instant setToState, but not while the
     * view is detached.
     */
    public interface AnimationEndListener {
        void onAnimationFinished(FlipView view);
    }

}
