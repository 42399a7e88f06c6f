package com.rensalia.pflegepro.view.component.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.RensaliaColor;

/**
 * The icon of a detail row. With displayProgress(true) a progress ring in the item's colour goes
 * round the icon, as CircleView draws it for blossoms: the failure colour for the whole ring, the
 * success colour over the reached part. A progress of -1 (a level without cards) shows no arc.
 */
public class IconView extends View {

    private Drawable icon;
    private RensaliaColor baseColor = RensaliaColor.GREY_BLOSSOM;
    private float progress = -1;
    private boolean showProgress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public IconView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param resourceId a drawable id; 0 shows no icon
     */
    public void setResourceId(int resourceId) {
        icon = resourceId != 0 ? getContext().getResources().getDrawable(resourceId) : null;
        invalidate();
    }

    public void setBaseColor(RensaliaColor baseColor) {
        this.baseColor = baseColor;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void displayProgress(boolean display) {
        this.showProgress = display;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        int ring = showProgress ? getResources().getDimensionPixelSize(R.dimen.progress_circle_diameter) : 0;
        if (icon != null) {
            int inset = 2 * ring;
            icon.setBounds(inset, inset, size - inset, size - inset);
            icon.draw(canvas);
        }
        if (showProgress) {
            paint.setStrokeWidth(ring);
            ringBounds.set(ring / 2f, ring / 2f, size - ring / 2f, size - ring / 2f);
            Integer failure = baseColor.getFailureColor();
            paint.setColor(failure != null ? failure : 0);
            canvas.drawArc(ringBounds, 0, 360, false, paint);
            if (progress > 0) {
                Integer success = baseColor.getSuccessColor();
                paint.setColor(success != null ? success : 0);
                canvas.drawArc(ringBounds, 179, 360 * progress, false, paint);
            }
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    public float getProgress() {
        return progress;
    }
}
