/*
 * Builds the splash screen view: an ImageView that shows the splash drawable stretched to fill its
 * whole parent.
 */
package com.rensalia.pflegepro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.util.LayoutUtil;

public class SplashUtil
{
    public static ImageView getSplashView(final Context context)
    {
        // create a full-size ImageView showing the splash drawable

        ImageView splashView = new ImageView(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        Drawable splashIcon = context.getResources().getDrawable(R.drawable.splash);
        float ratio = (float) splashIcon.getIntrinsicHeight() / splashIcon.getIntrinsicWidth();
        float calculatedSplashHeight = ratio * (metrics.heightPixels - LayoutUtil.getStatusBarHeight(context));
        float calculatedSplashWidth = ratio * metrics.widthPixels;

        RelativeLayout.LayoutParams splashLayoutParams = new RelativeLayout.LayoutParams((int) calculatedSplashWidth, (int) calculatedSplashHeight);
        splashView.setLayoutParams(splashLayoutParams);

        splashView.setImageDrawable(splashIcon);
        // FIT_XY stretches the drawable to the view's bounds on both axes, so its aspect ratio is
        // not kept.
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        splashView.setPadding(0, 0, 0, 0);

        // These FrameLayout match-parent params replace the ones set above, so the view takes the
        // full width and height of its parent.
        splashView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return splashView;
    }
}
