/*
 * Tests the launch screen's permission flow and its hand-off to the main screen. Each test starts
 * the app through its launcher intent, with or without both storage permissions. It then feeds
 * permission results, or advances the main looper's clock, to play the user's answers and the
 * timers. Ad requests are answered with an error unless a test calls setFillsForTesting(true); the
 * @After method sets it back, so the next test sees an unreachable network again.
 */
package com.sollelor.moonlighthdwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.facebook.ads.AdNetwork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoonlightSpleshScreenTest {

    /**
     * Results are given per permission in the order of AppLauncher.STORAGE: write first, then
     * read.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @After
    public void networkUnreachable() {
        AdNetwork.setFillsForTesting(false);
    }

    @Test
    public void startWithoutPermissionsAsksForStorageAndShowsNothing() {
        MoonlightSpleshScreen splash = AppLauncher.launch(false);

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(MoonlightSpleshScreen.REQUEST_ID_MULTIPLE_PERMISSIONS, request.requestCode);
        assertArrayEquals(AppLauncher.STORAGE, request.requestedPermissions);
        // There is no content view yet: without permissions the splash only asks and waits.
        assertNull(shadowOf(splash).getContentView());
    }

    @Test
    public void permissionAnswers() {
        // All granted: the main screen opens and the toast shows.
        MoonlightSpleshScreen splash = AppLauncher.launch(false);
        // Calling the callback directly plays the system's answer to that request code.
        splash.onRequestPermissionsResult(MoonlightSpleshScreen.REQUEST_ID_MULTIPLE_PERMISSIONS, AppLauncher.STORAGE, GRANTED);
        assertEquals(MoonlightMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Permission_Granted", ShadowToast.getTextOfLatestToast());

        // Denied, may ask again: OK asks again, Cancel closes the splash.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // With a rationale due for read storage, the test expects a denial to bring up the
        // rationale dialog rather than the settings prompt.
        splash = AppLauncher.launch(false);
        splash.onRequestPermissionsResult(MoonlightSpleshScreen.REQUEST_ID_MULTIPLE_PERMISSIONS, AppLauncher.STORAGE, DENIED);
        android.app.AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Service Permissions are required for this app", shadowOf(rationale).getMessage().toString());
        // Read is granted before OK is pressed, so the repeated request lists only write, which is
        // still missing.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // The same dialog is used again to press Cancel, after which the splash must be finishing.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());

        // Denied for good: Yes opens this app's details in Settings, Cancel closes the splash.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        // Read is denied again and no rationale is due, so the test expects the settings prompt
        // instead of the rationale.
        shadowOf(splash.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        splash = AppLauncher.launch(false);
        splash.onRequestPermissionsResult(MoonlightSpleshScreen.REQUEST_ID_MULTIPLE_PERMISSIONS, AppLauncher.STORAGE, DENIED);
        // This prompt is the support-library AlertDialog, so it is fetched through ShadowDialog,
        // not ShadowAlertDialog.
        android.support.v7.app.AlertDialog settings = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.sollelor.moonlighthdwallpapers"), details.getData());
        // Opening Settings must not finish the splash; only Cancel does.
        assertFalse(splash.isFinishing());
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithPermissionsShowsSplashThenMainScreenOnce() {
        // The ad network can't be reached: the main screen opens 3 s after the error.
        MoonlightSpleshScreen splash = AppLauncher.launch(true);
        assertEquals(splash.getString(R.string.app_name), ((TextView) shadowOf(splash).getContentView()).getText().toString());
        // At 2.9 s nothing has started yet. The next 100 ms reaches the 3 s delay counted from the
        // ad error, which arrives on the first looper pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MoonlightMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Fifteen more seconds start nothing, so the main screen opens only once even if a later
        // timer or ad callback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The ad fills: the main screen opens beneath it, and the splash finishes when the ad,
        // shown at once, is dismissed.
        AdNetwork.setFillsForTesting(true);
        splash = AppLauncher.launch(true);
        // With a filled ad, the test expects the main screen to have started right after launch,
        // without advancing the clock.
        assertEquals(MoonlightMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
