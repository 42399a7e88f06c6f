/*
 * A ListView that draws filled background rings and pushes each row sideways so the rows follow an
 * arc around a circle. The constructor reads the display size and adds a blank header that
 * reserves room for a header image. onMeasure decides whether rows should be spread over the free
 * height, onLayout computes the circle geometry from the display width, and onDraw uses both to
 * paint the rings and then move each visible MenuItemView. The spread flag is set in onMeasure and
 * cleared at the end of onDraw, so spreading lasts only one draw after each measure.
 */
package com.rensalia.pflegepro.fragment.menu.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.fragment.menu.item.MenuItemView;
import com.rensalia.pflegepro.util.LayoutUtil;

public class ListMenuView extends ListView {

    protected WindowManager wm;
    /**
     * Upper limit for vertical over-scroll, forced in overScrollBy.
     */
    private int overScrollY;

    protected int displayWidth = 0;
    protected int displayHeight = 0;
    /**
     * Display height minus the status bar; the list is stretched to this height when its content
     * is shorter.
     */
    protected int viewHeight = 0;

    /**
     * Set by onMeasure, consumed and reset by onDraw.
     */
    protected boolean spreadItems = false;

    protected PointF arcOvalCenter;
    protected float backgroundCircleSize;
    protected float backgroundCircleRadius;
    protected float backgroundCircleX;
    protected float backgroundCircleY;
    protected float backgroundCirclePadding;

    private int[] backgroundRingColors;
    private RelativeLayout emptyHeader;
    private int headerHeight;
    private boolean allowSpreadedItems;

    public ListMenuView(Context context) {
        super(context);

        // view configuration
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(false);

        // get the window manager, current display size and over scroll max y value
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        displayWidth = LayoutUtil.getDisplayDimensions(wm).x;
        displayHeight = LayoutUtil.getDisplayDimensions(wm).y;
        overScrollY = LayoutUtil.getMaxOverScrollByYValue(getContext());

        // enable over scroll always!
        setOverScrollMode(OVER_SCROLL_ALWAYS);

        // empty header view as spacer for the header image
        emptyHeader = new RelativeLayout(getContext());
        headerHeight = LayoutUtil.getHeaderImageHeight(getContext());
        emptyHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        // Added as not selectable, so the spacer row cannot be tapped or highlighted.
        addHeaderView(emptyHeader, "", false);
        
        // Spreading is on by default; disallowSpreadedItems turns it off for good.
        allowSpreadedItems = true;
        viewHeight = displayHeight - LayoutUtil.getStatusBarHeight(context);
    }

