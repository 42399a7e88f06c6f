package com.rensalia.pflegepro.fragment.pages.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter of the galleries: hands out the very fragments of the given list, one page each.
 */
public class GalleryItemsAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public GalleryItemsAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
