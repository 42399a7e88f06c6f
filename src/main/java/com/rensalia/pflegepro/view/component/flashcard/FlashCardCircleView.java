package com.rensalia.pflegepro.view.component.flashcard;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.RensaliaColor;

/**
 * View to represent a FLASHCARDS-background  CIRCLE (with animation)
 * on each fc-screen to create a DYNAMIC look
 */
public class FlashCardCircleView extends View {

    /**
     * Holds a color-drawable to render this circle
     */
    private ShapeDrawable rectDrawable;

    /**
     * Holds a color do determine the circel-background color
     */
    private Paint colorPaint;

    /**
     * Holds current circle color
     * and is used for recreation of shape after background color change
     */
    private int circleColor;

    /**
     * Holds circle-radius
     */
    private int radius;

    /**
     * Holds set of predefined ringanimations in joint set in which each childs is controlled by dedicated  OA/ VA
     */
    private AnimatorSet animSetXY;

    /**
     * Initializes a new instance of this class
     *
     * @param context reference to the active context
     * @param color color-scheme of the circle
     * @param radius size of the circle
     */
    public FlashCardCircleView(Context context,RensaliaColor color,int radius) {
        super(context);
        // A scheme without a flashcard color yields 0, which as an ARGB value is fully
        // transparent.
        this.circleColor = color.getFlashCardBackgroundColor() != null ? color.getFlashCardBackgroundColor() : 0;

        this.colorPaint = new Paint();
        this.colorPaint.setStyle(Paint.Style.FILL);
        this.rectDrawable = new ShapeDrawable(new OvalShape());

        this.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        this.animSetXY =  new AnimatorSet();

        this.radius = radius;
        this.setColor(this.circleColor);
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // The oval fills a radius×radius square from the top-left corner, so "radius" is the
        // circle's full width and height.
        rectDrawable.setBounds(0, 0, radius, radius);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the drawable is drawn here; the transparent background is painted by View.draw
        // before onDraw runs.
        rectDrawable.draw(canvas);
    }

    public int getRadius()  {
        return this.radius;
    }

    /**
     * Handles an animated change of the circle color
     * @param color new color-scheme
     */
    public void changeColor(RensaliaColor color) {

        int colorTo = color.getFlashCardBackgroundColor() != null ? color.getFlashCardBackgroundColor() : 0;

        // Nothing happens when the ring already shows the target color. Otherwise an ArgbEvaluator
        // fades from the current paint color over ValueAnimator's default duration, and every
        // frame goes through setColor.
        if (colorTo != rectDrawable.getPaint().getColor()) {

            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),this.rectDrawable.getPaint().getColor(), colorTo);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    setColor((Integer) animator.getAnimatedValue());
                }
            });

            colorAnimation.start();
        }
    }

    /**
     * Handles ring-color changes technically
     *
     * @param color new color to set
     */
    public void setColor(int color) {
        this.colorPaint.setColor(color);
        // Paint.set copies all attributes of colorPaint onto the drawable's paint; invalidate then
        // schedules the redraw.
        this.rectDrawable.getPaint().set(this.colorPaint);
        this.invalidate();
    }

    /**
     * Defines predefined animation type (widthheigth) for a single card Ring
     *
     * @param animX animation horizontal
     * @param animY animation vertical
     */
    public void startAnimation(ValueAnimator animX,ValueAnimator animY)  {
        // Both animators share one set, so isPlayingAnimation and stopAnimation act on them
        // together. A new set replaces the one of an earlier call.
        this.animSetXY.cancel();
        this.animSetXY = new AnimatorSet();
        animSetXY.playTogether(animX, animY);
        this.animSetXY.start();
    }

    /**
     * Get whether the animation is being played at the moment
     * @return true if an animation is playing
     */
    public boolean isPlayingAnimation() {
        return this.animSetXY.isRunning();
    }

    /**
     * Handles the ring-animation stop
     */
    public void stopAnimation()  {
        this.animSetXY.cancel();
    }

    /**
     * Handles cleanup when this view is removed
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Infinitely repeating animators never finish on their own, so they are cancelled when the
        // ring leaves the window.
        if (this.isPlayingAnimation()) {
            this.stopAnimation();
        }
    }

}
