/*
 * Pages through asset images named by a string list from the arguments, using one
 * AssetImageContentFragment per name. Unlike the base gallery, it shows the circle page indicator
 * and links it to the pager.
 */
package com.rensalia.pflegepro.fragment.pages.gallery.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.fragment.pages.gallery.GalleryItemListFragment;
import com.rensalia.pflegepro.fragment.pages.gallery.GalleryItemsAdapter;
import com.rensalia.pflegepro.fragment.pages.gallery.IGalleryItemListFragment;
import com.rensalia.pflegepro.fragment.pages.pagecontent.AssetImageContentFragment;

import java.io.Serializable;
import java.util.LinkedList;

public class HelpGalleryItemListFragment extends GalleryItemListFragment implements IGalleryItemListFragment {

    public HelpGalleryItemListFragment() {
        super();

        this.contentList = new LinkedList<Object>();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getArgs() {
        super.getArgs();

        Bundle args = getArguments();

        if (args.containsKey(BundleSaveKeys.CONTENT_LIST.getValue())) {
            Serializable content = args.getSerializable(BundleSaveKeys.CONTENT_LIST.getValue());

            // Only a LinkedList of names is accepted; any other value leaves the list empty, which
            // yields no pages.
            if (content instanceof LinkedList<?>) {
                this.contentList = (LinkedList<String>) content;
            }
        }

        for (int i = 0; i < this.contentList.size(); i++) {
            AssetImageContentFragment frag = AssetImageContentFragment.init((String) this.contentList.get(i));
            mFragmentList.add(frag);
        }

        mAdapter = new GalleryItemsAdapter(getChildFragmentManager(), mFragmentList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's pager layout unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super has attached the adapter, so the indicator sees the full page count;
        // snapping makes it jump between pages instead of following the swipe.
        indicator.setViewPager(viewPager);
        indicator.setVisibility(View.VISIBLE);
        indicator.setSnap(true);
    }
}
