/*
 * Holds four resource ids for an alert: a title, a message and two button labels, the second named
 * nok. It stores only ints, so nothing checks that an id exists.
 */
package com.rensalia.pflegepro.event;

public class ShowAlertDialogEvent {
	
	private int titleResourceID;
	private int messageResourceID;
	private int okButtonResourceID;
	private int nokButtonResourceID;
	
	
	/**
	 * The parameter order is ok button, nok button, title, message, which differs from the field
	 * order. All four are ints, so swapped arguments compile without any error.
	 */
	public ShowAlertDialogEvent(int okButtonResourceID, int nokButtonResourceID, int titleResourceID, int messageResourceID) {
		this.titleResourceID = titleResourceID;
		this.messageResourceID = messageResourceID;
		this.okButtonResourceID = okButtonResourceID;
		this.nokButtonResourceID = nokButtonResourceID;
	}


	public int getTitleResourceID() {
		return titleResourceID;
	}


	public void setTitleResourceID(int titleResourceID) {
		this.titleResourceID = titleResourceID;
	}


	public int getOkButtonResourceID() {
		return okButtonResourceID;
	}


	public void setOkButtonResourceID(int okButtonResourceID) {
		this.okButtonResourceID = okButtonResourceID;
	}


	public int getNokButtonResourceID() {
		return nokButtonResourceID;
	}


	public void setNokButtonResourceID(int nokButtonResourceID) {
		this.nokButtonResourceID = nokButtonResourceID;
	}


	public int getMessageResourceID() {
		return messageResourceID;
	}


	public void setMessageResourceID(int messageResourceID) {
		this.messageResourceID = messageResourceID;
	}	
}
