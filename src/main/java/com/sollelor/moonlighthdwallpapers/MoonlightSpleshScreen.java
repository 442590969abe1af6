/*
 * Acts as the launch screen. It first makes sure read and write external-storage permissions are
 * held, then shows the splash layout, loads a full-screen interstitial ad and opens
 * MoonlightMainActivity. When permissions are missing it requests them and waits;
 * onRequestPermissionsResult then either opens the main screen directly or asks again, through a
 * rationale dialog or a link to app settings. Once the splash shows, the Ad_Show flag lets only
 * one of three paths move on: the ad loading, an ad error followed by 3 seconds, or a 15-second
 * timeout.
 */
package com.sollelor.moonlighthdwallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoonlightSpleshScreen extends AppCompatActivity {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private InterstitialAd SpleshInter;
    /**
     * True while the splash waits for the ad. Whichever path opens the main screen first clears
     * it, so the others do nothing. For example, if the ad loads at 2 s, onAdLoaded sees true,
     * opens the main screen and shows the ad; the 15 s timer then sees false and does nothing.
     */
    boolean Ad_Show = false;
    int sec_3 = 3000;
    int sec_15 = 15000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Without permissions no layout is set here; the flow resumes in
        // onRequestPermissionsResult.
        if (checkAndRequestPermissions()) {
            setView();
        }
    }

    private void setView() {
        setContentView(R.layout.moonlight_activity_splesh_screen);

        // Fallback for when the ad neither loads nor fails within 15 s. It is posted before LoadAd
        // sets Ad_Show, but it runs long after.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Ad_Show) {
                    HomeScreen();
                }

            }
        }, sec_15);

        LoadAd();
    }

    private void LoadAd() {

        SpleshInter = new InterstitialAd(MoonlightSpleshScreen.this, getString(R.string.Splesh_Intersiyal_));
        SpleshInter.loadAd();

        SpleshInter.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(final Ad ad, AdError adError) {

                // After an error, the main screen opens 3 s later unless another path has already
                // moved on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, sec_3);

                Log.d("Ad_Error", ad + " , " + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);

                // The main activity starts first without finishing the splash, and then the ad
                // shows over it; overridePendingTransition(0, 0) removes the transition animation.
                if (SpleshInter.isAdLoaded() && Ad_Show) {
                    HomeScreenWithoutFinish();
                    Ad_Show = false;
                    SpleshInter.show();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the ad finishes the splash, which leaves the main screen beneath.
                finish();
            }
        });

        // Set only after the listener is attached; this opens the window in which the three paths
        // may fire.
        Ad_Show = true;

    }

    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(MoonlightSpleshScreen.this, MoonlightMainActivity.class));
    }

    private void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(this, MoonlightMainActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // Every permission starts as granted, and only the returned results overwrite it.
                // So any permission the request did not include passes the check, whether it was
                // already granted or is CAMERA, which checkAndRequestPermissions never asks for.
                // For example, if only READ was asked and then denied, READ becomes denied and the
                // else branch runs.
                HashMap<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                // An empty result array, as when the request is interrupted, leaves the screen as
                // it is.
                if (grantResults.length > 0) {

                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                        // With all permissions granted, the main screen opens at once and the
                        // splash layout and the ad are skipped.
                        startActivity(new Intent(this, MoonlightMainActivity.class));
                        finish();

                        Toast.makeText(MoonlightSpleshScreen.this, "Permission_Granted", Toast.LENGTH_SHORT).show();

                    } else {
                        // The rationale check is true when a permission was denied but may still
                        // be asked for. Otherwise it was denied for good, and only the settings
                        // screen can grant it.
                        if (ActivityCompat.shouldShowRequestPermissionRationale
                                (this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale
                                        (this, Manifest.permission.CAMERA) ||
                                ActivityCompat.shouldShowRequestPermissionRationale
                                        (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showDialogOK("Service Permissions are required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    finish();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    private void explain(String msg) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Yes opens this app's details page in system settings; the splash is not
                        // finished.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * Returns true only when both storage permissions are held. Otherwise it requests the missing
     * ones and returns false, and the answer arrives in onRequestPermissionsResult under
     * REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    private boolean checkAndRequestPermissions() {

        int readstorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writestorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writestorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readstorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }


}
