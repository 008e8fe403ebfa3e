/*
 * Shows two posters side by side from the first two entries of pageItem.mDataList. bindLeft and
 * bindRight each load one image, set its title, hide their side when its entry is missing, and
 * record the load outcome in leftLoadState or rightLoadState. handleClick maps a tapped image to
 * its entry and opens the screen chosen by the entry's mType. While attached, the view receives
 * HomePageRefreshEvent through EventCenter and rebinds only the sides whose image failed or was
 * cancelled.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.data.model.HomePageListItem.HomePageListItemData;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.HomePageRefreshEvent;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PosterViewHorizontal extends LinearLayout {
	private static final String TAG = PosterViewHorizontal.class.getSimpleName();
	
	public RelativeLayout layoutLeft;
	public RelativeLayout layoutRight;
	
	ImageView imgLeft;
	ImageView imgRight;
	
	TextView txtLeft;
	TextView txtRight;
	
	/**
	 * Must be set before bindLeft, bindRight or a click; while it is null those methods return
	 * without doing anything.
	 */
	public HomePageListItem pageItem = null;
	
	public PosterViewHorizontal(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.homepage_horizontal_poster_view, this);
		// ButterKnife.bind fills the layout, image and text fields from the inflated layout, so it
		// must come after the inflate.
		ButterKnife.bind(this);
	}
	
	public final void handleClick(View view) {
		if(pageItem == null || pageItem.mDataList == null || view == null) {
			return;
		}
		
		HomePageListItemData item = null;
		
		// The right image maps to entry 1 and the left to entry 0; a list too short for the tapped
		// side leaves item null, and nothing opens.
		switch (view.getId()) {
		case R.id.medium_poster_view_right_img:
			if(pageItem.mDataList.size() > 1) {
				item = pageItem.mDataList.get(1);
			}
			break;
		case R.id.medium_poster_view_left_img:
			if(pageItem.mDataList.size() > 0) {
				item = pageItem.mDataList.get(0);
			}
		default:
			break;
		}
		
		if(item != null) {
			// mType picks the destination: 1 comic details, 2 reader at the entry's episode, 3 web
			// page at the entry's URL, 4 topic list; any other value does nothing. Only types 1 to
			// 3 pass the area id and title.
			switch (item.mType) {
			case 1:
				getContext().startActivity(
						new Intents.Builder(getContext(), DetailsPageActivity.class)
							.setComic(item.getComicID(), "homepage")
							.setArea(pageItem.mAreaID, pageItem.mAreaTitle)
							.intent);
				break;
			case 2: {
				getContext().startActivity(
						new Intents.Builder(getContext(), CoolReaderActivity.class)
							.setReader(item.getComicID(), item.getEPID(), "homepage")
							.setArea(pageItem.mAreaID, pageItem.mAreaTitle)
							.intent);
				}
				break;
			case 3: {
				getContext().startActivity(
						new Intents.Builder(getContext(), ComiWebBrowserActivity.class)
							.setWebPage(item.getUrl(), this.getResources().getString(R.string.comi_app_name), "homepage")
							.setArea(pageItem.mAreaID, pageItem.mAreaTitle)
							.intent);
				}
				break;
			case 4: {
				getContext().startActivity(
						new Intents.Builder(getContext(), ListPageActivity.class)
							.setTopic(item.getTopicID(), 3, this.getResources().getText(R.string.comi_app_name), "topic")
							.intent);
			}
				break;
			default:
				break;
			}
		}
	}
	
	// 0 idle, 1 started, 2 complete, 3 failed or cancelled
	int leftLoadState = 0;
	public final void bindLeft() {
		if(pageItem == null || pageItem.mDataList == null) {
			return;
		}
		
		if(pageItem.mDataList.size() > 0) {
			HomePageListItemData item = pageItem.mDataList.get(0);
			
			String url = Configs.getPosterUrl(item.mPoster, 2);
			// FIT_XY stretches whatever the view shows while loading or after a failure; only a
			// loaded bitmap switches to CENTER_CROP, which fills the frame without distortion.
			ComiImageLoader.getInstance().displayDefault(Configs.getFullUrl(url), imgLeft, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String url, View view) {
					leftLoadState = 1;
					if(imgLeft != null) {
						imgLeft.setScaleType(ScaleType.FIT_XY);
					}
				}
				
				@Override
				public void onLoadingFailed(String url, View view, FailReason reason) {
					// State 3 marks this side for a reload on the next HomePageRefreshEvent.
					leftLoadState = 3;
					if(imgLeft != null) {
						imgLeft.setScaleType(ScaleType.FIT_XY);
					}
				}
				
				@Override
				public void onLoadingComplete(String url, View view, Bitmap bmp) {
					leftLoadState = 2;
					if(imgLeft != null) {
						imgLeft.setScaleType(ScaleType.CENTER_CROP);
					}
				}
				
				@Override
				public void onLoadingCancelled(String url, View view) {
					leftLoadState = 3;
					if(imgLeft != null) {
						imgLeft.setScaleType(ScaleType.FIT_XY);
					}
				}
			});
			
			txtLeft.setText(item.mTitle);
			
			// VISIBLE is set again so a side hidden by an earlier bind reappears once its entry
			// exists.
			layoutLeft.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE rather than GONE keeps the side's space in the row.
			layoutLeft.setVisibility(View.INVISIBLE);
		}
	}
	
	// 0 idle, 1 started, 2 complete, 3 failed or cancelled
	int rightLoadState = 0;
	/**
	 * Same steps as bindLeft, for entry 1 and the right-hand views.
	 */
	public final void bindRight() {
		if(pageItem == null || pageItem.mDataList == null) {
			return;
		}
		
		if(pageItem.mDataList.size() > 1) {
			HomePageListItemData item = pageItem.mDataList.get(1);
			
			String url = Configs.getPosterUrl(item.mPoster, 2);
			ComiImageLoader.getInstance().displayDefault(Configs.getFullUrl(url), imgRight, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String url, View view) {
					rightLoadState = 1;
					if(imgRight != null) {
						imgRight.setScaleType(ScaleType.FIT_XY);
					}
				}
				
				@Override
				public void onLoadingFailed(String url, View view, FailReason reason) {
					rightLoadState = 3;
					if(imgRight != null) {
						imgRight.setScaleType(ScaleType.FIT_XY);
					}
				}
				
				@Override
				public void onLoadingComplete(String url, View view, Bitmap bmp) {
					rightLoadState = 2;
					if(imgRight != null) {
						imgRight.setScaleType(ScaleType.CENTER_CROP);
					}
				}
				
				@Override
				public void onLoadingCancelled(String url, View view) {
					rightLoadState = 3;
					if(imgRight != null) {
						imgRight.setScaleType(ScaleType.FIT_XY);
					}
				}
			});
			
			txtRight.setText(item.mTitle);
			
			layoutRight.setVisibility(View.VISIBLE);
		}
		else {
			layoutRight.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows attachment so that a detached view receives no refresh events.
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
		
		// reload posters whose image failed or was cancelled
		if(leftLoadState == 3) {
			bindLeft();
		}
		
		if(rightLoadState == 3) {
			bindRight();
		}
	}
}
