/*
 * Base view for one menu entry that holds the bean it shows and a string tag. A click is turned
 * into a MenuItemClickEvent on the application's event bus, where ActivityEventsHandler hands it
 * to MenuItemClickCommand.
 */
package com.rensalia.pflegepro.fragment.menu;

import android.content.Context;
import android.widget.RelativeLayout;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.event.MenuItemClickEvent;
import com.rensalia.pflegepro.util.ApplicationUtil;

public class DefaultMenuItem extends RelativeLayout implements IMenuItem {

	protected MenuItemBean	menuItemBean;
	private String itemTag;

	public DefaultMenuItem(Context context) {
		super(context);
		setClickable(true);
	}

	@Override
	public void setMenuItemBean(MenuItemBean menuItemBean) {
		// Compares by reference, so setting the same bean again skips the layout pass, while an
		// equal but different bean still triggers one.
		if (this.menuItemBean == null || this.menuItemBean != menuItemBean) {
			this.menuItemBean = menuItemBean;
			requestLayout();
		}
	}

	public String getItemTag() {
		return this.itemTag;
	}

	public void setItemTag(String itemTag) {
		this.itemTag = itemTag;
	}

	@Override
	public MenuItemBean getMenuItemBean() {
		return this.menuItemBean;
	}

	/**
	 * Does nothing until a bean is set; the view's context must be the MainActivity, or the casts
	 * throw.
	 */
	protected void onItemClick() {
		if (menuItemBean != null) {
			MenuItemClickEvent event = new MenuItemClickEvent((MainActivity) getContext(), menuItemBean);
			ApplicationUtil.getEventBus(((MainActivity) getContext()).getApplication()).post(event);
		}
	}


}
