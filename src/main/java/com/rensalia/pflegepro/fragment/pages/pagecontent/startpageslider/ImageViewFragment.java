/*
 * Shows one slider image loaded from the app's assets. buildPage opens the file at
 * imageDirectory/fileName, turns it into a Drawable and adds it to a new topLayer, with scaling
 * applied through LayoutUtil.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent.startpageslider;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensalia.pflegepro.fragment.pages.pagecontent.PageContentFragment;
import com.rensalia.pflegepro.util.LayoutUtil;

import java.io.IOException;
import java.io.InputStream;

public class ImageViewFragment extends PageContentFragment {

    private String fileName;
    private String imageDirectory;

    public ImageViewFragment() {
    }

    public ImageViewFragment(String fileName, String imageDirectory) {
        this.fileName = fileName;
        this.imageDirectory = imageDirectory;
    }


    @Override
    protected void buildPage() {
        topLayer = new RelativeLayout(getActivity());

        // For example, directory "slides" and file "a.png" give the asset path "slides/a.png".
        String nameToShow = this.imageDirectory + "/" + this.fileName;

        ImageView sliderImage = new ImageView(this.getContext());

        InputStream in = null;
        try {
            in = this.getContext().getAssets().open(nameToShow);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = Drawable.createFromStream(in, this.fileName);
        // The stream is closed once the Drawable has been made. When the open failed, the stream
        // is null and closing is skipped.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        LayoutUtil.setDrawableScalings(getActivity(), sliderImage, drawable);

        topLayer.addView(sliderImage);
    }

    @Override
    protected void setPageContent() {

    }
}
