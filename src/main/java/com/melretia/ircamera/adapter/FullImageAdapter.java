/*
 * Backs a ViewPager of full-screen zoomable images. Each page inflates full_image_item and sizes
 * its ImageViewTouch to fill the page in fit-to-screen mode. When the item has a file path, Glide
 * loads that path into the view on the view's first pre-draw pass. Pages are added to and removed
 * from the container directly, and the page view itself serves as the page key. No pager state is
 * saved or restored.
 */
package com.melretia.ircamera.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.melretia.ircamera.R;
import com.melretia.ircamera.models.ImageData;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

public class FullImageAdapter extends PagerAdapter {

    private static final String TAG = FullImageAdapter.class.getCanonicalName();

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ImageData> mImageList;

    public FullImageAdapter(Context context, List<ImageData> imageList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageList = imageList;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager shows nothing instead of failing.
        return mImageList == null ? 0 : mImageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.full_image_item, container, false);
        ViewHolder viewHolder = new ViewHolder();
        // The position comes from the pager and must be within the current list; changing the list
        // without notifying the adapter can make this index stale.
        ImageData imageData = mImageList.get(position);

        viewHolder.imageViewTouch = view.findViewById(R.id.img_zoom);
        viewHolder.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewHolder.imageViewTouch.setLayoutParams(layoutParams);
        // An empty or null file path leaves the page blank, since no placeholder is set.
        if (!TextUtils.isEmpty(imageData.getFilePath()))
            setZoomImage(imageData.getFilePath(), viewHolder.imageViewTouch);
        container.addView(view, 0);
        // The returned view is the key that isViewFromObject and destroyItem later receive back.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private synchronized void setZoomImage(final String url, final ImageViewTouch img_zoom) {
        if (!TextUtils.isEmpty(url)) {
            img_zoom.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the load run once per view rather than
                    // before every frame.
                    img_zoom.getViewTreeObserver().removeOnPreDrawListener(this);
                    Log.d(TAG, "Zoom width = " + img_zoom.getMeasuredWidth() + " Zoom height = " + img_zoom.getMeasuredHeight());
                    try {
                        // Pre-draw runs after measure and layout, so the view already has its size
                        // when Glide requests the image.
                        Glide.with(mContext).load(url).into(img_zoom);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true lets the current frame go on to draw.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so list edits
        // always show up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    private class ViewHolder {
        ImageViewTouch imageViewTouch = null;
    }
}
