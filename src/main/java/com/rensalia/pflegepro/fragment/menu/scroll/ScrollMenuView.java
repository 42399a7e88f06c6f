/*
 * Lays out menu item views in a vertical scroll view as a staggered column, with alternating left
 * offsets. setMenuItems builds one view per bean into an inner LinearLayout and records each view
 * in menuItemViews. onAttachedToWindow then derives the header height, item gap and padding from
 * the display. onMeasure sizes the inner layout from those values, and onLayout positions each
 * recorded view by hand. The spacing values are zero until the view is attached, so measure and
 * layout only give the intended result after attachment.
 */
package com.rensalia.pflegepro.fragment.menu.scroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.ListMenuType;
import com.rensalia.pflegepro.event.StartMainPageAfterInitEvent;
import com.rensalia.pflegepro.fragment.menu.item.MenuItemView;
import com.rensalia.pflegepro.fragment.menu.item.MenuItemViewBuilder;
import com.rensalia.pflegepro.util.ApplicationUtil;
import com.rensalia.pflegepro.util.LayoutUtil;

import java.util.LinkedList;

public class ScrollMenuView extends ScrollView {

    /**
     * Maximum vertical overscroll distance, supplied by LayoutUtil and passed into overScrollBy in
     * place of the platform value.
     */
    private int overScrollY = 0;

    private LinearLayout linearLayout = null;
    /**
     * Views in the order they were built; onMeasure and onLayout iterate this list, not the
     * LinearLayout's children.
     */
    private LinkedList<View> menuItemViews = null;
    private LinkedList<MenuItemBean> menuItems = null;

    private WindowManager wm;
    private int headerHeight;
    private int dividerHeight;
    private int padding;

    public ScrollMenuView(Context context) {
        super(context);

        // Children are placed with setX/setY and can sit outside their measured slots, so clipping
        // is turned off on this view and on the inner layout.
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(false);

        overScrollY = LayoutUtil.getMaxOverScrollByYValue(getContext());

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setClipChildren(false);
        linearLayout.setClipToPadding(false);

        menuItemViews = new LinkedList<View>();
    }

    @Override
    protected void onAttachedToWindow() {

        // Add the layout created in the constructor, once: it stays through a detach.
        if (linearLayout.getParent() == null) {
            addView(linearLayout);
        }

        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The gap between items scales with the display width; padding is 2.5 times that gap, so a
        // 10px gap gives 25px padding.
        dividerHeight = LayoutUtil.normalizedValueForDisplayWidth(LayoutUtil.getDisplayDimensions(wm).x, LayoutUtil.CUSTOMER_SCROLLMENU_BLOSSOM_DISTANCE);

        padding = (int) (dividerHeight * 2.5f);

        headerHeight = LayoutUtil.getHeaderImageHeight(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Calculate the canvas height, by adding up the height of all items.
        int calculatedHeight = padding * 2 + headerHeight;
        for (View current : menuItemViews) {
            if (current == null) continue;

            calculatedHeight += current.getMeasuredHeight() + dividerHeight;
        }
        // The inner layout is forced to exactly the summed height, so the scroll range covers
        // every item even though their positions are set manually.
        linearLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY));

        // The scroll view itself takes the full size offered by its parent.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The first item starts below the header image plus the top padding; each following item
        // starts its own height plus one gap further down.
        int yPos = headerHeight + padding;

        for (View current : menuItemViews) {
            current.setY(yPos);
            yPos += current.getMeasuredHeight() + dividerHeight;

            // Items at positions 0, 2, 4… get the even left offset and the rest get the odd one,
            // which produces the zigzag column.
            boolean evenItem = (menuItemViews.indexOf(current) % 2 == 0);
            if (evenItem) {
                current.setX(LayoutUtil.normalizedValueForDisplayWidth(LayoutUtil.getDisplayDimensions(wm).x, LayoutUtil.CUSTOMER_SCROLLMENU_EVEN_LEFT_PADDING));
            } else {
                current.setX(LayoutUtil.normalizedValueForDisplayWidth(LayoutUtil.getDisplayDimensions(wm).x, LayoutUtil.CUSTOMER_SCROLLMENU_ODD_LEFT_PADDING));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void fillLayout() {
        linearLayout.removeAllViews();

        // A single builder is reused for every item; only the bean changes between build calls.
        MenuItemViewBuilder builder = new MenuItemViewBuilder().withListMenuType(ListMenuType.BIG_ITEM_LIST);

        for (MenuItemBean item : menuItems) {
            MenuItemView current = builder.withMenuItemBean(item).build(getContext());
            menuItemViews.add(current);
            linearLayout.addView(current);
        }
    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Only the vertical overscroll limit is replaced; all other arguments pass through
        // unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollY,
                isTouchEvent);
    }

    public void setMenuItems(LinkedList<MenuItemBean> menuItems) {
        // A null list builds nothing and instead posts StartMainPageAfterInitEvent on the main
        // context's event bus.
        if (menuItems != null) {
            this.menuItems = menuItems;
            fillLayout();
        } else {
            ApplicationUtil.getMainContext(getContext()).getEventBus().post(new StartMainPageAfterInitEvent());
        }
    }
}
