/*
 * Shows one image from the app's assets as a full-size page. init stores the asset path in the
 * arguments, and onCreate reads it back and decodes the drawable through AssetUtils. buildPage
 * places an empty ImageView on a transparent layer, and setPageContent hands the drawable to
 * LayoutUtil, which scales it into that view.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.util.AssetUtils;
import com.rensalia.pflegepro.util.LayoutUtil;

public class AssetImageContentFragment extends PageContentFragment {

	private String filename;

	private ImageView imageContent;

	private Drawable drawable;

	/**
	 * Init instance with image path persisted within. Used for inits.
	 *
	 * @param imagePath
	 *            The asset path of the image
	 *
	 * @return The instance
	 */
	public static AssetImageContentFragment init(final String imagePath) {
		final AssetImageContentFragment instance = new AssetImageContentFragment();

		final Bundle args = new Bundle();
		// The path goes into the arguments rather than a field, so it is still there when the
		// system recreates the fragment.
		args.putString(BundleSaveKeys.RAW_RESOURCE.getValue(), imagePath);

		instance.setArguments(args);
		return instance;
	}

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are read on every creation, as a restored fragment gets its arguments again.
		getArgs();
		// Decoding needs filename, so it must follow getArgs.
		loadDrawable();
	}

	@Override public void getArgs() {
		// Without arguments the filename becomes an empty string instead of null.
		filename = (getArguments() != null) ? getArguments().getString(BundleSaveKeys.RAW_RESOURCE.getValue()) : "";
	}

	private void loadDrawable() {
		drawable = AssetUtils.getDrawableFromAsset(getActivity(), filename);
	}

	@Override
	protected void buildPage() {
		topLayer = new RelativeLayout(getActivity());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		topLayer.setLayoutParams(layoutParams);
		topLayer.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

		imageContent = new ImageView(getActivity());

		topLayer.addView(imageContent);
	}

	@Override
	protected void setPageContent() {

		LayoutUtil.setDrawableScalings(getActivity(), imageContent, drawable);
	}

	@Override public void onDestroy() {
		// Dropping the reference lets the drawable be collected with the destroyed fragment.
		drawable = null;
		super.onDestroy();
	}
}
