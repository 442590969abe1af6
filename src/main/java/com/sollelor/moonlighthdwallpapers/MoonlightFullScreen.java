/*
 * Shows the wallpaper images in a swipeable pager that starts at the chosen index, and lets the
 * user save, share or set the current page as the wallpaper. Each action reads the page index from
 * the pager, gets that drawable from MoonlightMainActivity.gridViewImageId as a bitmap, and passes
 * it to an AsyncTask. That task's onPreExecute shows the shared progress dialog, and its
 * completion or cancel callback dismisses it. Save and share both write a JPEG with a random free
 * name into a folder on external storage named after the app; share then wraps the file in a
 * FileProvider content Uri and opens a chooser. Setting the wallpaper goes through a small picker
 * dialog that chooses scaled or unscaled output.
 */
package com.sollelor.moonlighthdwallpapers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.sollelor.moonlighthdwallpapers.Adapter.ViewPagerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MoonlightFullScreen extends AppCompatActivity {

    ViewPager viewpager;
    ViewPagerAdapter adapter;
    ImageView LargeImage;
    ImageView save, share, setwallpaper;
    /**
     * Bitmap of the current page. It is set on the UI thread before a save or share task starts,
     * and that task's background step reads it.
     */
    Bitmap savebitmap;
    int path;
    /**
     * currentImage is the start page from the intent. currentItem is the page index read by the
     * last save, share or wallpaper action; SetWallpaper's background step reads the value its
     * onPreExecute stored.
     */
    int currentImage, currentItem;
    ProgressDialog savedialog;
    AdView fullScreenBanner;
    private FragmentManager fragmentManager;
    private AdView mAdView;
    /**
     * Target directory, assigned before each save or share task so the background step can create
     * it when it is absent.
     */
    File folder;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moonlight_activity_full_screen);

        fragmentManager = getSupportFragmentManager();

        // Index into MoonlightMainActivity.gridViewImageId of the picture to open; it is 0 when
        // the extras carry no "image" key.
        currentImage = getIntent().getExtras().getInt("image", 0);
        viewpager = findViewById(R.id.viewpager);

        LoadBanner();

        // The adapter and the save, share and wallpaper code index the same static array, so a
        // pager position maps to the same resource in both.
        adapter = new ViewPagerAdapter(MoonlightFullScreen.this, MoonlightMainActivity.gridViewImageId);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(currentImage);

        save = findViewById(R.id.save);
        share = findViewById(R.id.share);
        setwallpaper = findViewById(R.id.wallpape);

        // The save, share and wallpaper tasks all use this dialog. It cannot be cancelled, so it
        // stays up until the task that showed it ends, done or cancelled, and dismisses it.
        savedialog = new ProgressDialog(MoonlightFullScreen.this);
        savedialog.setCancelable(false);

        Setimages();

        setwallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayDialog();
                setwallpaper.playSoundEffect(SoundEffectConstants.CLICK);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save.playSoundEffect(SoundEffectConstants.CLICK);
                SaveImage();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share.playSoundEffect(SoundEffectConstants.CLICK);
                ShareImage();
            }
        });
    }

    private void SaveImage() {

        currentItem = viewpager.getCurrentItem();

        // The drawable is cast to BitmapDrawable and its bitmap is taken on the UI thread, so the
        // background step only compresses it.
        savebitmap = ((BitmapDrawable) getResources().getDrawable(MoonlightMainActivity.gridViewImageId[currentItem])).getBitmap();

        folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                // mkdir creates only the last directory level and its result is not checked. A
                // folder that is still missing makes createNewFile throw an IOException, which
                // cancels the task.
                if (!folder.exists()) {
                    folder.mkdir();
                }

                // The name is a random number from 0 to 9999. If that file exists, createNewFile
                // leaves it alone and another number is drawn.
                String imagename = new Random().nextInt(10000) + ".jpg";

                File file = new File(folder, imagename);

                try {
                    while (!file.createNewFile()) {
                        file = new File(folder, new Random().nextInt(10000) + ".jpg");
                    }

                    FileOutputStream fo = new FileOutputStream(file);
                    // JPEG at quality 90 goes straight into the new file, and close flushes it
                    // before the content-resolver probe below reopens it.
                    savebitmap.compress(Bitmap.CompressFormat.JPEG, 90, fo);
                    fo.close();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Opening and closing an input stream on the new file checks that it can be
                    // read back; a failure here is only logged and does not cancel the task.
                    Uri imageUri = Uri.fromFile(file);

                    ContentResolver cr = getContentResolver();

                    InputStream in;

                    try {
                        in = cr.openInputStream(imageUri);
                        in.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    cancel(false);
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(false);
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                savedialog.setMessage("Save Images.....");
                savedialog.show();
            }

            // A failed write cancels the task, so this runs only after a successful save.
            @Override
            protected void onPostExecute(Object o) {
                new StyleableToast.Builder(MoonlightFullScreen.this)
                        .text("Download Sucessfulli........")
                        .textColor(getResources().getColor(R.color.Toast_Text_Color))
                        .backgroundColor(getResources().getColor(R.color.Toast_Background_Color))
                        .iconStart(R.drawable.ic_right)
                        .show();
                savedialog.dismiss();
            }

            // Reached after cancel(false) in the background step; it shows the permission hint and
            // closes the progress dialog.
            @Override
            protected void onCancelled(Object o) {
                Toast.makeText(MoonlightFullScreen.this, "Faild To Download , Plz Check Application Permition.....", Toast.LENGTH_SHORT).show();
                savedialog.dismiss();
            }
        }.execute();
    }

    public void ShareImage() {

        currentItem = viewpager.getCurrentItem();

        // Same lookup as SaveImage: the current pager page picks the resource, and the file below
        // uses the same random free-name scheme.
        savebitmap = ((BitmapDrawable) getResources().getDrawable(MoonlightMainActivity.gridViewImageId[currentItem])).getBitmap();

        folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                if (!folder.exists()) {
                    folder.mkdir();
                }

                String imagename = new Random().nextInt(10000) + ".jpg";

                File file = new File(folder, imagename);

                try {
                    while (!file.createNewFile()) {
                        file = new File(folder, new Random().nextInt(10000) + ".jpg");
                    }

                    FileOutputStream fo = new FileOutputStream(file);
                    savebitmap.compress(Bitmap.CompressFormat.JPEG, 90, fo);
                    fo.close();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The authority string must match the provider declared for the app. The
                    // content Uri lets the receiving app read the file without access to a raw
                    // file path.
                    Uri uri = FileProvider.getUriForFile(MoonlightFullScreen.this, "com.sollelor.moonlighthdwallpapers.fileprovider", file);

                    InputStream in = null;

                    try {
                        in = getContentResolver().openInputStream(uri);
                        in.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // The chooser gets the JPEG stream plus a text line built from this app's
                    // package name.
                    final String appPackageName = getApplicationContext().getPackageName();
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_TEXT, "Download From : http://play.google.com/store/apps/details?id=" + appPackageName);
                    startActivity(Intent.createChooser(intent, "Share image using"));

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                savedialog.setMessage("Saving Image....");
                savedialog.show();
            }

            @Override
            protected void onPostExecute(Object o) {
                // Dismiss is called only while the dialog is still showing.
                if (savedialog.isShowing()) {
                    savedialog.dismiss();
                }
            }
        }.execute();
    }

    /**
     * Type "fit" sets a copy scaled to WallpaperManager's desired minimum size, and "str" sets the
     * resource bitmap unscaled; the scaled copy is made in both cases. For example, with a desired
     * size of 2160x1920 and a 1080x1920 image, the wallpaper becomes 2160x1920 and the aspect
     * ratio is not kept. Any other Type sets nothing, yet onPostExecute still shows the success
     * toast.
     */
    public void SetWallpaper(final String Type) {

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(MoonlightMainActivity.gridViewImageId[currentItem])).getBitmap();
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                Bitmap finalbmp = Bitmap.createScaledBitmap(bmp, wallpaperManager.getDesiredMinimumWidth(), wallpaperManager.getDesiredMinimumHeight(), true);
                try {

                    if (Type.equals("fit")) {
                        wallpaperManager.setBitmap(finalbmp);
                    } else if (Type.equals("str")) {
                        wallpaperManager.setBitmap(bmp);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(false);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                // Read on the UI thread before the background step uses currentItem to pick the
                // resource.
                currentItem = viewpager.getCurrentItem();

                savedialog.setMessage("Set Image To Wallpaper....");
                savedialog.show();
            }

            @Override
            protected void onPostExecute(Object o) {
                if (savedialog.isShowing()) {
                    Toast.makeText(MoonlightFullScreen.this, "Set Wallpaper successfully......", Toast.LENGTH_SHORT).show();
                    savedialog.dismiss();
                }
            }

            // After cancel(false), AsyncTask calls onCancelled(Object), whose default
            // implementation forwards to this no-argument version, so the failure toast still
            // shows.
            @Override
            protected void onCancelled() {
                Toast.makeText(MoonlightFullScreen.this, "Faild Download , Check App Permition...", Toast.LENGTH_SHORT).show();
                savedialog.dismiss();
            }
        }.execute();
    }

    /**
     * Sets the icons of the three action buttons; onCreate calls it once, after the buttons are
     * found.
     */
    public void Setimages() {
        save.setImageResource(R.drawable.downloadgrod);
        setwallpaper.setImageResource(R.drawable.ic_wallpaper_black_24dp);
        share.setImageResource(R.drawable.ic_share_black_24dp);
    }

    public void DisplayDialog() {

        // A new dialog is built on each call; the field holds the latest one so the card listeners
        // can dismiss it.
        dialog = new Dialog(MoonlightFullScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The picker is cancelable, so back or a tap outside closes it without setting a
        // wallpaper.
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.moonlight_select_wallpaper_size);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        CardView txt_stretch = dialog.findViewById(R.id.txt_Stretch);
        CardView txt_fittodisplay = dialog.findViewById(R.id.txt_fitToDisplay);

        txt_stretch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetWallpaper("str");
                dialog.dismiss();
            }
        });

        txt_fittodisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetWallpaper("fit");
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public void LoadBanner() {

        // A 90-dp-high banner with the placement id from resources. It is added to
        // banner_container before loading, so it appears in place once it is filled.
        fullScreenBanner = new AdView(MoonlightFullScreen.this, getString(R.string.FullScreenBanner), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(fullScreenBanner);

        fullScreenBanner.loadAd();

        // onAdLoaded is empty, so a loaded banner needs no extra step to appear.
        fullScreenBanner.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }
        });

    }
}
