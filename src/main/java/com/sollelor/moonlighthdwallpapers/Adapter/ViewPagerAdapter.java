/*
 * Builds each page only when the pager asks for it. instantiateItem makes a new ImageView for the
 * drawable id at that position, adds it to the container and returns the view itself as the page's
 * key. isViewFromObject matches that key by identity, and destroyItem removes the same view.
 */
package com.sollelor.moonlighthdwallpapers.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page for each drawable id of the array, each page an ImageView that shows it.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private int[] imageIds;

    public ViewPagerAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // Position runs from 0 to imageIds.length - 1, as getCount reports. No view is reused
        // here, so each page gets its own ImageView.
        image.setImageResource(imageIds[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
