/*
 * Carries a flashcard, the marked and learned flags for it, and the activity.
 */
package com.rensalia.pflegepro.event;

import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.persistence.Flashcard;

public class ChangeFlashcardStateEvent {
	private MainActivity activity;
	private Flashcard flashcard;
	
	private boolean markedState;
	private boolean learnState;
	
	/**
	 * The marked flag comes before the learned flag; both are plain booleans, so swapped arguments
	 * compile without any error.
	 */
	public ChangeFlashcardStateEvent(MainActivity activity, Flashcard flashcard, boolean markedState, boolean learnState) {
		this.activity = activity;
		this.flashcard = flashcard;
		this.learnState = learnState;
		this.markedState = markedState;
	}

	public MainActivity getActivity() {
		return activity;
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	public Flashcard getFlashcard() {
		return flashcard;
	}

	public void setFlashcard(Flashcard flashcard) {
		this.flashcard = flashcard;
	}
	
	public boolean getMarkedState() {
		return markedState;
	}

	/**
	 * Despite the parameter name, this replaces markedState.
	 */
	public void setMarkedState(boolean stateToMark) {
		this.markedState = stateToMark;
	}

	public boolean getLearnState() {
		return learnState;
	}

	public void setLearnState(boolean learnState) {
		this.learnState = learnState;
	}

}
