/*
 * Launches the app under Robolectric, lets queued work run, then draws the window's decor view
 * into an ARGB_8888 bitmap of the view's own size and writes it out as a PNG, printing which
 * activity class was shown.
 */
package com.brinoria.qietubao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, and leaves a picture of its first screen in
 * target/start.png: mvn test -Dtest=StartApp (see README). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Launcher.start();
        Launcher.idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already have been
        // laid out when its size is read here.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("first screen of " + activity.getClass().getName() + " in target/start.png");
    }
}
