/*
 * Carries the activity and the UriTargets destination. The destination is final and set once,
 * while the setter can replace the activity.
 */
package com.rensalia.pflegepro.event;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.enums.UriTargets;

public class LeaveAppEvent {
	private MainActivity activity;
	private final UriTargets targetApplication; 
	
	public LeaveAppEvent(MainActivity activity, UriTargets target) {
		this.activity = activity;
		this.targetApplication = target;
	}

	public MainActivity getActivity() {
		return activity;
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	public UriTargets getTargetApplication() {
		return targetApplication;
	}
}
