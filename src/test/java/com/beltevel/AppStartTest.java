/*
 * Starts the app under Robolectric and checks three things. The app's dependency component must be
 * built. The package's launcher intent must resolve to MainActivity. Launching MainActivity with
 * that intent must put the app in the foreground with its window shown. The forum server is
 * started once for the class, before any test, so the launcher screen's first load reaches it.
 */
package com.beltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.beltevel.view.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppComponent;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The launcher screen loads the forum list: the app is pointed at the forum stand-in first. */
    @BeforeClass
    public static void startForum() {
        Forum.start();
    }

    @Test
    public void appStartsAndShowsItsLauncherActivity() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(app.component instanceof AppComponent);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(app.lifecycleCallbacks.isForeground());
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
