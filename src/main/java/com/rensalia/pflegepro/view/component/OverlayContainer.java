/*
 * Layers a header image, a centered message box and a swipeable filter menu over the screen, and
 * slides the menu and box together between two positions. The children are created in the
 * constructor but added on attach, where the menu's fling listener and the container's touch
 * listener are wired. Each measure pass fills viewAnimationPoints once per attach with a start and
 * end point for each moving view. animateView sends a view to one of those points and records it
 * as current. onLayout then puts both views back at their current points, so a layout pass keeps
 * them where the last animation left them.
 */
package com.rensalia.pflegepro.view.component;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.enums.FilterSetting;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.view.component.filter.FilterMenuView;
import com.rensalia.pflegepro.view.component.header.HeaderView;
import com.rensalia.pflegepro.view.component.textoverlay.TextOverlayView;

import java.util.HashMap;

public class OverlayContainer extends RelativeLayout
{
    private FilterMenuView filterMenu;
    private HeaderView headerView;
    private TextOverlayView messageBox;
    private int padding = 0;
    /**
     * Start, end and current point of the filter menu and the message box; recreated on each
     * attach and filled lazily by initAnimationPoints.
     */
    private HashMap<View, ViewAnimationPositions> viewAnimationPoints;
    /**
     * The menu always sits at this y, and the message box is centered in the space below it.
     */
    private int headerHeight;

    public OverlayContainer(final Context context)
    {
        this(context, null, 0);
    }

    public OverlayContainer(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public OverlayContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        headerView = new HeaderView(getContext());
        messageBox = new TextOverlayView(getContext());
        filterMenu = new FilterMenuView(getContext());
        headerHeight = LayoutUtil.getHeaderImageHeight(getContext());
        // The header starts hidden, and changeHeaderLabel has no effect until showHeaderLabel is
        // called.
        hideHeaderLabel();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Header and message box are added before the filter menu, so the menu, added last, draws
        // above them. They stay children through a detach, so a new attach adds them once only.
        if (headerView.getParent() == null) {
            addView(headerView);
            addView(messageBox);
        }

        // A fresh map makes initAnimationPoints recompute both paths on the next measure pass, so
        // after a reattach both views start from their start points again.
        viewAnimationPoints = new HashMap<>();
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.flash_card_menu_margin_horizontal);

        filterMenu.animate().setDuration(Constants.CARD_MENU_SWIPE_ANIMATION_DURATION);
        filterMenu.animate().setInterpolator(new LinearInterpolator());
        // A fling slides the menu and box together, left to their end points or right back to
        // their start points, and re-enables the container if a touch disabled it.
        filterMenu.setFlingListener(new FilterMenuView.FlingListener()
        {
            @Override
            public void slideMenu(boolean left)
            {
                animateView(filterMenu, left);
                animateView(messageBox, left);

                if (!OverlayContainer.this.isEnabled())
                {
                    OverlayContainer.this.setEnabled(true);
                }
            }
        });

        if (filterMenu.getParent() == null) {
            addView(filterMenu);
        }

        hideFilterMenu();
        hideMessageBox();

        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean touchEventConsumed = false;

                if (filterMenu != null)
                {
                    // The menu has moved away from its start when its x is left of the point where
                    // only the flap shows. A touch anywhere on the container then slides both
                    // views back and disables the container until the next fling.
                    if (filterMenu.getX() < getMeasuredWidth() - filterMenu.getFlapViewWidth())
                    {
                        animateView(filterMenu, false);
                        animateView(messageBox, false);

                        OverlayContainer.this.setEnabled(false);

                        touchEventConsumed = true;
                    }
                }

                return touchEventConsumed;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        initAnimationPoints();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Reapplies the tracked positions after RelativeLayout has placed its children; without
        // this, a relayout would move the menu and box away from where the last animation put
        // them.
        filterMenu.setX(viewAnimationPoints.get(filterMenu).getCurrent().x);
        filterMenu.setY(headerHeight);

