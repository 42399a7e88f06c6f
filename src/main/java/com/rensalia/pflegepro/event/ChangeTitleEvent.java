/*
 * Carries one image resource id for the title; it does not check that the id names a real
 * drawable.
 */
package com.rensalia.pflegepro.event;

public class ChangeTitleEvent {
	private int imageResourceID;

	public ChangeTitleEvent(int imageResourceID) {
		this.imageResourceID = imageResourceID;
	}

	public int getImageResourceID() {
		return imageResourceID;
	}

	public void setImageResourceID(int imageResourceID) {
		this.imageResourceID = imageResourceID;
	}

}
