/*
 * Base for pages whose views are built in code. onCreateView asks the subclass to build topLayer
 * and returns it, and onViewCreated then asks the subclass to fill those views, so buildPage
 * always runs before setPageContent. While the fragment is attached, the host activity is kept as
 * an AnimationObserver if it implements that interface. onCreateAnimation then forwards the start
 * and end of each transition animation to it, together with a flag that marks the two exit
 * animations.
 */
package com.rensalia.pflegepro.fragment.pages.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.AnimationObserver;

/**
 * Page fragment, which is the base class for pages.
 */
public abstract class PageFragment extends Fragment implements IContentFragment {

	/**
	 * The top Layer of the created page.
	 */
	protected RelativeLayout topLayer;

	/**
	 * The host activity when it observes animations (set in onCreate), null after onDetach; every
	 * animation callback checks it for null before use.
	 */
	private AnimationObserver animObserver;

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A host that does not implement AnimationObserver leaves this null, and every callback
		// below then does nothing.
		animObserver = getActivity() instanceof AnimationObserver ? (AnimationObserver) getActivity() : null;
	}

	@Override public void onDetach() {
		animObserver = null;
		super.onDetach();
	}

	@Override public void onStart() {
		super.onStart();
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The inflater, container and saved state are ignored; the returned view is whatever buildPage
	 * stored in topLayer.
	 */
	@SuppressWarnings("boxing") @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		buildPage();
		return topLayer;
	}

	@Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
		setPageContent();
	}

	/**
	 * Creates the page which is builded up here.
	 */
	protected abstract void buildPage();

	/**
	 * Sets the displayed content.
	 */
	protected abstract void setPageContent();

	@Override public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
		Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

		// When the fragment machinery supplies no animation but a resource id was given, the
		// resource is loaded here so the listener below can be attached; an id of 0 means no
		// animation at all.
		if (anim == null && nextAnim != 0) {
			anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		}

		boolean isOut = false;
		// Only these two resources count as exits; every other animation, entering or leaving, is
		// reported with false.
		if (nextAnim == R.anim.zoom_back_exit || nextAnim == R.anim.zoom_exit) {
			isOut = true;
		}

		if (anim != null) {
			// The flag is copied into a final local so the anonymous listener can capture it.
			final boolean finalIsOut = isOut;
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override public void onAnimationStart(final Animation animation) {
					if (animObserver != null) {
						animObserver.onAnimationBegin(finalIsOut);
					}
				}

				@Override public void onAnimationRepeat(final Animation animation) {
				}

				@Override public void onAnimationEnd(final Animation animation) {
					if (animObserver != null) {
						animObserver.onAnimationEnd(finalIsOut);
					}
				}
			});
		} else if (isOut) {
			// Without an animation, an exit still reports its end to the observer at once instead
			// of through a listener.
			if (animObserver != null) {
				animObserver.onAnimationEnd(isOut);
			}
		}
		return anim;
	}
}
