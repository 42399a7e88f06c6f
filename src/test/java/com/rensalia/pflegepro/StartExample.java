package com.rensalia.pflegepro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rensalia.pflegepro.bean.MenuItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the host's part only. It starts the app as the launcher does, taps
 * "weiter gehts" on a first start, follows into the main page, prints the start menu's captions and
 * writes a picture of the window to target/start-menu.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity main = AppRun.firstStart();
        AppRun.idle(3000);
        System.out.println("Start menu:");
        for (Object bean : main.getNavigator().getCurrentMenuItemListContent()) {
            System.out.println("  " + ((MenuItemBean) bean).getCaption().replace('\n', ' '));
        }
        View window = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start-menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: " + png.getAbsolutePath());
    }
}
