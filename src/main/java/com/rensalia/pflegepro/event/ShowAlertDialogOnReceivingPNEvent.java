/*
 * Carries the data for a dialog: a title, a message and a URL as strings, two button resource ids
 * and a MenuItemBean. Every field has a setter, so any value can be replaced after construction.
 */
package com.rensalia.pflegepro.event;

import com.rensalia.pflegepro.bean.MenuItemBean;

public class ShowAlertDialogOnReceivingPNEvent {

	private String pushNotificationTitle;
	private int seeNowButtonResourceID;
	private int notNowButtonResourceID;
	private String message;
	private String pushedURL;
	private MenuItemBean menuItemBean;
	
	/**
	 * The two button ids come first, then the title, message, URL and bean. The title, message and
	 * URL are all Strings, so swapped arguments compile without any error.
	 */
	public ShowAlertDialogOnReceivingPNEvent(int seeNowButtonResourceID, int notNowButtonResourceID, String pushNotificationTitle, String message, String pushedURL, MenuItemBean menuItemBean) {
		this.pushNotificationTitle = pushNotificationTitle;
		this.seeNowButtonResourceID = seeNowButtonResourceID;
		this.notNowButtonResourceID = notNowButtonResourceID;
		this.message = message;
		this.pushedURL = pushedURL;
		this.menuItemBean = menuItemBean;
	}

	public String getPushNotificationTitle() {
		return pushNotificationTitle;
	}

	public void setPushNotificationTitle(String pushNotificationTitle) {
		this.pushNotificationTitle = pushNotificationTitle;
	}

	public int getSeeNowButtonResourceID() {
		return seeNowButtonResourceID;
	}

	public void setSeeNowButtonResourceID(int seeNowButtonResourceID) {
		this.seeNowButtonResourceID = seeNowButtonResourceID;
	}

	public int getNotNowButtonResourceID() {
		return notNowButtonResourceID;
	}

	public void setNotNowButtonResourceID(int notNowButtonResourceID) {
		this.notNowButtonResourceID = notNowButtonResourceID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the URL string as stored; this class does not parse or check it.
	 */
	public String getPushedURL() {
		return pushedURL;
	}

	public void setPushedURL(String pushedURL) {
		this.pushedURL = pushedURL;
	}

	public MenuItemBean getMenuItemBean() {
		return menuItemBean;
	}

	public void setMenuItemBean(MenuItemBean menuItemBean) {
		this.menuItemBean = menuItemBean;
	}
}
