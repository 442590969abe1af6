/*
 * Drives the full-screen wallpaper screen under Robolectric, opened as a tap on the grid's second
 * cell would open it, and checks paging, the banner, saving, sharing and setting the wallpaper.
 * AsyncTask work is sent to a paused executor. Each test therefore triggers an action, then calls
 * finishTasks to run the queued work and the main-thread callbacks it posts, and only then
 * asserts. Expected images are rebuilt by JPEG-encoding the same drawable at quality 90 and are
 * compared byte for byte with what the screen wrote.
 */
package com.sollelor.moonlighthdwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MoonlightFullScreenTest.Launcher.class)
public class MoonlightFullScreenTest {

    /** Plays the launcher's part: it asks for a wallpaper of this size. */
    @Implements(WallpaperManager.class)
    public static class Launcher extends ShadowWallpaperManager {
        /**
         * These fixed numbers are what the fit-to-display case must produce exactly: the test
         * asserts a set bitmap 40 wide and 30 high.
         */
        static final int WIDTH = 40, HEIGHT = 30;

        @Implementation
        protected int getDesiredMinimumWidth() {
            return WIDTH;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return HEIGHT;
        }
    }

    /**
     * Holds AsyncTask work until runAll. It is shut down after each test so no task carries over
     * into the next.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private MoonlightFullScreen screen;

    @Before
    public void openSecondWallpaper() {
        // This must run before the screen is built, so any AsyncTask the screen starts lands on
        // the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        screen = AppLauncher.fullScreen(1);
    }

    @After
    public void stopBackground() {
        background.shutdown();
    }

    /**
     * The order matters: background work runs first, then the main looper idles, so the results
     * and any toast or dialog change they post have happened.
     */
    private void finishTasks() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap wallpaper(int position) {
        // Decodes the same resource the screen shows at that position, so the expected bytes come
        // from the app's own image.
        return ((BitmapDrawable) screen.getResources().getDrawable(MoonlightMainActivity.gridViewImageId[position])).getBitmap();
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The save and share tests expect the app to write exactly these bytes, so the format and
        // quality 90 must match what it writes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return bytes.toByteArray();
    }

    private File onlySavedFile() {
        // Expects exactly one file, in a folder named after app_name on external storage, with a
        // name of 1 to 4 digits plus .jpg, such as 4821.jpg. A second save or a leftover file
        // fails the count.
        File[] saved = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{1,4}\\.jpg"));
        return saved[0];
    }

    @Test
    public void pagerStartsOnTappedWallpaperWithActionsAndBanner() {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(MoonlightMainActivity.gridViewImageId.length, pager.getAdapter().getCount());
        // The pager starts on position 1 because the launch helper tapped the second grid cell.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());

        for (int id : new int[]{R.id.save, R.id.share, R.id.wallpape}) {
            assertNotNull(((ImageView) screen.findViewById(id)).getDrawable());
        }
        LinearLayout banners = screen.findViewById(R.id.banner_container);
        View banner = banners.getChildAt(0);
        assertTrue(banner instanceof AdView);
        // The banner is 90 dp high in pixels; at density 1.5 that is round(135.0) = 135.
        assertEquals(Math.round(90 * screen.getResources().getDisplayMetrics().density), banner.getLayoutParams().height);
    }

    @Test
    public void saveWritesWallpaperAndShowsStyledToast() throws Exception {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
        screen.findViewById(R.id.save).performClick();
        finishTasks();

        // Page 3 is selected before saving, so the file must hold wallpaper 3, not the tapped
        // wallpaper 1.
        assertArrayEquals(jpeg(wallpaper(3)), Files.readAllBytes(onlySavedFile().toPath()));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("Download Sucessfulli........", toast.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.Toast_Text_Color), toast.getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.Toast_Background_Color), ((ColorDrawable) toast.getBackground()).getColor());
        assertNotNull(toast.getCompoundDrawablesRelative()[0]);
    }

    @Test
    public void saveThatCannotWriteReportsFailure() throws Exception {
        // A plain file where the folder should be: nothing can be saved.
        File external = Environment.getExternalStorageDirectory();
        external.mkdirs();
        // createNewFile returning true shows that a plain file now holds the folder's path, so the
        // save cannot create its directory there.
        assertTrue(new File(external, screen.getString(R.string.app_name)).createNewFile());
        screen.findViewById(R.id.save).performClick();
        finishTasks();

        assertEquals("Faild To Download , Plz Check Application Permition.....", ShadowToast.getTextOfLatestToast());
        // Whatever dialog the save showed must be closed after the failure as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareOffersSavedWallpaperThroughFileProvider() throws Exception {
        screen.findViewById(R.id.share).performClick();
        finishTasks();

        // Sharing saves the image first and then offers it: the chooser wraps an ACTION_SEND whose
        // stream is a content URI from the app's file provider.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.sollelor.moonlighthdwallpapers"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.sollelor.moonlighthdwallpapers.fileprovider", stream.getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            // One read, sized to the saved file, must return the whole content, which shows the
            // URI serves that saved file's bytes, here wallpaper 1.
            byte[] shared = new byte[(int) onlySavedFile().length()];
            assertEquals(shared.length, in.read(shared));
            assertArrayEquals(jpeg(wallpaper(1)), shared);
        }
    }

    @Test
    public void setWallpaperStretchesOrFitsToDesiredSize() {
        WallpaperManager wallpapers = WallpaperManager.getInstance(screen);
        Bitmap original = wallpaper(1);

        // Stretch sets the drawable at its own width and height, and the success toast follows.
        screen.findViewById(R.id.wallpape).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_Stretch).performClick();
        finishTasks();
        Bitmap set = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(original.getWidth(), set.getWidth());
        assertEquals(original.getHeight(), set.getHeight());
        assertEquals("Set Wallpaper successfully......", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.wallpape).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        sizes.findViewById(R.id.txt_fitToDisplay).performClick();
        // The size dialog closes as soon as a choice is tapped, before the background work runs.
        assertFalse(sizes.isShowing());
        finishTasks();
        set = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Fit to display scales the image to the 40 by 30 desired size that the Launcher shadow
        // reports.
        assertEquals(Launcher.WIDTH, set.getWidth());
        assertEquals(Launcher.HEIGHT, set.getHeight());
    }
}
