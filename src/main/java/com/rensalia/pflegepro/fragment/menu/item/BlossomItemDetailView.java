package com.rensalia.pflegepro.fragment.menu.item;

import android.content.Context;
import android.view.View;

import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.RingSettings;
import com.rensalia.pflegepro.view.component.blossom.BlossomView;

public class BlossomItemDetailView extends ItemDetailView {

	private BlossomView blossomView;

	public BlossomItemDetailView(Context context) {
		super(context);

		setClipChildren(false);
		setClipToPadding(false);
	}

	@Override
	protected View createLeftComponent() {
		// Runs inside the superclass constructor, before this class's field initializers.
		// blossomView has no initializer, so this assignment survives.
		blossomView = new BlossomView(getContext(), BlossomView.RenderType.SMALL);
		blossomView.showProgressCircle(RingSettings.RING_3, true);
		blossomView.showLabel(false);
		blossomView.forbidBlossomAnimation();

		return blossomView;
	}

	@Override
	public void setMenuItemBean(MenuItemBean menuItemBean) {

		// Blossom colour and progress change only for a new bean instance; the superclass call
		// below stores the bean, applies its clickability and sets the label text.
		if (this.menuItemBean == null || (this.menuItemBean != menuItemBean)) {
			blossomView.setBaseColor(menuItemBean.getBaseColor());

			if (menuItemBean.getMenuItemType().shouldDisplayProgress()) {
				blossomView.showProgressCircle();
				blossomView.setProgress(menuItemBean.getProgressOfCardCountInBean());
			} else {
				blossomView.hideProgressCircle();
			}

			requestLayout();
		}

		super.setMenuItemBean(menuItemBean);
	}

	/** wird beim Select aufgerufen */
	@Override
	protected void onSelectedState() {
		blossomView.getLabel().setPressed(true);
	}

	/** wird beim Deselect aufgerufen */
	@Override
	protected void onDeselectedState() {
	}
}
