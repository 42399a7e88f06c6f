/*
 * Shows a text-only page: the factory init stores the text in the arguments bundle, and onCreate
 * reads it back into the inherited mainText.
 */
package com.rensalia.pflegepro.fragment.pages.gallery;

import android.os.Bundle;
import android.view.View;

import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.fragment.pages.pagecontent.PageContentFragment;

public class GalleryItemFragment extends PageContentFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments a fixed placeholder text is used; with arguments but no stored text,
        // getString yields null.
        this.mainText = getArguments() != null ? getArguments().getString(BundleSaveKeys.STATIC_TEXT.getValue()) : "Hier steht ein Text";
    }

    public static GalleryItemFragment init(String text) {
        GalleryItemFragment fragment = new GalleryItemFragment();

        Bundle args = new Bundle();

        args.putString(BundleSaveKeys.STATIC_TEXT.getValue(), text);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void buildPage() {
        super.buildPage();

        // The parent builds an image area; hiding it with GONE also frees its space.
        this.imageContentPlaceHolder.setVisibility(View.GONE);
    }

    @Override
    protected void setPageContent() {
        super.setPageContent();
    }

}
