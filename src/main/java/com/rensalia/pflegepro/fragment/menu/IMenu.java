package com.rensalia.pflegepro.fragment.menu;

import com.rensalia.pflegepro.bean.MenuItemBean;

import java.util.LinkedList;

/**
 * Contract for menu fragments: receive the item list, build the base view, and refresh the item
 * views when items change.
 */
public interface IMenu {

	public void setMenuItems(LinkedList<MenuItemBean> menuItems);

	/**
	 * can be moved to different lifecycle methods but will override open transaction with new menu so be carefully if not recreate view!!! if you must keep your
	 * old layout and it takes a long time to recreate
	 */
	public void createBaseView();

	/**
	 * updates the item views of this menu. especially needed if window rotates otherwhise changes ae not displayed
	 */
	public void updateMenuItems(LinkedList<MenuItemBean> menuItems);


}
