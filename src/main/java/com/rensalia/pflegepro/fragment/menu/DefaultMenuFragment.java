/*
 * Base for menu fragments that build one RelativeLayout and keep it for the fragment's whole life.
 * onCreateView calls createBaseView only while baseLayout is still null, and onDestroyView unhooks
 * that layout so it can be returned again. Enter and exit animations are reported to the host
 * MainActivity as begin and end calls with a zoom-out flag, and the menu item list survives
 * recreation through the saved-state bundle.
 */
package com.rensalia.pflegepro.fragment.menu;

import android.app.Activity;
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
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.bean.MenuItemBean;

import java.util.LinkedList;

public abstract class DefaultMenuFragment extends Fragment implements IMenu {

	protected RelativeLayout		baseLayout;
	private AnimationObserver	animObserver;
	protected LinkedList<MenuItemBean> menuItems;
	protected int 				baseId;
	protected int				subViewIdCounter;
	
	
	public DefaultMenuFragment(int baseViewId){
		this.baseId = baseViewId;
		this.subViewIdCounter = baseId;
	}

	
	
	public void setMenuItems(LinkedList<MenuItemBean> menuItems) {
		this.menuItems = menuItems;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, or this cast throws; onDetach clears the observer
		// again, so late animation callbacks are dropped.
		animObserver = (MainActivity) getActivity();
	}

	@Override
	public void onDetach() {
		animObserver = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// createBaseView must assign baseLayout, otherwise null is returned as the view.
		if (baseLayout == null) {
			createBaseView();
		}
		return baseLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detach the reused base layout from its old parent
		if (baseLayout != null) {
			// A view that still has a parent cannot be added to a new one, so the parent is
			// emptied here; this removes all of its children, not only baseLayout.
			ViewGroup viewGroup = (ViewGroup) baseLayout.getParent();
			if (viewGroup != null) {
				viewGroup.removeAllViews();
			}

		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

		Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
		// Falls back to loading the transition resource when the superclass supplies no animation.
		if (animation == null && nextAnim != 0) {
			animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		}

		// Only the two zoom exit resources count as zoom-out.
		final boolean isZoomOut = nextAnim == R.anim.zoom_back_exit || nextAnim == R.anim.zoom_exit;

		if (animation != null) {
			// für andere views ob animiert wird
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					if (animObserver != null) {
						animObserver.onAnimationEnd(isZoomOut);
					}
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
					if (animObserver != null) {
						animObserver.onAnimationBegin(isZoomOut);
					}
				}
			});
		} else if (isZoomOut) {
			if (animObserver != null) {
				animObserver.onAnimationEnd(isZoomOut);
			}
		}

        return animation;
    }



	public void onSaveInstanceState(Bundle outState)
	{

		 // Stored under the key that onCreate reads back; every bean in the list must be
		 // serializable at runtime.
		 outState.putSerializable("menuItems", this.menuItems);
		 super.onSaveInstanceState(outState);
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			this.menuItems=(LinkedList<MenuItemBean>) savedInstanceState.getSerializable("menuItems");
		}
	}

}
