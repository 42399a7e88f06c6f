/*
 * Shows a full-screen celebration after a flashcard moves up a learning level. The level comes
 * from the LEARNSTATE argument. buildPage lays out a vertical stack of header, rank, description,
 * icon and a tappable footer, and prepares a scale animation for the icon. setPageContent then
 * fills these views from the level's resources and adds a motivating line. Each onResume starts
 * the icon animation and creates two particle bursts near the bottom centre of the screen, and
 * each onPause cancels all three, so the effects run only while the page is showing. The footer
 * also serves as a close button that triggers the activity's back navigation.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.enums.CardKnownSuccessState;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.LayoutUtil;

import java.util.Random;

/**
 * Shows an overlay after leveling up a flashcard.
 *
 */
public class LearnStateChangedFragment extends PageContentFragment {

	/**
	 * Holds the motivating line and closes the page when a touch on it is released.
	 */
	protected TextView footerContentPlaceHolder;

	private TextView headerDescriptionText;

	private TextView headerRankText;

	private float labelTextSize;

	/**
	 * Vertical column that holds every label and the icon; the weights of its children share its
	 * height.
	 */
	protected LinearLayout subLayer;

	/**
	 * Built in buildPage, which runs during onCreateView and therefore before onResume starts it.
	 */
	private AnimatorSet animSetXY;

	/**
	 * Recreated on every resume and cancelled on every pause, together with fireWorks2.
	 */
	private ParticleSystem fireWorks;

	private ParticleSystem fireWorks2;

	/**
	 * Read from the arguments on every creation.
	 */
	protected CardKnownSuccessState stateToShow;

