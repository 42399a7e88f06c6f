/*
 * A menu item bean tagged with a StartMenuItem, which isStatisticsStartMenuBean and
 * isSearchStartMenuBean test. Equality ignores the tag and compares only menu type and itemKey.
 */
package com.rensalia.pflegepro.bean;

import com.rensalia.pflegepro.enums.MenuItemType;
import com.rensalia.pflegepro.enums.StartMenuItem;

public class StartMenuItemBean extends MenuItemBean {

	private static final long serialVersionUID = 5489138025085625478L;

    private StartMenuItem startMenuItemType;

	public StartMenuItemBean(MenuItemType menuItemType, StartMenuItem startMenuItemType){
		super(menuItemType);
        this.startMenuItemType=startMenuItemType;
	}

    public StartMenuItem getStartMenuItemType(){
        return this.startMenuItemType;
    }

}
