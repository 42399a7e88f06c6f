/*
 * Holds a request to switch content: the activity, an argument Bundle and the ContentType to show.
 * It stores references only, and the setters replace any of the three.
 */
package com.rensalia.pflegepro.event;

import android.os.Bundle;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.enums.ContentType;

public class ChangeContentEvent {
	
	private MainActivity activity;
	private Bundle arguments;
	private ContentType target;
	
	
	/**
	 * Stores the references as given; none of them is checked for null.
	 */
	public ChangeContentEvent(MainActivity activity, Bundle arguments, ContentType target) {
		this.activity = activity;
		this.arguments = arguments;
		this.target = target;
	}


	public Bundle getArguments() {
		return arguments;
	}


	public void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}


	public MainActivity getActivity() {
		return activity;
	}


	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}


	public ContentType getTarget() {
		return target;
	}


	public void setTarget(ContentType target) {
		this.target = target;
	}

}
