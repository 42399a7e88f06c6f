/*
 * Draws the tab at the left of the filter menu: a semi-transparent shape rounded on its left
 * corners, with a filter icon that switches to its selected drawable while any filter is set.
 * Paint and icon are created in onAttachedToWindow, and setSelected swaps the icon only when the
 * flag changes.
 */
package com.rensalia.pflegepro.view.component.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensalia.icare.R;

/**
 * This represents the flap item on the right-side view of the filter menu. 
 *
 */
public class FlapView extends RelativeLayout {
	
	private ImageView filterIcon;
	private boolean selected;
	private Paint paint; 

	public FlapView(Context context) {
		super(context);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		setWillNotDraw(false);
		// The paint is rebuilt on every attach; onDraw depends on it, and drawing happens only
		// once the view is attached.
		paint = new Paint();
		paint.setColor(this.getContext().getResources().getColor(R.color.overlay_flap_semi_transparent));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
				
		// The icon stays through a detach, with its selection state.
		if (filterIcon == null) {
			createFilterIcon();
			addView(filterIcon);
		}
	}

	public void createFilterIcon() {
		filterIcon = new ImageView(getContext());
		filterIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		filterIcon.setImageResource(R.drawable.filter);
		
		int paddingSize = this.getContext().getResources().getDimensionPixelSize(R.dimen.flash_card_menu_margin_horizontal);
		filterIcon.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		float radius = this.getContext().getResources().getDimension(R.dimen.filter_menu_radius);
		// Radii pairs run clockwise from top-left, so only the two left corners are rounded and
		// the right side meets the panel.
		float[] radii = {radius, radius, 0, 0, 0, 0, radius, radius};
		
		RectF rect = new RectF(0,0, getMeasuredWidth(), getMeasuredHeight());
		path.addRoundRect(rect, radii, Path.Direction.CW);
		canvas.drawPath(path, paint);
	}

	@Override
	public void setSelected(boolean selected) {
		// Equal values are skipped so the image is not reset needlessly; updateImage uses the icon
		// created on attach.
		if (this.selected != selected) {
			this.selected = selected;
			updateImage();
		}
	}
	
	private void updateImage() {
		int resourceId = selected ? R.drawable.filter_selected : R.drawable.filter;
		
		filterIcon.setImageResource(resourceId);
	}

}
