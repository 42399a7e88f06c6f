/*
 * Shows a local html asset inside a flashcard-style scroll view. A flag chooses between two uses:
 * false gives the imprint title and a header-height padding, true gives the feedback title and
 * images scaled to fit. getArgs turns the RAW_RESOURCE prefix into a file name, and onCreate reads
 * that file into html. The views come from an inflated layout in onCreateView rather than from
 * buildPage. The inherited onViewCreated still calls setPageContent, which fills the scroll view.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.util.AssetUtils;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardBackgroundView;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardMenuView;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardScrollView;

/**
 * Displays local files using the flashcard view.
 *
 */
public class HTMLContentFragment extends PageContentFragment {

	private String filename;

	private String html = "";

	private FlashCardScrollView contentView;

	private Boolean shouldResizeImage;

	private FlashCardBackgroundView backgroundView;

	private RensaliaColor backgroundColor;

	private FlashCardMenuView.OnFlashCardScrollEventListener scrollListener;

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are read on every creation, as a restored fragment gets its arguments again.
		getArgs();
		loadAssetFile();
		// Set before onCreateView, which passes this color to both the background view and the
		// scroll view.
		backgroundColor = RensaliaColor.RENSALIA_COLOR;
	}

	@Override public void onResume() {
		super.onResume();

		// We need to update it!
		if (backgroundView != null) {
			// The background view is refreshed on every resume, not only after it is created.
			backgroundView.update();
		}
	}

	/**
	 * This method will fill up the arguments of this section in a certain way. Since we use the same fragment for loading the imprint and the feeback formular we need toknow which one we have to
	 * load.
	 */
	@Override public void getArgs() {
		String filenamePrefix = "";

		if (getArguments() != null) {
			filenamePrefix = getArguments().getString(BundleSaveKeys.RAW_RESOURCE.getValue());
		}

		// A null or empty prefix leaves filename unchanged, so loadAssetFile then yields an empty
		// page; a prefix of "imprint" gives "imprint.html".
		if (filenamePrefix != null && filenamePrefix.length() > 0) {
			filename = String.format("%s.html", filenamePrefix);
		}

		// A missing flag reads as false, which makes the imprint variant the default.
		shouldResizeImage = (getArguments() != null) ? getArguments().getBoolean(BundleSaveKeys.FLAG.getValue()) : false;
	}

	private void loadAssetFile() {

		if ((filename != null) && (filename.length() > 0)) {
			html = AssetUtils.readTxt(getActivity(), filename);
		} else {
			html = "";
		}
	}

	public FlashCardScrollView getScrollView() {
		return contentView;
	}

	public FlashCardMenuView.OnFlashCardScrollEventListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(final FlashCardMenuView.OnFlashCardScrollEventListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Has nothing to do: onCreateView below builds the views from a layout and never calls this.
	 */
	@Override
	protected void buildPage() {

	}

	@Override
	protected void setPageContent() {
		if (contentView != null) {

			contentView.setCardContent(html, Constants.ASSETS_IMPRINT_PATH);
			contentView.changeBackgroundColor(backgroundColor);
			// Unboxes shouldResizeImage, which getArgs always assigns before any view exists.
			contentView.setHeaderTitle(!shouldResizeImage ? getActivity().getResources().getString(R.string.imprint_title)
					: getActivity().getResources().getString(R.string.feedback_title));
			if (!shouldResizeImage) {
				// Only the imprint variant pads the content by the header image height that
				// LayoutUtil computes.
				int backgroundHeight = LayoutUtil.getHeaderImageHeight(getActivity());
				contentView.setHeaderViewBasedPadding(backgroundHeight);
			}

		}
	}

	@Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root parameters are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.imprint, null);

		backgroundView = (FlashCardBackgroundView) view.findViewById(R.id.gallery_background);
		backgroundView.setColor(backgroundColor);

		contentView = (FlashCardScrollView) view.findViewById(R.id.scroll_content);
		contentView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
		contentView.setFillViewport(true);
		contentView.setVerticalScrollBarEnabled(false);
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The listener and the scaling flag are read once here; later calls to setScrollListener
		// do not reach this view.
		contentView.setScrollListener(scrollListener);
		contentView.setScaleImagesToFit(shouldResizeImage);

		contentView.changeBackgroundColor(backgroundColor);

		return view;
	}
}
