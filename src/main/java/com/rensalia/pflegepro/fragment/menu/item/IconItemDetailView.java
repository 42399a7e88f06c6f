/*
 * Shows a menu item in detail-list form with an IconView on the left and the inherited label on
 * the right. The icon and progress are set on every call, after the superclass has applied the
 * caption and clickability.
 */
package com.rensalia.pflegepro.fragment.menu.item;

import android.content.Context;
import android.view.View;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.util.BeanUtils;
import com.rensalia.pflegepro.view.component.icon.IconView;

public class IconItemDetailView extends ItemDetailView {

	protected IconView iconView;

	public IconItemDetailView(Context context) {
		super(context);
	}

	@Override
	protected View createLeftComponent() {
		// This runs from the ItemDetailView constructor before this constructor's body. iconView
		// has no initialiser, so the assignment survives.
		iconView = new IconView(getContext());
		return iconView;
	}

	@Override
	public void setMenuItemBean(MenuItemBean menuItemBean) {
		super.setMenuItemBean(menuItemBean);

		// The context must be a MainActivity, or the cast throws ClassCastException.
		int resourceIdOfMenuItemBean = BeanUtils.getResourceIdForBean(((MainActivity) getContext()), menuItemBean);

		iconView.setResourceId(resourceIdOfMenuItemBean);

		// When the type shows no progress, whatever progress the icon already had is left as it
		// was.
		if (menuItemBean.getMenuItemType().shouldDisplayProgress()) {
			iconView.setBaseColor(menuItemBean.getBaseColor());
			iconView.setProgress(menuItemBean.getProgressOfCardCountInBean());
			iconView.displayProgress(true);
		}
	}

	/** wird beim Select aufgerufen */
	@Override
	protected void onSelectedState() {
		getRightComponent().setPressed(true);
	}

	/** wird beim Deselect aufgerufen */
	@Override
	protected void onDeselectedState() {
	}
}
