/*
 * Shows one comic's details: a cover header above a three-tab pager (comic info, episode list,
 * comments), with a favorite bar and a comment input at the bottom. onCreate reads the comic id
 * and stat values from the intent, builds the pager and starts DetailsPageTask. Its listener
 * stores comicInfo, bookmark and episodeIds, fills the views and fragments, and then showReader
 * starts the episode ext-info and comment loads. dispatchTouchEvent turns vertical drags into
 * scrolling of contentLayout so the header slides under the title bar. Flings and bottom-bar
 * animations run as messages on one StaticHandler, and favorite, bookmark and account results
 * arrive through the onEventMainThread methods.
 */
package com.fentera.comi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.Intents.Builder;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.adapter.CommentListAdapter;
import com.fentera.comi.adapter.EpisodeListAdapter;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.event.BookCaseTaskEvent;
import com.fentera.comi.event.BookmarkEvent;
import com.fentera.comi.fragment.ComicInfoFragment;
import com.fentera.comi.fragment.CommentListFragment;
import com.fentera.comi.fragment.EpisodeListFragment;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.support.account.ComiAccountTask;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.task.business.BookCaseTask.BookCaseTaskListener;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.task.business.CommentTask.CommentTaskListener;
import com.fentera.comi.task.business.DetailsPageTask;
import com.fentera.comi.task.business.DetailsPageTask.DetailsPageTaskListener;
import com.fentera.comi.task.business.EpisodeExtInfoTask;
import com.fentera.comi.task.business.EpisodeExtInfoTask.ExtInfoTaskListener;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.StaticHandler.StaticHandlerListener;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ComiSharePopupWindow;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.ErrorView.ErrorViewListener;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.detailspage.CommentBaseView;
import com.fentera.comi.view.detailspage.CommentMoreView;
import com.fentera.comi.view.detailspage.CommentPostView;
import com.fentera.comi.view.detailspage.CommentPostView.CommentPostListener;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.support.v4.app.FragmentManager;
import com.fentera.comi.fragment.ComiFragmentBase;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.fragment.ComiFragmentPagerAdapter;
import com.fentera.comi.toolbox.ConvertTool;

/**
 * The view fields are package-visible so that DetailsPageActivity$$ViewInjector can assign and
 * clear them.
 */
public class DetailsPageActivity extends BaseActivity {
	LoadingView loadingView;
	ErrorView errorView;
	LinearLayout contentLayout;
	RelativeLayout topAreaLayout;
	ViewPager viewPager;
	PagerSlidingTabStrip pageTab;
	ImageView posterLargeImage;
	TextView mainTitleText;
	TextView subTitleText;
	ImageView posterFavorImage;
	TextView ratingText;
	TextView favorTitleText;
	TextView favorUpdateText;
	Button favorButton;
	Button startButton;
	RelativeLayout favorAreaLayout;
	CommentPostView commentPostView;
	RelativeLayout downloadButton;
	RelativeLayout shareButton;

	RelativeLayout startLayout;

	ImageView commentShadowImage;
	
	/**
	 * Comes from the intent and is used for every task and intent started here. comicInfo.comic_id
	 * is only known after the details load succeeds.
	 */
	long comicId;
	String fromSource;
	/**
	 * Null means there is no reading position: the start button shows the "start" text and the
	 * reader opens at episode id 0. Otherwise the reader continues from bookmark.mEPID.
	 */
	Bookmark bookmark = null;
	ComicInfo comicInfo = null;
	/**
	 * Holds episode ids in the order the details task returned them. It is handed to the reader
	 * and the episode fragment, and stays null until a load delivers a non-null episode list.
	 */
	List<Long> episodeIds = null;
	DetailsPageActivity.DetailsPageFragmentAdapter pagerAdapter = null;

	/**
	 * Set on the first successful comment page, after which selecting the comments tab no longer
	 * reloads. commentObtaining is the in-flight guard of loadComments.
	 */
	boolean commentsLoaded = false;
	boolean commentObtaining = false;

	/**
	 * Makes reportDetailsPageEnter run once per activity instance rather than on every resume.
	 */
	private boolean statSent = false;
	private String statFrom = null;
	private long statAreaId = 0;
    private String statPage = null;

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//	手势滚动控制
	////////////////////////////////////////////////////////////////////////////////////////////////
	// 当前滑动方向，用于识别上下（0：未识别，1：向上，2：向下，3：横向）
	private int touchDirection = 0;
	/**
	 * Holds the last pointer position. Each ACTION_MOVE measures its delta against it and then
	 * overwrites it, while touchStartY keeps the ACTION_DOWN y for the slop test on ACTION_UP.
	 */
	private float touchY = 0;
	private float touchX = 0;
	private float touchStartY = 0;
	// 是否允许快速滑动
	private boolean flingAllowed = false;
	// 表示手指已经抬起，允许动画滚动
	private boolean touchEnded = false;
	// 表示当前是否为评论状态
	boolean touchInCommentArea = false;
	/**
	 * Created on the first touch and fed every dispatched event. It is read on ACTION_UP to start
	 * a fling.
	 */
	private VelocityTracker velocityTracker = null;

	/**
	 * Created on the first fling. MESSAGE_SCROLL steps it forward, and ACTION_DOWN aborts it.
	 */
	Scroller scroller = null;
	/**
	 * Together with viewHeight (the header height) this sets the scroll range, hideHeight =
	 * viewHeight - titleBarHeight. Both are 0 until adjustLayoutHeights measures them, and
	 * scrollContent does nothing while either is 0.
	 */
	int titleBarHeight = 0;
	int viewHeight = 0;
	private int contentHeight = 0;

	/**
	 * Read lazily from ViewConfiguration on the first ACTION_UP. A value of 0 means not read yet.
	 */
	private int maxFlingVelocity = 0;
	private int touchSlop = 0;
	
	/**
	 * The hiding and showing flags mark a queued or running bar animation, so toggleBottomBar does
	 * not queue it twice. bottomBarVisible is the outcome of the last animation and is what tab 1
	 * restores when it is reselected.
	 */
	boolean bottomBarHiding = false;
	boolean bottomBarShowing = false;
	boolean bottomBarVisible = true;

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//	Activity事件重载
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Turns off BaseActivity's swipeEnable flag for this page.
		swipeEnable = false;
		setContentView(R.layout.activity_details_page);

		// Must come after setContentView, because the views are looked up in the inflated layout.
		// It must also come before any view field below is used.
		ButterKnife.inject(this);
		
		statSent = false;
		comicId = Intents.getComicId(getIntent());
        statAreaId = Intents.getStatAreaId(getIntent());
        statPage = Intents.getStatPage(getIntent());
        statFrom = Intents.getStatFrom(getIntent());
		fromSource = Intents.getSource(getIntent());

		errorView.setErrorViewListener(errorViewListener);
		// The adapter caches the fragments. Everywhere else in this class they are reached through
		// its getters by tab index.
		pagerAdapter = new DetailsPageActivity.DetailsPageFragmentAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		pageTab.setViewPager(viewPager);		
		pageTab.setOnPageChangeListener(pageChangeListener);
		// Opens on tab 1, the episode list. The favorite bar is only shown while tab 1 is current.
		viewPager.setCurrentItem(1, false);

		commentPostView.setCommentPostListener(commentPostListener);
		commentPostView.setComicID(comicId);

