/*
 * Carries the activity together with two FilterState values, one for the marked filter and one for
 * the known filter.
 */
package com.rensalia.pflegepro.event;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.enums.FilterState;

public class ChangeFilterSettingsEvent {
	
	private MainActivity activity;
	private FilterState markedState;
	private FilterState knownState;
	
	
	/**
	 * The marked state comes before the known state; both have the same type, so swapped arguments
	 * compile and set the wrong filters.
	 */
	public ChangeFilterSettingsEvent(MainActivity activity, FilterState markedState, FilterState knownState) {
		this.activity = activity;
		this.markedState = markedState;
		this.knownState = knownState;
	}


	public MainActivity getActivity() {
		return activity;
	}


	public FilterState getMarkedState() {
		return markedState;
	}


	public FilterState getKnownState() {
		return knownState;
	}


	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}


	public void setMarkedState(FilterState markedState) {
		this.markedState = markedState;
	}


	public void setKnownState(FilterState knownState) {
		this.knownState = knownState;
	}
}
