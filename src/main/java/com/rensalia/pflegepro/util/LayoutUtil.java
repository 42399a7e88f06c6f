/*
 * Holds layout constants measured against a 768-unit-wide reference screen, plus static helpers
 * that turn them into pixel sizes for the current device. Most helpers read the default display's
 * pixel width through a WindowManager, passed in or taken from the Context, and scale sizes in
 * proportion to it. Other helpers pick a flashcard's colour from its book level, find a view's
 * centre, convert the overscroll limit from dp, and read the system status bar height. The fields
 * are public, static and not final, so any code may change them at runtime.
 */
package com.rensalia.pflegepro.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensalia.pflegepro.enums.RingSettings;
import com.rensalia.pflegepro.enums.StartMenuItem;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.persistence.Flashcard;

public class LayoutUtil {

    public static int CUSTOMER_VIEW_WIDTH = 768;

    public static int CUSTOMER_BLOSSOM_WIDTH = 570;

    public static int CUSTOMER_LISTMENU_BLOSSOM_BASE_CIRCLE_WIDTH = 44;

    public static int CUSTOMER_SCROLLMENU_BLOSSOM_BASE_CIRCLE_WIDTH = 184;

    /**
     * Evaluated once at class initialisation: 0.15 * 570 = 85.5; a later change to
     * CUSTOMER_BLOSSOM_WIDTH does not update it.
     */
    public static double CUSTOMER_SCROLLMENU_BLOSSOM_DISTANCE = 0.15 * CUSTOMER_BLOSSOM_WIDTH;

    public static int CUSTOMER_SCROLLMENU_EVEN_LEFT_PADDING = 91;

    public static int CUSTOMER_SCROLLMENU_ODD_LEFT_PADDING = 491;

    public static double CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_X = -3853;

    public static double CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_Y = -1269;

    /**
     * 4112 / 2 = 2056, half of CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_SIZE; the cast makes the
     * division floating-point.
     */
    public static double CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_RADIUS = (double) 4112 / 2;

    public static double CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_PADDING = 50;

    public static double CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_SIZE = 4112;

    /**
     * 2056 * 0.95 = 1953.2, so item positions lie just inside the background circle; like the
     * other derived fields it is fixed at class initialisation.
     */
    public static double CUSTOMER_LISTMENU_ITEM_CIRCLE_RADIUS = CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_RADIUS * 0.95;

    public static double CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_ANGLE_START = 0;

    public static double CUSTOMER_LISTMENU_BACKGROUND_CIRCLE_ANGLE_END = 360;

    /**
     * Requires RingSettings to be initialised first; the left content height copies this value,
     * giving a square area.
     */
    public static double ITEM_DETAIL_VIEW_LEFT_CONTENT_WIDTH = CUSTOMER_LISTMENU_BLOSSOM_BASE_CIRCLE_WIDTH * RingSettings.RING_3.getBaseScaleFactor();

    public static double ITEM_DETAIL_VIEW_LEFT_CONTENT_HEIGHT = ITEM_DETAIL_VIEW_LEFT_CONTENT_WIDTH;

    public static double ITEM_DETAIL_VIEW_RIGHT_CONTENT_WIDTH = 420;

    public static double NO_ITEM_VIEW_CONTENT_WIDTH = 500;

    public static int CUSTOMER_FLASHCARD_SIDE_PADDING = 70;

    public static int BREADCRUMB_BLOSSOM_HEIGHT = 35;

    public static int BREADCRUMB_CUSTOMER_WIDTH = 320;

    public static int BREADCRUMB_CUSTOMER_HEIGHT = 44;

    public static int BREADCRUMB_CUSTOMER_GAP_TOP = 2;

    public static int BREADCRUMB_CUSTOMER_GAP_HORIZONTAL = 20;

    public static float FLASHCARD_BULLET_SCALE_FACTOR = 1;

    public static double SEARCH_INDEX_WIDTH = 60;

    public static int SEARCH_INDEX_LABEL_TEXT_SIZE = 12;

    public static float FILTER_MENU_START_OFFSET_FACTOR = 0.175F;

    public static int MAX_Y_OVERSCROLL_DISTANCE = 0;