		// showReader or showError, called from the task listener, later replaces the loading
		// state.
		loadDetailsPage(comicId);
		showLoadingState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels tasks submitted with the "DetailsPageActivity" key, which the details and
		// ext-info tasks set. The comment and bookcase tasks here do not set a key.
		ComiTaskExecutor.getInstance().cancelByKey("DetailsPageActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// statSent is reset in onCreate, so the enter event is reported once per created activity,
		// using the source and page taken from the intent.
		if ( !statSent ) {
			statSent = true;

			ComiStat.reportDetailsPageEnter(statFrom, statPage);
		}

		// When ComiData reports a refresh is due, an account task of type 6 is submitted on each
		// resume.
		if ( ComiData.shouldRefresh() ) {

			ComiAccountTask task = new ComiAccountTask(6);
			ComiTaskExecutor.getInstance().submit(task);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		// The flag is read before super.finish(). When it is set, MainActivity is started with
		// FLAG_ACTIVITY_CLEAR_TOP, so an existing instance comes forward and the activities above
		// it close.
		boolean returnMainActivity = Intents.isReturnMain(getIntent());

		super.finish();

		if ( returnMainActivity ) {
			Intents.Builder cb = new Intents.Builder(this, MainActivity.class);
			cb.withDefaults();
			Intent intent = cb.intent;
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an active comment input, together with its shade and the keyboard. The
		// page only finishes when no input is active.
		if ( commentPostView.inputActive ) {
			showCommentPost(false, false, 0, null);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 has no break, so it falls into case 2 and reloads comments as well, after
		// optionally reloading episode ext info. loadComments does nothing while a load is already
		// running.
		switch (resultCode) {
		case 1:
			if ( Intents.needReloadExtInfo(data) ) {
				// 加载扩展信息
				loadEpisodeExtInfo();
			}
		case 2:
			loadComments(false);
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//	事件处理
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public void onEventMainThread(BookmarkEvent event) {
		if ( event == null ) {
			return;
		}

		// Only type 2 events replace the bookmark. If the event carries a null bookmark, the start
		// button goes back to the "start" text.
		if ( event.type == 2 ) {
			bookmark = event.bookmark;
			updateBookmarkButton();
		}
	}

	public void onEventMainThread(AccountEvent event) {
		if ( event == null ) {
			return;
		}

		new StringBuilder("AccountEvent mAccountState = ").append(event.resultCode);

		// Code 2 refreshes the Weibo binding state in the comment input. Code 7 submits bookcase
		// task 509, whose onFavoritesLoaded callback re-derives is_favor for this comic.
		switch ( event.resultCode ) {
		case 2:
			if ( commentPostView != null ) {
				commentPostView.updateWeiboState();
			}
			break;
		case 7:
			BookCaseTask task = new BookCaseTask(509);
			task.listener = bookCaseListener;
			ComiTaskExecutor.getInstance().submit(task);
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(BookCaseTaskEvent event) {
		// Events are dropped until comicInfo has loaded, and whenever event.startTime differs from
		// the loaded comic's id.
		if ( event == null || comicInfo == null || comicInfo.comic_id != event.startTime ) {
			return;
		}

		// Types 503 and 504 match the favor and unfavor tasks submitted by handleClick. is_favor
		// only changes when the task reports finished; otherwise a toast appears and the button
		// keeps its state.
		switch (event.taskType) {
		case 503:
			if ( event.finished ) {
				comicInfo.is_favor = true;
				updateFavorButton();
			} else {
				ComiToast.show(R.string.favor_failed);
			}

			break;
		case 504:
			if ( event.finished ) {
				comicInfo.is_favor = false;
				updateFavorButton();
			} else {
				ComiToast.show(R.string.unfavor_failed);
			}

			break;
		default:
			break;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//	Layout&View样式处理
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("deprecation")
	final void showLoadingState() {
		// The loading and error states hide the content with INVISIBLE, so contentLayout keeps its
		// place in the layout.
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);

		setDownloadVisibility(View.INVISIBLE);
		shareButton.setVisibility(View.INVISIBLE);
	}

	private void showError() {
		errorView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.INVISIBLE);

		setDownloadVisibility(View.INVISIBLE);
		shareButton.setVisibility(View.INVISIBLE);
	}

	@SuppressWarnings("deprecation")
	private void showReader() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);

		// scrollContent also calls adjustLayoutHeights, so any size not yet measured at this point
		// is corrected on the first scroll.
		adjustLayoutHeights();

		setDownloadVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);

		loadEpisodeExtInfo();	// 加载章节扩展信息
		loadComments(true);		// 加载评论
	}

	// 网络漫画不显示下载按钮
	private void setDownloadVisibility(int visibility) {
		// For web books the download button stays invisible whatever visibility is requested.
		// Before comicInfo loads, the requested value is applied as given.
		if ( comicInfo != null && comicInfo.isWebBook() ) {
			downloadButton.setVisibility(View.INVISIBLE);
		} else {
			downloadButton.setVisibility(visibility);
		}
	}

	@SuppressWarnings("deprecation")
	private void bindComicViews() {
		if ( comicInfo == null ) {
			return;
		}

		// The large cover prefers comic_cover_large and falls back to comic_cover_url when that is
		// empty. Nothing is loaded when both are empty.
		String largeImageUrl = null;
		if ( TextTool.isEmpty(comicInfo.comic_cover_large) ) {
			largeImageUrl = comicInfo.comic_cover_url;
		} else {
			largeImageUrl = comicInfo.comic_cover_large;
		}

		if ( !TextTool.isEmpty(largeImageUrl) ) {
			largeImageUrl = Configs.buildImageUrl(Configs.getFullImageUrl(largeImageUrl), 1);
			// The scale type is FIT_XY while loading and after a failure or cancel, so the default
			// images fill the view. Only the real bitmap switches to CENTER_CROP, which crops it
			// to the view.
			ComiImageLoader.getInstance().displayDefault(largeImageUrl, posterLargeImage, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					if ( posterLargeImage != null ) {
						posterLargeImage.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if ( posterLargeImage != null ) {
						posterLargeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if ( posterLargeImage != null ) {
						posterLargeImage.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if ( posterLargeImage != null ) {
						posterLargeImage.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}

			});
		}

		if ( !TextTool.isEmpty(comicInfo.comic_cover_url) ) {
			// The small favor-bar cover is built from comic_cover_url with argument 5 and reuses
			// the largeImageUrl variable. Its default images use CENTER_INSIDE, and only the
			// loaded cover is cropped.
			largeImageUrl = Configs.buildImageUrl(comicInfo.comic_cover_url, 5);
			ComiImageLoader.getInstance().displayDefault(Configs.getFullImageUrl(largeImageUrl), posterFavorImage, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					if ( posterFavorImage != null ) {
						posterFavorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if ( posterFavorImage != null ) {
						posterFavorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if ( posterFavorImage != null ) {
						posterFavorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if ( posterFavorImage != null ) {
						posterFavorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}

			});
		}
		
		mainTitleText.setText(comicInfo.comic_title);
		subTitleText.setText(comicInfo.comic_auth);
		
		favorTitleText.setText(comicInfo.comic_title);
		// An empty update text hides the favor-bar subtitle with INVISIBLE, keeping its space,
		// while an empty rating uses GONE and frees it.
		if ( !TextTool.isEmpty(comicInfo.update_txt) ) {
			favorUpdateText.setText(comicInfo.update_txt);
			favorUpdateText.setVisibility(View.VISIBLE);
		} else {
			favorUpdateText.setVisibility(View.INVISIBLE);
		}
		
		if ( !TextTool.isEmpty(comicInfo.rating) ) {
			ratingText.setText(comicInfo.rating);
			ratingText.setVisibility(View.VISIBLE);
		} else {
			ratingText.setVisibility(View.GONE);
		}
		
		if ( comicInfo.isWebBook() ) {
			setDownloadVisibility(View.INVISIBLE);
		} else {
			setDownloadVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	final void updateFavorButton() {
		// The button's state comes from comicInfo.is_favor alone. Without comicInfo it shows the
		// unfavored style.
		if ( comicInfo != null && comicInfo.is_favor ) {
			favorButton.setBackgroundResource(R.drawable.btn_bg_style_favor);
			favorButton.setTextColor(getResources().getColor(R.color.comi_white));
			favorButton.setText(R.string.text_favor_btn_selected);
		} else {
			favorButton.setBackgroundResource(R.drawable.btn_bg_style_unfavor);
			favorButton.setTextColor(getResources().getColor(R.color.comi_black));
			favorButton.setText(R.string.text_favor_btn_unselect);
		}
	}
	
	final void updateBookmarkButton() {
		if ( bookmark != null ) {
			startButton.setText(R.string.text_start_continue);
		} else {
			startButton.setText(R.string.text_start_start);
		}
	}

	@SuppressWarnings("deprecation")
	final void adjustLayoutHeights() {
		// Read from a dimension resource once. A value of 0 or less is retried on the next call.
		if ( titleBarHeight <= 0 ) {
			titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
		}

		// 调整封面高度
		int currentViewHeight = topAreaLayout.getHeight();
		// Runs whenever the laid-out header height differs from the stored one. Afterwards
		// viewHeight holds the computed height, so the check settles once layout catches up.
		if ( viewHeight != currentViewHeight && currentViewHeight > 0 ) {
			int screenWidth = DeviceInfo.getScreenWidth();
			if ( screenWidth > 0 ) {
				// The header height is the screen width divided by 1.4714. A 1080-pixel-wide
				// screen gives (int)(1080 / 1.4714) = 733, which is applied to both the cover
				// image and the header layout.
				int viewHeightNew = (int)(screenWidth / 1.4714F);
				ViewGroup.LayoutParams params = posterLargeImage.getLayoutParams();
				params.height = viewHeightNew;
				posterLargeImage.setLayoutParams(params);

				params = topAreaLayout.getLayoutParams();
				params.height = viewHeightNew;
				topAreaLayout.setLayoutParams(params);

				// The new height is stored, so it matches the header once it has been laid out
				// again.
				viewHeight = viewHeightNew;
			}
		}

		// 调整内容层高度
		if ( titleBarHeight > 0 && viewHeight > 0 && contentHeight <= 0) {
			// The pager is lengthened once, on its first positive height, by hideHeight, so it
			// still reaches the bottom when the header is scrolled away. Example: pager 1000,
			// header 733 and title bar 150 give 1000 + 733 - 150 = 1583. contentHeight then stays
			// set, so later calls skip this step.
			contentHeight = viewPager.getHeight();
			if ( contentHeight > 0 ) {
				ViewGroup.LayoutParams params = viewPager.getLayoutParams();
				params.height = contentHeight + viewHeight - titleBarHeight;
				viewPager.setLayoutParams(params);
			}
		}
	}

	public final boolean isCommentShowing() {
		// True only after an ACTION_UP whose travel exceeded touch slop, and then only if that
		// drag was moving the header or the comment shade is showing.
		return touchEnded && (flingAllowed || commentShadowImage.getVisibility() == View.VISIBLE );
	}

	/**
	 * Clamps `to` into [0, hideHeight], scrolls contentLayout there and fades the start layout. It
	 * returns false when `to` had to be clamped, which ends both drag and fling scrolling. It
	 * returns true without scrolling while the heights are still unknown.
	 */
	private boolean scrollContent(int to) {
		adjustLayoutHeights();

		boolean result = true;

		if ( titleBarHeight > 0 && viewHeight > 0 ) {
			int hideHeight = viewHeight - titleBarHeight;
			// Alpha falls linearly with the offset. With a header of 733 and a title bar of 150,
			// hideHeight is 583, so to = 291 gives 1 - 291/583 ≈ 0.50.
			float alpha = 1.0f - (float)to / hideHeight;

			if ( to < 0 ) {
				to = 0;
				result = false;
				alpha = 1.0f;
			}

			if ( to > hideHeight ) {
				to = hideHeight;
				result = false;
				alpha = 0.0f;
			}

			// On the episode tab the bar shows at the top and hides in between. At full collapse
			// it shows only if the current list is at its bottom.
			if ( viewPager.getCurrentItem() == 1 ) {
				if ( to <= 0 ) {
					toggleBottomBar(true);
				} else if ( to >= hideHeight ) {
					if ( pagerAdapter.isCurrentAtBottom() ) {
						toggleBottomBar(true);
					} else {
						toggleBottomBar(false);
					}
				} else {
					toggleBottomBar(false);
				}
			}

			contentLayout.scrollTo(0, to);
			// From Honeycomb on, the start layout fades through setAlpha. Older versions remove it
			// once `to` passes hideHeight - titleBarHeight/2, for example 583 - 75 = 508.
			if ( DeviceInfo.isSdkVersionAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB)) {
				startLayout.setAlpha(alpha);
			} else {
				if ( to > hideHeight - titleBarHeight / 2 ) {
					startLayout.setVisibility(View.GONE);
				} else {
					startLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		return result;
	}

	private void toggleBottomBar(boolean show) {
		// Requests become handler messages, and the animation itself runs in the handler. Each
		// request removes a pending message of the opposite kind, so the latest direction wins.
		Message message = handler.obtainMessage();

		// 当前页内容可滚动时才按方向切换底栏，否则始终显示
		boolean scrollable = false;
		// A page counts as scrollable unless it is at its top and bottom at once, meaning its
		// content fits. A page that is not ScrollPositionAble counts as not scrollable, and then
		// the bar is shown whatever was asked.
		DetailsPageActivity.DetailsPageFragmentAdapter adapter = pagerAdapter;
		if ( adapter.activity.viewPager != null ) {
			Fragment fragment = adapter.getItem(adapter.activity.viewPager.getCurrentItem());
			if ( fragment instanceof DetailsPageActivity.ScrollPositionAble ) {
				DetailsPageActivity.ScrollPositionAble able = (DetailsPageActivity.ScrollPositionAble)fragment;
				scrollable = !(able.isAtTop() && able.isAtBottom());
			}
		}

		if ( scrollable ) {
			if ( show ) {
				// A show is queued only if none is pending and the bar is not visible. A hide is
				// queued only if none is pending and the bar is visible.
				if ( !bottomBarShowing && favorAreaLayout.getVisibility() != View.VISIBLE ) {
					bottomBarShowing = true;
					handler.removeMessages(MESSAGE_HIDE_BOTTOM_BAR);
					bottomBarHiding = false;
					message.what = MESSAGE_SHOW_BOTTOM_BAR;
					message.sendToTarget();
				}
			} else if ( !bottomBarHiding && favorAreaLayout.getVisibility() == View.VISIBLE ) {
				bottomBarHiding = true;
				handler.removeMessages(MESSAGE_SHOW_BOTTOM_BAR);
				bottomBarShowing = false;
				message.what = MESSAGE_HIDE_BOTTOM_BAR;
				message.sendToTarget();
			}
		} else if ( favorAreaLayout.getVisibility() != View.VISIBLE ) {
			bottomBarShowing = true;
			handler.removeMessages(MESSAGE_HIDE_BOTTOM_BAR);
			bottomBarHiding = false;
			message.what = MESSAGE_SHOW_BOTTOM_BAR;
			message.sendToTarget();
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//	事件处理
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The tracker is created once and fed every event before any event can be withheld below.
		if ( velocityTracker == null ) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		boolean result = false;

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			flingAllowed = false;
			touchEnded = false;
			if ( scroller != null && !scroller.isFinished() ) {
				scroller.abortAnimation();
			}
			// A new touch stops a running fling and drops its next scroll step.
			handler.removeMessages(MESSAGE_SCROLL);

			// The protected area is the favor bar on the episode tab and the comment input on the
			// comments tab. A touch that starts inside it sets touchInCommentArea. On tab 0 both
			// bounds stay 0, so no area applies.
			int viewTop = 0;
			int viewBottom = 0;
			switch ( viewPager.getCurrentItem() ) {
			case 1:
				int[] location = new int[2];
				favorAreaLayout.getLocationInWindow(location);
				viewTop = location[1];
				viewBottom = viewTop + favorAreaLayout.getHeight();
				break;
			case 2:
				int[] location2 = new int[2];
				commentPostView.getLocationInWindow(location2);
				viewTop = location2[1];
				viewBottom = viewTop + commentPostView.getHeight();
				break;
			}

			touchY = ev.getY();
			touchX = ev.getX();
			touchStartY = ev.getY();

			if ( viewTop > 0 && viewBottom > 0 && touchY > viewTop && touchY < viewBottom) {
				touchInCommentArea = true;
			} else {
				touchInCommentArea = false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// Each delta is the previous position minus the current one, so a positive deltaY
			// means the finger moved up, which pushes the content up.
			float deltaX = touchX - ev.getX();
			float deltaY = touchY - ev.getY();

			// 方向判断：首次识别，之后只在上下之间切换，直到手指抬起
			if ( touchDirection == 0) {
				// The first move fixes the direction by the larger delta, with ties counted as
				// vertical. Later moves may flip between up and down, but a gesture first read as
				// horizontal stays horizontal until ACTION_UP resets touchDirection.
				if ( Math.abs(deltaY) >= Math.abs(deltaX)) {
					if ( deltaY > 0) {
						touchDirection = 1;
					} else {
						touchDirection = 2;
					}
				} else {
					touchDirection = 3;
				}
			} else if ( touchDirection == 1 ) {
				if ( deltaY <= 0) {
					touchDirection = 2;
				}
			} else if ( touchDirection == 2 ) {
				if ( deltaY > 0 ) {
					touchDirection = 1;
				}
			}

			// While the shade shows, or when the touch began in the protected area, moves are
			// withheld from the views and the header does not move.
			if ( touchInCommentArea || commentShadowImage.getVisibility() == View.VISIBLE ) {
				flingAllowed = false;
				result = true;
			} else {
				switch (touchDirection) {
				case 1:
					// Dragging up scrolls the header away. While scrollContent accepts the offset,
					// the move is withheld from child views so the list does not scroll along with
					// it.
					flingAllowed = scrollContent(contentLayout.getScrollY() + (int)deltaY);
					result = flingAllowed;
					break;
				// Dragging down brings the header back only when the current page reports it is at
				// its top, so a list first scrolls back to its start. With a null adapter, the
				// header follows directly.
				case 2:
					if ( pagerAdapter != null ) {
						flingAllowed = false;
						if ( pagerAdapter.activity.viewPager != null ) {
							Fragment fragment = pagerAdapter.getItem(pagerAdapter.activity.viewPager.getCurrentItem());
							if ( fragment instanceof DetailsPageActivity.ScrollPositionAble ) {
								flingAllowed = ((DetailsPageActivity.ScrollPositionAble)fragment).isAtTop();
							}
						}
					} else {
						flingAllowed = true;
					}
					if ( flingAllowed ) {
						flingAllowed = scrollContent(contentLayout.getScrollY() + (int)deltaY);
					}
					result = flingAllowed;
					break;
				default:
					flingAllowed = false;
					break;
				}
			}
			// The position is updated after scrolling, so the next move's delta is measured from
			// this event.
			touchY = ev.getY();
			touchX = ev.getX();

			break;
		case MotionEvent.ACTION_UP:
			if ( maxFlingVelocity <= 0) {
				maxFlingVelocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();
			}

			if ( touchSlop <= 0) {
				touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
			}
			// A gesture counts as a drag only when its vertical travel from ACTION_DOWN exceeds
			// touch slop. Short taps leave touchEnded false.
			if (Math.abs(Math.abs(ev.getY()) - Math.abs(touchStartY)) > touchSlop) {
				if ( flingAllowed && viewHeight > 0 ) {
					if ( scroller == null ) {
						scroller = new Scroller(this, new AccelerateInterpolator());
					}

					// Velocity is in pixels per second, capped at the system maximum. It is
					// negated because a finger moving down must lower the scroll offset.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int yVelocity = (int)-velocityTracker.getYVelocity();
					// The fling bounds (-viewHeight to 2 * viewHeight) are wider than the scroll
					// range. scrollContent clamps each step, and its false result ends the
					// MESSAGE_SCROLL chain.
					scroller.fling(0, contentLayout.getScrollY(), 0, yVelocity,
							0, 0, -viewHeight, viewHeight * 2);

					Message message = handler.obtainMessage();
					message.what = MESSAGE_SCROLL;
					message.sendToTarget();
				}

				touchEnded = true;
			} else {
				touchEnded = false;
			}

			// Resetting touchDirection to 0 lets the next gesture choose its direction anew.
			touchY = 0;
			touchX = 0;
			touchStartY = 0;
			touchDirection = 0;

			break;
		}

		// A withheld event is not passed to super, so no child view receives it, and false is
		// returned.
		if ( result ) {
			return false;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * The single click target for all the injected listeners. Ids it does not know are ignored.
	 */
	public void handleClick(View v) {
		if ( v == null ) {
			return;
		}

		switch (v.getId()) {
		case R.id.btn_start:
			if ( comicInfo != null ) {
				Intents.Builder cb;

				// Without a bookmark the reader opens the comic at episode id 0. With one, it
				// opens bookmark.mEPID and carries the bookmark. Results come back to
				// onActivityResult by result code.
				if ( bookmark == null ) {
					cb = new Intents.Builder(this, CoolReaderActivity.class);
					cb.setComicEpisode(comicInfo.comic_id, 0, "detailspage_btn");
					cb.setStatInfo(0, "详情页继续/开始按钮");
				} else {
					cb = new Intents.Builder(this, CoolReaderActivity.class);
					cb.setComicEpisode(comicInfo.comic_id, bookmark.mEPID, "detailspage_btn");
					cb.setStatInfo(0, "详情页继续/开始按钮");
					cb.setBookmark(bookmark);
				}
				cb.setEpisodeIds(episodeIds);
				startActivityForResult(cb.intent, 0);
			}
			break;
		case R.id.btn_favor:
			if ( comicInfo != null ) {
				BookCaseTask task;
				// Favoring submits bookcase task 503 and unfavoring submits 504. The button only
				// changes when the matching BookCaseTaskEvent reports the outcome.
				if ( comicInfo.is_favor ) {
					task = new BookCaseTask(504);
				} else {
					task = new BookCaseTask(503);
				}

				task.comicId = comicInfo.comic_id;
				ComiTaskExecutor.getInstance().submit(task);
			}
			break;
		case R.id.btn_download:
			// Download uses comicId from the intent, so unlike start, favor and share it works
			// before comicInfo loads.
			Intents.Builder cb = new Intents.Builder(this, ComicDownActivity.class);
			cb.setComicId(comicId);
			cb.setStatFrom("offline_detailspage");
			cb.setStatInfo(0, "详情页下载");

			startActivity(cb.intent);
			break;
		case R.id.btn_share:
			if ( comicInfo != null ) {
				ComiSharePopupWindow popup = new ComiSharePopupWindow(this);
				popup.loadByComicEpisode(comicId, 0);
				popup.showDialog();
			}

			break;
		case R.id.img_header_back:
			finish();
			break;
		case R.id.img_comment_shadow:
			// A tap on the shade closes the comment input, unless the touch began inside the
			// protected area.
			if ( !touchInCommentArea ) {
				showCommentPost(false, false, 0, null);
			}
			break;
		default:
			break;
		}
	}

	final void loadEpisodeExtInfo() {
		// Only resultCode 499 is treated as success, the same code the other listeners in this
		// class accept.
		EpisodeExtInfoTask task = new EpisodeExtInfoTask(503);
		task.key = "DetailsPageActivity";
		task.comicId = comicId;
		task.listener = new EpisodeExtInfoTask.ExtInfoTaskListener() {

			@Override
			public void onExtInfoObtained(int resultCode,
					Map<Long, EpisodeExtInfo> extInfo) {
				// Results are ignored once the views have been cleared or before the adapter
				// exists.
				if ( resultCode != 499 || extInfo == null ||
						contentLayout == null || pagerAdapter == null ) {
					return;
				}

				EpisodeListFragment fragment = pagerAdapter.getEpisodeFragment();

				if ( fragment == null ) {
					return;
				}

				if ( fragment.adapter != null ) {
					EpisodeListAdapter adapter = fragment.adapter;
					
					// The first result becomes the adapter's map. Later ones are merged entry by
					// entry, so episodes missing from a new result keep their earlier info, and
					// null values never overwrite an entry.
					if ( adapter.extInfoMap == null ) {
						adapter.extInfoMap = extInfo;
					} else if ( extInfo != null )  {
						Set<Long> episodeIds = extInfo.keySet();	
						EpisodeExtInfo info;
						for( Long episodeId:episodeIds ) {
							info = extInfo.get(episodeId);
							if ( info != null ) {
								adapter.extInfoMap.put(episodeId, info);
							}
						}
					}
				}
				// refresh runs even when the fragment has no adapter yet.
				fragment.refresh();
			}

		};

		ComiTaskExecutor.getInstance().submit(task);
	}

	/**
	 * With show and focus, the input opens as a reply only when refId is non-zero. With show and
	 * no focus, the input opens with the shade. Hiding closes the input, the shade and the
	 * keyboard.
	 */
	final void showCommentPost(boolean show, boolean focus, long refId, String refName) {
		if ( show ) {
			if ( focus ) {
				if ( refId != 0 ) {
					commentShadowImage.setVisibility(View.VISIBLE);

					commentPostView.setReplyTarget(refId, refName);
					commentPostView.setInputMode(true, true);
					commentPostView.focusInput();
				}
			} else {
				commentShadowImage.setVisibility(View.VISIBLE);
				commentPostView.setInputMode(true, false);
			}
		} else {
			commentShadowImage.setVisibility(View.GONE);
			commentPostView.setInputMode(false, false);

			InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentPostView.getWindowToken(), 0);
		}

		// Removing the pending message first means a burst of calls triggers a single height
		// hand-over, 500 ms after the last call.
		handler.removeMessages(MESSAGE_SHOW_COMMENT);
		handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_SHOW_COMMENT), 500);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//	后台任务
	/////////////////////////////////////////////////////////////////////////////////////////////////
	final void loadComments(boolean showLoading) {
		new StringBuilder("postCommentObatainTask : showLoading = ").append(showLoading).append(" , mCommentObtaining = ").append(commentObtaining);
		// Only one comment load runs at a time. onCommentPageLoaded clears the flag whatever the
		// result.
		if ( commentObtaining ) {
			return;
		}
		commentObtaining = true;

		// 评论第一次启动显示Loading
		if ( showLoading ) {
			// On the first load, the list is hidden and the loading layout inside the empty area
			// shows until the page arrives.
			CommentListFragment fragment = pagerAdapter.getCommentFragment();
			if ( fragment != null && fragment.listView != null ) {
				fragment.listView.setVisibility(View.INVISIBLE);
				fragment.emptyArea.setVisibility(View.VISIBLE);

				fragment.emptyLayout.setVisibility(View.INVISIBLE);
				fragment.loadingLayout.setVisibility(View.VISIBLE);
			}
		}

		// Requests the first comment page for the comic with the author, comic and hot groups. The
		// reply arrives in onCommentPageLoaded.
		CommentTask task = new CommentTask(3);

		List<String> includes = new ArrayList<String>();
		includes.add("author");
		includes.add("comic");
		includes.add("hot");
		task.setRequest(comicId, 0, 0, 10, includes, null);

		task.listener = commentTaskListener;

		ComiTaskExecutor.getInstance().submit(task);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//	消息定义
	/////////////////////////////////////////////////////////////////////////////////////////////////
	//	每次滚动一小段距离
	private final static int MESSAGE_SCROLL = 1;
    /**
     * The show and hide messages are posted by toggleBottomBar and removed by the opposite request
     * or a page change.
     */
    private final static int MESSAGE_SHOW_COMMENT = 2;
	private final static int MESSAGE_SHOW_BOTTOM_BAR = 3;
	private final static int MESSAGE_HIDE_BOTTOM_BAR = 4;

	////////////////////////////////////////////////////////////////
	//	监听器定义
	////////////////////////////////////////////////////////////////
	private final ErrorView.ErrorViewListener errorViewListener = new ErrorView.ErrorViewListener() {
		@Override
		public void onRetryClick() {
			loadDetailsPage(comicId);
			showLoadingState();
		}
	};

	/**
	 * Runs all queued UI work on the main looper: fling steps, comment list height updates, and
	 * bottom-bar animations.
	 */
	private final StaticHandler.StaticHandlerListener handlerListener = new StaticHandler.StaticHandlerListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onMessage(Message msg) {
			switch (msg.what) {
			// Runs 500 ms after showCommentPost. It passes the input view's height to the comment
			// adapter as itemHeight and does nothing while that height is 0.
			case MESSAGE_SHOW_COMMENT:
				int height2 = commentPostView.getHeight();
				if ( height2 > 0 ) {
					CommentListFragment fragment = pagerAdapter.getCommentFragment();
					if ( fragment != null ) {
						if ( fragment.adapter != null ) {
							fragment.adapter.itemHeight = height2;
						}

						fragment.refresh();
					}
				}
				break;
			// Each step reads the scroller's current y and re-posts itself while scrollContent
			// accepts it. Once a bound is hit, the bar is shown at the top, and at full collapse
			// it is shown or hidden depending on whether the list is at its bottom.
			case MESSAGE_SCROLL:
				if ( scroller != null && scroller.computeScrollOffset()) {
					if ( scrollContent(scroller.getCurrY()) ) {
						Message message = handler.obtainMessage();
						message.what = MESSAGE_SCROLL;
						message.sendToTarget();
					} else {
						int currentY = scroller.getCurrY();
						int hideHeight = viewHeight - titleBarHeight;
						if ( currentY <= 0 ) {
							toggleBottomBar(true);
						} else if ( hideHeight > 0 && currentY >= hideHeight ) {
							if ( pagerAdapter.isCurrentAtBottom() ) {
								toggleBottomBar(true);
							} else {
								toggleBottomBar(false);
							}
						}
					}
				}
				break;
			case MESSAGE_SHOW_BOTTOM_BAR:
				if ( favorAreaLayout == null ) {
					return;
				}

				// A request that arrives while another tab is current hides the bar instead.
				if ( viewPager == null || viewPager.getCurrentItem() != 1 ) {
					favorAreaLayout.setVisibility(View.GONE);
					return;
				}
				if ( favorAreaLayout.getVisibility() != View.VISIBLE ) {
					int favorAreaHeight = favorAreaLayout.getHeight();
					if ( favorAreaHeight > 0 ) {
						AnimatorSet animSet = new AnimatorSet();
						// The bar slides up from its own height to 0 while alpha goes from 0.5 to
						// 1 over 300 ms. It is made VISIBLE on start so the slide can be seen.
						ObjectAnimator anim1 = ObjectAnimator.ofFloat(favorAreaLayout, "translationY", new float[] {favorAreaHeight, 0});
						ObjectAnimator anim2 = ObjectAnimator.ofFloat(favorAreaLayout, "alpha", new float[] {0.5f, 1.0f});
						animSet.playTogether(anim1, anim2);
						animSet.setDuration(300);
						animSet.addListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animator) {
								if ( favorAreaLayout != null ) {
									favorAreaLayout.setVisibility(View.VISIBLE);
								}

								bottomBarVisible = true;
							}

							@Override
							public void onAnimationEnd(Animator animator) {
								if ( favorAreaLayout != null ) {
									favorAreaLayout.setVisibility(View.VISIBLE);
								}

								bottomBarVisible = true;
								bottomBarShowing = false;
							}

							@Override public void onAnimationRepeat(Animator animator) { }
							@Override
							public void onAnimationCancel(Animator animator) {
								if ( favorAreaLayout != null ) {
									favorAreaLayout.setVisibility(View.VISIBLE);
								}

								bottomBarVisible = true;
								bottomBarShowing = false;
							}
						});
						animSet.start();
					} else {
						favorAreaLayout.setVisibility(View.VISIBLE);
					}
				}

				break;
			case MESSAGE_HIDE_BOTTOM_BAR:
				if ( favorAreaLayout == null ) {
					return;
				}

				if ( viewPager == null || viewPager.getCurrentItem() != 1 ) {
					favorAreaLayout.setVisibility(View.GONE);
					return;
				}
				if ( favorAreaLayout.getVisibility() == View.VISIBLE ) {
					int favorAreaHeight = favorAreaLayout.getHeight();
					if ( favorAreaHeight > 0 ) {
						AnimatorSet animSet = new AnimatorSet();
						// Mirrors the show animation: the bar slides down by its height while
						// alpha goes from 1 to 0.5. GONE and bottomBarVisible = false are set only
						// on end or cancel.
						ObjectAnimator anim1 = ObjectAnimator.ofFloat(favorAreaLayout, "translationY", new float[] {0, favorAreaHeight});
						ObjectAnimator anim2 = ObjectAnimator.ofFloat(favorAreaLayout, "alpha", new float[] {1.0f, 0.5f});
						animSet.playTogether(anim1, anim2);
						animSet.setDuration(300);
						animSet.addListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animator) {

							}

							@Override
							public void onAnimationEnd(Animator animator) {
								if ( favorAreaLayout != null ) {
									favorAreaLayout.setVisibility(View.GONE);
								}

								bottomBarVisible = false;
								bottomBarHiding = false;
							}

							@Override public void onAnimationRepeat(Animator animator) { }
							@Override
							public void onAnimationCancel(Animator animator) {
								if ( favorAreaLayout != null ) {
									favorAreaLayout.setVisibility(View.GONE);
								}

								bottomBarVisible = false;
								bottomBarHiding = false;
							}
						});
						animSet.start();
					} else {
						favorAreaLayout.setVisibility(View.GONE);
					}
				}

				break;
			default:
				break;
			}
		}

	};

	/**
	 * Field initializers run in textual order, so handlerListener is already set when this handler
	 * is built with it.
	 */
	final StaticHandler handler = new StaticHandler(Looper.getMainLooper(), handlerListener);

	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) { }

		@Override
		public void onPageSelected(int idx) {
			// A page change drops pending bar messages and clears both in-flight flags, then sets
			// the bar directly: hidden on tabs 0 and 2, and restored from bottomBarVisible on tab
			// 1. The comment input shows only on tab 2.
			handler.removeMessages(MESSAGE_SHOW_BOTTOM_BAR);
			handler.removeMessages(MESSAGE_HIDE_BOTTOM_BAR);

			switch (idx) {
			case 0:
				bottomBarShowing = false;
				bottomBarHiding = false;

				favorAreaLayout.setVisibility(View.GONE);
				commentPostView.setVisibility(View.GONE);
				break;
			case 1:
				bottomBarShowing = false;
				bottomBarHiding = false;

				if ( bottomBarVisible ) {
					favorAreaLayout.setVisibility(View.VISIBLE);
				} else {
					favorAreaLayout.setVisibility(View.GONE);
				}
				commentPostView.setVisibility(View.GONE);
				break;
			case 2:
				bottomBarShowing = false;
				bottomBarHiding = false;

				favorAreaLayout.setVisibility(View.GONE);
				commentPostView.setVisibility(View.VISIBLE);

				// Same height hand-over as MESSAGE_SHOW_COMMENT. It is skipped while the input has
				// not been laid out.
				int height2 = commentPostView.getHeight();
				if ( height2 > 0 ) {
					CommentListFragment fragment = pagerAdapter.getCommentFragment();
					if ( fragment != null ) {
						if ( fragment.adapter != null ) {
							fragment.adapter.itemHeight = height2;
						}
						fragment.refresh();
					}
				}

				// Selecting the comments tab retries the load until one page has succeeded.
				if ( !commentsLoaded ) {
					loadComments(true);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};

	final CommentTask.CommentTaskListener commentTaskListener = new CommentTask.CommentTaskListener() {
		@Override
		public void onCommentPageLoaded(int resultCode, boolean firstPage,
				int totalCount, List<String> includes,
				List<CommentInfo> comments,
				Map<Long, CommentInfo> commentBundles) {

			// Without the fragment or a 499 result the list is left as it is, but commentObtaining
			// is still cleared below.
			CommentListFragment fragment = pagerAdapter.getCommentFragment();

			if ( fragment != null && resultCode == 499 ) {
				// A successful page replaces the comments. The adapter's lists are cleared,
				// bundles are cached, then comments are grouped by include value and sorted by
				// CommentInfo's natural order. Comments with any other include value are dropped,
				// and a null includes list applies all three groups.
				commentsLoaded = true;

				if ( fragment.adapter != null ) {
					CommentListAdapter adapter = fragment.adapter;
					if ( adapter.comicComments != null ) {
						adapter.comicComments.clear();
					}
					if ( adapter.seenCommentIds != null ) {
						adapter.seenCommentIds.clear();
					}
				}

				if ( fragment.adapter != null ) {
					fragment.adapter.cacheComments(commentBundles);
				}

				if ( comments != null && comments.size() > 0 ) {
					List<CommentInfo> hotComments = new ArrayList<CommentInfo>();
					List<CommentInfo> comicComments = new ArrayList<CommentInfo>();
					List<CommentInfo> authorComments = new ArrayList<CommentInfo>();

					// 分组
					for ( CommentInfo info:comments ) {
						switch (info.include) {
						case "author":
							authorComments.add(info);
							break;
						case "comic":
							comicComments.add(info);
							break;
						case "hot":
							hotComments.add(info);
							break;
						default:
							break;
						}
					}

					if ( includes == null || includes.contains("author") ) {
						Collections.sort(authorComments);
						if ( fragment.adapter != null ) {
							fragment.adapter.setAuthorComments(authorComments);
						}
					}

					if ( includes == null || includes.contains("hot") ) {
						Collections.sort(hotComments);
						if ( fragment.adapter != null ) {
							fragment.adapter.setHotComments(hotComments);
						}
					}

					if ( includes == null || includes.contains("comic") ) {
						Collections.sort(comicComments);
						fragment.setComments(comicComments);
					}
				}

				// The total goes into the comments tab title, since notifyDataSetChanged makes the
				// tab strip call getPageTitle again.
				if ( pagerAdapter != null ) {
					pagerAdapter.commentCount = totalCount;

					if ( pageTab != null ) {
						pageTab.notifyDataSetChanged();
					}
				}

				fragment.refresh();
			}

			commentObtaining = false;
		}

		@Override
		public void onCommentsLoaded(int taskType, int resultCode,
				List<CommentInfo> comments, int totalCount) {
			CommentListFragment fragment = pagerAdapter.getCommentFragment();
			// Only taskType 1 results are applied, the type that onCommentSend builds its task
			// with. Code 501 replaces the list, and 502 updates comment ids in the adapter.
			if ( fragment != null && taskType == 1 ) {
				switch (resultCode) {
				case 501:
					fragment.setComments(comments);
					fragment.refresh();
					break;
				case 502:
					if ( fragment.adapter != null ) {
						fragment.adapter.updateCommentIds(comments);
					}
					break;
				default:
					break;
				}
			}

			// 此处总数量从第一页获取
			if ( commentsLoaded && pagerAdapter != null ) {
				// The tab count is updated from here only after the first page has loaded.
				pagerAdapter.commentCount = totalCount;

				if ( pageTab != null ) {
					pageTab.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onCommentsSubmitted(int taskType, int resultCode,
				List<CommentInfo> comments) {

		}

		@Override
		public void onPraiseChanged(int taskType, int resultCode, long commentId) {

		}
	};

	private final CommentPostView.CommentPostListener commentPostListener = new CommentPostView.CommentPostListener() {

		@Override
		public void onCommentActivated(boolean focus) {
			showCommentPost(true, focus, 0, null);
		}

		@Override
		public void onCommentSend(String commentText, boolean bindWeibo, long postId) {
			// Without an account, login opens and the method returns before clearing the input, so
			// the typed text stays.
			if ( ComiAccount.getInstance() == null || ComiAccount.getInstance().info == null ) {
				Intents.Builder cb = new Intents.Builder(DetailsPageActivity.this, LoginActivity.class);
				cb.setLoginFlag(true);
				startActivity(cb.intent);
				return;
			}

			ComiAccountInfo accountInfo = ComiAccount.getInstance().info;

			// Empty text is ignored and the input stays open.
			if ( TextTool.isEmpty(commentText) ) {
				return;
			}

			if ( commentPostView != null ) {
				commentPostView.clearInput();
			}

			CommentInfo commentInfo = new CommentInfo();
			commentInfo.fillDefaultSubmit();
			commentInfo.fillAccount(accountInfo);
			commentInfo.comment_txt = commentText;
			commentInfo.comment_type = 1;
			commentInfo.comic_id = comicId;
			commentInfo.ep_id = 0;
			commentInfo.mark_pos = 0;
			commentInfo.comment_ref_id = postId;

			CommentListFragment fragment = pagerAdapter.getCommentFragment();
            // comment_order is set one above the adapter's first order, so 41 gives 42. Without a
            // comment fragment it keeps whatever fillDefaultSubmit set.
            int orderIdx = 0;
            if ( fragment != null ) {
				if ( fragment.adapter != null ) {
					orderIdx = fragment.adapter.getFirstOrder();
				}
				commentInfo.comment_order = orderIdx + 1;
            }

			CommentTask task = new CommentTask(1);
			task.comicId = comicId;
			task.comment = commentInfo;
			task.listener = commentTaskListener;
			ComiTaskExecutor.getInstance().submit(task);

			// The input closes right after submitting, without waiting for the result.
			showCommentPost(false, false, 0, null);

			// The Weibo text is the template filled with the Weibo label and comic title, followed
			// by the comment. The cover URL is sent when there is one, otherwise an empty string.
			if ( bindWeibo && !TextTool.isEmpty(commentText)
					&& comicInfo != null ) {
				String shareContent = 
					String.format(getResources().getString(R.string.weibo_template_text),
							getResources().getString(R.string.text_weibo),
							comicInfo.comic_title);
				shareContent += commentText;

				if ( comicInfo != null && !TextTool.isEmpty(comicInfo.comic_cover_url) ) {
					ComiAccount.postWeibo(shareContent, comicId, 0, Configs.getFullImageUrl(comicInfo.comic_cover_url));
				} else {
					ComiAccount.postWeibo(shareContent, comicId, 0, "");
				}
			}
		}
	};

	final CommentMoreView.CommentMoreViewListener commentMoreListener = new CommentMoreView.CommentMoreViewListener() {

		@Override
		public void onRetry() { 

		}

		@Override
		public void onLoadMore() {
			// Opens the full comment list unless the touch began in the protected area. Request
			// code 0 is used, and a result code of 2 reloads comments in onActivityResult.
			if ( touchInCommentArea ) {
				return;
			}

			Intents.Builder cb = new Intents.Builder(DetailsPageActivity.this, CommentActivity.class);
			cb.setCommentTarget(comicId, 0, comicInfo != null ? comicInfo.comic_title : "").setSource(fromSource);
			startActivityForResult(cb.intent, 0);
		}

	};

	CommentBaseView.CommentBaseViewListener commentBaseListener = new CommentBaseView.CommentBaseViewListener() {

		@Override
		public void onCommentClick(long commentId, String refStr) {
			// Tapping a comment opens the input as a reply to it; showCommentPost ignores a
			// commentId of 0.
			showCommentPost(true, true, commentId, refStr);
		}

		@Override
		public void onCommentDeleted(CommentInfo comment, int height) {

		}
		
	};

	private final BookCaseTask.BookCaseTaskListener bookCaseListener = new BookCaseTask.BookCaseTaskListener() {

		@Override
		public void onFavoritesLoaded(List<Favorites> favoritesList) {
			// Empty lists, and calls before comicInfo has loaded, are ignored.
			if ( comicInfo == null || favoritesList == null || favoritesList.size() <= 0 ) {
				return;
			}

			// With no logged-in account, entries are matched against this local id string. An
			// account whose ccid is empty matches nothing.
			String ccid = "account_ccid_local";

			if ( ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null ) {
				ccid = ComiAccount.getInstance().info.ccid;
			}

			for ( Favorites favorites:favoritesList ) {
				if ( TextTool.isEmpty(ccid) ) {
					continue;
				}

				// The first entry for this account and comic decides is_favor, with a favor type
				// of 1 meaning favored.
				if ( ccid.equals(favorites.mCCID) && comicId == favorites.mComicID ) {
					comicInfo.is_favor = favorites.mFavorType == 1;
					updateFavorButton();

					break;
				}
			}
		}

	};

	final DetailsPageActivity.OnInnerListScrollListener innerListScrollListener = new DetailsPageActivity.OnInnerListScrollListener() {

		@Override
		public void onInnerListTop() {
			// At the list's top the bar is shown. At its bottom it hides, unless the episode
			// fragment also reports being at its top.
			toggleBottomBar(true);
		}

		@Override
		public void onInnerListBottom() {
			EpisodeListFragment fragment = pagerAdapter.getEpisodeFragment();

			if ( fragment == null || fragment.atTop ) {
				return;
			}

			toggleBottomBar(false);
		}
	};

	////////////////////////////////////////////////////////////////
	//	接口回调
	////////////////////////////////////////////////////////////////
	private void loadDetailsPage(long comicId) {
		StatInfo info = new StatInfo();
		info.stat_from = statFrom;
		info.stat_area_id = statAreaId;

		// Stat source and area come from the intent and travel with the details request.
		DetailsPageTask task = new DetailsPageTask(comicId, info);
		task.key = "DetailsPageActivity";
		task.listener = new DetailsPageTask.DetailsPageTaskListener() {
			@Override
			public void onDetailsLoaded(int taskType, int resultCode, ComicInfo comicInfo,
					List<EpisodeInfo> episodes, Bookmark bookmark) {
				// Type 501 binds on result 499, and type 502 binds the same way on result 501. Any
				// other type-502 result shows the error view only when nothing was loaded before,
				// so earlier content stays on screen.
				switch (taskType) {
				case 501:
					if (resultCode != 499 || DetailsPageActivity.this.contentLayout == null
									|| pagerAdapter == null) {
						break;
					}

					DetailsPageActivity.this.comicInfo = comicInfo;
					DetailsPageActivity.this.bookmark = bookmark;
					// episodeIds is rebuilt from scratch when episodes arrive and is kept from an
					// earlier load when episodes is null.
					if (episodes != null) {
						DetailsPageActivity.this.episodeIds = new ArrayList<Long>();
						for (EpisodeInfo episode : episodes) {
							DetailsPageActivity.this.episodeIds.add(episode.ep_id);
						}
					}

					bindComicViews();
					updateFavorButton();
					updateBookmarkButton();

					EpisodeListFragment fragment = pagerAdapter.getEpisodeFragment();
					if (fragment != null) {
						fragment.setEpisodeData(DetailsPageActivity.this.comicInfo, bookmark, episodes,
								DetailsPageActivity.this.episodeIds);

						if (DetailsPageActivity.this.comicInfo != null) {
							fragment.setComicIds(DetailsPageActivity.this.comicInfo.notice_icon,
									DetailsPageActivity.this.comicInfo.notice);
						}

						fragment.refresh();
					}

					ComicInfoFragment infoFragment = pagerAdapter.getComicInfoFragment();
					if (infoFragment != null) {
						infoFragment.setComicInfo(comicInfo);
						infoFragment.refresh();
					}

					// showReader comes last, so ext info and comments load into fragments that
					// already hold the episode data.
					showReader();

					break;
				case 502:
					if (resultCode == 501 && DetailsPageActivity.this.contentLayout != null
									&& pagerAdapter != null) {
						DetailsPageActivity.this.comicInfo = comicInfo;
						DetailsPageActivity.this.bookmark = bookmark;
						if (episodes != null) {
							DetailsPageActivity.this.episodeIds = new ArrayList<Long>();
							for (EpisodeInfo episode : episodes) {
								DetailsPageActivity.this.episodeIds.add(episode.ep_id);
							}
						}

						bindComicViews();
						updateFavorButton();
						updateBookmarkButton();

						EpisodeListFragment fragment2 = pagerAdapter.getEpisodeFragment();
						if (fragment2 != null) {
							fragment2.setEpisodeData(DetailsPageActivity.this.comicInfo, bookmark, episodes,
									DetailsPageActivity.this.episodeIds);

							if (DetailsPageActivity.this.comicInfo != null) {
								fragment2.setComicIds(DetailsPageActivity.this.comicInfo.notice_icon,
										DetailsPageActivity.this.comicInfo.notice);
							}

							fragment2.refresh();
						}

						ComicInfoFragment infoFragment2 = pagerAdapter.getComicInfoFragment();
						if (infoFragment2 != null) {
							infoFragment2.setComicInfo(comicInfo);
							infoFragment2.refresh();
						}

						showReader();

						break;
					}

					if (DetailsPageActivity.this.comicInfo == null) {
						showError();
					}

					break;
				default:
					break;
				}
			}
		};

		ComiTaskExecutor.getInstance().submit(task);
	}


    /**
     * Builds each tab's fragment in getItem on first request and caches it until destroyItem
     * releases the slot. The getters go through getItem, so they create a fragment when a slot is
     * empty.
     */
    static class DetailsPageFragmentAdapter extends ComiFragmentPagerAdapter {
        /**
         * These three ids are read with getString as tab titles. Their count sets getCount and the
         * cache size.
         */
        private final int[] tabTitles = { 2131361894, 2131361893, 2131361854};
        private ComiFragmentCacher fragmentCache = new ComiFragmentCacher(tabTitles.length);
        final DetailsPageActivity activity;
        /**
         * Written by the comment listener. Shown in the title of tab 2.
         */
        int commentCount;

        @Override
        public final CharSequence getPageTitle(int i) {
            String string = "";
            switch (i) {
                case 0:
                    string = this.activity.getResources().getString(this.tabTitles[0]);
                    break;
                case 1:
                    string = this.activity.getResources().getString(this.tabTitles[1]);
                    break;
                case 2:
                    String countText = ConvertTool.formatCount(this.commentCount);
                    // Tab 2 shows the formatted count inside the pattern when formatCount returns
                    // non-empty text, and the plain title otherwise.
                    string = !TextTool.isEmpty(countText) ? String.format(this.activity.getResources().getString(R.string.tab_text_comments_count_pattern), new Object[]{countText}) : this.activity.getResources().getString(this.tabTitles[2]);
                    break;
                default:
                    break;
            }
            return string;
        }

        public DetailsPageFragmentAdapter(DetailsPageActivity detailsPageActivity, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.activity = detailsPageActivity;
        }

        @Override
        public final Fragment getItem(int i) {
            // The comment adapter's listeners and moreViewState are wired only if the adapter
            // exists when the fragment is created.
            ComiFragmentBase comiFragmentBase = this.fragmentCache.get(i);
            if (comiFragmentBase == null) {
                switch (i) {
                    case 1:
                        comiFragmentBase = EpisodeListFragment.newInstance(this.activity);
                        ((EpisodeListFragment) comiFragmentBase).innerScrollListener = this.activity.innerListScrollListener;
                        break;
                    case 2:
                        comiFragmentBase = CommentListFragment.newInstance(this.activity);
                        CommentMoreView.CommentMoreViewListener moreListener = this.activity.commentMoreListener;
                        CommentListFragment commentListFragment = (CommentListFragment) comiFragmentBase;
                        if (commentListFragment.adapter != null) {
                            commentListFragment.adapter.moreListener = moreListener;
                        }
                        if (commentListFragment.adapter != null) {
                            commentListFragment.adapter.moreViewState = 3;
                        }
                        CommentBaseView.CommentBaseViewListener replyListener = this.activity.commentBaseListener;
                        if (commentListFragment.adapter != null) {
                            commentListFragment.adapter.replyListener = replyListener;
                        }
                        break;
                    default:
                        // Any index other than 1 or 2, including 0, creates the comic info
                        // fragment.
                        comiFragmentBase = ComicInfoFragment.newInstance(this.activity);
                        break;
                }
                this.fragmentCache.put(i, comiFragmentBase);
            }
            return comiFragmentBase;
        }

        @Override
        public final int getCount() {
            return this.tabTitles.length;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            super.destroyItem(viewGroup, i, obj);
            // After release, the next getItem for this index builds a new fragment.
            this.fragmentCache.releaseAt(i);
        }

        /**
         * Returns false when there is no pager or the current page is not ScrollPositionAble.
         */
        public final boolean isCurrentAtBottom() {
            boolean isAtBottom;
            if (this.activity.viewPager != null) {
                Fragment item = getItem(this.activity.viewPager.getCurrentItem());
                if (item instanceof DetailsPageActivity.ScrollPositionAble) {
                    isAtBottom = ((DetailsPageActivity.ScrollPositionAble) item).isAtBottom();
                    return isAtBottom;
                }
            }
            isAtBottom = false;
            return isAtBottom;
        }

        public final EpisodeListFragment getEpisodeFragment() {
            Fragment item = getItem(1);
            return item instanceof EpisodeListFragment ? (EpisodeListFragment) item : null;
        }

        public final ComicInfoFragment getComicInfoFragment() {
            Fragment item = getItem(0);
            return item instanceof ComicInfoFragment ? (ComicInfoFragment) item : null;
        }

        public final CommentListFragment getCommentFragment() {
            Fragment item = getItem(2);
            return item instanceof CommentListFragment ? (CommentListFragment) item : null;
        }
    }

    /**
     * Implemented by pages that can report whether their list is at its top or bottom. The
     * drag-down check and the bottom-bar logic depend on it.
     */
    public static interface ScrollPositionAble {
        boolean isAtBottom();

        boolean isAtTop();
    }

    /**
     * Called when an inner list reaches either end. innerListScrollListener implements it for the
     * episode fragment.
     */
    public static interface OnInnerListScrollListener {
        void onInnerListTop();

        void onInnerListBottom();
    }
}
