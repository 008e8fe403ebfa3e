/*
 * Shows one large poster for the first entry of pageItem.mDataList, with its subtitle, an optional
 * coloured category label and an update badge. bindData loads the image and records the outcome in
 * loadState. It also decides the badge by comparing the entry's update time with the current time
 * passed in. While attached, the view receives HomePageRefreshEvent through EventCenter and
 * rebinds with the current time when the last load failed or was cancelled.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.data.model.HomePageListItem.HomePageListItemData;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.HomePageRefreshEvent;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PosterViewHorizontalLarge extends RelativeLayout {
	public RelativeLayout layout;
	
	ImageView imgPoster;
	TextView txtSubTitle;
	ImageView imgUpdate;
	
	TrapeTextView category;
	
	public HomePageListItem pageItem = null;
	
	public PosterViewHorizontalLarge(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.homepage_horizontal_poster_view_large, this);
		ButterKnife.bind(this);
	}
	
	// 0 idle, 1 started, 2 complete, 3 failed or cancelled
    int loadState = 0;
	/**
	 * current is wall-clock time in milliseconds. Nothing happens while pageItem is unset or its
	 * list is empty, and loadState then stays as it was.
	 */
	public final void bindData(long current) {
		if(pageItem == null || pageItem.mDataList == null || pageItem.mDataList.size() <= 0) {
			return;
		}

        HomePageListItemData item = pageItem.mDataList.get(0);
		
		String url = Configs.getPosterUrl(item.mPoster, 1);
		ComiImageLoader.getInstance().displayDefault(Configs.getFullUrl(url), imgPoster, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String url, View view) {
				loadState = 1;
				if(imgPoster != null) {
					imgPoster.setScaleType(ScaleType.FIT_XY);
				}
			}
			
			@Override
			public void onLoadingFailed(String url, View view, FailReason reason) {
				loadState = 3;
				if(imgPoster != null) {
					imgPoster.setScaleType(ScaleType.FIT_XY);
				}
			}
			
			@Override
			public void onLoadingComplete(String url, View view, Bitmap bmp) {
				loadState = 2;
				if(imgPoster != null) {
					imgPoster.setScaleType(ScaleType.CENTER_CROP);
				}
			}
			
			@Override
			public void onLoadingCancelled(String url, View view) {
				loadState = 3;
				if(imgPoster != null) {
					imgPoster.setScaleType(ScaleType.FIT_XY);
				}
			}
		});
		
		txtSubTitle.setText(item.mSubtitle);
		
		String strCategory = item.getCategory();
		// A blank category hides the label with GONE, so it takes no space.
		if(!TextTool.isEmpty(strCategory)) {
			category.setText(strCategory);
			category.setColor(item.mColor);
			category.setVisibility(View.VISIBLE);
		} else {
			category.setVisibility(View.GONE);
		}
		
		// mark as updated when the update time (seconds) is within the day before now
		if((current > 1000L)
				&& (item.mUpdateTime <= (current/1000L)
				&& ((current/1000L) - item.mUpdateTime) < 86400L)) {
			imgUpdate.setVisibility(View.VISIBLE);
		} else {
			imgUpdate.setVisibility(View.GONE);
		}
	}
	
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.unregister(this);
    }
    
    @SuppressWarnings("unused")
	public void onEventMainThread(HomePageRefreshEvent e) {
    	if(e == null) {
			return;
		}
    	
    	// reload the poster if its image failed or was cancelled
    	if(loadState == 3) {
    		// The retry also re-evaluates the update badge against the time of the refresh.
    		bindData(TimeTool.currentTimeMillis());
    	}
    }
}
