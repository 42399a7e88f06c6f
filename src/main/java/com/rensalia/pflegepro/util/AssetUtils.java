/*
 * Loads asset files by path, either as text or as a Drawable. Both helpers print and swallow
 * IOException, so a failure shows only as an empty string or null.
 */
package com.rensalia.pflegepro.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * Sizes the buffer from available() and decodes the bytes with the platform default charset;
     * an empty or unopenable asset returns "".
     */
    public static String readTxt(Context context, String assetLocation) {
        String text = "";
        try (InputStream is =
                    context.getResources().getAssets().open(assetLocation)) {

            int size = is.available();

            if (size > 0) {
                byte[] buffer = new byte[size];
                is.read(buffer);
                text = new String(buffer);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return text;
    }

    /**
     * Returns null when the asset cannot be opened.
     */
    public static Drawable getDrawableFromAsset(Context context, String imageLocation) {
        Drawable drawable = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(imageLocation);
            drawable = Drawable.createFromStream(is, null);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drawable;
    }
}
