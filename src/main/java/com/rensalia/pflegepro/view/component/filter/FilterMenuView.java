/*
 * Lays out the filter panel: a flap on the left, the entries stacked to its right, and a rounded
 * background drawn behind the entries. Each child and the panel itself get a GestureDetector. A
 * tap toggles an entry, opens the menu from the flap or closes it elsewhere, and a fast horizontal
 * fling asks the FlingListener to slide the menu. When an entry's flip ends,
 * updateFilterEntryStates deselects its opposite, and updateFilterStates turns the entry flags
 * into marked and known FilterStates, marks the flap and posts a ChangeFilterSettingsEvent. The
 * setters go the other way, from a FilterState to entry flags.
 */
package com.rensalia.pflegepro.view.component.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.enums.FilterState;
import com.rensalia.pflegepro.event.ChangeFilterSettingsEvent;
import com.rensalia.pflegepro.util.ApplicationUtil;

import java.util.HashMap;

public class FilterMenuView extends RelativeLayout {

	public interface FlingListener {
		public void slideMenu(boolean open);
	}

	/**
	 * Horizontal fling speed, in pixels per second as GestureDetector reports it, that must be
	 * exceeded: a velocity of -800 opens the menu, while 300 is passed on to the default handler.
	 */
	private static int MINIMUM_FLING_THRESHOLD = 500;
	private FlapView flapView;
	private HashMap<FilterEntryType, FilterEntryView> filterViews;
	private FlingListener flingListener;
	private FilterState markedFilterState = FilterState.STATE_NOT_SET;
	private FilterState knownFilterState = FilterState.STATE_NOT_SET;
	
		
	public FilterMenuView(Context context) {
		super(context);

		// A ViewGroup skips onDraw by default; clearing this flag lets the panel background below
		// be drawn.
		setWillNotDraw(false);
		createChildViews();
		
		// Touches on the panel itself, outside the flap and the entries, lead to closeMenu through
		// onSingleTapUp.
		final GestureDetector menuGestureDetector = new GestureDetector(new FlingGestureListener(this));
		this.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector's result is inverted. On ACTION_DOWN,
				// SimpleOnGestureListener.onDown returns false, so the listener returns true and
				// keeps receiving the rest of the gesture it needs to detect taps and flings.
				return !menuGestureDetector.onTouchEvent(event);
			}   
	  	});
		
	}
		
    public FilterMenuView(Context context, AttributeSet attrs) {
       super(context, attrs);
    }

    public FilterMenuView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
	}

	private void createChildViews() {
		FlapView flapView = this.flapView = new FlapView(this.getContext());
		final GestureDetector flapViewGestureDetector = new GestureDetector(new FlingGestureListener(flapView));
		flapView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return !flapViewGestureDetector.onTouchEvent(event);
			}   
	  	});
		this.addView(flapView);
		
		filterViews = new HashMap<FilterEntryType, FilterEntryView>();
		// One view per constant, keyed by type; every other method looks entries up in this map
		// and expects all constants to be present.
		for (FilterEntryType entryType: FilterEntryType.values())
		{
			final FilterEntryView filterView = new FilterEntryView(getContext(), entryType);
			final GestureDetector filterEntryViewGestureDetector = new GestureDetector(new FlingGestureListener(filterView));
			addView(filterView);
			filterViews.put(entryType, filterView);
			
			// Runs when an entry's flip finishes: it first keeps the pair exclusive, then rebuilds
			// the filter states from all entries and posts the event.
			filterView.setStateChangeListener(new FilterEntryView.StateChangeListener() {
				
				@Override
				public void stateChanged(FilterEntryType filterEntryType, boolean selected) {
					updateFilterEntryStates(filterEntryType, selected);
					updateFilterStates(false);
				}
			});
			
			filterView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return !filterEntryViewGestureDetector.onTouchEvent(event);
				}   
		  	});
		}
	}
		
	/**
	 * This method is a callback once the user has clicked anywhere on the flap view.
	 */
	private void handleClickOnFlap() {
		if (getFlingListener() != null)
		{
			getFlingListener().slideMenu(true);
		}
	}
	
	/**
	 * This method is a callback once the user has clicked anywhere on the filter menu view (besides the flap view and the filter entries).
	 */
	private void closeMenu() {
		if (getFlingListener() != null){
			getFlingListener().slideMenu(false);
		}
	}
	

	/**
	 * Rebuilds both states from scratch in declaration order, so if both entries of a pair were
	 * selected, the later one would win. Example: KNOWN and UNMARKED selected gives known
	 * STATE_TRUE, marked STATE_FALSE and a selected flap. Nothing selected gives STATE_NOT_SET for
	 * both and an unselected flap. A selected RESET changes nothing here.
	 */
	public void updateFilterStates(boolean initialState) {
		markedFilterState = FilterState.STATE_NOT_SET;
		knownFilterState = FilterState.STATE_NOT_SET;
		
		for (FilterEntryType entryType: FilterEntryType.values()){
			if (getSelectedStateForFilterEntry(entryType)) {
				switch (entryType) {
					case KNOWN: knownFilterState = FilterState.STATE_TRUE; break;
					case UNKNOWN: knownFilterState = FilterState.STATE_FALSE; break;
					case MARKED: markedFilterState = FilterState.STATE_TRUE; break;
					case UNMARKED: markedFilterState = FilterState.STATE_FALSE; break;
					default: break;
				}
			}
		}
		
		if (markedFilterState.equals(FilterState.STATE_NOT_SET) 
				&& knownFilterState.equals(FilterState.STATE_NOT_SET))
		{
			flapView.setSelected(false);
		}
		else {
			flapView.setSelected(true);
		}
		// With initialState true, only the flap is updated. Otherwise the context must be a
		// MainActivity, whose application supplies the event bus.
		if(!initialState){
			ChangeFilterSettingsEvent ev = new ChangeFilterSettingsEvent((MainActivity)this.getContext(), markedFilterState, knownFilterState);
			ApplicationUtil.getEventBus(((MainActivity)this.getContext()).getApplication()).post(ev);
		}
	}


	/**
	 * Keeps each pair exclusive: selecting one side deselects the other, and deselecting changes
	 * nothing. RESET deselects every entry, itself included, so it behaves as a one-shot button.
	 */
	protected void updateFilterEntryStates(FilterEntryType targetEntry, boolean selected) {
		switch (targetEntry) {
			case KNOWN:
				if (selected) {
					setSelectedStateForFilterEntry(FilterEntryType.UNKNOWN, false);
				}
				break;
			case UNKNOWN:
				if (selected) {
					setSelectedStateForFilterEntry(FilterEntryType.KNOWN, false);
				}
				break;
			case MARKED:
				if (selected) {
					setSelectedStateForFilterEntry(FilterEntryType.UNMARKED, false);
				}
				break;
			case UNMARKED:
				if (selected) {
					setSelectedStateForFilterEntry(FilterEntryType.MARKED, false);
				}
				break;
			case RESET:
				for (FilterEntryType entryType : FilterEntryType.values()) {
					setSelectedStateForFilterEntry(entryType, false);
				}
				break;
			default:
				break;
		}
	}
	
	private void setSelectedStateForFilterEntry(FilterEntryType entry, boolean selected) {
		filterViews.get(entry).switchState(selected, true);
	}
	
	private boolean getSelectedStateForFilterEntry(FilterEntryType entry) {
		return filterViews.get(entry).isSelected();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Height is the vertical margin plus all entry heights: a 20 px margin and five 60 px
		// entries give 320 px. Width is the offered width plus the flap's width, and both sizes
		// are forced EXACTLY.
		int measuredHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.list_menu_margin_vertical);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		for (FilterEntryType entryType: FilterEntryType.values()){
			FilterEntryView entryView = filterViews.get(entryType);
			entryView.measure(widthMeasureSpec, heightMeasureSpec);
			measuredHeight += entryView.getMeasuredHeight();
		}
		
		flapView.measure(widthMeasureSpec, heightMeasureSpec);
		
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth + flapView.getMeasuredWidth(), MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Entries start right of the flap and half the vertical margin down, then stack by
		// measured height. With a 20 px margin and 60 px entries they sit at y 10, 70, 130 and so
		// on, leaving the other half of the margin below.
		int currentXOffset = Math.round(flapView.getX() + flapView.getMeasuredWidth());
		int currentYOffset = this.getContext().getResources().getDimensionPixelSize(R.dimen.list_menu_margin_vertical) / 2;
		
		for (FilterEntryType entryType: FilterEntryType.values()){
			FilterEntryView entryView = filterViews.get(entryType);
			entryView.setX(currentXOffset);
			entryView.setY(currentYOffset);
			currentYOffset = Math.round(entryView.getY() + entryView.getMeasuredHeight());
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	 	int measuredWidth = this.getMeasuredWidth();
	 	int measuredHeight = this.getMeasuredHeight();
	   
	    Paint paint = new Paint();
	    float radius = this.getContext().getResources().getDimension(R.dimen.filter_menu_radius);
	    // Corner radii go in x,y pairs clockwise from top-left, so only the bottom-left corner
	    // (indices 6 and 7) is rounded.
	    float[] radii = new float[8];
	    radii[0] = 0;
	    radii[1] = 0;
	    radii[2] = 0;
	    radii[3] = 0;
	    radii[4] = 0;
	    radii[5] = 0;
	    radii[6] = radius;
	    radii[7] = radius;
	   
	    Path path = new Path();
	        
	    paint.setColor(this.getContext().getResources().getColor(R.color.overlay_filter_menu_background));
		paint.setStyle(Paint.Style.FILL);
		
    	RectF rect = new RectF(flapView.getX() + flapView.getWidth(), 0, measuredWidth, measuredHeight);
    	path.addRoundRect(rect, radii, Path.Direction.CW);
		canvas.drawPath(path, paint);	
		
		float strokeWidth = this.getContext().getResources().getDimension(R.dimen.filter_menu_stroke);
		// border
		paint.setColor(this.getContext().getResources().getColor(R.color.overlay_flap_semi_transparent));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		path = new Path();
    	// The border rectangle is inset by half the stroke on the left and bottom so the stroke
    	// lies inside the panel. It starts one stroke width above the top, so no border line shows
    	// along the top edge.
    	rect = new RectF(flapView.getX() + flapView.getWidth() + paint.getStrokeWidth()/2, -paint.getStrokeWidth(), measuredWidth, measuredHeight - paint.getStrokeWidth()/2);
    	path.addRoundRect(rect, radii, Path.Direction.CW);
		canvas.drawPath(path, paint);	
	}
	
	public int getFlapViewWidth(){
		return flapView.getMeasuredWidth();
	}
	
	public FilterState getMarkedFilterState() {
		return markedFilterState;
	}
	
	
	/**
	 * Applies only when the value changes. It updates the entries to match, but this method itself
	 * neither refreshes the flap nor posts an event.
	 */
	public void setMarkedFilterState(FilterState markedFilterState) {
		if (!this.markedFilterState.equals(markedFilterState)) {
			this.markedFilterState = markedFilterState;
			updateFilterEntryStateForFilterState(markedFilterState, FilterEntryType.MARKED, FilterEntryType.UNMARKED);
		}
		
	}
	
	public FilterState getKnownFilterState() {
		return knownFilterState;
	}
	
	
	public void setKnownFilterState(FilterState knownFilterState) {
		if (!this.knownFilterState.equals(knownFilterState)) {
			this.knownFilterState = knownFilterState;
			updateFilterEntryStateForFilterState(knownFilterState, FilterEntryType.KNOWN, FilterEntryType.UNKNOWN);
		}
	}
	
	/**
	 * Maps a tri-state to the pair: STATE_TRUE selects the positive entry, STATE_FALSE selects the
	 * negative one, and STATE_NOT_SET clears both.
	 */
	private void updateFilterEntryStateForFilterState(FilterState targetFilterState, FilterEntryType positiveFilterEntry, FilterEntryType negativeFilterEntry) {
		switch (targetFilterState) {
		case STATE_FALSE:
			setSelectedStateForFilterEntry(positiveFilterEntry, false);
			setSelectedStateForFilterEntry(negativeFilterEntry, true);
			break;
		case STATE_TRUE:
			setSelectedStateForFilterEntry(positiveFilterEntry, true);
			setSelectedStateForFilterEntry(negativeFilterEntry, false);
			break;
		case STATE_NOT_SET:
			setSelectedStateForFilterEntry(positiveFilterEntry, false);
			setSelectedStateForFilterEntry(negativeFilterEntry, false);
			break;
		default:
			break;
		}
	}


	public void setFlingListener(FlingListener flingListener) {
		this.flingListener = flingListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		// With the listener dropped on detach, later flings and taps reach the null checks and do
		// nothing.
		setFlingListener(null);
		super.onDetachedFromWindow();
	}

	private FlingListener getFlingListener() {
		return flingListener;
	}

	private final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		View targetView;
		
		public FlingGestureListener(View view) {
			targetView = view;
		}
		
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    	
	    	try {
	            if (Math.abs(velocityX) > MINIMUM_FLING_THRESHOLD) {
	            	// A leftward fling (negative velocity) opens the menu and a rightward one
	            	// closes it.
	            	boolean openMenu = velocityX <= 0;
	                if (getFlingListener() != null) {
	                	getFlingListener().slideMenu(openMenu);
	                }
	                return true;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            return true;
	    	}
	    	return super.onFling(e1, e2, velocityX, velocityY);
	    }
	    
	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	    	// The target fixed at construction decides the action: an entry toggles, the flap
	    	// opens the menu, and the panel itself closes it.
	    	if(targetView instanceof FilterEntryView){
	    		((FilterEntryView) targetView).toggleState();
	    	} else if(targetView instanceof FlapView){
	    		handleClickOnFlap();
	    	} else {
	    		closeMenu();
	    	}
	    	return true;
	    }
	}
}