    @Override
    protected void onAttachedToWindow() {
        // set the color of the divider line
        setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.view_background_color)));
        // Registers with the event bus on every attach to a window.
        setFooterDividersEnabled(false);

        ((MainActivity) getContext()).getMainContext().getEventBus().register(this);

        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Short content: the height is forced to viewHeight and rows get spread in onDraw.
        if (getMeasuredHeight() < viewHeight) {
            spreadItems = true;
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        }
        else {
            spreadItems = false;
            // Tall content gets a thin divider of one thousandth of viewHeight, truncated; with
            // viewHeight 1800 that is 1 pixel.
            setDividerHeight((int) (0.001 * viewHeight));
        }
        
        // The spacer header is always measured to exactly the header image height, whatever the
        // list content.
        emptyHeader.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        /* calculate the size and position of the background circle */
        backgroundCircleSize = LayoutUtil.normalizedValueForDisplayWidth(displayWidth, LayoutUtil.CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_SIZE);
        backgroundCircleRadius = LayoutUtil.normalizedValueForDisplayWidth(displayWidth, LayoutUtil.CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_RADIUS);
        backgroundCircleX = LayoutUtil.normalizedValueForDisplayWidth(displayWidth, LayoutUtil.CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_X);
        // Setting the top to half the display height minus the radius puts the circle's center at
        // mid-screen.
        backgroundCircleY = (displayHeight / 2) - backgroundCircleRadius;
        backgroundCirclePadding = LayoutUtil.normalizedValueForDisplayWidth(displayWidth, LayoutUtil.CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_PADDING);

        /* init the center point of the arc, which is used for the align of the item views */
        arcOvalCenter = new PointF(backgroundCircleX + backgroundCircleRadius, backgroundCircleY + backgroundCircleRadius);

        // The geometry is computed before the children are laid out so onDraw always has it ready.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /* create a new paint object for the ring */
        Paint ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.FILL);

        /* initial the left of the circle RectF */
        float left = backgroundCircleX;

        // Each color draws a filled wedge (useCenter is true) of the same size and height; each
        // next one starts one padding further left and is painted over the earlier ones. Three
        // colors give left edges X, X minus padding, X minus twice the padding.
        if (backgroundRingColors != null)
            for (int color : backgroundRingColors) {
                ringPaint.setColor(color);

                /* draw a ring for each color */
                canvas.drawArc(new RectF(left, backgroundCircleY, left + backgroundCircleSize, backgroundCircleY + backgroundCircleSize),
                        (float) LayoutUtil.CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_ANGLE_START,
                        (float) LayoutUtil.CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_ANGLE_END, true, ringPaint);

                /* add gap to the left for the next ring */
                left -= backgroundCirclePadding;
            }

        // One less than the number of visible rows, header rows included.
        final int itemGab = getLastVisiblePosition() - getFirstVisiblePosition();
        float spacePerItem = 0;
        if (spreadItems && allowSpreadedItems)
            spacePerItem = calculateDividerGap(itemGab);

        // Rows are stacked starting below the spacer header; only MenuItemView children add their
        // height.
        int childY = headerHeight;
        for (int index = 0; index <= itemGab; index++) {
            View v = getChildAt(index);
            if (v != null && v instanceof MenuItemView) {
                if (v != null) {
                    // With spacing, each row moves to its stacked position plus index times the
                    // gap, so row 2 with gap 40 sits 80 pixels lower than when packed.
                    if(spacePerItem > 0)
                        v.setY((int) (childY + index * spacePerItem));

                    // align the item on the arc around the background circle
                    double r = LayoutUtil.normalizedValueForDisplayWidth(displayWidth, LayoutUtil.CUSTOMER_LISTMENU_ITEM_CIRCLE_RADIUS);
                    // Vertical distance of the row's top from the circle center, with the center
                    // shifted up by the status bar height.
                    double distance = Math.abs(arcOvalCenter.y - LayoutUtil.getStatusBarHeight(getContext()) - v.getY());
                    double c = Math.cos(Math.asin(distance / r));
                    // x equals center x plus r times cos(asin(d/r)), which is sqrt(r² − d²); rows
                    // level with the center sit farthest right, and rows farther up or down move
                    // left.
                    v.setX(Double.valueOf(arcOvalCenter.x + (c * r)).floatValue());

                    childY += v.getMeasuredHeight();
                }
            }
        }

        // Spacing is used only on the draw that follows the measure that asked for it.
        spreadItems = false;
    }

    private float calculateDividerGap(int itemGab) {
        int height = 0;
        for (int i = 0; i < itemGab; i++)
            height += getChildAt(i).getMeasuredHeight();

        // Sums the first itemGab children and splits the leftover height into itemGab + 1 equal
        // gaps using integer division: viewHeight 1800, header 300, rows totaling 900 and itemGab
        // 4 give 600 / 5 = 120.
        return (viewHeight - headerHeight - height) / (itemGab + 1);
    }

    public void setBackgroundRingColors(int... colors) {
        this.backgroundRingColors = colors;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
            int maxOverScrollY, boolean isTouchEvent) {
        // limit the vertical over scroll to the configured maximum
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollY, isTouchEvent);
    }
    
    /**
     * Used by the search list, whose rows stay packed.
     */
    public void disallowSpreadedItems(){
        this.allowSpreadedItems = false;
    }

}
