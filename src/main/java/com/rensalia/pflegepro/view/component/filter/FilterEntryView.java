/*
 * Shows one filter entry as a flip image beside a bold label and tracks whether it is selected. A
 * tap reaches toggleState, and switchState turns the FlipView to TAILS for selected or HEADS for
 * unselected and recolours the label. When the FlipView reports that its animation finished, the
 * entry passes its type and current flag to the StateChangeListener. The RESET entry flips without
 * animation and keeps its label colour.
 */
package com.rensalia.pflegepro.view.component.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.view.component.flipview.FlipView;

/**
 * This view represents handles a single filter entry in the filter menu.
 * Once tapped the state changes from unselected to selected and vice versa.
 */
public class FilterEntryView extends LinearLayout {
	
	/**
	 * Receives the entry type and the selected flag once a flip animation ends; FilterMenuView
	 * uses it to keep pairs exclusive and to publish the filter settings.
	 */
	public interface StateChangeListener {
		
		public void stateChanged(FilterEntryType filterEntryType, boolean selected);
	}
	
	private FilterEntryType entryType;
	private float labelTextSize;
	private int horizontalPadding;
	private int verticalPadding;
	private TextView labelView;

	private boolean selected = false;
	private FlipView flipView;
	private StateChangeListener stateChangeListener;
	/**
	 * Field initialisers run after super(context), so getResources() already has a context here.
	 */
	private int colorSelected = this.getResources().getColor(R.color.rensalia_blue_menu_breadcrumb);
	private int colorUnselected = this.getResources().getColor(android.R.color.black);

	public FilterEntryView(Context context, FilterEntryType entryType) {
		super(context);
		this.entryType = entryType;
		createChildViews();
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	private void createChildViews(){
		// The value is applied below with COMPLEX_UNIT_MM, so it is read as millimetres.
		labelTextSize = LayoutUtil.getTextSize((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE), LayoutUtil.MENU_ITEM_LABEL_TEXT_SIZE);
		horizontalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.flash_card_menu_margin_horizontal);
		verticalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.flash_card_menu_margin_vertical);
		setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		
		ImageView unmarkedImageView = new ImageView(getContext());
		ImageView markedImageView = new ImageView(getContext());
		
		flipView = new FlipView(getContext(), unmarkedImageView, markedImageView);
		
		unmarkedImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		markedImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		unmarkedImageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		markedImageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		
		unmarkedImageView.setImageResource(entryType.getUnMarkedImageResourceId());
		markedImageView.setImageResource(entryType.getMarkedImageResourceId());
		
		labelView = new TextView(getContext());
		labelView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		labelView.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_MM, labelTextSize);
		labelView.setTypeface(Typeface.DEFAULT_BOLD);
		labelView.setTextColor(getContext().getResources().getColor(R.color.static_text_color));
		labelView.setGravity(16); // center vertically
		labelView.setText(entryType.getTitleId());
		
		// The listener is read only when an animation ends, so it must be set before the first
		// flip finishes; FilterMenuView sets it right after constructing the entry.
		flipView.setAnimationEndListener(new FlipView.AnimationEndListener() {
			
			@Override
			public void onAnimationFinished(FlipView flipView) {
				stateChangeListener.stateChanged(entryType, selected);
			}
		});
		
		addView(flipView);
		addView(labelView);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void toggleState(){
		switchState(!selected, false);
	};
	
	/**
	 * Acts only when the requested state differs from the current one, so a repeated call starts
	 * no flip.
	 */
	public void switchState(boolean selectedState, boolean programmatic){
		
		// RESET flips instantly and its label colour stays as it is, since both colour changes
		// below sit under the same flag.
		boolean doFlipAnimation = entryType != FilterEntryType.RESET; // omit animation if it's the "reset" entry
		if (this.selected != selectedState){
			
			if (selectedState)
			{
				flipView.setToState(FlipView.FlipState.TAILS, doFlipAnimation);
				if (doFlipAnimation) {
					labelView.setTextColor(colorSelected);
				}
			}
			else {
				flipView.setToState(FlipView.FlipState.HEADS, doFlipAnimation);
				if (doFlipAnimation) {
					labelView.setTextColor(colorUnselected);
				}
			}
			selected = selectedState;
		}
	}

	/**
	 * Overrides View.isSelected with this class's own flag, which only switchState changes.
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}
	
	public void setStateChangeListener(StateChangeListener stateChangeListener){
		this.stateChangeListener = stateChangeListener;
	}
}
