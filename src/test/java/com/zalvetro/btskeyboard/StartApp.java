/*
 * Runs as a test with native graphics so views draw real pixels, and saves PNG pictures of the
 * home screen and of the keyboard after typing through it; the typed text is printed as well.
 */
package com.zalvetro.btskeyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): the host's part and no more. Opens the home screen, binds the
 * keyboard to a text field, types through it, and writes a screenshot of each to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        Harness.device();
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        save(home.getWindow().getDecorView(), 1080, 1920, "home.png");

        SimpleIME ime = Harness.keyboard(0);
        Harness.type(ime, -1, 'h', 'e', 'l', 'l', 'o');
        System.out.println("typed: " + Harness.text());
        save(Utils.commonView, 1080, 900, "keyboard.png");
    }

    private static void save(View view, int width, int height, String name) throws IOException {
        // The width is fixed and the height is at most the limit, so the bitmap gets the height
        // the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Relative to the working directory of the test run; mkdirs does nothing if the folder
        // exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(dir, name).getAbsolutePath());
    }
}
