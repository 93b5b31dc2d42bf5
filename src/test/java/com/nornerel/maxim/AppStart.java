/*
 * Launches the app as a user would on a first start, through AppHost with its replacement server
 * and broker, then prints the activity that settles, its visible fragments and screen texts, and
 * saves a drawing of the screen as a PNG.
 */
package com.nornerel.maxim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): launches the app from SplashActivity against the replacement server,
 * prints the screen that settles and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            Activity shown = host.start();
            System.out.println("Activity: " + shown.getClass().getName());
            for (Fragment fragment : host.fragments()) {
                System.out.println("Fragment: " + fragment.getClass().getName());
            }
            System.out.println("Texts: " + host.texts());
            View screen = shown.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, set by the w360dp-h640dp qualifier,
            // and the NATIVE graphics mode lets the draw below render real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target folder does not exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/start.png");
        } finally {
            // Stopping in finally frees the server's and broker's ports even when a step or the
            // file write throws.
            host.stop();
        }
    }
}
