/*
 * Checks that the main screen, reached through the splash as AppLauncher.mainScreen does, shows
 * one grid cell per wallpaper. It also checks that tapping position 2 starts MoonlightFullScreen
 * with the int extra "image" equal to 2; the default of -1 makes a missing extra fail the check.
 */
package com.sollelor.moonlighthdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoonlightMainActivityTest {

    @Test
    public void gridShowsEveryWallpaperAndTapOpensItFullScreen() {
        MoonlightMainActivity main = AppLauncher.mainScreen();
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(MoonlightMainActivity.gridViewImageId.length, grid.getAdapter().getCount());

        grid.performItemClick(null, 2, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MoonlightFullScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("image", -1));
    }
}
