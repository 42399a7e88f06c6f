/*
 * Carries what a menu list needs: the activity, a ListMenuType layout, the list of item beans and
 * the bean passed as caller.
 */
package com.rensalia.pflegepro.event;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;
import com.rensalia.pflegepro.enums.ListMenuType;

import java.util.LinkedList;

public class SetMenuEvent {
	private MainActivity activity;
	private ListMenuType listType;
	private LinkedList<MenuItemBean> currentBeans;
	private MenuItemBean caller;

	/**
	 * The caller comes before the list, unlike the field order. The list is stored by reference,
	 * so later changes to it by the sender show in the event.
	 */
	public SetMenuEvent(MainActivity activity, ListMenuType listType, MenuItemBean caller, LinkedList<MenuItemBean> currentBeans) {
		this.activity = activity;
		this.listType = listType;
		this.currentBeans = currentBeans;
		this.caller = caller;
	}

	public MainActivity getActivity() {
		return activity;
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	public ListMenuType getListType() {
		return listType;
	}

	public void setListType(ListMenuType listType) {
		this.listType = listType;
	}

	/**
	 * This getter and the setter below use a different name from the field, but both refer to
	 * currentBeans.
	 */
	public LinkedList<MenuItemBean> getCurrentBeanList() {
		return currentBeans;
	}

	public void setCurrentBeanList(LinkedList<MenuItemBean> currentBeans) {
		this.currentBeans = currentBeans;
	}

	public MenuItemBean getCaller() {
		return caller;
	}

	public void setCaller(MenuItemBean caller) {
		this.caller = caller;
	}
}