        messageBox.setX(viewAnimationPoints.get(messageBox).getCurrent().x);
        messageBox.setY(viewAnimationPoints.get(messageBox).getCurrent().y);
    }

    private void initAnimationPoints()
    {
        // Points are computed only once per map, so a later size change during the same attach
        // keeps the first measured paths.
        if (viewAnimationPoints.get(filterMenu) == null)
        {
            // The start leaves only the flap visible at the right edge; the end puts the flap just
            // past the left edge. For example, width 1080 and flap 80 give x 1000 and x -80.
            Point menuStartPoint = new Point(getMeasuredWidth() - filterMenu.getFlapViewWidth(), headerHeight);
            Point menuEndPoint = new Point(-filterMenu.getFlapViewWidth(), headerHeight);

            ViewAnimationPositions menuViewAnimationPositions = new ViewAnimationPositions(menuStartPoint, menuEndPoint);
            viewAnimationPoints.put(filterMenu, menuViewAnimationPositions);
        }

        if (viewAnimationPoints.get(messageBox) == null)
        {
            // Centers the box horizontally and within the area below the header. For example,
            // height 1920, header 200 and box height 400 give y = (1920 + 200 - 400) / 2 = 860.
            Point messageBoxStartPoint = new Point(Math.round((getMeasuredWidth() - messageBox.getMeasuredWidth()) * 0.5f), Math.round((getMeasuredHeight() + headerHeight - messageBox.getMeasuredHeight()) * 0.5f));
            int endMessageBoxYPoint = Math.round(filterMenu.getY() + filterMenu.getMeasuredHeight() + padding + headerHeight);
            // Keeps the end point no higher than the start, so sliding the menu moves the box down
            // or leaves it in place, never up.
            if (endMessageBoxYPoint < messageBoxStartPoint.y)
            {
                endMessageBoxYPoint = messageBoxStartPoint.y;
            }

            Point messageBoxEndPoint = new Point(Math.round((getMeasuredWidth() - messageBox.getMeasuredWidth()) * 0.5f), endMessageBoxYPoint);

            ViewAnimationPositions messageBoxViewAnimationPositions = new ViewAnimationPositions(messageBoxStartPoint, messageBoxEndPoint);
            viewAnimationPoints.put(messageBox, messageBoxViewAnimationPositions);
        }
    }

    private void animateView(View view, boolean left)
    {
        ViewAnimationPositions animationPositions = viewAnimationPoints.get(view);
        // Before the first measure pass there are no points, and the view stays where it is.
        if (animationPositions == null)
        {
            return;
        }

        Point point = !left ? animationPositions.getStart() : animationPositions.getEnd();
        view.animate().x(point.x).y(point.y).start();
        // Current is set when the animation starts, not when it ends, so a layout during the
        // animation places the view at its target.
        animationPositions.setCurrent(point);
    }

    public void hideMessageBox()
    {
        if (messageBox != null)
        {
            if (messageBox.getVisibility() == View.VISIBLE)
            {
                // INVISIBLE keeps the view in layout, so it is still measured while hidden.
                messageBox.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showMessageBox(String message)
    {
        if (messageBox != null)
        {
            // The message is only set while the box is hidden; a call while it is visible leaves
            // the old text.
            if (messageBox.getVisibility() != View.VISIBLE)
            {
                messageBox.setMessage(message);
                messageBox.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isMessageBoxVisible()
    {
        return messageBox != null && messageBox.getVisibility() == View.VISIBLE;
    }

    public void hideFilterMenu()
    {
        if (filterMenu != null)
        {
            if (filterMenu.getVisibility() == View.VISIBLE)
            {
                filterMenu.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showFilterMenu()
    {
        if (filterMenu != null)
        {
            if (filterMenu.getVisibility() != View.VISIBLE)
            {
                // The context must be a MainActivity or this cast throws. The menu's marks are
                // refreshed from the activity's current filter setting on each show.
                MainActivity activity = ((MainActivity) getContext());
                setFilterMenuState(activity.getCurrentFilterSetting());
                filterMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isFilterMenuVisible()
    {
        return filterMenu != null && filterMenu.getVisibility() == View.VISIBLE;
    }

    public void showHeaderLabel()
    {
        if (headerView != null)
        {
            if (headerView.getVisibility() != View.VISIBLE)
            {
                headerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideHeaderLabel()
    {
        if (headerView != null)
        {
            if (headerView.getVisibility() == View.VISIBLE)
            {
                headerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void changeHeaderLabel(int labelResID)
    {
        if (headerView != null)
        {
            // The image changes only while the header is visible; calls made while it is hidden
            // are ignored.
            if (headerView.getVisibility() == View.VISIBLE)
            {
                headerView.setHeaderImage(labelResID);
            }
        }
    }

    public boolean isHeaderLabelVisible()
    {
        return headerView != null && headerView.getVisibility() == View.VISIBLE;
    }

    public void setFilterMenuState(FilterSetting settings)
    {
        if (filterMenu != null)
        {
            filterMenu.setMarkedFilterState(settings.getMarkedState());
            filterMenu.setKnownFilterState(settings.getKnownState());
            filterMenu.updateFilterStates(true);
        }
    }

    /**
     * The two end points of one view's slide plus the point it was last sent to; current begins at
     * start.
     */
    public class ViewAnimationPositions
    {
        private Point start;
        private Point current;
        private Point end;

        public ViewAnimationPositions(Point start, Point end)
        {
            this.start = start;
            this.current = start;
            this.end = end;
        }

        public Point getStart()
        {
            return start;
        }

        public void setStart(Point start)
        {
            this.start = start;
        }

        public Point getEnd()
        {
            return end;
        }

        public void setEnd(Point end)
        {
            this.end = end;
        }

        public Point getCurrent()
        {
            return current;
        }

        public void setCurrent(Point current)
        {
            this.current = current;
        }

        public Point getNextPoint()
        {
            // Point.equals compares coordinates. Any current other than start switches to start;
            // start switches to end.
            if (current.equals(start))
            {
                current = end;
            }
            else
            {
                current = start;
            }

            return current;
        }
    }
}
