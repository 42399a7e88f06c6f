package com.rensalia.pflegepro.fragment.pages.gallery;

import com.rensalia.pflegepro.fragment.pages.main.IContentFragment;

/**
 * Marker type that places gallery list fragments under IContentFragment.
 */
public interface IGalleryItemListFragment extends IContentFragment {
}
