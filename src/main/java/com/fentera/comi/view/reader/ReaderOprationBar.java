/*
 * Reader overlay bar with a title layout and a bottom layout that show the episode title, praise,
 * danmaku and cut controls and episode navigation. After setParams and loadData it finds or
 * fetches the ordered episode ids. loadFrames then starts a FrameListTask for each episode, and
 * that task's callbacks fill the title and praise state and hand the frames to the
 * ReaderOprationBarListener. Clicks from the injected listeners all go through handleClick. hide
 * and show slide both layouts while switching the system UI flags. Navigation keeps epId equal to
 * epIds[epIndex].
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.event.EpisodeExtInfoEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.DetailsPageTask;
import com.fentera.comi.task.business.EpisodeExtInfoTask;
import com.fentera.comi.task.business.FrameListTask;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.view.HorizontalConfirmDialog;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;
import com.fentera.comi.data.model.FrameInfo;

public class ReaderOprationBar extends RelativeLayout
{
    /**
     * Package-private so the injector in this package can write them; the methods below use them
     * without null checks.
     */
    View titleLayout;
    View bottomLayout;
    View preButton;
    View nextButton;
    View cutButton;
    View danmakuButton;
    View praiseButton;
    View catalogButton;

    ImageView preImage;
    ImageView nextImage;
    ImageView praiseImage;
    ImageView danmakuImage;
    public TextView titleText;

    public String comicTitle;
    /**
     * Current episode id; 0 means none is chosen yet, in which case loadData and the details
     * callback pick epIds[0].
     */
    public long epId;
    long comicId;
    public boolean hideNotified = false;
    public ReaderOprationBar.ReaderOprationBarListener listener = null;
    /**
     * Ids of the comic's episodes, either read from the intent or built and sorted ascending by
     * the details callback; epIndex indexes into this array.
     */
    public long[] epIds;
    /**
     * Stays -1 until a position is found; nextEpisode and previousEpisode both refuse to move from
     * -1.
     */
    public int epIndex = -1;

    /**
     * Only 1 counts as praised here; setPraised shows the unpraised icon for any other value.
     */
    private int praiseState = 0;

    public Bookmark bookmark = null;

    private StatInfo statInfo = null;

    public EpisodeExtInfo epExtInfo = null;
    public boolean praiseRequested = false;

    /**
     * False while a frame task is outstanding; requestPraise sends nothing until a frame callback
     * sets it.
     */
    boolean frameLoaded = false;
    public boolean infoLoaded = false;

    private boolean cutEnabled = false;

    public List<EpisodeInfo> epInfoList;
    List<Bookmark> bookmarkList;
    int commentCount;

    /**
     * Non-null only while an upgrade dialog from checkEffectUpgrade exists; the dialog's listeners
     * reset it.
     */
    HorizontalConfirmDialog confirmDialog;

    /**
     * Saved enabled flags keyed by button id. setBusy fills and restores it, and the enable
     * setters also write into it, so a change made while busy is the value restored when busy
     * ends.
     */
    private SparseArray<Boolean> stateMap = new SparseArray<>();

    public ReaderOprationBar(Context context) {
		super(context);
		initViews(context);
	}

	public ReaderOprationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Inflates the layout into this bar and binds the views. Navigation and cut stay disabled
	 * until loadFrames and setCutEnabled enable them.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(2130903146, this);

		ButterKnife.bind(this);

		cutButton.setEnabled(false);
        preButton.setEnabled(false);
        preImage.setEnabled(false);
        nextButton.setEnabled(false);
        nextImage.setEnabled(false);
        praiseImage.setImageResource(2130837805);
		titleText.getPaint().setFakeBoldText(true);

        // Tracks the bar's intended state separately from view visibility, which lags behind while
        // the hide animation runs.
        barVisible = (getVisibility() == View.VISIBLE);

        new StringBuilder("initDanmaku view visible = ").append(barVisible);
        setDanmakuIcon(isDanmakuEnabled());
    }

	/**
	 * Needs setParams first. With episode ids from the intent, it places epIndex, loads frames and
	 * refreshes the episodes and bookmarks. Without them, it asks DetailsPageTask for the details
	 * and leaves frame loading to that task's callback.
	 */
	public void loadData() {

		if (epIds != null && epIds.length > 0) {
            // 设置当前信息
            if (epId != 0) {
                // Example: epIds {10, 20, 30} with epId 20 gives epIndex 1; an epId that is not in
                // the array leaves epIndex as it was.
                for (int i = 0; i < epIds.length; i++) {
                    if (epId == epIds[i]) {
                        epIndex = i;
                        break;
                    }
                }
            } else {
                epIndex = 0;
                epId = epIds[epIndex];
                bookmark = null;
            }
            loadFrames();
            loadEpisodes(null);
        } else {
            frameLoaded = false;

            StatInfo detailsStat = new StatInfo();
            detailsStat.stat_from = "readerpage";

            DetailsPageTask detailsTask = new DetailsPageTask(comicId, detailsStat);
            detailsTask.listener = new ReaderOprationBar$5(this);
            ComiTaskExecutor.getInstance().submit(detailsTask);
        }

        // Registers with EventCenter on both paths; onEventMainThread below is the handler for
        // EpisodeExtInfoEvent.
        EventCenter.register(this);
    }

    /**
     * Acts only while barVisible is true. With a decor view on API 16 or later it also goes
     * fullscreen, removes the status bar padding, and reports onBarHidden the first time only. A
     * visible bar becomes GONE after a 300 ms slide, and one that is not visible becomes GONE at
     * once.
     */
    public void hide(final View decorView) {
		if(barVisible) {
			barVisible = false;

            if( decorView != null && DeviceInfo.isSdkVersionAtLeast(16) ) {
                if( !hideNotified && listener != null ) {
                    listener.onBarHidden();
                }
                hideNotified = true;

                // 隐藏状态栏
                setPadding(0, 0, 0, 0);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

			if (getVisibility() == View.VISIBLE) {
				// Slides the bottom layout down and the title layout up by the same dimension
				// while fading both to half alpha; ReaderOprationBar$3 makes the bar GONE at the
				// end.
				final int height = getResources().getDimensionPixelOffset(2131165237);
				AnimatorSet animSet = new AnimatorSet();
				animSet.playTogether(ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, height),
						ObjectAnimator.ofFloat(bottomLayout, "alpha", 1f, 0.5f),
						ObjectAnimator.ofFloat(titleLayout, "translationY", 0, -height),
						ObjectAnimator.ofFloat(titleLayout, "alpha", 1f, 0.5f));
				animSet.setDuration(300);
				animSet.addListener(new ReaderOprationBar$3(this));
				animSet.start();
			} else {
				setVisibility(View.GONE);
			}
		}
	}

    private boolean barVisible = true;
    /**
     * Also writes stateMap, so while setBusy(true) is in force the new value is what
     * setBusy(false) restores.
     */
    public void setCutEnabled(boolean enable) {
        if(enable){
            cutButton.setEnabled(true);
            stateMap.put(cutButton.getId(),true);
        }else{
            cutButton.setEnabled(false);
            stateMap.put(cutButton.getId(),false);
        }
        this.cutEnabled = enable;
    }
	/**
	 * Reverses hide. statusHeight must be above 0 for the system UI flags to change and for top
	 * padding of that height to be added, which keeps the content below the status bar without
	 * FULLSCREEN.
	 */
	public void show(boolean animiation, final View decorView, final int statusHeight) {
		if(!barVisible) {
			barVisible = true;

            if( decorView != null && statusHeight > 0 && DeviceInfo.isSdkVersionAtLeast(16) ) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                setPadding(0, statusHeight, 0, 0);
            }

            // Animates only when asked to and the bar is not visible. During a running hide
            // animation the bar is still VISIBLE, so the else branch snaps the layouts back
            // instead.
            if (animiation && getVisibility() != View.VISIBLE) {

                final int height = getResources().getDimensionPixelOffset(2131165237);
				AnimatorSet animSet = new AnimatorSet();
				animSet.playTogether(ObjectAnimator.ofFloat(bottomLayout, "translationY", height, 0),
						ObjectAnimator.ofFloat(bottomLayout, "alpha", 0.5f, 1f),
						ObjectAnimator.ofFloat(titleLayout, "translationY", -height, 0),
						ObjectAnimator.ofFloat(titleLayout, "alpha", 0.5f, 1f));
				animSet.setDuration(300);
				animSet.addListener(new ReaderOprationBar$2(this));
				animSet.start();

            } else {
				// Undoes what the hide animation leaves behind: layouts offset by the bar height
				// and at alpha 0.5.
				ViewHelper.setTranslationY(bottomLayout, 0);
				ViewHelper.setTranslationY(titleLayout, 0);
				ViewHelper.setAlpha(bottomLayout,1f);
				ViewHelper.setAlpha(titleLayout,1f);
				setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Dispatches by view id every click that the injector listeners forward; a null view or an id
     * not listed does nothing.
     */
    public void handleClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                /* TOP */
                case 2131231368:
                    if (listener != null) {
                        listener.onTitleClick();
                    }
                    break;
                case R.id.action_title_btn_praise:
                    this.togglePraise();
                    break;
                case R.id.action_title_btn_cut:
                    if (listener != null) {
                        listener.onCutClick();
                    }
                    break;
                case R.id.action_title_btn_danmu_flag:

                    // set opposite value
                    PreferenceTool.putBoolean("read_danmukua_flag", !ReaderOprationBar.isDanmakuEnabled());

                    if (listener != null) {
                        boolean isDanmakeEnabled = ReaderOprationBar.isDanmakuEnabled();
                        listener.onDanmakuToggled(isDanmakeEnabled);
                        setDanmakuIcon(isDanmakeEnabled);

                        if (isDanmakeEnabled) {
                            ComiToast.show(2131361881);
                        } else {
                            ComiToast.show(2131361880);
                        }
                    }
                    break;

                /* BOTTOM */
                case 2131231370:
                    if (listener != null) {
                        listener.onBottomClick();
                    }
                    break;
                case R.id.action_bottom_btn_pre:
                    previousEpisode();
                    break;
                case R.id.action_bottom_btn_next:
                    nextEpisode();
                    break;
                case R.id.action_bottom_btn_catalog:
                    if (listener != null) {
                        // Episodes and bookmarks are reloaded first, so the catalog opens with
                        // fresh lists. ReaderOprationBar$9 calls the listener without its own null
                        // check and relies on this one.
                        loadEpisodes(new ReaderOprationBar$9(this));
                    }
                    break;
            }
        }
    }

    private void setDanmakuIcon(boolean isDanmakeEnabled) {
        if (isDanmakeEnabled) {
            danmakuImage.setImageResource(2130837802);
        } else {
            danmakuImage.setImageResource(2130837803);
        }
    }

    /**
     * Danmaku is on by default when the preference has never been written.
     */
    public static boolean isDanmakuEnabled() {
        return PreferenceTool.getBoolean("read_danmukua_flag", true);
    }

    private void setNextEnable(boolean enable){
        nextButton.setEnabled(enable);
        stateMap.put(nextButton.getId(),enable);
    }
    private void setPreEnable(boolean enable){
        preButton.setEnabled(enable);
        stateMap.put(preButton.getId(),enable);
    }

	/**
	 * Busy mode saves the five buttons' enabled flags, disables them, marks the catalog button
	 * selected and tints the bottom layout. Leaving busy mode restores only the flags that were
	 * saved, then clears the map.
	 */
	public void setBusy(boolean isBusy) {
		if (isBusy) {
            stateMap.put(danmakuButton.getId(),danmakuButton.isEnabled());
            stateMap.put(praiseButton.getId(),praiseButton.isEnabled());
            stateMap.put(cutButton.getId(),cutButton.isEnabled());
            stateMap.put(preButton.getId(),preButton.isEnabled());
            stateMap.put(nextButton.getId(),nextButton.isEnabled());

            catalogButton.setSelected(true);
            danmakuButton.setEnabled(false);
            praiseButton.setEnabled(false);
            cutButton.setEnabled(false);
            preButton.setEnabled(false);
            nextButton.setEnabled(false);
			bottomLayout.setBackgroundColor(getResources().getColor(2131099678));
		} else {
            // A button with no saved flag keeps its current state; the null check also avoids
            // unboxing a null Boolean.
            if(stateMap.get(danmakuButton.getId())!=null)
                danmakuButton.setEnabled(stateMap.get(danmakuButton.getId()));
            if(stateMap.get(praiseButton.getId())!=null)
                praiseButton.setEnabled(stateMap.get(praiseButton.getId()));
            if(stateMap.get(cutButton.getId())!=null)
                cutButton.setEnabled(stateMap.get(cutButton.getId()));
            if(stateMap.get(preButton.getId())!=null)
                preButton.setEnabled(stateMap.get(preButton.getId()));
            if(stateMap.get(nextButton.getId())!=null)
                nextButton.setEnabled(stateMap.get(nextButton.getId()));

            stateMap.clear();

            catalogButton.setSelected(false);
			bottomLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}
	}

	/**
	 * Also true during a hide animation, since the view stays VISIBLE until the animation ends,
	 * and true as soon as show is called.
	 */
	public boolean isBarShowing() {
		return (barVisible || getVisibility() == View.VISIBLE);
	}

	// 下一话
    public boolean nextEpisode() {
        // Moves only when a later id exists. Example: with 5 ids and epIndex 3, it moves to index
        // 4 and epId becomes epIds[4]; at index 4 or at -1 it returns false.
        if (epIds != null && epIds.length > 0 && epIndex >= 0 && epIndex < epIds.length - 1) {
            // 清除书签
            bookmark = null;

            epIndex++;
            if (epIndex < epIds.length) {
                epId = epIds[epIndex];

                if( listener != null) {
                    listener.onEpisodeChanged();
                }

                // The old episode info is dropped before the new frames load, and setPraised(0)
                // resets the icon until the frame callback sets the new episode's praise state.
                epExtInfo = null;
                loadFrames();
                setPraised(0);

                return true;
            }
        }

        return false;
    }

    // 上一话
    public boolean previousEpisode() {
        // Moves only from index 1 or higher; at epIndex 0 or -1 it returns false and nothing
        // changes.
        if (epIds != null && epIds.length > 0 && epIndex > 0) {
            // 清除书签
            bookmark = null;

            epIndex--;
            if (epIndex < epIds.length) {
                epId = epIds[epIndex];

                if( listener != null) {
                    listener.onEpisodeChanged();
                }

                epExtInfo = null;
                loadFrames();
                setPraised(0);

                return true;
            }
        }

        return false;
    }

    /**
     * Adjusts the local praise count at once, never going below 0, and requests the opposite of
     * the current state. The icon is not changed here; it changes later through setPraised.
     */
    public void togglePraise() {
        praiseRequested = true;
        if (praiseState == 1) {
            if (epExtInfo != null) {
                epExtInfo.mPraiseCount--;
                if (epExtInfo.mPraiseCount < 0)
                    epExtInfo.mPraiseCount = 0;
            }
            requestPraise(false);
        } else {
            if (epExtInfo != null) {
                epExtInfo.mPraiseCount++;
            }
            requestPraise(true);
        }
    }

    /**
     * Stores the state, picks the icon, and mirrors the state into epExtInfo.mPraise as 1 or 0,
     * notifying the listener only when there is episode info to report.
     */
    public void setPraised(int better) {
        praiseState = better;
        if (praiseState == 1) {
            praiseImage.setImageResource(2130837806);
            if (epExtInfo != null) {
                epExtInfo.mPraise = 1;
                if (listener != null) {
                    listener.onExtInfoChanged(epExtInfo);
                }
            }
        } else {
            praiseImage.setImageResource(2130837805);
            if (epExtInfo != null) {
                epExtInfo.mPraise = 0;
                if (listener != null) {
                    listener.onExtInfoChanged(epExtInfo);
                }
            }
        }
    }

    /**
     * Submits type 501 to praise and 502 to unpraise for the current comic and episode, and only
     * once a frame callback has set frameLoaded.
     */
    private void requestPraise(boolean zan) {
        if (frameLoaded) {
            int type = (zan ? 501 : 502);
            EpisodeExtInfoTask task = new EpisodeExtInfoTask(type);
            task.comicId = comicId;
            task.epId = epId;
            ComiTaskExecutor.getInstance().submit(task);
        }
    }

    /**
     * Starts loading the frames for the current epId. It clears frameLoaded, disables cut, updates
     * the navigation buttons from epIndex, then submits a FrameListTask whose ReaderOprationBar$6
     * callback reports the frames.
     */
    public void loadFrames() {
        frameLoaded = false;
        // Frame tasks from this method carry this key, so the cancel request targets the previous
        // episode's task before the new one is submitted.
        ComiTaskExecutor.getInstance().cancelByKey("ReaderOprationBar");
        cutButton.setEnabled(false);

        if (epIds != null) {
            // Example: with 5 ids, epIndex 0 disables previous and enables next, and epIndex 4
            // does the reverse.
            setPreEnable( (epIndex > 0));
            setNextEnable((epIndex < (epIds.length - 1)));
            preImage.setEnabled((epIndex > 0));
            nextImage.setEnabled((epIndex < (epIds.length - 1)));
        }

        // 加载Frame
        FrameListTask task = new FrameListTask(comicId, epId, statInfo);
        loadTask = task;
        task.key = "ReaderOprationBar";
        task.listener = new ReaderOprationBar$6(this);
        ComiTaskExecutor.getInstance().submit(task);
    }

    // Shows the upgrade dialog for effects newer than supported; returns true when the effect data can't be used.
    static boolean checkEffectUpgrade(ReaderOprationBar bar, EpisodeEffectInfo effect) {
        // Cases for an effect above version 3: lower_impl_action 3 shows the dialog and rejects
        // the data, 2 shows the dialog but keeps the data, and 1 rejects the data without a
        // dialog. Any other action, a null effect, or version 3 or below passes the data without a
        // dialog.
        if (effect != null && effect.effect_version != 0 && effect.effect_version > 3
                && (effect.lower_impl_action == 3 || effect.lower_impl_action == 2)) {
            if (bar.confirmDialog == null) {
                bar.confirmDialog = new HorizontalConfirmDialog(bar.getContext());
                bar.confirmDialog.setTitle(2131362028);
                bar.confirmDialog.setLeftButtonText(2131361843);
                bar.confirmDialog.setRightButtonText(2131362027);
                bar.confirmDialog.setContentText(2131362026);
                bar.confirmDialog.listener = new ReaderOprationBar$7(bar);
                bar.confirmDialog.show();
            }
            // Set even when a dialog already exists, which replaces its dismiss listener with a
            // new one of the same kind.
            bar.confirmDialog.setOnDismissListener(new ReaderOprationBar$8(bar));
        }
        return effect != null && effect.effect_version != 0 && effect.effect_version > 3
                && (effect.lower_impl_action == 3 || effect.lower_impl_action == 1);
    }

    /**
     * Runs ReaderOprationBar$4, which refreshes epInfoList and bookmarkList and then runs callback
     * when it is not null.
     */
    private void loadEpisodes(final Runnable callback) {
        ComiTaskExecutor.getInstance().submit(new ReaderOprationBar$4(this, callback));
    }

    /**
     * The frame task of the episode being loaded.
     */
    public FrameListTask loadTask;

    /**
     * A task that reloads the episode list and the bookmarks (the reader runs it on every resume).
     */
    public ComiTaskBase getDIYTask() {
        // Returns a new instance on each call, without a callback; the caller decides when to
        // submit it.
        return new ReaderOprationBar$4(this, null);
    }

    public Bookmark getBookmark() {
        return bookmark;
    }


    public List<Bookmark> getBookmarkList() {
        return bookmarkList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public EpisodeExtInfo getEpExtInfo() {
        return epExtInfo;
    }

    public List<EpisodeInfo> getEpInfoList() {
        return epInfoList;
    }

    public String getEpisodeTitle() {
        if (epExtInfo != null) {
            return epExtInfo.mEPTitle;
        } else {
            return null;
        }
    }

    /**
     * Acts only on events whose fileSize and totalSize equal this bar's comicId and epId. When
     * locked is set, episodeNo 100 marks the episode praised, and 101 calls setPraised(2), which
     * shows the unpraised icon just as 0 does.
     */
    public void onEventMainThread(EpisodeExtInfoEvent e) {
        if (e != null && e.fileSize == comicId && e.totalSize == epId) {
            switch (e.episodeNo) {
                case 100:
                    if (e.locked) {
                        setPraised(1);
                    }
                    break;
                case 101:
                    if (e.locked) {
                        setPraised(2);
                    }
                    break;
            }
        }
    }

    public void setListener(ReaderOprationBar.ReaderOprationBarListener listener) {
        this.listener = listener;
    }

    /**
     * Reads comicId, epId, epIds and bookmark from the intent; call it before loadData, which
     * relies on them.
     */
    public void setParams(Intent intent) {
        comicId = Intents.getComicId(intent);
        epId = Intents.getEpId(intent);
        epIds = Intents.getEpIds(intent);
        bookmark = Intents.getBookmark(intent);
    }

    public void setStatInfo(StatInfo info) {
        statInfo = info;
    }


    /**
     * Callbacks to the reader screen. Each call site checks listener for null first, except
     * onCatalogClick, which handleClick guards before queueing it.
     */
    public static interface ReaderOprationBarListener
    {
        void onTitleClick();

        void onCommentCountChanged(int commentCount);

        /**
         * loadResult is 0 or 3 for frame event 501 and 1 or 2 for event 502, as set in
         * ReaderOprationBar$6.
         */
        void onFramesLoaded(int loadResult, long epId, Bookmark bookmark, List<FrameInfo> frames, EpisodeEffectInfo effectInfo);

        void onExtInfoChanged(EpisodeExtInfo epExtInfo);

        void onDanmakuToggled(boolean bEnable);

        void onPraiseResult(boolean isSuccess, long epId, String epTitle, String message);

        void onBottomClick();

        void onEpisodeChanged();

        void onCutClick();

        void onCatalogClick();

        void onBarHidden();
    }
}
