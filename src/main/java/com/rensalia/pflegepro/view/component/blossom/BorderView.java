/*
 * Draws a one-colour rectangular outline that fills the view. Each onDraw sets the shared Paint to
 * stroke style, copies it into a rectangle ShapeDrawable, and draws that rectangle inset by the
 * stroke width.
 */
package com.rensalia.pflegepro.view.component.blossom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

public class BorderView extends View {

    private int strokeWidth = 1;
    private Paint colorPaint;
    private ShapeDrawable rectDrawable;

    public BorderView(Context context, int strokeColor) {
        super(context);
        colorPaint = new Paint();
        colorPaint.setColor(strokeColor);
        rectDrawable = new ShapeDrawable(new RectShape());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        colorPaint.setStrokeWidth(strokeWidth);
        colorPaint.setStyle(Paint.Style.STROKE);
        rectDrawable.getPaint().set(colorPaint);
        // Bounds are inset by strokeWidth on every side. For a 100 by 50 view with width 1, the
        // rectangle runs from (1,1) to (99,49).
        rectDrawable.setBounds(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        rectDrawable.draw(canvas);
    }
}
