/*
 * Lists the entries of the filter menu, each with a label string and the drawables for its
 * selected and unselected look. FilterMenuView builds, stacks and reads the entries in declaration
 * order, so reordering the constants changes both the on-screen order and which entry wins when it
 * derives filter states.
 */
package com.rensalia.pflegepro.view.component.filter;

import com.rensalia.icare.R;

/**
 * This enum represents a single entry in the filter menu.
 */
public enum FilterEntryType {
	
	KNOWN(R.string.flashcard_preferences_known_label, 
			R.drawable.wissen_selected_filter,
			R.drawable.wissen_selected), 
	
	UNKNOWN(R.string.flashcard_preferences_unknown_label, 
			R.drawable.wissen_filter,
			R.drawable.wissen), 
	
	MARKED(R.string.flashcard_preferences_marked_label, 
			R.drawable.merken_selected_filter,
			R.drawable.merken_selected), 
	
	UNMARKED(R.string.flashcard_preferences_not_marked_label, 
			R.drawable.merken_filter,
			R.drawable.merken), 
	
	RESET(R.string.flashcard_preferences_reset_label, 
			R.drawable.filter_selected_remove); // getMarkedImageResourceId() and getUnMarkedImageResourceId() will return the same value!

	private int titleId;
	private int markedImageResourceId;
	private int unMarkedImageResourceId;
	
	private FilterEntryType(int titleId, int markedImageResourceId, int unMarkedImageResourceId) {
		this.titleId = titleId;
		this.markedImageResourceId = markedImageResourceId;
		this.unMarkedImageResourceId = unMarkedImageResourceId;
	}

	/**
	 * Single-image form, used only by RESET among these constants: one drawable fills both image
	 * fields.
	 */
	private FilterEntryType(int titleId, int markedImageResourceId) {
		this.titleId = titleId;
		this.markedImageResourceId = markedImageResourceId;
		this.unMarkedImageResourceId = markedImageResourceId;
	}

	public int getTitleId() {
		return titleId;
	}

	public int getMarkedImageResourceId() {
		return markedImageResourceId;
	}

	public int getUnMarkedImageResourceId() {
		return unMarkedImageResourceId;
	}
}