    public static int CONSUMER_TITLE_DRAWABLE_WIDTH = 1125;

    public static int CONSUMER_TITLE_DRAWABLE_HEIGHT = 150;

    public static int FLASHCARD_CIRCLE_WIDTH = 640;

    public static float FLASHCARD_HEADER_TEXT_SIZE = 45;

    public static float FLASHCARD_MAIN_TEXT_SIZE = 50;

    public static float MENU_ITEM_LABEL_TEXT_SIZE = 55;

    public static float MESSAGE_LABEL_TEXT_SIZE = 50;

    public static float BIG_BLOSSOM_LABEL_TEXT_SIZE = 40;

    public static float FLASHCARD_TEXT_SCALE_FACTOR = 2.2F;

    /**
     * Scales a design value from the reference width to the given screen width and rounds to the
     * nearest int, e.g. 70 on a 1536-pixel screen gives 70 / 768 * 1536 = 140.
     */
    public static int normalizedValueForDisplayWidth(double desiredValue, double screenWidth) {
        return (int) Math.round((desiredValue / CUSTOMER_VIEW_WIDTH) * screenWidth);
    }

    /**
     * The result grows with screen width and shrinks as desiredTextSize grows, e.g. 1080 px at
     * xdpi 400 is 68.58 mm, / 50 = 1.3716, * 2.2 ≈ 3.02.
     */
    public static float getTextSize(WindowManager windowManager, float desiredTextSize) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // screen width in mm divided by the desired size, scaled by the flashcard text factor
        return (((float) 25.4 * metrics.widthPixels / metrics.xdpi) / desiredTextSize) * FLASHCARD_TEXT_SCALE_FACTOR;
    }

    public static Point getDisplayDimensions(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point dimensions = new Point();
        display.getSize(dimensions);
        return dimensions;
    }

    public static PointF getAbsoluteCenterPointForView(View view) {
        PointF absoluteCenterPointForView = new PointF();
        // getWidth() / 2 is integer division, so odd sizes round down (101 gives 50); getX and
        // getY are relative to the parent and include translation.
        absoluteCenterPointForView.set(view.getX() + view.getWidth() / 2, view.getY() + view.getHeight() / 2);
        return absoluteCenterPointForView;
    }

    public static int getMaxOverScrollByYValue(Context ctx) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Converts the dp limit to pixels with the screen density and truncates, e.g. 10 dp at
        // density 2.0 gives 20.
        return (int) (MAX_Y_OVERSCROLL_DISTANCE * scale);
    }

    public static RensaliaColor getRensaliaColorForFlashCard(Flashcard flashcard) {
        RensaliaColor defaultColor = RensaliaColor.MENU_PFLEGE;
        if (flashcard != null && flashcard.getBookLevel() != null) {
            // Book levels are 1-based while StartMenuItem ordinals are 0-based, so book 2 selects
            // values()[1]; a null card or level, or a number outside the range, keeps MENU_PFLEGE.
            int bookNumber = flashcard.getBookLevel().getBook().intValue() - 1;

            if (bookNumber >= 0 && bookNumber <= StartMenuItem.getHighestOrdinalForBookLevel()) {
                defaultColor = StartMenuItem.values()[bookNumber].getBaseColor();
            }
        }
        return defaultColor;
    }

    public static void setDrawableScalings(Context ctx, ImageView imageView, Drawable drawable) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Height-to-width ratio of the drawable; the float cast prevents integer division.
        float k = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        // Target height: screen width times the ratio, e.g. 1080 * 150 / 1125 = 144, truncated to
        // int for the layout params.
        final float maxWidth = metrics.widthPixels * k;
        // Full parent width with the computed height keeps the drawable's aspect ratio across the
        // screen width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) maxWidth);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(drawable);
    }

    public static int getHeaderImageHeight(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Fixed ratio of the title artwork, 150 / 1125 ≈ 0.133, so a 1080-pixel-wide screen gives
        // a header height of 144.
        float factor = (float) CONSUMER_TITLE_DRAWABLE_HEIGHT / CONSUMER_TITLE_DRAWABLE_WIDTH;
        return (int) (metrics.widthPixels * factor);
    }

    public static int getStatusBarHeight(Context ctx) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, which leaves the result at 0.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
