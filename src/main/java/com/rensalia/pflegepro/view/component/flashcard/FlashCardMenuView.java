package com.rensalia.pflegepro.view.component.flashcard;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.CardKnownSuccessState;
import com.rensalia.pflegepro.fragment.pages.gallery.adapter.FlashcardGalleryItemListFragment;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.view.component.flipview.FlipView;

/**
 * Horizontal menu bar that is parked mostly off the right edge and slides in on a leftward fling.
 * It shows mark and learn toggles with counts, plus the success level. Taps on the toggles are
 * reported through attribListener.
 */
public class FlashCardMenuView extends LinearLayout {

    /* field for common table-column offsets*/

    /**
     * Holds current column-gaps in menu
     */
    private int gapHorizontal;

    /**
     * Holds current text-size of status-lbales in menu
     */
    private float labelTextSize;

    /* field for label-values */

    /**
     * Holds total flashcard-count to display later inside labels
     * inside menu
     */
    private int allCardCount;

    /**
     * Holds count of already known flashcards
     */
    private int knownCardCount;

    /**
     * Holds count of already marked flashcards
     */
    private int markedCardCount;

    /* field for layout-positioning */

    /**
     *  Holds current menu 'out' position as offset
     */
    private int menuPositionOffset;

    /**
     * Position-offset to determine where the user left the menu
     * before scrolling
     */
    private int currentX;

    /**
     * Holds the text-marginPosition to display text-labels
     * a set offset left/right
     */
    private int  textMarginPositionX;

    /* view-group-holders for grouping single views */

    /**
     * Holds flip-states for marked/learned cards in one section
     */
    private LinearLayout actionSection;

    /**
     * Holds success stats for cards in single section
     */
    private LinearLayout successSection;

    /**
     * Holds flip-state-view for MARK CARDS
     */
    private LinearLayout markSection;

    /**
     *  Holds flip-state-view for LEARN CARDS
     */
    private LinearLayout learnSection;

    /* field for graphic-objects */

    /**
     * Holds flip-state-view for MARK CARDS
     */
    private FlipView markStateView;

    /**
     *  Holds flip-state-view for LEARN CARDS
     */
    private FlipView learnStateView;

    /**
     * Holds although imageview for displaying knowledge-state of user
     */
    private ImageView successLevelImage;


    /* field for label-objects */

    /**
     * Holds textview to display count of marked cards
     */
    private TextView markStateLabel;

    /**
     *  Holds textview to display count of learned cards
     */
    private TextView learnStateLabel;

    /**
     * Holds textview to display success-level of marked cards
     */
    private TextView successLevelLabel;

    /* field for data */

    /**
     * Holds current knowledge-state for showing
     * inside menu to represent users learning-progress
     */
    private CardKnownSuccessState stateToShow;

    /**
     *  Holds the current item-states, toggled when the user changes them
     */
    private boolean cardIsLearnt, cardIsMarked;

    /**
     * Reference to attribute-change-listener
     * invoked when a mark- or learn-state is toggled
     */
    private FlashcardGalleryItemListFragment.OnItemAttributesChangedListener attribListener;

    /**
     * Initializes a new instance of this class
     *
     * @param context reference to the active context
     * @param attrs set of attributes associated to this instance
     * @param defStyleAttr      reference to an attribute
     */
    public FlashCardMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Children get width 0 and weights 7 and 3 in create(), splitting the width 70/30.
        // Example: 1000 px gives 700 px for the actions and 300 px for the success section.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,10f));

        Drawable menuDrawable = context.getResources().getDrawable(R.drawable.flashcard_menu_background);
        this.setBackgroundDrawable(menuDrawable);

        this.cardIsLearnt = this.cardIsMarked = false;
        this.attribListener = null;
        // menuIsIn and scrolledValue are declared further down the class and start out "out" and
        // 0.
        this.menuIsIn = false;
        this.scrolledValue = 0;

