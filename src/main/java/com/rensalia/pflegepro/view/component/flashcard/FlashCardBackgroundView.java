package com.rensalia.pflegepro.view.component.flashcard;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.FlashCardBackgroundCircle;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.util.SizeF;

/**
 * Full-size layer that adds one FlashCardCircleView per FlashCardBackgroundCircle constant. Each
 * ring is sized and placed by scaling the constant's values from a 640×1136 design size to the
 * real display, and pulses while the animation preference is on.
 */
public class FlashCardBackgroundView extends RelativeLayout {

    /**
     *  Holds the color-scheme to use when drawing background-circles
     */
    private RensaliaColor color;

    /**
     * Indicates whether the flashcard-circle animation is turned on or off
     */
    private boolean animationTurnedOn;

    /**
     * Window manager used to obtain display metrics
     */
    private WindowManager wm;

    /**
     * Initializes a new instance of this class
     *
     * @param context reference to the active context
     */
    public FlashCardBackgroundView(Context context) {
        this(context, null);
    }

    /**
     * Initializes a new instance of this class
     *
     * @param context reference to the active context
     * @param attrs set of attributes associated to this instance
     */
    public FlashCardBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Initializes a new instance of this class
     *
     * @param context reference to the active context
     * @param attrs set of attributes associated to this instance
     * @param defStyleAttr reference to an attribute
     */
    public FlashCardBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rings are positioned with setX/setY and pulse up to 1.2 times their size, so clipping is
        // turned off to let them draw past their own bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.color = RensaliaColor.MENU_TEST_CARDS;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing preference counts as on. setRingAnimation reads the value again on every call.
        this.animationTurnedOn = sp.getBoolean(getContext().getString(R.string.einstellungen_key_flashcard_circle_animation), true);

        wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();
        // Rings are built on attach rather than in the constructor. Each ring is tagged with its
        // constant's name, which is how onLayout, update and setColor find it again. Rings that a
        // detach left in place are not built twice.
        if (this.getChildCount() == 0) {
            this.createRings();
        }
    }

    /**
     * Handles creation of circle-background views.
     * Circle-positioning is done in onLayout()
     */
    private void createRings() {
        FlashCardBackgroundCircle[] circles = FlashCardBackgroundCircle.values();

        //design size versus real display size
        SizeF
                sizeDesign = new SizeF(640, 1136),
                sizeReal = new SizeF(LayoutUtil.getDisplayDimensions(wm).x, LayoutUtil.getDisplayDimensions(wm).y),
                ratios = new SizeF(sizeReal.width/sizeDesign.width, sizeReal.height/sizeDesign.height);

        for (FlashCardBackgroundCircle curCircle : circles) {
            LayoutParams params;
            FlashCardCircleView ring;

            //radius scaled by the horizontal display ratio
            int radius = Math.round(ratios.width * (int)curCircle.getRadius());

            ring = this.createCircle(radius);
            // The value serves as both width and height; FlashCardCircleView draws its oval inside
            // a box of exactly this size.
            params = new LayoutParams(radius, radius);
            ring.setLayoutParams(params);
            ring.setTag(curCircle.name());
            this.addView(ring);
        }
    }

    /**
     * Handles creation of a single flashcard background circle
     *
     * @param radius set the radius of the circle
     * @return prepared color-ring object
     */
    private FlashCardCircleView createCircle(int radius) {
        return new FlashCardCircleView(this.getContext(), this.color,radius);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Positions and animations are reapplied on every layout pass, not only when the size
        // changed.
        this.setBackgroundColor(this.getContext().getResources().getColor(R.color.transparent));

        for (FlashCardBackgroundCircle curCircle : FlashCardBackgroundCircle.values()) {
            FlashCardCircleView ring = (FlashCardCircleView) this.findViewWithTag(curCircle.name());
            if (ring != null) {
                PointF pos = this.calculateRingPosition(curCircle);
                // setX/setY put the ring's left and top edges at the scaled point.
                ring.setX(pos.x);
                ring.setY(pos.y);

                this.setRingAnimation(ring, curCircle);
            }
        }
    }

    /**
     * Handles calculation of flashcard background circle positions
     *
     * @param curCircle circle to set the position of as enum
     * @return position as pointF-object
     */
    private PointF calculateRingPosition(FlashCardBackgroundCircle curCircle) {

        SizeF
                sizeDesign = new SizeF(640, 1136),
                sizeReal = new SizeF(LayoutUtil.getDisplayDimensions(wm).x, LayoutUtil.getDisplayDimensions(wm).y),
                ratios = new SizeF(sizeReal.width/sizeDesign.width, sizeReal.height/sizeDesign.height);

        // Same scaling as createRings, but per axis. Example: a constant at (320, 568) on a
        // 1080×1920 display lands at (540, 960).
        PointF pos = new PointF(curCircle.getCenterX() * ratios.width, curCircle.getCenterY() * ratios.height);
        return pos;
    }

    /**
     * Sets the animation for a single FC background circle from a predefined set of available animation
     * configuration as defined in enum.
     *
     * @param  ring the ring to set the animation for
     * @param  curCircle predefined properties for the given ring
     */
    public void setRingAnimation(FlashCardCircleView ring, FlashCardBackgroundCircle curCircle) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Reading the preference again lets a changed setting take effect on the next layout or
        // update() without recreating the view.
        this.animationTurnedOn = sp.getBoolean(getContext().getString(R.string.einstellungen_key_flashcard_circle_animation), true);

        //animation-configuration
        if (this.animationTurnedOn) {
            // With one value the animator runs from the current scale to 1.2. INFINITE with
            // REVERSE swings it back and forth forever, each leg lasting getAnimSpeed() ms. Both
            // axes share the duration so the ring scales evenly.
            ValueAnimator animX = ObjectAnimator.ofFloat(ring, "scaleX", 1.2f);
            animX.setRepeatCount(ValueAnimator.INFINITE);
            animX.setRepeatMode(ValueAnimator.REVERSE);
            animX.setDuration(curCircle.getAnimSpeed());
            ValueAnimator animY = ObjectAnimator.ofFloat(ring, "scaleY", 1.2f);
            animY.setRepeatCount(ValueAnimator.INFINITE);
            animY.setDuration(curCircle.getAnimSpeed());
            animY.setRepeatMode(ValueAnimator.REVERSE);
            ring.startAnimation(animX, animY);
        }
    }

    /**
     * Updates this view by restarting the animations of all contained circles
     */
    public void update() {
        for (FlashCardBackgroundCircle curCircle : FlashCardBackgroundCircle.values()) {
            FlashCardCircleView ring = (FlashCardCircleView) this.findViewWithTag(curCircle.name());
            if (ring != null) {
                // The running set is cancelled before the animation is configured again.
                if (ring.isPlayingAnimation()) {
                    ring.stopAnimation();
                }
                this.setRingAnimation(ring, curCircle);
            }
        }
    }

    /**
     * Sets the color to be used for all circles across the screen
     * @param curColor current color set
     */
    public void setColor(RensaliaColor curColor) {
        // Kept so that rings created later start in this color; existing rings fade to it.
        this.color = curColor;

        for (FlashCardBackgroundCircle curCircle : FlashCardBackgroundCircle.values()) {
            FlashCardCircleView ring = (FlashCardCircleView) this.findViewWithTag(curCircle.name());
            if (ring != null) {
                ring.changeColor(this.color);
            }
        }
    }

}
