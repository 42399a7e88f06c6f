/*
 * Gathers static helpers that reach the app-wide MainContext, read raw text resources, check for
 * an installed package and keep small settings in SharedPreferences. Learn state and filter
 * setting live in the activity's own preferences under "learnState" and "filter". The info slide
 * pager's dismissal flag and index share the preferences file "infoPageSlider". Each save commits
 * synchronously, so a load that follows sees the new value. It also builds the start slide pager
 * configuration from Constants.
 */
package com.rensalia.pflegepro.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.squareup.otto.Bus;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.SplashScreenActivity;
import com.rensalia.pflegepro.bean.ImageSlidePagerConfigBean;
import com.rensalia.pflegepro.enums.CardKnownSuccessState;
import com.rensalia.pflegepro.enums.FilterSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class ApplicationUtil {

    /**
     * Assumes the Application object is the app's MainContext; any other Application subclass
     * makes this cast throw ClassCastException.
     */
    public static MainContext getMainContext(Application application) {
        return (MainContext) application;
    }

    public static Bus getEventBus(Application application) {
        return getMainContext(application).getEventBus();
    }

    /**
     * Reads a raw resource line by line and appends '\n' after every line, the last one included,
     * so a resource holding "a\r\nb" comes back as "a\nb\n".
     */
    public static String readTextFile(Application application, int id) {
        InputStream inputStream =
                getMainContext(application).getResources().openRawResource(id);

        InputStreamReader
                inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();

        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            // The finally block still closes the reader before null reaches the caller.
            return null;
        } finally {
            try {
                buffreader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text.toString();
    }

    /**
     * Asks the PackageManager for the package "com.whatsapp"; a NameNotFoundException means it is
     * not installed, which gives false.
     */
    public static boolean WhatsAppInstalledOrNot(Application application) {
        PackageManager pm = application.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * The state is stored by enum name and defaults to LEVEL_0; a stored name that matches no
     * constant makes valueOf throw IllegalArgumentException.
     */
    public static CardKnownSuccessState loadLearnState(MainActivity activity) {
        // getPreferences is scoped to the activity, so these values are shared only with code
        // using the same activity class.
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        return CardKnownSuccessState
                .valueOf(prefs.getString("learnState", CardKnownSuccessState.LEVEL_0.name()));
    }

    public static void saveLearnState(MainActivity activity, CardKnownSuccessState learnState) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();

        editor.putString("learnState", learnState.name());
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    public static FilterSetting loadFilterSetting(MainActivity activity) {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        // The filter is stored as its int value and mapped back through FilterSetting.getSetting,
        // using 0 when nothing has been saved.
        return FilterSetting.getSetting(prefs.getInt("filter", 0));
    }

    public static void saveFilterSetting(MainActivity activity, FilterSetting filterSetting) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();

        editor.putInt("filter", filterSetting.getFilterValue());
        editor.commit();
    }

    public static boolean isInfoSlidePagerDismissed(Context context) {
        SharedPreferences settings =
                context.getSharedPreferences("infoPageSlider", Context.MODE_PRIVATE);
        // Defaults to false, so the pager counts as not dismissed until
        // setInfoSlidePagerDismissalState stores true.
        return settings.getBoolean("infoPageSliderDismissalState", false);
    }

    public static void setInfoSlidePagerDismissalState(Context context, boolean isDismissal) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("infoPageSlider", Context.MODE_PRIVATE).edit();
        editor.putBoolean("infoPageSliderDismissalState", isDismissal);
        editor.commit();
    }

    public static int getIndexOfInfoSlidePagerTobeShown(Context context) {
        SharedPreferences settings =
                context.getSharedPreferences("infoPageSlider", Context.MODE_PRIVATE);
        // Defaults to index 0 when no index has been saved.
        return settings.getInt("indexOfInfoSlidePagerTobeShown", 0);
    }

    public static void setIndexOfInfoSlidePagerTobeShown(Context context, int index) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("infoPageSlider", Context.MODE_PRIVATE).edit();
        editor.putInt("indexOfInfoSlidePagerTobeShown", index);
        editor.commit();
    }

    /**
     * Builds a fresh config on each call from Constants, including the five image names in
     * START_SLIDE_PAGER_IMAGE_NAMES.
     */
    public static ImageSlidePagerConfigBean createStartSlidePagerConfig() {

        ImageSlidePagerConfigBean startSlidePagerConfig = new ImageSlidePagerConfigBean();
        startSlidePagerConfig.buttonText = Constants.START_SLIDE_PAGER_BUTTON_TEXT;
        startSlidePagerConfig.trackingOptInText = Constants.START_SLIDE_PAGER_TRACKING_OPT_IN_TEXT;
        startSlidePagerConfig.imageDirectory = Constants.START_SLIDE_PAGER_IMAGE_DIR;
        startSlidePagerConfig.slideImageNames =
                Arrays.asList(Constants.START_SLIDE_PAGER_IMAGE_NAMES);
        // 22000 ms, that is 22 seconds, of auto-sliding in total.
        startSlidePagerConfig.autoSlideTotalTimeMs = 22000;
        return startSlidePagerConfig;
    }

    /**
     * Tries MainContext first, then the two activities that expose one; any other context is
     * logged and yields null, so callers must handle null.
     */
    public static MainContext getMainContext(Context context) {

        MainContext mainContext = null;
        if (context instanceof MainContext) {
            mainContext = (MainContext) context;
        } else if (context instanceof MainActivity) {
            mainContext = ((MainActivity) context).getMainContext();
        } else if (context instanceof SplashScreenActivity) {
            mainContext = ((SplashScreenActivity) context).getMainContext();
        } else {
            Log.e(ApplicationUtil.class.getName(),
                    String.format("Cannot get mainContext from context %s", context));
        }

        return mainContext;
    }
}