        this.create();
        this.initAnimations();
    }

    /**
     * Initializes a new instance of this class
     *
     * @param context reference to the active context
     */
    public FlashCardMenuView(Context context) {
        this(context, null);
    }

    /**
     * Initializes a new instance of this class
     *
     * @param context reference to the active context
     * @param attrs set of attributes associated to this instance
     */
    public FlashCardMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Handles complete full creation of this view (containing single section)
     */
    public void create() {

        //dimensions for cols & rows
        this.gapHorizontal = this.getContext().getResources().getDimensionPixelSize(R.dimen.flash_card_menu_margin_horizontal);

        //text-size for label text-views
        this.labelTextSize = LayoutUtil.getTextSize((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE), LayoutUtil.MENU_ITEM_LABEL_TEXT_SIZE);

        this.actionSection = new LinearLayout(this.getContext());
        this.actionSection.setOrientation(LinearLayout.VERTICAL);
        this.actionSection.setGravity(Gravity.CENTER);
        this.actionSection.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 7f));

        this.successSection = new LinearLayout(this.getContext());
        this.successSection.setOrientation(LinearLayout.VERTICAL);
        this.successSection.setGravity(Gravity.CENTER);
        this.successSection.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 3f));

        //MARK-action
        this.markSection = new LinearLayout(this.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.markSection.setLayoutParams(params);
        this.markSection.setPadding(this.gapHorizontal, 0, 0, 0);

        ImageView markDeskIcon = new ImageView(this.getContext());
        markDeskIcon.setImageResource(R.drawable.merken);

        ImageView markMobileIcon = new ImageView(this.getContext());
        markMobileIcon.setImageResource(R.drawable.merken_selected);

        // Both flip views use the selected mark icon's intrinsic width as their width and height,
        // so they are square and equal in size.
        int widthHeight = markMobileIcon.getDrawable().getIntrinsicWidth();

        this.markStateView = new FlipView(this.getContext(), markDeskIcon, markMobileIcon);
        this.markStateView.setLayoutParams(new LayoutParams(widthHeight, widthHeight));
        this.markStateView.setPadding(0, 0, this.gapHorizontal, 0);

        //add touch-listener to image-section to handle swipe-event
        final GestureDetector markStateViewGestureDetector = new GestureDetector(new FlingGestureListener(this.markStateView));
        this.markStateTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch listener returns the inverse of the detector's result. On ACTION_DOWN,
                // SimpleOnGestureListener.onDown reports false, so true is returned and the view
                // keeps receiving the rest of the gesture. Events the detector handled (fling,
                // tap) are passed on to the view.
                return !markStateViewGestureDetector.onTouchEvent(event);
            }
        };
        this.markStateView.setOnTouchListener(this.markStateTouchListener);

        this.markStateLabel = new TextView(this.getContext());
        this.markStateLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.markStateLabel.setTextAppearance(this.getContext(), android.R.style.TextAppearance_DeviceDefault);
        // Label sizes are given in millimetres, so they keep the same physical size across screen
        // densities.
        this.markStateLabel.setTextSize(TypedValue.COMPLEX_UNIT_MM, this.labelTextSize);
        this.markStateLabel.setTypeface(Typeface.DEFAULT_BOLD);
        this.markStateLabel.setTextColor(this.getContext().getResources().getColor(R.color.static_text_color));
        this.markStateLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.markSection.addView(this.markStateView);
        this.markSection.addView(this.markStateLabel);

        //LEARN-action
        this.learnSection = new LinearLayout(this.getContext());
        LayoutParams paramsLearn = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.learnSection.setLayoutParams(paramsLearn);
        this.learnSection.setPadding(this.gapHorizontal, 0, 0, 0);

        ImageView learnDeskIcon = new ImageView(this.getContext());
        ImageView learnMobileIcon = new ImageView(this.getContext());
        learnDeskIcon.setImageResource(R.drawable.wissen);
        learnMobileIcon.setImageResource(R.drawable.wissen_selected);

        this.learnStateView = new FlipView(this.getContext(), learnDeskIcon, learnMobileIcon);
        this.learnStateView.setLayoutParams(new LayoutParams(widthHeight, widthHeight));
        this.learnStateView.setPadding(0, 0, this.gapHorizontal, 0);

        final GestureDetector learnStateViewGestureDetector = new GestureDetector(new FlingGestureListener(this.learnStateView));
        this.learnStateTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !learnStateViewGestureDetector.onTouchEvent(event);
            }
        };
        this.learnStateView.setOnTouchListener(this.learnStateTouchListener);

        this.learnStateLabel = new TextView(this.getContext());
        this.learnStateLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.learnStateLabel.setTextAppearance(this.getContext(), android.R.style.TextAppearance_DeviceDefault);
        this.learnStateLabel.setTextSize(TypedValue.COMPLEX_UNIT_MM, this.labelTextSize);
        this.learnStateLabel.setTypeface(Typeface.DEFAULT_BOLD);
        this.learnStateLabel.setTextColor(this.getContext().getResources().getColor(R.color.static_text_color));
        this.learnStateLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.learnSection.addView(this.learnStateView);
        this.learnSection.addView(this.learnStateLabel);

        //-------------------------------------------------------------------------------------------------------------

        this.actionSection.addView(markSection);
        this.actionSection.addView(learnSection);

        this.successLevelImage = new ImageView(this.getContext());
        this.successLevelImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.successLevelImage.setPadding(this.gapHorizontal, 0, this.gapHorizontal, 0);
        this.successSection.addView(this.successLevelImage);

        this.successLevelLabel = new TextView(this.getContext());
        this.successLevelLabel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.successLevelLabel.setTextAppearance(this.getContext(), android.R.style.TextAppearance_DeviceDefault);
        this.successLevelLabel.setTextSize(TypedValue.COMPLEX_UNIT_MM, this.labelTextSize);
        this.successLevelLabel.setTypeface(Typeface.DEFAULT_BOLD);
        this.successLevelLabel.setTextColor(this.getContext().getResources().getColor(R.color.static_text_color));
        this.successLevelLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        this.successSection.addView(this.successLevelLabel);

        this.addView(this.actionSection);
        this.addView(this.successSection);

        //add touch-listener to whole menu to handle swipe-event

        final GestureDetector menuGestureDetector = new GestureDetector(new FlingGestureListener(this));
        this.setOnTouchListener (new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !menuGestureDetector.onTouchEvent(event);
            }
        });
    }

    /*
     * Handles layout pass
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout runs first so that markStateView already has its width when the offsets
        // are computed.
        super.onLayout(changed, l, t, r, b);

        // The menu is moved back to its parked position on every size change, whatever its current
        // state.
        if (changed) {
            this.computeMenuOffset();
            this.setX(menuPositionOffset);
            this.menuIsIn = false;
        }

    }

    /**
     * Handles prepared setup of animations executed when user scrolls into/out-of menu
     */
    private void initAnimations() {

        // View.animate() hands back the same animator each time, so this duration and interpolator
        // also apply to every later animateX call.
        this.animate().setDuration(Constants.CARD_MENU_SWIPE_ANIMATION_DURATION);
        this.animate().setInterpolator(new LinearInterpolator());
    }

    /**
     * Handles swipe INTO menu by sliding inwards
     */
    private void swipeInMenu() {
        // The guard keeps repeated flings from overwriting currentX with an in-menu position.
        if (!this.menuIsIn) {
            this.currentX = (int)this.getX(); //saves last position inside card

            // Here x is relative to the parent, so the slid-in menu sits gapHorizontal pixels from
            // its left edge.
            this.animateX(this.gapHorizontal);
            this.menuIsIn = true;
        }
    }

    /**
     * Handles swipe OUT_OF menu by returning from last position
     * inside menu to invisible area
     */
    private void swipeOutMenu() {
        if (this.menuIsIn) {
            // After the card has been scrolled, the menu returns to the clamped scroll position;
            // otherwise it goes back to where it was before sliding in.
            if (this.scrolledValue > 0) {
                this.animateX(this.getMaxScrolledValue(this.scrolledValue));
            }
            else { //just setup last position in card
                this.animateX(this.currentX);
            }
            // The flag drops as soon as the animation starts, so scroll updates may move the menu
            // again while it is still sliding out.
            this.menuIsIn = false;
        }
    }

    /**
     * Menu manual x-substitution to align it inside parent
     * as it is out of view otherwise.
     *
     * Property menuIsIn is only updated inside swipe-ops and so: if menu is in on this call
     * it has been in previously and does not need any positioning
     *
     * @param value value to  set menu to substitution  / position to
     */
    public void moveX(int value) {
        int xNew = this.getMaxScrolledValue(value);

        // Scroll updates are ignored while the menu is in. setX is skipped when the menu already
        // stands at the target.
        if (!this.menuIsIn && ((int) this.getX() != xNew)) {
            this.setX(xNew);
        }
    }

    /**
     * Handles calculation of referenced x to substitute menu to align it correctly with card
     * @param value scrolled-value this is calculated against
     * @return computed position between menu- & text max. positions
     */
    private int getMaxScrolledValue(int value) {
        int xNew = 0;

        // Clamps menuPositionOffset + value to [menuPositionOffset, textMarginPositionX]; the first
        // test amounts to value >= 0. Example: offset 980 and textMargin 1030 give 1010 for value
        // 30, 1030 for value 80 and 980 for value -5.
        if ((this.menuPositionOffset + value ) >= this.menuPositionOffset) {
            if ((this.menuPositionOffset + value) <= this.textMarginPositionX) {
                xNew = this.menuPositionOffset + value;
            } else {
                xNew = this.textMarginPositionX;
            }
        } else {
            xNew = this.menuPositionOffset;
        }
        return xNew;
    }

    /**
     * Creates & configures and finally starts a new animation for this instance
     *
     * @param xNew x-delta to animate to
     *
     */
    private void animateX(int xNew) {
        this.animate().x(xNew).start();
    }

    /**
     * Handles calculation of offset-parameters to determine r current menu
     * (and text!)position to display relatively inside parent
     * considering display params
     */
    private void computeMenuOffset() {
        //measured later on as view is `layouted` already; add FIRST CELL VIEWS WIDTH/HEIGHT to correctly offset view
        int dpWidth = LayoutUtil.getDisplayDimensions((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).x;

        // Parks the menu with only the mark icon's width showing at the display's right edge, and
        // lets scrolling push it out until half the icon is left. Example: 1080-px display and
        // 100-px icon give 980 and 1030. The float product is truncated, so a 101-px icon gives
        // 1029.
        this.menuPositionOffset = dpWidth - this.markStateView.getWidth();
        this.textMarginPositionX = (int) (dpWidth - this.markStateView.getWidth() *0.5f);
    }

    /**
     * Handles toggling of card-marked column -> noted to users that they marked the card
     */
    private void toggleMarkStateView() {
        // Only the flag changes and the listener is told; the flip view and labels are redrawn
        // when setCurrentCardState or setTextValues is called.
        this.cardIsMarked = !this.cardIsMarked;

        if (this.attribListener != null) {
            // Both callbacks receive the flags in the same order: marked first, then learnt.
            this.attribListener.onMarkedStateChanged(this.cardIsMarked, this.cardIsLearnt);
        }
    }

    /**
     * Handles display of mark state
     */
    private void showCurrentMarkState() {
        if (this.cardIsMarked) {
            // The marked state shows TAILS and the unmarked state HEADS; the learn toggle follows
            // the same rule.
            this.markStateView.setToState(FlipView.FlipState.TAILS, true);
        } else {
            this.markStateView.setToState(FlipView.FlipState.HEADS, true);
        }

        this.markStateLabel.setText(this.getContext().getResources().getString(R.string.label_mark_card,this.markedCardCount,this.allCardCount));
    }

    /**
     * Handles toggling of card-learnt column -> noted to users that they marked card as learnt
     */
    private void toggleLearnStateView() {
        this.cardIsLearnt = !this.cardIsLearnt;

        if (this.attribListener != null) {
            this.attribListener.onLearnStateChanged(this.cardIsMarked, this.cardIsLearnt);
        }
    }

    /**
     * Show the user whether the card was learnt
     * and also the current success level in working on cards
     */
    private void showCurrentLearnState() {
        // stateToShow is used below without a null check, so setCurrentCardState must run before
        // setTextValues, or the first call fails with a NullPointerException.
        if (this.cardIsLearnt) {
            this.learnStateView.setToState(FlipView.FlipState.TAILS, true);
        } else {
            this.learnStateView.setToState(FlipView.FlipState.HEADS, true);
        }

        this.learnStateLabel.setText(this.getContext().getResources().getString(R.string.label_mark_known, this.knownCardCount,this.allCardCount));

        //now handle placing the state as info image
        this.successLevelImage.setImageResource(this.stateToShow.getIconResourceId());

        // The shown level number is the enum's ordinal, so reordering CardKnownSuccessState
        // changes what users see.
        String levelLabel = this.getContext().getResources().getString(R.string.label_level_state,this.stateToShow.ordinal());
        String descLabel = this.getContext().getResources().getString(this.stateToShow.getTitleResourceId());
        this.successLevelLabel.setText(levelLabel + "\n" + descLabel);
    }

    /**
     * Method to be used to init this menu to display current manual marked and
     * learnt states
     *
     * @param marked  current marked state of card
     * @param learned current learned state of card
     * @param state   current state to show the user
     */
    public void setCurrentCardState(boolean marked, boolean learned, CardKnownSuccessState state) {
        this.cardIsMarked = marked;
        this.cardIsLearnt = learned;
        this.stateToShow = state;

        // Both display methods also refresh the count labels with the last values from
        // setTextValues, which start at 0.
        this.showCurrentMarkState();
        this.showCurrentLearnState();
    }

    /**
     * Method for updating text-parts of menu to inform users of their current states
     *
     * @param allCardCount      all cards shown
     * @param knownCardCount    amount of known cards
     * @param markedCardCount   amount of cards marked by user
     *
     */
    public void setTextValues(int allCardCount, int knownCardCount, int markedCardCount) {
        this.allCardCount = allCardCount;
        this.knownCardCount = knownCardCount;
        this.markedCardCount = markedCardCount;

        this.showCurrentMarkState();
        this.showCurrentLearnState();
    }

    public void setAttribListener(FlashcardGalleryItemListFragment.OnItemAttributesChangedListener attribListener) {
        this.attribListener = attribListener;
    }

    /**
     * Management of menu handling and animation, and determining whether it can be slided inwards
     */
    private boolean menuIsIn;
    private OnTouchListener markStateTouchListener;
    private OnTouchListener learnStateTouchListener;

    /**
     * Represents swipe position of X inside text-card
     *
     * this "passed on" value has TWO DIFFERENT usages:
     *  a) to be used to substitute menu in current position to make content visible
     *  b) to be used to correctly swipe OUT of the menu (as OFFSET) correctly.
     */
    private int scrolledValue;

    /**
     * Handles interface to be called by onscroll-listener to update menu card position inside
     * card when cards are swiped.
     * Also ensures to only update menu-position when it is out of view, prevention TICKING and 'stammering'
     *
     * @param value     to be used to handle update operation
     */
    public void onFlashCardScroll(int value) {
        // The value is kept even while the menu is in, because swipeOutMenu uses it to choose
        // where to return.
        this.scrolledValue = value;

        if (!this.menuIsIn) {
            this.moveX(value);
        }
    }

    /**
     * The toggles answer touches again after a detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.learnStateView.setOnTouchListener(this.learnStateTouchListener);
        this.markStateView.setOnTouchListener(this.markStateTouchListener);
    }

    /**
     * Handles cleanup of instance-fields
     */
    @Override
    protected void onDetachedFromWindow() {
        // The toggles' touch listeners are dropped on detach and set again on attach; the
        // attribute listener stays, so the toggles still report after a new attach.
        if (this.learnStateView != null) {
            this.learnStateView.setOnTouchListener(null);
        }
        if (this.markStateView != null) {
            this.markStateView.setOnTouchListener(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Interface to be invoked if menu-item needs to be relatively positioned
     * when card-position changes
     */
    public interface OnFlashCardScrollEventListener {
        /**
         * Method to be called when card-position changes to let menu position also update to become visible again
         *
         * @param value to be used to handle update operation
         */
        public void onFlashCardScroll(int value);
    }

    /**
     * Gesture-listener for a single CARD-Menu-VIEW if user triggers a `fling` event
     */
    private final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        View view;

        /**
         * Initializes a new instance of this class
         *
         * @param view the view on which the event occurred
         */
        public FlingGestureListener(View view) {
            this.view = view;
        }

        /**
         * Handles notification that the user has performed `fling` on the this view
         *
         * @param eFromPoint start point of the event
         * @param eToPoint end point of the event
         * @param velocityX movement speed in the x direction
         * @param velocityY movement speed in the y direction
         * @return true if user event is processed by listener otherwise false
         */
        @Override
        public boolean onFling(MotionEvent eFromPoint, MotionEvent eToPoint, float velocityX, float velocityY) {

            boolean result = false;
            try {
                // GestureDetector reports velocity in pixels per second; anything at or below 300
                // in either horizontal direction is handed to the default handling, which returns
                // false.
                float diffAbs = Math.abs(velocityX);

                //1) HORIZONTAL scrolling
                if (diffAbs  > 300.0f) {
                    result = true;

                    //going from right to left (so to LEFT)
                    if (velocityX < 300.0f)  {
                        swipeInMenu(); //right to left
                    } else if (velocityX > 300.0f) {
                        swipeOutMenu();
                    }
                } else {
                    result = super.onFling(eFromPoint, eToPoint, velocityX, velocityY);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            boolean result = true;

            // The listener tells its view apart by reference. Taps on the menu itself return
            // false, so only the two toggles react to taps.
            if (view.equals(learnStateView)) {
                toggleLearnStateView();
            } else if (view.equals(markStateView)) {
                toggleMarkStateView();
            } else {
                result = false;
            }

            return result;
        }
    }
}
