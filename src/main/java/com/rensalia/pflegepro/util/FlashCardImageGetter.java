/*
 * Supplies Html image tags with drawables by loading each source from the assets under a fixed
 * folder. Each image is either stretched to the display width minus a side padding, keeping its
 * aspect ratio, or scaled by the screen density alone. A failed load is logged and returns null.
 */
package com.rensalia.pflegepro.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

public class FlashCardImageGetter implements Html.ImageGetter {

    private Context application;
    private String sourcePath;
    private boolean scaleImages;

    public FlashCardImageGetter(Context application, String sourcePath, boolean scaleImages){
        this.application = application;
        this.sourcePath = sourcePath;
        this.scaleImages = scaleImages;
    }

    @Override
    public Drawable getDrawable(String url){
        InputStream is = null;

        Point size = LayoutUtil.getDisplayDimensions((WindowManager) application.getSystemService(Context.WINDOW_SERVICE));
        // The widest an image may be: the display width minus LayoutUtil's flashcard side padding.
        int maximumImageWidth = size.x - LayoutUtil.CUSTOMER_FLASHCARD_SIDE_PADDING;

        // The tag's url is treated as a path relative to sourcePath, so "a.png" under
        // "flashcards/images" opens "flashcards/images/a.png".
        String imagePath = String.format("%s/%s", this.sourcePath, url);
        Drawable result = null;
        try {
            is = application.getAssets().open(imagePath);
            result = Drawable.createFromStream(is, url);

            if (scaleImages) {
                //Scaling to the width constraint
                int width = result.getIntrinsicWidth();

                // Width and height share one factor, so the aspect ratio stays. A 400×200 image
                // with a 1000 px limit gets scale 2.5 and bounds of 1000×500; smaller images are
                // enlarged the same way.
                double imageScale = (double) maximumImageWidth / (double) width;
                int height = result.getIntrinsicHeight();
                double scaledHeight = height * imageScale;
                result.setBounds(0, 0, maximumImageWidth, (int) Math.round(scaledHeight));
            } else {
                //Scaling to device density only
                double density = application.getResources().getDisplayMetrics().density;
                // Adding 0.5 before the int cast rounds to the nearest value: 101 px at density
                // 1.5 gives 151.5 + 0.5, which becomes 152.
                int scaledWidth = (int)(result.getIntrinsicWidth() * density + 0.5);
                int scaledHeight = (int)(result.getIntrinsicHeight() * density + 0.5);
                result.setBounds(0, 0, scaledWidth, scaledHeight);
            }

        } catch (IOException e1) {
            Log.e(FlashCardImageGetter.class.getName(),
                    "Cannot load image from path :" + imagePath);
            e1.printStackTrace();
        }

        // Closes the stream whether or not decoding succeeded; it stays null only when opening
        // failed.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