	/**
	 * The last entry is reserved for LEVEL_15. With 6 entries, nextInt(6 - 1) picks indices 0 to 4
	 * for every other level.
	 */
	private int[] motivationStrings = { R.string.motivator_1, R.string.motivator_2, R.string.motivator_3, R.string.motivator_4, R.string.motivator_5, R.string.motivator_6 };

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are read on every creation, as a restored fragment gets its arguments again.
		getArgs();

	}

	@Override public void onResume() {
		super.onResume();
		startAnimations();
	}

	@Override public void onPause() {
		super.onPause();
		cleanUpAnimations();
	}

	@SuppressWarnings("deprecation") @Override protected void buildPage() {
		WindowManager wm = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
		// One text size derived from the window metrics, applied to all four labels in millimetre
		// units.
		labelTextSize = LayoutUtil.getTextSize(wm, LayoutUtil.BIG_BLOSSOM_LABEL_TEXT_SIZE);
		int marginHorizontal = getActivity().getResources().getDimensionPixelSize(R.dimen.itemlist_horizontal_margin);

		topLayer = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLayer.setLayoutParams(layoutParams);

		// The same horizontal margin pads all four sides of the page.
		topLayer.setPadding(marginHorizontal, marginHorizontal, marginHorizontal, marginHorizontal);
		topLayer.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.learnlevel_background));

		subLayer = new LinearLayout(getActivity());
		LinearLayout.LayoutParams subLayerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		subLayer.setLayoutParams(subLayerParams);
		subLayer.setOrientation(LinearLayout.VERTICAL);
		subLayer.setGravity(Gravity.CENTER);

		topLayer.addView(subLayer);

		headerContentPlaceHolder = new TextView(getActivity());
		// Column weights are header .1, rank .1, description .2, icon .55 and footer .05, which
		// sum to 1.0, so the icon receives just over half of the leftover height.
		headerContentPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, .1f));
		headerContentPlaceHolder.setGravity(Gravity.CENTER);
		headerContentPlaceHolder.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault);
		headerContentPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_MM, labelTextSize);
		headerContentPlaceHolder.setTypeface(Typeface.DEFAULT_BOLD);
		subLayer.addView(headerContentPlaceHolder);

		headerRankText = new TextView(getActivity());
		headerRankText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, .1f));
		headerRankText.setGravity(Gravity.CENTER);
		headerRankText.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault);
		headerRankText.setTextSize(TypedValue.COMPLEX_UNIT_MM, labelTextSize);
		headerRankText.setTypeface(Typeface.DEFAULT_BOLD);
		subLayer.addView(headerRankText);

		headerDescriptionText = new TextView(getActivity());
		headerDescriptionText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, .2f));
		headerDescriptionText.setGravity(Gravity.CENTER);
		headerDescriptionText.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault);
		headerDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_MM, labelTextSize);
		headerDescriptionText.setTypeface(Typeface.DEFAULT_BOLD);
		subLayer.addView(headerDescriptionText);

		imageContentPlaceHolder = new ImageView(getActivity());
		imageContentPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, .55f));
		subLayer.addView(imageContentPlaceHolder);

		footerContentPlaceHolder = new TextView(getActivity());
		footerContentPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, .05f));
		footerContentPlaceHolder.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.text_view_round_corners));
		footerContentPlaceHolder.setGravity(Gravity.CENTER);
		footerContentPlaceHolder.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault);
		footerContentPlaceHolder.setTextSize(TypedValue.COMPLEX_UNIT_MM, labelTextSize);
		footerContentPlaceHolder.setTypeface(Typeface.DEFAULT_BOLD);
		footerContentPlaceHolder.setTextColor(RensaliaColor.RENSALIA_COLOR.getBaseColor());
		footerContentPlaceHolder.setOnTouchListener(new View.OnTouchListener() {

			@Override public boolean onTouch(final View v, final MotionEvent event) {
				// Pressing tints the text with the menu circle color, and releasing navigates
				// back. Returning true consumes the down event, which is what lets the up event
				// arrive here.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					footerContentPlaceHolder.setTextColor(RensaliaColor.RENSALIA_COLOR.getMenuCircleColor());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					((MainActivity) getActivity()).onBackPressed();
				}
				return true;
			}
		});
		subLayer.addView(footerContentPlaceHolder);

		// Scales the icon on both axes at once from the start factor to the end factor; the
		// overshoot interpolator carries it briefly past the end value before it settles.
		final ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageContentPlaceHolder, "scaleX", Constants.LEARN_STATE_ANIM_SCALE_START_FACTOR,
				Constants.LEARN_STATE_ANIM_SCALE_END_FACTOR);
		final ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageContentPlaceHolder, "scaleY", Constants.LEARN_STATE_ANIM_SCALE_START_FACTOR,
				Constants.LEARN_STATE_ANIM_SCALE_END_FACTOR);
		animSetXY = new AnimatorSet();
		animSetXY.setInterpolator(new OvershootInterpolator(Constants.LEARN_STATE_ANIM_OVERSHOOT_FACTOR));
		animSetXY.playTogether(scaleX, scaleY);
		animSetXY.setDuration(Constants.LEARN_STATE_ANIM_DURATION);
	}

	@Override protected void setPageContent() {

		// Without a level in the arguments, every view stays empty.
		if (stateToShow != null) {
			headerContentPlaceHolder.setText(getActivity().getResources().getText(stateToShow.getLevelKeywordResourceId()));
			// The rank shown is the level's position in CardKnownSuccessState counted from 0, so
			// the third constant shows 2.
			headerRankText.setText(getActivity().getResources().getString(R.string.success_level_info, Integer.valueOf(stateToShow.ordinal())));
			imageContentPlaceHolder.setImageResource(stateToShow.getIconResourceId());
			headerDescriptionText.setText(getActivity().getResources().getText(stateToShow.getDescriptionResourceId()));

			// Only LEVEL_15 gets the last motivator. nextInt(6 - 1) returns 0 to 4, so every other
			// level draws evenly from the first five.
			if (!CardKnownSuccessState.LEVEL_15.equals(stateToShow)) {
				int random = new Random().nextInt(motivationStrings.length - 1);
				footerContentPlaceHolder.setText(getActivity().getResources().getString(motivationStrings[random]));
			} else {
				footerContentPlaceHolder.setText(getActivity().getResources().getString(motivationStrings[motivationStrings.length - 1]));
			}
		}

	}

	@Override public void getArgs() {
		// Assumes arguments exist; a bundle without the entry leaves stateToShow null.
		stateToShow = (CardKnownSuccessState) getArguments().getSerializable(BundleSaveKeys.LEARNSTATE.getValue());
	}

	@SuppressWarnings("deprecation") private void createFirework(final DisplayMetrics dm) {
		// First burst: at most 100 white stars at a time, each living 2000 ms.
		fireWorks = new ParticleSystem(getActivity(), 100, R.drawable.star_white, 2000);
		// Angles 245 to 295 form a 50-degree fan centred on 270, shared by both bursts.
		fireWorks.setSpeedModuleAndAngleRange(0.5f, 0.8f, 245, 295);
		// Alpha falls from 255 to 0 over a particle's first 2000 ms. The white stars therefore
		// fade across their whole life, while the pink ones, living 4000 ms, are fully transparent
		// after half of it.
		fireWorks.addModifier(new AlphaModifier(255, 0, 0, 2000));
		// The emitter sits at half the width and 95% of the height: on a 1080 x 1920 display that
		// is (540, 1824). The third argument is the emission rate per second.
		fireWorks.emit((int) (dm.widthPixels * 0.5f), (int) (dm.heightPixels * 0.95f), 2000);

		// Second burst: at most 50 pink stars at a time, emitted from the same point at half the
		// first burst's rate.
		fireWorks2 = new ParticleSystem(getActivity(), 50, R.drawable.star_pink, 4000);
		fireWorks2.setSpeedModuleAndAngleRange(0.5f, 0.8f, 245, 295);
		fireWorks2.addModifier(new AlphaModifier(255, 0, 0, 2000));
		fireWorks2.emit((int) (dm.widthPixels * 0.5f), (int) (dm.heightPixels * 0.95f), 1000);

	}

	@SuppressWarnings("deprecation") private void startAnimations() {
		// Full display metrics are used, so the emitter is placed relative to the screen rather
		// than to this fragment's views.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		animSetXY.start();
		createFirework(dm);
	}

	private void cleanUpAnimations() {
		// Relies on the preceding onResume having created both particle systems, since a pause
		// always follows a resume.
		fireWorks.cancel();
		fireWorks2.cancel();
		animSetXY.cancel();
	}

}
