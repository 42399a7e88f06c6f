/*
 * Wraps one Bundle of parameters; the getter returns that same Bundle.
 */
package com.rensalia.pflegepro.event;

import android.os.Bundle;

public class LearnStateChangedEvent {
	private Bundle parameter;

	public LearnStateChangedEvent(Bundle parameter) {
		this.parameter = parameter;
	}

	public Bundle getParameter() {
		return parameter;
	}
}
