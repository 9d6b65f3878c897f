/*
 * Starts whatever activity the package's launch intent names, under Robolectric with native
 * graphics and a fixed 360×640 dp xhdpi screen, after AppRule has started the stub server and set
 * the server property. After one idle pass, it walks the decor view and prints each shown text
 * that is not empty. It then draws the decor view into a bitmap and writes it as a PNG, so the
 * file shows the screen after that idle pass.
 */
package com.norradex.inforino.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The run command (README): starts the manifest's launcher against the stand-in server, prints the
 * first screen's texts and saves it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    @Rule
    public final AppRule mApp = new AppRule();

    @Test
    public void run() throws Exception {
        // The class comes from the launch intent's component rather than a fixed class, so the run
        // follows whatever activity the manifest marks as launcher.
        Intent launcher = Core.getInstance().getPackageManager().getLaunchIntentForPackage(Core.getInstance().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Runs the main looper's posted work for up to one simulated second, so the texts and the
        // drawing include what the first screen posts after setup.
        AppRule.idle();
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; with NATIVE graphics mode the draw call
        // renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; FileOutputStream throws if the
        // target directory does not exist.
        File file = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }

    /**
     * Depth-first, each parent before its children; isShown needs the view and every ancestor to
     * be visible, so hidden branches print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
