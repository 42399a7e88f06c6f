package com.rensalia.pflegepro.view.component.flashcard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.LayoutUtil;

public class FlashCardScrollView extends ScrollView {

    // Card main content view
    private FlashCardView flashCardContent;

    // the view that will hold the header view
    private LinearLayout headerPlaceHolderView;

    // the actual header bar will be this inner view, which will be placed
    // inside the placeHolder view.
    private TextView headerView;

    // holder for complete card views
    private LinearLayout completeView;

    // the header text view height
    private int textViewHeight;

    // background color for the header
    private RensaliaColor backgroundColor;

    // flashcard title
    private String title;

    // vertical start position of the header text inside the place holder
    private float headerStartY;

    // Scroll event listener
    private FlashCardMenuView.OnFlashCardScrollEventListener scrollListener;

    // Maximum overscroll distance
    private int mMaxYOverscrollDistance;

    /**
     * Test constructor
     * 
     * @param context
     */
    public FlashCardScrollView(Context context, String title) {
        this(context, null, title);
    }

    public FlashCardScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public FlashCardScrollView(Context context, AttributeSet attrs, String title) {
        this(context, attrs, 0, title);
    }

    public FlashCardScrollView(Context context, AttributeSet attrs, int defStyle, String title) {
        super(context, attrs, defStyle);

        this.title = title;
        int headerHeight = context.getResources().getDimensionPixelSize(R.dimen.flashcard_header_height);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.flashcard_vertical_margin);
        completeView = new LinearLayout(context);
        completeView.setOrientation(LinearLayout.VERTICAL);
        completeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        completeView.setPadding(0, 0, 0, 0);

        // create the place holder view with the defined layout and
        // height
        headerPlaceHolderView = new LinearLayout(context);
        headerPlaceHolderView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // FlashCardView references this id in its RelativeLayout.BELOW rule, so changing it here
        // means changing it there too.
        headerPlaceHolderView.setId(10000);

        // create the header view
        createHeader();

        // recalculated in onLayout
        headerStartY = 0f;

        // this is the main card view content
        flashCardContent = new FlashCardView(context, this.title);
        flashCardContent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        flashCardContent.setPadding(padding, 0, padding, 0);
        flashCardContent.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        completeView.addView(headerPlaceHolderView);
        completeView.addView(flashCardContent);
        addView(completeView);

        // The overscroll limit is read once, here, and then used by every overScrollBy call.
        mMaxYOverscrollDistance = LayoutUtil.getMaxOverScrollByYValue(getContext());
    }

    private void createHeader() {
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.flashcard_vertical_margin);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        headerView = new TextView(getContext());
        // The header width comes from the display width, not the parent's width. For example, a
        // 1080 px display with an offset factor of 0.25 gives an 810 px wide header.
        headerView.setLayoutParams(new FrameLayout.LayoutParams((int) (LayoutUtil.getDisplayDimensions(wm).x * (1.0F - Constants.CARD_MENU_START_OFFSET_FACTOR)), FrameLayout.LayoutParams.WRAP_CONTENT));
        headerView.setTextColor(getContext().getResources().getColor(R.color.static_text_color));
        headerView.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault);

        float size = LayoutUtil.getTextSize(wm, LayoutUtil.FLASHCARD_HEADER_TEXT_SIZE);
        // The size is in millimetres, so the header text keeps the same physical size across
        // screen densities.
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_MM, size);
        headerView.setTypeface(Typeface.DEFAULT_BOLD);
        headerView.setVisibility(View.VISIBLE);
        headerView.setEllipsize(TextUtils.TruncateAt.END);
        // Long titles are cut to three lines and end with an ellipsis.
        headerView.setMaxLines(3);
        headerView.setText("");
        headerView.setGravity(Gravity.LEFT);
        headerView.setPadding(padding, 0, padding, 0);
        headerPlaceHolderView.addView(headerView);
    }

    /**
     * The image scaling flag is read when the HTML is parsed, so setScaleImagesToFit must be
     * called before this to affect these images.
     */
    public void setCardContent(String content, String resourcePath) {
        flashCardContent.setHtmlString(content, resourcePath);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Get the height of the header view
        textViewHeight = headerView.getMeasuredHeight();
        // This centres the header text vertically in its placeholder. For example, a 120 px
        // placeholder with 60 px of text gives headerStartY = 30.
        headerStartY = (headerPlaceHolderView.getMeasuredHeight() - textViewHeight) * 0.5f;
        headerView.setY(headerStartY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        // Content moves up by t while scrolling, so adding t keeps the header at a fixed screen
        // position. With headerStartY 30 and t 10, Y becomes 40. Once t reaches headerStartY, Y is
        // no longer updated and the header scrolls away with the content.
        if (t < headerStartY) {
            headerView.setY(headerStartY + t);
        }

        // The listener is told only about offsets smaller than the placeholder height. Offsets
        // beyond that are never reported.
        if (t < headerPlaceHolderView.getMeasuredHeight()) {
            if (scrollListener != null) {
                scrollListener.onFlashCardScroll(t);
            }
        }
    }

    /**
     * Sets the background color of the header.
     * 
     * @param color
     */
    public void changeBackgroundColor(RensaliaColor color) {
        backgroundColor = color;
        updateHeader();
    }

    /**
     * Sets the header title
     * 
     * @param title
     */
    public void setHeaderTitle(String title) {
        headerView.setText(title);
    }

    /**
     * Sets the padding for the header view
     * 
     * @param padding
     */
    public void setHeaderViewBasedPadding(int padding) {
        // This replaces every padding of the whole card with top padding only.
        completeView.setPadding(0, padding, 0, 0);
    }

    /**
     * backgroundColor must be non-null here, and only changeBackgroundColor sets it before calling
     * this.
     */
    private void updateHeader() {
        headerPlaceHolderView.setBackgroundColor(backgroundColor.getFlashCardTitleBackgroundColor());
        headerView.setTextColor(backgroundColor.getComplementColor().intValue());
        headerPlaceHolderView.invalidate();
    }

    /**
     * @return the scrollListener
     */
    public FlashCardMenuView.OnFlashCardScrollEventListener getScrollListener() {
        return scrollListener;
    }

    /**
     * @param scrollListener
     *        the scrollListener to set
     */
    public void setScrollListener(FlashCardMenuView.OnFlashCardScrollEventListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Lets know the underlying FlashCardContentView whether to scale the images to fit the width
     * 
     * @param scaleImages
     */
    public void setScaleImagesToFit(boolean scaleImages) {
        flashCardContent.setScaleImagesToFit(scaleImages);
    }

    /**
     * Only the vertical limit is replaced by the stored distance. The horizontal values pass
     * through unchanged.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // here we are going to override the maxoverscrolly distance
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
    }

}
