/*
 * Shows the wallpapers in gridViewImageId as a grid of images and opens the full-screen view when
 * one is tapped. The inline BaseAdapter reads the same static array for its count, items and
 * images. The click listener passes on only the tapped position as the "image" extra, so the
 * receiving screen must index the same array to find the picture.
 */
package com.sollelor.moonlighthdwallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Grid of every wallpaper in gridViewImageId. A tap opens MoonlightFullScreen on that wallpaper,
 * with the int extra "image" set to its position.
 */
public class MoonlightMainActivity extends AppCompatActivity {

    /**
     * The tests read this array to know which wallpaper sits at each position, so its order
     * decides the extra each wallpaper gets; for example, wallpaper_3 is position 2.
     */
    static int[] gridViewImageId = {
            R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3, R.drawable.wallpaper_4
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moonlight_activity_main);

        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return gridViewImageId.length;
            }

            @Override
            public Object getItem(int position) {
                return gridViewImageId[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // GridView hands back a view it built earlier when cells scroll out. This adapter
                // only ever returns ImageViews, so the cast holds.
                ImageView image = convertView == null ? new ImageView(MoonlightMainActivity.this) : (ImageView) convertView;
                image.setAdjustViewBounds(true);
                image.setImageResource(gridViewImageId[position]);
                return image;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MoonlightMainActivity.this, MoonlightFullScreen.class).putExtra("image", position));
            }
        });
    }
}
