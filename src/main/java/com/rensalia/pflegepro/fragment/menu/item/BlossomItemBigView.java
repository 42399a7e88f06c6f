/*
 * Shows a menu item in big-list form as one BlossomView child whose colour, progress ring, label
 * and click handling come from the assigned MenuItemBean. The constructor turns off clipping and
 * builds the blossom. setMenuItemBean then configures it only when a different bean instance
 * arrives. onMeasure forces this view's height to a value derived from the display width. Clicks
 * on the blossom reach the inherited onItemClick through a listener field, which marks the
 * selected state and posts a click event.
 */
package com.rensalia.pflegepro.fragment.menu.item;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.RingSettings;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.view.component.blossom.BlossomView;

public class BlossomItemBigView extends ItemBigView {

	private BlossomView blossomView;

	public BlossomItemBigView(Context context) {
		super(context);

		// With clipping off for children and padding, the blossom is drawn in full even where it
		// reaches past this view's bounds or into its padding.
		setClipChildren(false);
		setClipToPadding(false);

		// Field initialisers have run by this point, so blossomViewClickListner is already
		// non-null when addBlossomView attaches it.
		addBlossomView();
	}

	/**
	 * Die Hoehe wird fest auf die normalisierte Breite des Basiskreises gesetzt
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int displayWidth = LayoutUtil.getDisplayDimensions((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).x;
		// The height is the base-circle width that LayoutUtil normalises for the current display
		// width.
		int dimensionInRelationToBaseCircle = LayoutUtil.normalizedValueForDisplayWidth(displayWidth, LayoutUtil.CUSTOMER_SCROLLMENU_BLOSSOM_BASE_CIRCLE_WIDTH);
		
		// Only the height is forced to EXACTLY; the parent's width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dimensionInRelationToBaseCircle, MeasureSpec.EXACTLY));
	}
	
	/** aktualisiert die Bluete */
	public void updateBlossom() {
		blossomView.updateBlossom(true);
	}

	public BlossomView getBlossomView() {
		return blossomView;
	}

	public void setBlossomView(BlossomView blossomView) {
		this.blossomView = blossomView;
	}

	/** fuegt einen Bluete hinzu */
	public void addBlossomView() {
		
		setBlossomView(new BlossomView(getContext(), BlossomView.RenderType.BIG));
		getBlossomView().showProgressCircle(RingSettings.BASE, true);
		getBlossomView().showLabel(true);
		// The listener sits on the blossom child, not on this layout, so clicks are handled where
		// the blossom is.
		getBlossomView().setOnClickListener(getBlossomViewClickListner(), true);

		//fuegt die Bluete dem View hinzu 
		addView(getBlossomView());
	}

	@Override
	public void setMenuItemBean(MenuItemBean menuItemBean) {

		// This is a reference comparison, so passing the same bean instance again changes nothing
		// even if its fields changed. A null argument reaches getBaseColor and throws
		// NullPointerException.
		if (this.menuItemBean == null || (this.menuItemBean != menuItemBean)) {
			this.menuItemBean = menuItemBean;

			//setzt die Basisfarbe
			getBlossomView().setBaseColor(menuItemBean.getBaseColor());

			//setzt den Progress, wenn anzuzeigen
			if (menuItemBean.getMenuItemType().shouldDisplayProgress()) {
				getBlossomView().showProgressCircle();
				getBlossomView().setProgress(menuItemBean.getProgressOfCardCountInBean());
			} else {
				getBlossomView().hideProgressCircle();
			}

			//klickbarkeit
			getBlossomView().setClickable(this.menuItemBean.getMenuItemType().isClickable());

			// Non-clickable types and grey-blossom items get no listener; no BUTTONITEM exception
			// applies here, unlike in MenuItemView.
			if (!this.menuItemBean.getMenuItemType().isClickable() || RensaliaColor.GREY_BLOSSOM.equals(this.menuItemBean.getBaseColor())) {
				getBlossomView().setOnClickListener(null, true);
			} else {
				// Re-attaching here lets a reused view get its listener back after an earlier grey
				// bean removed it.
				getBlossomView().setOnClickListener(getBlossomViewClickListner(), true);
			}

			getBlossomView().setLabelText(menuItemBean.getCaption());

			requestLayout();
		}
	}

	/**
	 * @return Der Clickhandler
	 */
	protected OnClickListener getBlossomViewClickListner() {
		return blossomViewClickListner;
	}

	/** der Click des Views */
	private OnClickListener blossomViewClickListner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onItemClick(v);
		}
	};

	/** wird beim Select aufgerufen */
	@Override
	protected void onSelectedState() {
		getBlossomView().getLabel().setPressed(true);
	}
	
	/** wird beim Deselect aufgerufen */
	@Override
	protected void onDeselectedState() {
	}
}
