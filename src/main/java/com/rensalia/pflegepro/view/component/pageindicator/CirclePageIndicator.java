/*
 * Follows the page changes of the bound ViewPager, keeping the page and swipe offset it reports.
 * onDraw reads the page count from the pager's adapter on every draw, draws outlined dots centred
 * across the width, then one filled dot at the tracked position. Nothing is drawn without a pager,
 * an adapter or pages.
 */
package com.rensalia.pflegepro.view.component.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rensalia.icare.R;

/**
 * One dot per page of a ViewPager, the current page's dot filled. With snap the filled dot moves
 * only when a page is settled, else it follows the swipe.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private boolean snap;
    private int currentPage;
    private float pageOffset;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = context.getResources().getColor(R.color.static_text_color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        strokePaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
    }

    public void setViewPager(ViewPager pager) {
        // Unregisters from an earlier pager so that only the bound one moves the dot; pager must
        // be non-null, since it is registered with right away.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        if (count == 0) {
            return;
        }
        // All geometry comes from the height: radius is a quarter of it and centres are three
        // radii apart. For example, height 40 gives radius 10 and spacing 30, and 3 dots on width
        // 200 put the first centre at 70.
        float radius = getHeight() / 4f;
        float distance = radius * 3;
        float firstX = (getWidth() - (count - 1) * distance) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(firstX + i * distance, y, radius, strokePaint);
        }
        // Without snap the filled dot slides between outlines by the swipe offset, e.g. page 1 at
        // offset 0.5 sits halfway to page 2.
        float filled = snap ? currentPage : currentPage + pageOffset;
        canvas.drawCircle(firstX + filled * distance, y, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!snap) {
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With snap, only a selection moves the dot. Without snap, onPageScrolled tracks it, and a
        // selection resets it only while the pager's scrollX is 0.
        if (snap || viewPager.getScrollX() == 0) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
