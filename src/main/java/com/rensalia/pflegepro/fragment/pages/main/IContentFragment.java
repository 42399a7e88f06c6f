package com.rensalia.pflegepro.fragment.pages.main;

import android.os.Bundle;

/**
 * Interface for content fragments.
 */
public interface IContentFragment {

	/**
	 * Set arguments for the fragment.
	 *
	 * @param args
	 */
	void setArguments(Bundle args);

}
