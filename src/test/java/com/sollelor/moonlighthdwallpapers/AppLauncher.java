package com.sollelor.moonlighthdwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helper: starts the app at its launcher activity, as a phone would, and follows it on. */
final class AppLauncher {

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static MoonlightSpleshScreen launch(boolean permissionsHeld) {
        Application app = RuntimeEnvironment.getApplication();
        if (permissionsHeld) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (MoonlightSpleshScreen) start(launcher);
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen, as the splash opens it when the ad network can't be reached. */
    static MoonlightMainActivity mainScreen() {
        MoonlightSpleshScreen splash = launch(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return (MoonlightMainActivity) start(shadowOf(splash).getNextStartedActivity());
    }

    /** The full screen, as a tap on the main screen's grid at that position opens it. */
    static MoonlightFullScreen fullScreen(int position) {
        MoonlightMainActivity main = mainScreen();
        GridView grid = main.findViewById(R.id.gridView);
        grid.performItemClick(null, position, position);
        return (MoonlightFullScreen) start(shadowOf(main).getNextStartedActivity());
    }

    private AppLauncher() {
    }
}
