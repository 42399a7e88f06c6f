/*
 * Draws a filled circle in its ring's colour, optionally over a filled background disc and under a
 * progress ring. onMeasure caches the oval bounds and the inset progress bounds that onDraw paints
 * from, so nothing lands correctly before a measure pass. All draw helpers share one Paint, and
 * each resets stroke width, colour and style before drawing. The progress setters and toggles each
 * invalidate to trigger a redraw.
 */
package com.rensalia.pflegepro.view.component.blossom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.RingSettings;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.util.SizeF;

import java.util.Random;

public class CircleView extends View {
    private RectF drawingBoundsForProgress;
    private Paint colorPaint;
    private ShapeDrawable rectDrawable;
    private int fillColor;
    private int progressCircleDiameter;
    private int progressBaseColor;
    private int progressStrideColor;
    private float startAngle;
    private float sweepAngle;
    private float progress;
    private boolean showProgress;
    private boolean useProgress;
    private boolean displayBackground;
    private RensaliaColor colorSettings;
    private RingSettings ringSettings;
    private SizeF circleSize;
    /**
     * Random angle in [0, 360), picked once per instance; it is only read through
     * getDrivingAngleShift.
     */
    private float drivingAngleShift;

    ///////////////////////////////////////////////////////////////////////////
    //                           Object Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    public CircleView(Context context, RensaliaColor colorSettings, RingSettings ringSettings) {
        super(context);
        this.ringSettings = ringSettings;
        this.colorSettings = colorSettings;
        colorPaint = new Paint();
        fillColor = colorSettings.getColorForRing(ringSettings);
        rectDrawable = new ShapeDrawable(new OvalShape());
        drivingAngleShift = new Random(System.currentTimeMillis()).nextFloat() * 360;
        circleSize = new SizeF();
        drawingBoundsForProgress = new RectF();
        // Must run after colorSettings is assigned, since it reads the failure and success colours
        // from it.
        setProgressCircleParameters(ringSettings);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Progress is shown by default but still hidden until turnProgressOn, because useProgress
        // starts false.
        showProgress = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the height spec, so the view is measured square; a 300 pixel
        // height with a scale factor of 0.5 gives 150 by 150.
        int x = MeasureSpec.getSize(heightMeasureSpec);
        int y = MeasureSpec.getSize(heightMeasureSpec);
        int width = (int) Math.round(x * getRingSettings().getBaseScaleFactor());
        int height = (int) Math.round(y * getRingSettings().getBaseScaleFactor());
        progressCircleDiameter = getContext().getResources().getDimensionPixelSize(R.dimen.progress_circle_diameter);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        circleSize.height = height;
        circleSize.width = width;
        rectDrawable.setBounds(0, 0, (int) circleSize.width, (int) circleSize.height);
        // Progress bounds are inset by half the stroke width because a stroke is centred on its
        // path. A 200 pixel circle with a 20 pixel stroke puts the path at 10 to 190 and the paint
        // at 0 to 200.
        drawingBoundsForProgress.set(progressCircleDiameter / 2,
                progressCircleDiameter / 2,
                circleSize.width - progressCircleDiameter / 2,
                circleSize.height - progressCircleDiameter / 2); // -circleWidth/2 to fit into view
        super.onMeasure(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are painted back to front: background disc, filled circle, base-coloured track,
        // then the progress arc on top.
        if (shouldDisplayBackground()) {
            drawBackground(canvas);
        }
        drawCircle(canvas);
        if (progressInUse()) {
            drawEmptyProgress(canvas);
            if (showProgress) {
                // Draw the arc according to total angle:
                drawProgress(canvas);
            }
        }
    }

    private void drawProgress(Canvas canvas) {
        colorPaint.setStrokeWidth(progressCircleDiameter);
        colorPaint.setColor(progressStrideColor);
        colorPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(drawingBoundsForProgress, startAngle, sweepAngle, false, colorPaint);
    }

    private void drawBackground(Canvas canvas) {
        colorPaint.setStrokeWidth(0);
        colorPaint.setColor(progressBaseColor);
        colorPaint.setStyle(Paint.Style.FILL);
        // With FILL style and a 360-degree sweep, the arc fills the whole oval inside the progress
        // bounds.
        canvas.drawArc(drawingBoundsForProgress, startAngle, 360, false, colorPaint);
    }

    private void drawCircle(Canvas canvas) {
        colorPaint.setStrokeWidth(0);
        colorPaint.setColor(fillColor);
        colorPaint.setStyle(Paint.Style.FILL);
        // The drawable has its own Paint, so the shared Paint's settings are copied into it before
        // drawing within the bounds set by onMeasure.
        rectDrawable.getPaint().set(colorPaint);
        rectDrawable.draw(canvas);
    }

    private void drawEmptyProgress(Canvas canvas) {
        colorPaint.setStrokeWidth(progressCircleDiameter);
        colorPaint.setStyle(Paint.Style.STROKE);
        colorPaint.setColor(progressBaseColor);
        canvas.drawArc(drawingBoundsForProgress, startAngle, 360, false, colorPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void changeColor(RensaliaColor colorSettings) {
        this.colorSettings = colorSettings;
        this.fillColor = colorSettings.getColorForRing(ringSettings);
        // A missing failure or success colour becomes 0, a fully transparent colour int, so that
        // part of the ring is invisible.
        this.progressBaseColor = this.colorSettings.getFailureColor() != null ? this.colorSettings.getFailureColor() : 0;
        this.progressStrideColor = this.colorSettings.getSuccessColor() != null ? this.colorSettings.getSuccessColor() : 0;
        invalidate();
    }

    private void setProgressCircleParameters(RingSettings ringSettings) {
        useProgress = false;
        progress = 0;
        // Canvas angles run clockwise from the 3 o'clock position, so arcs start next to the
        // leftmost point of the circle.
        startAngle = 179;
        setProgress(0);
        progressBaseColor = colorSettings.getFailureColor() != null ? colorSettings.getFailureColor() : 0;
        progressStrideColor = colorSettings.getSuccessColor() != null ? colorSettings.getSuccessColor() : 0;
    }

    public void setProgress(float progress){
        this.progress = progress;
        // Progress is a fraction of a full turn: 0.25 gives a 90-degree sweep, and the value is
        // not clamped.
        this.sweepAngle = 360 * this.progress;
        invalidate();
    }

    public float getProgress(){
        return this.progress;
    }

    public void turnProgressOn() {
        this.useProgress = true;
        this.invalidate();
    }

    public void turnProgressOff() {
        this.useProgress = false;
        this.invalidate();
    }

    public void showProgress() {
        this.showProgress = true;
        this.invalidate();
    }

    public void hideProgress() {
        this.showProgress = false;
        this.invalidate();
    }

    public boolean progressInUse() {
        return this.useProgress;
    }

    public SizeF getSize() {
        return circleSize;
    }

    public float getDrivingAngleShift() {
        return drivingAngleShift;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public Object getTag() {
        // The tag is the ring setting's enum name rather than anything passed to setTag.
        return ringSettings.name();
    }

    public RingSettings getRingSettings() {
        return ringSettings;
    }

    public boolean shouldDisplayBackground() {
        return displayBackground;
    }

    public void setDisplayBackground(boolean displayBackground) {
        // The XOR is true only when the value changes, so repeated calls with the same value skip
        // the redraw.
        if (shouldDisplayBackground() ^ displayBackground){
            this.displayBackground = displayBackground;
            this.invalidate();
        }
    }
}
