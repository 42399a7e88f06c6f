/*
 * Contract for menu item views: a string tag and the bean the view shows.
 */
package com.rensalia.pflegepro.fragment.menu;

import com.rensalia.pflegepro.bean.MenuItemBean;

public interface IMenuItem {

	public String getItemTag();

	public void setItemTag(String tag);

	public void setMenuItemBean(MenuItemBean menuItemBean);

	MenuItemBean getMenuItemBean();


}
