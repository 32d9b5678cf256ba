package com.beltevel.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

import com.beltevel.Forum;

/**
 * Starts the app as a device would, under Robolectric: the application, then the launcher
 * activity, whose first screen is let load; then prints the texts on the screen and saves a
 * screenshot to target/start-screenshot.png. Run by the README's start command. The forum
 * stand-in is started first and the app pointed at it (config.base_url), with the other hosts the
 * app names routed through it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @BeforeClass
    public static void startForum() {
        System.out.println("Forum stand-in: " + Forum.start().baseUrl());
    }

    @Test
    public void start() throws IOException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry, so the run follows whichever activity is
        // declared there.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass = classOf(launcher);
        // setup drives create, start, resume and visible, as a real launch would.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs the posted main-thread work, so the first screen finishes loading before anything
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcherClass.getName() + "; on the screen:");
        printTexts(root);
        File screenshot = new File("target/start-screenshot.png");
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target directory is missing,
        // opening the file fails.
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + screenshot.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A launcher class missing from the classpath fails the run.
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // Hidden and gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
