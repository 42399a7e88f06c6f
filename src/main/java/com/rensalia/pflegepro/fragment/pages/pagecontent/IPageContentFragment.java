package com.rensalia.pflegepro.fragment.pages.pagecontent;

import com.rensalia.pflegepro.fragment.pages.main.IContentFragment;

/**
 * Interface to be implemented by all page contents.
 */
public interface IPageContentFragment extends IContentFragment {

	/**
	 * Retrieve data from passed arguments.
	 */
	void getArgs();
}
