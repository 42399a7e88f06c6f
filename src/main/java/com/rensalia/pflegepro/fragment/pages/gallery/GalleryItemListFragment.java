/*
 * Serves as the base for paged galleries that show one child fragment per page in a ViewPager. A
 * subclass's getArgs fills mFragmentList and creates mAdapter, and onCreateView calls it only
 * while mAdapter is still null. onViewCreated then attaches that adapter and jumps to startIndex,
 * so getArgs must have run first. onCreateAnimation tells the AnimationObserver when enter and
 * exit transitions begin and end.
 */
package com.rensalia.pflegepro.fragment.pages.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.AnimationObserver;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.view.component.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class GalleryItemListFragment extends Fragment implements IGalleryItemListFragment {

    /**
     * Child page fragments, in the same order as contentList.
     */
    protected List<Fragment> mFragmentList = new ArrayList<Fragment>();
    protected LinkedList<? extends Object> contentList = new LinkedList<Object>();
    protected GalleryItemsAdapter mAdapter;
    protected ViewPager viewPager;
    protected CirclePageIndicator indicator;
    protected Integer startIndex;
    protected RensaliaColor backgroundColor;

    protected AnimationObserver animObserver;

    public GalleryItemListFragment(){
        // getActivity() returns null before the fragment is attached, so this usually stores null;
        // onCreateAnimation fetches the observer again when needed.
        animObserver = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        animObserver = null;
        super.onDetach();
    }

    protected void getArgs() {
        // getArgs requires an arguments bundle; startIndex falls back to 0 when it is absent.
        Bundle args = getArguments();
        startIndex = (Integer) args.getSerializable(BundleSaveKeys.LIST_START_INDEX.getValue());

        if (args.containsKey(BundleSaveKeys.COLOR_PARAM.getValue())) {
            // valueOf throws for a name that is no RensaliaColor constant.
            this.backgroundColor = RensaliaColor.valueOf(args.getString(BundleSaveKeys.COLOR_PARAM.getValue()));
        }

        if (startIndex == null)
            startIndex = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the view is recreated and the adapter already exists, the pages are not rebuilt,
        // which keeps mFragmentList from being appended to twice.
        if (mAdapter == null)
            getArgs();

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_pager, null);

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // The page indicator starts hidden; subclasses may show it.
        indicator.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(startIndex);

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        // Only these two exit animation resources count as an outgoing transition.
        final boolean isOut = (nextAnim == R.anim.zoom_back_exit || nextAnim == R.anim.zoom_exit);

        // When the superclass supplies no animation but a resource id was given, that resource is
        // loaded here.
        if (anim == null && nextAnim != 0)
        {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);

            if(animObserver == null)
                animObserver = (AnimationObserver) getActivity();
        }

        if (anim != null) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(animObserver != null)
                        animObserver.onAnimationBegin(isOut);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(animObserver != null)
                        animObserver.onAnimationEnd(isOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        else if (isOut && animObserver != null)
        {
            animObserver.onAnimationEnd(isOut);
        }

        return anim;
    }


}
