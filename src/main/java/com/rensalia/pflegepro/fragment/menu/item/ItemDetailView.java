/*
 * Lays out a detail-list item as two children side by side: a left component from a subclass hook
 * and a right-hand label. Component widths and text size come from LayoutUtil, scaled by the
 * display width. Measurement makes the left component square at that width and caps the label's
 * width. Layout places the label after a gap of 10% of the left width and centres it vertically. A
 * click anywhere on the item goes to onItemClick.
 */
package com.rensalia.pflegepro.fragment.menu.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.util.LayoutUtil;

public abstract class ItemDetailView extends MenuItemView {

	protected WindowManager wm;

	private View leftComponent;
	private View rightComponent;

	private int leftComponentWidth;
	private int rightComponentWidth;
	
	private float labelTextSize;

	private TextView label;

	public ItemDetailView(Context context) {
		super(context);
		
		wm = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
		
		// These values must be computed before createChildren, because the label creation reads
		// labelTextSize and DetailLabel measures against rightComponentWidth.
		leftComponentWidth = LayoutUtil.normalizedValueForDisplayWidth(LayoutUtil.getDisplayDimensions(wm).x, LayoutUtil.ITEM_DETAIL_VIEW_LEFT_CONTENT_WIDTH);
		rightComponentWidth = LayoutUtil.normalizedValueForDisplayWidth(LayoutUtil.getDisplayDimensions(wm).x, LayoutUtil.ITEM_DETAIL_VIEW_RIGHT_CONTENT_WIDTH);
		labelTextSize = LayoutUtil.getTextSize(wm, LayoutUtil.MENU_ITEM_LABEL_TEXT_SIZE); 
		
		createChildren();
		// MenuItemView.setMenuItemBean may later remove this listener for non-clickable or grey
		// items.
		setOnClickListener(getOnClickListner());
	}

	/**
	 * @return Der Clickhandler
	 */
	protected OnClickListener getOnClickListner() {
		// Each call returns a new listener instance.
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemClick(v);
			}
		};
	}

	private void createChildren() {
		// Subclass overrides run here, inside this constructor and before the subclass's own field
		// initialisers. Any subclass field that has an initialiser is overwritten afterwards.
		leftComponent = createLeftComponent();
		rightComponent = createRightComponent();

		addView(leftComponent);
		addView(rightComponent);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This is an EXACTLY spec of the left width. It serves as this view's height spec and as
		// both dimensions of the left component, so the left component comes out square.
		int measureWidth = MeasureSpec.makeMeasureSpec(getLeftComponentWidth(), MeasureSpec.EXACTLY);

		// The RelativeLayout pass measures the children, including the label. Its own size result
		// is replaced by setMeasuredDimension below.
		super.onMeasure(widthMeasureSpec, measureWidth);

		getLeftComponent().measure(measureWidth, measureWidth);

		int leftHeight = getLeftComponent().getMeasuredHeight();
		int leftWidth = getLeftComponent().getMeasuredWidth();
		int rightHeight = getRightComponent().getMeasuredHeight();

		int maxHeight = Math.max(leftHeight, rightHeight);

		// The label's offset of 10% of the left width, as in onLayout, is included. Example: a left
		// component of 100x100 and a label of 200x60 give a measured size of 310x100.
		int width = leftWidth + (int) Math.round(leftWidth * 0.10) + getRightComponent().getMeasuredWidth();

		setMeasuredDimension(width, maxHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);

		getLeftComponent().setX(0);
		getLeftComponent().setY(0);

		if (getRightComponent() != null) {
			// Example: a 100x100 left component and a 200x60 label give a gap of 10. The label
			// lands at x = 110 and y = 50 - 30 = 20.
			int paddingX = (int) Math.round(getLeftComponent().getMeasuredWidth() * 0.10);

			getRightComponent().setX(getLeftComponent().getX() + getLeftComponent().getMeasuredWidth() + paddingX);
			getRightComponent().setY(getLeftComponent().getY() + getLeftComponent().getMeasuredHeight() / 2 - getRightComponent().getMeasuredHeight() / 2);
		}
	}

	@Override
	public void setMenuItemBean(MenuItemBean menuItemBean) {
		// The caption is set before the superclass's same-instance check, so it is refreshed on
		// every call. label exists only if the default createRightComponent ran.
		label.setText(menuItemBean.getCaption());
		super.setMenuItemBean(menuItemBean);
	}

	protected View createRightComponent() {
		label = new DetailLabel(getContext());
		// The text size is given in millimetres.
		label.setTextSize(TypedValue.COMPLEX_UNIT_MM, labelTextSize);

		return label;
	}

	protected View createLeftComponent() {
		return new RelativeLayout(this.getContext());
	}

	protected View getLeftComponent() {
		return leftComponent;
	}

	protected View getRightComponent() {
		return rightComponent;
	}

	protected int getLeftComponentWidth() {
		return leftComponentWidth;
	}

	protected int getRightComponentWidth() {
		return rightComponentWidth;
	}

	private class DetailLabel extends TextView {

		@SuppressWarnings("deprecation")
		public DetailLabel(Context context) {
			super(context);

			setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault);

			// try-with-resources closes the parser. If loading the colour list fails, the
			// exception is dropped and the colour from the text appearance stays.
			try (XmlResourceParser parser = getResources().getXml(R.color.selectable_text)) {
				ColorStateList colors = ColorStateList.createFromXml(getResources(), parser);
				setTextColor(colors);
			} catch (Exception ignored) {

			}

			setTypeface(Typeface.DEFAULT_BOLD);
			setVisibility(VISIBLE);
			setEllipsize(TextUtils.TruncateAt.END);
			// Longer captions are cut to three lines and end with an ellipsis.
			setMaxLines(3);

			setText("");

			setGravity(Gravity.LEFT);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width is capped at rightComponentWidth and the parent's width spec is ignored;
			// the height spec passes through.
			super.onMeasure(MeasureSpec.makeMeasureSpec(rightComponentWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
		}
	}
}
