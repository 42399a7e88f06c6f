/*
 * Pairs the activity with the MenuItemBean of a clicked item. Setters can replace either
 * reference, and neither is checked for null.
 */
package com.rensalia.pflegepro.event;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;

public class MenuItemClickEvent {
	private MainActivity activity;
	private MenuItemBean currentBean;

	public MenuItemClickEvent(MainActivity activity, MenuItemBean bean) {
		this.activity = activity;
		this.currentBean = bean;
	}

	public MainActivity getActivity() {
		return activity;
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	public MenuItemBean getCurrentBean() {
		return currentBean;
	}

	public void setCurrentBean(MenuItemBean currentBean) {
		this.currentBean = currentBean;
	}
}
