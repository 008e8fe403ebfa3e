/*
 * Shows a notice row with an icon and text, inflated into this RelativeLayout and bound through
 * its injector. The nested IconLoadingListener can be passed to a Universal Image Loader request
 * for the icon. It puts one fixed drawable resource on imgIcon when loading starts, fails or is
 * cancelled, and leaves the view alone on completion.
 */
package com.fentera.comi.view.detailspage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ComicNoticeView extends RelativeLayout {

    public ImageView imgIcon;

    public TextView txtNotice;

    public ComicNoticeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comic_details_notice, this);
        ButterKnife.inject(this);
    }

    public static class IconLoadingListener implements ImageLoadingListener {

        /**
         * The row whose icon is changed; callbacks reach imgIcon through it, not through the View
         * argument each callback receives.
         */
        final ComicNoticeView noticeView;

        public IconLoadingListener(ComicNoticeView view) {
        	noticeView = view;
        }

    	@Override
    	public final void onLoadingStarted(String imageUri, View view) {
            // imgIcon is null before injection or after the injector's reset, so each callback
            // checks it first.
            if (noticeView.imgIcon != null) {
            	noticeView.imgIcon.setImageResource(2130837629);
            }
    	}

    	@Override
    	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	}

    	@Override
    	public final void onLoadingFailed(String s, View view, FailReason failreason) {
            if (noticeView.imgIcon != null) {
            	noticeView.imgIcon.setImageResource(2130837629);
            }
    	}

    	@Override
    	public final void onLoadingCancelled(String imageUri, View view) {
            if (noticeView.imgIcon != null) {
            	noticeView.imgIcon.setImageResource(2130837629);
            }
    	}
    }
}
