/*
 * Hosts the video SDK's player view and drives it through one anime's episode list. loadAnime
 * picks the starting episode: an explicit episode id first, then the account bookmark, then the
 * first entry. startPlayback checks the network and hands a URL-encoded parameter string to
 * PPTVSdkMgr, and VideoStatusListener writes the SDK's status codes back into the shared state
 * field. Touches on the root view go through a GestureDetector that chooses seek, volume or
 * brightness from the first scroll, and a delayed runnable tells a single tap from a double tap. A
 * once-a-second handler message updates progress and counts down the controls' auto-hide. Most
 * methods use views and the handler that onCreateView sets up, so they assume it has already run.
 */
package com.fentera.player.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentera.comi.util.AudioUtils;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.model.AnimeEpisode;
import com.fentera.comi.data.model.AnimeInfo;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.task.FavorTask;
import com.fentera.player.R;
import com.fentera.player.stat.PlayerLogger;
import com.fentera.player.view.PlayerAdView;
import com.fentera.player.view.PlayerControlView;
import com.fentera.player.view.PlayerGestureTipView;
import com.fentera.player.view.PlayerStatusView;
import com.zalnera.sdk.PPTVSdkMgr;
import com.zalnera.videoplayer.BasePlayerStatusListener;
import com.zalnera.videoplayer.PPTVVideoView;

import java.net.URLEncoder;
import java.util.List;

public class PlayerFragment extends Fragment {
	// view
	public PlayerControlView controlView;
	/**
	 * Gesture guide image, shown once by showGuideIfNeeded and hidden again by a tap on it
	 * (GuideClickListener).
	 */
	public ImageView guideImage;
	PPTVVideoView videoView = null;
	PlayerAdView adView;
	PlayerStatusView statusView;
	PlayerGestureTipView gestureTipView;
	View rootView;
	ImageView restartButton;

	// state
	public int state = -1;
	/**
	 * 0 means no gesture chosen yet. The first scroll of a touch sets 1 (seek), 2 (volume) or 3
	 * (brightness), and RootTouchListener puts it back to 0 when the finger lifts or the touch is
	 * cancelled.
	 */
	int gestureMode = 0;
	GestureDetector gestureDetector;
	/**
	 * Created in onCreateView with handlerCallback. It runs resumeTask, singleTapTask and the
	 * message-1 progress tick.
	 */
	StaticHandler handler;
	/**
	 * Kept as a field so RootTouchListener can read targetPosition when a seek gesture ends.
	 */
	GestureListener gestureListener = new GestureListener();

	// others
	boolean stopped = false;
	/**
	 * Set only when the user pauses (double tap or the play button), and cleared when playback
	 * starts or resumes. onStart and ResumeRunnable skip auto-resume while it is true. The stopped
	 * field above is set by resetPlayer and onDestroy, which makes VideoStatusListener and the
	 * progress tick ignore the SDK until a status 7 arrives.
	 */
	boolean paused = false;
	/**
	 * -1000 means no error. onError stores the SDK's what code here, startPlayback puts -1000
	 * back, and getPlayStatus and the status-5 branch read it.
	 */
	public int errorCode = -1000;
	/**
	 * False until the first status 7 after startPlayback. That first 7 shows the video view, sets
	 * control phase 3 and starts the per-second tick.
	 */
	boolean firstPlay = false;

	// data
	public int episodeIndex = -1;
	public AnimeInfo animeInfo;
	/**
	 * Episodes are looked up by their index field, not by list position; see findEpisodeByIndex.
	 */
	List<AnimeEpisode> episodes;
	/**
	 * Set by the status button for types 1 and 4. Afterwards playback no longer stops on network
	 * types other than 110 and 100, and nothing in this class sets it back to false.
	 */
	public boolean mobileDataAllowed = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built first because onResume, the gesture code and the status listener all post to this
		// handler.
		handler = new StaticHandler(this.handlerCallback);

		View view = inflater.inflate(R.layout.player_fragment_main, container, false);
		videoView = (PPTVVideoView) view.findViewById(R.id.player_video_view);
		adView = (PlayerAdView) view.findViewById(R.id.player_ad_view);
		controlView = (PlayerControlView) view.findViewById(R.id.player_control_view);
		statusView = (PlayerStatusView) view.findViewById(R.id.player_status_view);
		gestureTipView = (PlayerGestureTipView) view.findViewById(R.id.player_gesture_tip_view);
		statusView.setListener(statusListener);

		rootView = view.findViewById(R.id.player_fragment_layout_root);

		// restart button
		restartButton = (ImageView) view.findViewById(R.id.player_main_iv_center_restart);
		restartButton.setOnClickListener(new RestartClickListener(this));

		// guide
		guideImage = (ImageView) view.findViewById(R.id.player_main_iv_gusture_guide);
		guideImage.setOnClickListener(new GuideClickListener(this));

		// Binds the singleton SDK to this fragment's video view and the ad view's inner view, and
		// registers the status listener. onDestroy undoes both.
		PPTVSdkMgr.getInstance().initVideoView(getContext(), videoView, adView.getAdView());
		PPTVSdkMgr.getInstance().setOnPlayerStatusListener(this.playerStatusListener);
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		rootView.setOnTouchListener(new RootTouchListener(this));

		controlView.setPlayControlViewListener(controlListener);

		if (this.getActivity() != null && this.getActivity().getWindow() != null
				&& this.getActivity().getWindow().getDecorView() != null) {
			// The system UI listener is added only on API 14+ with a navigation bar, the same
			// condition toggleControlView checks before hiding or showing that bar.
			if (DeviceInfo.isSdkAtLeast(14)) {
				if (DeviceInfo.hasNavigationBar(this.getContext(), this.getActivity().getWindowManager())) {
					this.getActivity().getWindow().getDecorView()
							.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
				}

			}
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// State is -1 when nothing is loaded or after resetPlayer, 0 after loadAnime accepted
		// data, and otherwise the SDK codes listed on VideoStatusListener. Playback restarts on
		// return to the foreground unless nothing is loaded, the stream stopped (5) or finished
		// (10), the user paused, or control phase 2 is up (reported as "ad" by getPlayStatus). In
		// state 8, startPlayback only resumes the SDK.
		if (state != 5 && state != 10 && state != -1) {
			if (!paused) {
				if (controlView.getCurrentPhase() != 2) {
					this.startPlayback(false);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// resetPlayer runs first, so the bookmark is saved from the SDK's position before the
		// video view is unbound.
		this.resetPlayer();
		this.controlView.unregisterBatteryReceiver();
		this.stopped = true;

		PPTVSdkMgr.getInstance().unInitVideoView();
		PPTVSdkMgr.getInstance().setOnPlayerStatusListener(null);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Saves the position (only in states 7, 8, 11 or 702) and pauses the SDK without setting
		// paused, so resumeTask resumes it when the fragment comes back.
		this.saveBookmark(false);
		PPTVSdkMgr.getInstance().pause();

		// When the player_is_advertise_mute preference is true, audio is unmuted on leaving.
		if (PreferenceTool.getBoolean("player_is_advertise_mute", false)) {
			AudioUtils.unmute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Removing before posting keeps at most one resumeTask pending if onResume runs again
		// before it fires. Posting defers the resume until after the current lifecycle callback
		// returns.
		this.handler.removeCallbacks(this.resumeTask);
		this.handler.post(this.resumeTask);
	}

	Runnable resumeTask = new ResumeRunnable(this);

	/**
	 * animeInfo and episodes are always replaced, but an episode is chosen and started only while
	 * state and episodeIndex are both -1.
	 */
	public final void loadAnime(AnimeInfo anime, List<AnimeEpisode> episode, long epid) {
		this.animeInfo = anime;
		this.episodes = episode;

		if (this.state == -1 && episodeIndex == -1) {
			if (anime != null && episode != null && episode.size() > 0) {
				this.episodeIndex = -1;
				// An explicit epid wins. The loop does not break, so if several episodes carry
				// that id, the last one in list order is kept.
				if (epid != -1) {
					for (AnimeEpisode animeEpisode : episode) {
						if (animeEpisode.ep_id == epid) {
							this.episodeIndex = animeEpisode.index;
						}
					}
				}

				// Without an epid match this falls back to the account bookmark for the anime. If
				// that also finds nothing, episodeIndex stays -1 and startPlayback takes the first
				// list entry.
				if (this.episodeIndex == -1) {
					// find bookmark data
					Bookmark bookmark = ComiAccount.getBookmark(anime.anime_id);
					if (bookmark != null) {
						for (AnimeEpisode animeEpisode : episode) {
							if (animeEpisode.ep_id == bookmark.mEPID) {
								this.episodeIndex = animeEpisode.index;
							}
						}
					}
				}

				this.controlView.updateFavorite(this.animeInfo);
				// State 0 marks data loaded before the SDK has reported anything. seekTo accepts
				// this state.
				this.state = 0;
				this.startPlayback(false);
			} else {
				// Null anime, null episodes or an empty list shows tip 3, a play error with a
				// retry button.
				showStatusTip(3);
			}
		}
	}

	/**
	 * Ignores null episodes, episodes without play_url and the episode already selected.
	 * playNextEpisode relies on this check by clearing episodeIndex when the next index equals the
	 * current one.
	 */
	public final void switchEpisode(AnimeEpisode episode) {
		if (episode != null && !TextTool.isEmpty(episode.play_url) && this.episodeIndex != episode.index) {
			AnimeEpisode ep = this.findEpisodeByIndex(this.episodeIndex);

			if (ep != null) {
				// The exit report reads the old episode's play status and SDK position, so it has
				// to come before resetPlayer stops the SDK.
				PlayerLogger.reportExit(ep.anime_id, ep.ep_id, "change_ep",
						this.getPlayStatus(), PPTVSdkMgr.getInstance().getRelTime(),
						PPTVSdkMgr.getInstance().getDuration(), this.errorCode);
			}

			this.episodeIndex = episode.index;
			this.resetPlayer();
			this.startPlayback(false);
		}
	}

	/**
	 * Priority order: any stored error beats an ad phase (control phase 2), which beats the
	 * loading check; otherwise the result is "playing". For example, any errorCode other than
	 * -1000 gives "error" even while an ad is showing.
	 */
	public final String getPlayStatus() {
		String status = "playing";
		if (this.errorCode != -1000) {
			status = "error";
		} else if (this.controlView.getCurrentPhase() == 2) {
			status = "ad";
		} else {
			// 加载
			if ((this.statusView.getVisibility() == View.VISIBLE && this.statusView.loadingView
					.getVisibility() == View.VISIBLE) ? true : false) {
				status = "start_loading";
			}
		}

		return status;
	}

	/**
	 * Linear scan on the episode's index field. Returns null when episodes is null or when no
	 * episode has that index.
	 */
	public final AnimeEpisode findEpisodeByIndex(int index) {
		if (this.episodes != null) {
			for (AnimeEpisode animeEpisode : this.episodes) {
				if (animeEpisode.index == index) {
					return animeEpisode;
				}
			}
		}
		return null;
	}

	/**
	 * In state 8 this only resumes the SDK, and not even that while the status view's button type
	 * is 1 or 4. In any other state it picks the episode, checks the network and starts a fresh
	 * stream. isRetry leaves the ft parameter out.
	 */
	private void startPlayback(boolean isRetry) {
		AnimeEpisode episode = null;
		int networkType = 0;
		String url = null;
		int videoFormat = 0;
		String md5EncodedUrl = null;

		StringBuilder sb = new StringBuilder();
		final int innerPlayStatus = PPTVSdkMgr.getInstance().getPlayState();
		sb.append("enter play, inner status:").append(innerPlayStatus);

		if (this.state == 8) {
			// is paused
			if (this.statusView.getCurrentBtnType() != 1
					&& this.statusView.getCurrentBtnType() != 4) {
				this.paused = false;
				PPTVSdkMgr.getInstance().resume();
				showResolutionTip(1);
			}
		} else {
			if (this.episodes != null && !this.episodes.isEmpty()) {

				// An unset index falls back to the first list entry's index; for example, a list
				// whose first episode has index 1 starts at 1.
				if (this.episodeIndex == -1) {
					if (this.episodes.size() > 0) {
						this.episodeIndex = this.episodes.get(0).index;
					}
				}

				episode = findEpisodeByIndex(this.episodeIndex);
				if (episode != null && !TextTool.isEmpty(episode.play_url)) {

					networkType = DeviceInfo.getNetworkType();
					// Playback goes on only for network types 110 or 100, or when the user allowed
					// mobile data. Anything else shows tip 1 with a continue button.
					if (networkType == 110 || networkType == 100
							|| mobileDataAllowed) {
						// The format level comes from video_play_level_wifi (default 2) when the
						// connected type is 110, and from video_play_level_2g (default 0)
						// otherwise. A stored -1 means no ft parameter is sent.
						if (DeviceInfo.getConnectedNetworkType() == 110) {
							videoFormat = PreferenceTool.getInt("video_play_level_wifi", 2);
						} else {
							videoFormat = PreferenceTool.getInt("video_play_level_2g", 0);
						}

						url = episode.play_url;
						try {
							// If encoding fails, the method returns before touching any view or
							// the SDK.
							md5EncodedUrl = URLEncoder.encode(url, "utf-8");
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}

						this.paused = false;
						this.stopped = false;
						this.controlView.setCurrentTitle(episode.ep_title);

						// For example, with videoFormat 2 and no retry the string is
						// encodeurl=X&ft=2, where X is play_url URL-encoded as UTF-8. A retry
						// sends encodeurl=X alone.
						String param = String.format("%s=%s", "encodeurl", md5EncodedUrl);
						if (!isRetry) {
							if (videoFormat != -1)
								param = param + String.format("&%s=%d", "ft", videoFormat);
						}

						// Clearing firstPlay makes the next status 7 do the full first-frame
						// setup. Resetting errorCode keeps an earlier error from turning this
						// stream's status 5 into an error tip.
						this.firstPlay = false;
						this.errorCode = -1000;

						sb = new StringBuilder();
						sb.append("start play url: ").append(episode.play_url).append(", param:").append(param);

						try {
							// The video view stays hidden behind the black loading screen until
							// the first status 7 makes it visible.
							videoView.setVisibility(View.GONE);
							statusView.setVisibility(View.VISIBLE);
							// loading state of the status view
							boolean landscape = isLandscape();
							statusView.rootLayout.setBackgroundColor(Color.BLACK);
							statusView.tipLayout.setBackgroundColor(Color.TRANSPARENT);
							statusView.tipLayout.setVisibility(View.GONE);
							statusView.actionButton.setVisibility(View.GONE);
							statusView.loadingView.setVisibility(View.VISIBLE);
							statusView.loadingView.setLoadingBgColor(Color.TRANSPARENT);
							statusView.loadingView.setLine1MarginTop(statusView.getResources()
									.getDimensionPixelSize(R.dimen.common_gap));
							// Landscape gets the large loading image and two text lines; portrait
							// gets the small image and one line.
							if (landscape) {
								statusView.loadingView.setImageSize(statusView.getResources()
										.getDimensionPixelSize(R.dimen.player_loading_image_full_width),
										statusView.getResources()
										.getDimensionPixelSize(R.dimen.player_loading_image_full_height));
								statusView.loadingView.setLoadingText(
										statusView.getResources().getString(R.string.player_loading_line1),
										statusView.getResources().getString(R.string.player_loading_line2));
							} else {
								statusView.loadingView.setImageSize(statusView.getResources()
										.getDimensionPixelSize(R.dimen.player_loading_image_min_width),
										statusView.getResources()
										.getDimensionPixelSize(R.dimen.player_loading_image_min_height));
								statusView.loadingView.setLoadingText(
										statusView.getResources().getString(R.string.player_loading_line1), null);
							}
							// Phase 1 is set before play. The first status 7 moves it to 3, which
							// scroll gestures and the gesture guide require.
							controlView.setPhase(1);
							PPTVSdkMgr.getInstance().play(this.getContext(), param);
							// Forced, so the episode reaches the bookmark even though state is not
							// yet one of the saving states. The position is whatever getRelTime
							// returns right after play.
							this.saveBookmark(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						showStatusTip(1);
					}

				} else {
					showStatusTip(3);
				}

			} else {
				showStatusTip(3);
			}
		}
	}

	/**
	 * Order matters here. The bookmark is saved while state still holds the SDK status, because
	 * setting -1 first would make saveBookmark skip. stopped is set before stop so
	 * VideoStatusListener ignores the callbacks the stop itself produces.
	 */
	final void resetPlayer() {
		this.saveBookmark(false);

		this.stopped = true;
		PPTVSdkMgr.getInstance().stop(false);
		this.state = -1;

		// Phase 0 and a null title leave the control bar empty until startPlayback sets phase 1
		// and the new title.
		this.controlView.setPhase(0);
		this.controlView.setCurrentTitle(null);

		this.statusView.hideStatus();
	}

	/**
	 * Acts as a toggle. Called in portrait, it sets fullscreen padding and mode and then requests
	 * sensor landscape. Called in landscape, it requests portrait and removes the padding and
	 * fullscreen mode.
	 */
	public final void adjustLayoutForOrientation() {
		if (this.getResources() != null && this.getResources().getConfiguration() != null
				&& this.getActivity() != null) {
			int orientation = this.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {

				int bottomBarHeight = 0;
				// Looks up the platform's navigation_bar_height dimen by name; an id of 0 means it
				// was not found. The height is used, as the control view's right padding, only
				// when DeviceInfo reports a navigation bar.
				int id = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
				if (id > 0) {
					if (DeviceInfo.hasNavigationBar(this.getContext(), this.getActivity().getWindowManager())) {
						bottomBarHeight = this.getResources().getDimensionPixelSize(id);
					}
				}

				this.controlView.setPadding(0, 0, bottomBarHeight, 0);
				this.controlView.setIsFullScreenMode(true);
				this.adView.setIsFullscreen(true);
				// The restart button shows only in fullscreen while paused (state 8).
				if (state == 8) {
					this.restartButton.setVisibility(View.VISIBLE);
				} else {
					this.restartButton.setVisibility(View.GONE);
				}

				this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				// The gesture guide is offered only while the controls are hidden;
				// showGuideIfNeeded adds its own checks.
				if (this.controlView.getVisibility() != View.VISIBLE) {
					this.showGuideIfNeeded();
				}
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				this.controlView.setPadding(0, 0, 0, 0);
				this.controlView.setIsFullScreenMode(false);
				this.adView.setIsFullscreen(false);
				this.restartButton.setVisibility(View.GONE);
			}
		}
	}

	final void showGuideIfNeeded() {
		// Shows the guide only while playing (phase 3 and state 7). The video_play_have_show_guide
		// preference is written before the image appears, so the guide does not come back even if
		// it is dismissed at once.
		if (!PreferenceTool.getBoolean("video_play_have_show_guide", false)) {
			if (this.controlView.getCurrentPhase() == 3) {
				if (this.state == 7) {
					PreferenceTool.putBoolean("video_play_have_show_guide", true);
					this.guideImage.setImageResource(R.drawable.player_gusture_guide);
					this.guideImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public final boolean isLandscape() {
		// Returns false when resources or the configuration are missing, so callers treat an
		// unknown orientation as portrait.
		boolean isLand = false;
		if (this.getResources() != null && this.getResources().getConfiguration() != null) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isLand = true;
			}
		}
		return isLand;
	}

	/**
	 * reType 1 shows the plain buffering text with the spinner. Types 2, 3 and 4 append standard,
	 * high or super definition to the prefix and color only the appended label blue. Any other
	 * value sets tip to null, but the status view is still made visible and the spinner hidden.
	 */
	final void showResolutionTip(int reType) {
		this.statusView.setVisibility(View.VISIBLE);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		CharSequence tip = builder;
		String prefix = statusView.getResources().getString(R.string.player_tip_change_resolution_prefix);
		builder.append(prefix);
		int color = statusView.getResources().getColor(R.color.common_color_blue);
		switch (reType) {
			case 1:
				tip = statusView.getResources().getString(R.string.player_tip_buffering);
				break;
			case 2:
				builder.append(statusView.getResources().getString(R.string.standard_definition));
				// The span runs from the end of the prefix to the end of the builder. For example,
				// a 6-char prefix plus a 2-char label colors chars 6 to 8.
				builder.setSpan(new ForegroundColorSpan(color), prefix.length(), builder.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				break;
			case 3:
				builder.append(statusView.getResources().getString(R.string.high_definition));
				builder.setSpan(new ForegroundColorSpan(color), prefix.length(), builder.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				break;
			case 4:
				builder.append(statusView.getResources().getString(R.string.super_definition));
				builder.setSpan(new ForegroundColorSpan(color), prefix.length(), builder.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				break;
			default:
				tip = null;
				break;
		}
		if (reType == 1) {
			statusView.tipLoadingIcon.setVisibility(View.VISIBLE);
		} else {
			statusView.tipLoadingIcon.setVisibility(View.GONE);
		}
		// Only a non-empty tip swaps the loading view for the translucent tip bar over the video.
		if (!TextTool.isEmpty(tip)) {
			statusView.rootLayout.setBackgroundColor(Color.TRANSPARENT);
			statusView.tipLayout.setBackgroundColor(statusView.getResources().getColor(R.color.player_black_alpha));
			statusView.loadingView.setVisibility(View.GONE);
			statusView.actionButton.setVisibility(View.GONE);
			statusView.tipText.setText(tip);
			statusView.tipLayout.setVisibility(View.VISIBLE);
		}
	}

	private void saveBookmark(boolean forceSave) {
		// Saves only while state is 7, 8, 11 or 702 unless forced, so a stopped or failed player
		// does not overwrite the bookmark with a stale position.
		if (this.state == 7 || this.state == 8 || this.state == 11 || this.state == 702 || forceSave) {
			// Nothing is saved when the episode index has no match or no anime is loaded. The
			// SDK's position is cast to int before FavorTask gets it.
			AnimeEpisode ep = this.findEpisodeByIndex(this.episodeIndex);
			if (ep != null && this.animeInfo != null) {
				int position = (int) PPTVSdkMgr.getInstance().getRelTime();
				new StringBuilder().append("save bookmark animid:").append(ep.anime_id)
					.append(", epid:").append(ep.ep_id).append(", pos:").append(position);
				FavorTask.execute(2, ep.anime_id, ep.ep_id, position);
			}
		}
	}

	/**
	 * Codes 1 to 3 show a black full screen with a message and a button. Code 4 shows the same
	 * mobile-data message as 1, but on a translucent bar over the video, and leaves the controls
	 * alone. Any other code hides tip and button; for example, status 5 without an error calls
	 * this with 0 and leaves a black screen with no text.
	 */
	public final void showStatusTip(int code) {
		this.statusView.setVisibility(View.VISIBLE);
		if (code == 4) {
			statusView.rootLayout.setBackgroundColor(Color.TRANSPARENT);
			statusView.tipLayout.setBackgroundColor(statusView.getResources().getColor(R.color.player_black_alpha));
		} else {
			statusView.rootLayout.setBackgroundColor(Color.BLACK);
			statusView.tipLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		statusView.tipLoadingIcon.setVisibility(View.GONE);
		int btnRes;
		int tipRes;
		switch (code) {
			case 1:
				tipRes = R.string.player_tip_3gnet;
				btnRes = R.string.player_continue_play;
				break;
			case 2:
				tipRes = R.string.player_error_network;
				btnRes = R.string.retry;
				break;
			case 3:
				tipRes = R.string.player_error_play;
				btnRes = R.string.retry;
				break;
			case 4:
				tipRes = R.string.player_tip_3gnet;
				btnRes = R.string.player_continue_play;
				break;
			default:
				btnRes = 0;
				tipRes = 0;
				break;
		}
		if (tipRes != 0) {
			// btnType stores the code so the button's action can tell continue-on-mobile-data from
			// retry.
			statusView.btnType = code;
			statusView.tipText.setText(tipRes);
			statusView.tipLayout.setVisibility(View.VISIBLE);
			statusView.actionButton.setVisibility(View.VISIBLE);
			statusView.actionButton.setText(btnRes);
			statusView.loadingView.setVisibility(View.GONE);
		} else {
			statusView.btnType = 0;
			statusView.tipLayout.setVisibility(View.GONE);
			statusView.actionButton.setVisibility(View.GONE);
		}
		// For every code except 4, the control bar drops back to phase 1 and is shown.
		if (code != 4) {
			this.controlView.setPhase(1);
			this.controlView.show(false);
		}
	}

	// entry points for the fragment's listeners
	static boolean clearStopped(PlayerFragment fragment) {
		fragment.stopped = false;
		return false;
	}

	static void retryPlayback(PlayerFragment fragment) {
		// Differs from resumePlayback only in that startPlayback leaves ft out of the play
		// parameters.
		fragment.startPlayback(true);
	}

	static boolean markFirstPlay(PlayerFragment fragment) {
		fragment.firstPlay = true;
		return true;
	}

	static boolean clearPaused(PlayerFragment fragment) {
		fragment.paused = false;
		return false;
	}

	/**
	 * In portrait a visible control bar is not hidden; only focus moves to the root view. In
	 * landscape, hiding also hides the navigation bar and may show the gesture guide, and showing
	 * the controls restores the bar.
	 */
	static void toggleControlView(PlayerFragment fragment) {
		if (fragment.controlView.getVisibility() == View.VISIBLE) {
			if (fragment.isLandscape()) {
				fragment.controlView.hide(true);
				fragment.showGuideIfNeeded();
			}
			fragment.rootView.requestFocus();
			if (fragment.isLandscape() && DeviceInfo.isSdkAtLeast(14) && fragment.getActivity() != null
					&& fragment.getActivity().getWindow() != null
					&& fragment.getActivity().getWindow().getDecorView() != null
					&& DeviceInfo.hasNavigationBar(fragment.getContext(), fragment.getActivity().getWindowManager())) {
				fragment.getActivity().getWindow().getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		} else {
			fragment.controlView.show(true);
			if (fragment.isLandscape() && DeviceInfo.isSdkAtLeast(14) && fragment.getActivity() != null
					&& fragment.getActivity().getWindow() != null
					&& fragment.getActivity().getWindow().getDecorView() != null
					&& DeviceInfo.hasNavigationBar(fragment.getContext(), fragment.getActivity().getWindowManager())) {
				fragment.getActivity().getWindow().getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

	static void seekTo(PlayerFragment fragment, long position) {
		// Seeks only in states 8, 7 or 0, with the position truncated to int. The buffering tip
		// stays up until status 7 or 702 hides the status view.
		if (fragment.state == 8 || fragment.state == 7 || fragment.state == 0) {
			fragment.showResolutionTip(1);
			PPTVSdkMgr.getInstance().seek((int) position);
		}
	}

	static void changeResolution(PlayerFragment fragment, int ft) {
		// Works only in states 7 and 8. The buffering tip is shown first and then replaced by the
		// resolution label: ft 0, 5 and 6 give standard, 1 high and 2 super definition. Any other
		// ft leaves the buffering tip up.
		if (fragment.state == 8 || fragment.state == 7) {
			PPTVSdkMgr.getInstance().changeFt(ft);
			fragment.showResolutionTip(1);
			switch (ft) {
				case 0:
				case 5:
				case 6:
					fragment.showResolutionTip(2);
					break;
				case 1:
					fragment.showResolutionTip(3);
					break;
				case 2:
					fragment.showResolutionTip(4);
					break;
				default:
					break;
			}
		}
	}

	static void saveCurrentBookmark(PlayerFragment fragment) {
		fragment.saveBookmark(false);
	}

	static boolean allowMobileData(PlayerFragment fragment) {
		fragment.mobileDataAllowed = true;
		return true;
	}

	static void resumePlayback(PlayerFragment fragment) {
		fragment.startPlayback(false);
	}

	static void playNextEpisode(PlayerFragment fragment) {
		// For example, with indexes 1 to 3 and current 3, index 4 is missing, so playback wraps to
		// 1. With a single episode of index 1, the next index wraps to 1 itself. episodeIndex is
		// then cleared to -1 to get past switchEpisode's same-episode check and replay it. When
		// episodes is null, switchEpisode receives null and does nothing.
		int nextIndex = fragment.episodeIndex + 1;
		// wrap around to the first episode
		if (fragment.findEpisodeByIndex(nextIndex) == null && fragment.episodes != null
				&& fragment.episodes.size() > 0) {
			nextIndex = fragment.episodes.get(0).index;
		}
		if (nextIndex == fragment.episodeIndex) {
			fragment.episodeIndex = -1;
		}
		fragment.switchEpisode(fragment.findEpisodeByIndex(nextIndex));
	}

	static void showBufferingTip(PlayerFragment fragment) {
		fragment.showResolutionTip(1);
	}

	/**
	 * Instance field initializers run when the fragment is constructed, so these listeners exist
	 * before onCreateView hands them to the handler and views.
	 */
	private StaticHandler.StaticHandlerListener handlerCallback = new PlayerHandlerCallback(this);

	private PlayerStatusView.PlayerStatusListener statusListener = new PlayerStatusViewListener(this);

	private PlayerControlView.PlayerControlListener controlListener = new PlayerControlListener(this);

	/**
	 * startVolume, startX and startY use -10000 to mean unset.
	 */
	final class GestureListener implements GestureDetector.OnGestureListener {
		private long lastTapTime = 0;
		/**
		 * Stays -10000 when onDown obtained no AudioManager. Volume mode then starts from half the
		 * maximum.
		 */
		private int startVolume = -10000;
		private long startPosition;
		public long targetPosition = 0;
		/**
		 * Set on the first scroll and afterwards changed only in brightness mode, when the
		 * vertical direction flips. A new touch does not reset them.
		 */
		private float startX = -10000;
		private float startY = -10000;
		private boolean scrollingUp = false;

		@Override
		public boolean onDown(MotionEvent e) {
			// While the control bar is animating, the down is only used to show the controls and
			// is reported as unhandled.
			if (controlView.animating) {
				controlView.show(false);
				return false;
			}
			// Snapshot of position and music volume at touch start. Seek and volume gestures
			// measure from these values.
			startPosition = PPTVSdkMgr.getInstance().getRelTime();
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			if (null != audioManager) {
				startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}

			targetPosition = startPosition;
			// A new touch cancels a pending single-tap toggle, so a second tap within the timeout
			// is handled as a double tap in onSingleTapUp.
			singleTapPending = false;
			handler.removeCallbacks(singleTapTask);

			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap within the double-tap timeout of the previous tap toggles pause/resume, or
			// restarts from state 5. Otherwise singleTapTask is scheduled to toggle the controls
			// after the timeout, unless the next onDown cancels it. For example, with a 300 ms
			// timeout, taps 200 ms apart pause and taps 400 ms apart toggle the controls twice.
			if ((System.currentTimeMillis() - lastTapTime) < ViewConfiguration.getDoubleTapTimeout()) {
				if (state == 7 || state == 702) {
					// pause
					paused = true;
					PPTVSdkMgr.getInstance().pause();
					PlayerLogger.logEvent("暂停");
				} else if (state == 8) {
					// resume
					// check 3g net
					int networkType = DeviceInfo.getNetworkType();
					// Resuming on a network other than 110 or 100 without permission shows tip 4
					// over the paused video instead.
					if (networkType == 110 || networkType == 100
							|| mobileDataAllowed) {
						PPTVSdkMgr.getInstance().resume();
						PlayerLogger.logEvent("播放");
					} else {
						showStatusTip(4);
					}
				} else if (state == 5) {
					startPlayback(false);
				}
			} else {
				if (!singleTapPending) {
					singleTapPending = true;
					handler.postDelayed(singleTapTask, ViewConfiguration.getDoubleTapTimeout());
				}
			}

			// Updated on every tap, so the double-tap window is always measured from the most
			// recent tap.
			lastTapTime = System.currentTimeMillis();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// check is playeing
			if (controlView.getCurrentPhase() != 3) {
				return false;
			}

			// check is runing animation
			if (controlView.animating) {
				return false;
			}

			// allow do something
			if (startX <= -10000 || startY <= -10000) {
				startY = e1.getY();
				startX = e1.getX();
			}

			// By default distances are measured from the touch's down point. Brightness mode below
			// measures from startX/startY instead, so it restarts from wherever the finger
			// reversed.
			float relDistanceX = e2.getX() - e1.getX();
			float relDistanceY = e2.getY() - e1.getY();

			if (gestureMode == 3) {
				relDistanceX = e2.getX() - startX;
				relDistanceY = e2.getY() - startY;

				boolean toTop = false;
				// GestureDetector gives distanceY as last minus current y, so toTop is true when
				// this step moved down the screen. A change of that direction restarts the
				// measurement from the current point.
				if (distanceY < 0) {
					toTop = true;
				}

				if (scrollingUp != toTop) {
					scrollingUp = toTop;
					startY = e2.getY();
					startX = e2.getX();
				}
			}

			// The first scroll of a touch only picks the mode. Mostly vertical on the left half of
			// the video view is brightness (3), on the right half volume (2); mostly horizontal is
			// seek (1). For example, dx 10 and dy 40 at x 100 on a 1080-wide view gives 3.
			if (gestureMode == 0) {
				if (Math.abs(relDistanceY) > Math.abs(relDistanceX)) {
					if (e1.getX() < videoView.getWidth() / 2) {
						gestureMode = 3;
					} else {
						gestureMode = 2;
					}
				} else {
					gestureMode = 1;
				}
			} else if (gestureMode == 1) {
				// move
				int seekTo = (ConvertTool.pxToDip(relDistanceX) / 5);
				gestureTipView.setTipType(gestureMode);
				long seekPosition = startPosition + seekTo;
				long duration = PPTVSdkMgr.getInstance().getDuration();
				String timeText = PlayerControlView.formatTime((int) seekPosition) + "/"
						+ PlayerControlView.formatTime((int) duration);
				gestureTipView.progressTimeView.setText(timeText);
				// Guarded because the percentage divides by duration; for example, 30 of 120 gives
				// 25.
				if (duration != 0) {
					gestureTipView.progressBar.setProgress((int) (seekPosition * 100 / duration));
				}
				if (seekTo < 0) {
					gestureTipView.iconView.setImageResource(R.drawable.player_gesture_tip_icon_back);
				} else {
					gestureTipView.iconView.setImageResource(R.drawable.player_gesture_tip_icon_forward);
				}
				targetPosition = seekTo + startPosition;
			} else if (gestureMode == 2) {
				// voice
				float position = -relDistanceY / rootView.getHeight();
				int volume_num = startVolume;
				if (getActivity() != null) {
					AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
					if (null != audioManager) {
						float mm = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

						float currentVolume = volume_num;
						if (currentVolume <= -10000) {
							currentVolume = mm / 2;
						}
						float newVolume = position * mm + currentVolume;

						new StringBuilder().append("max;").append(mm).append("viewdis:").append(position)
							.append(", reldistance:").append(rootView.getHeight() * position)
							.append(", currentVolume:").append(currentVolume).append(", newVolume:")
							.append(newVolume);

						if (newVolume > mm) {
							newVolume = mm;
						} else if (newVolume < 0) {
							newVolume = 0;
						}

						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(newVolume), 0);
						if (gestureMode == 2) {
							gestureTipView.setTipType(gestureMode);
							gestureTipView.setCurrentVolume(newVolume / mm);
						}
					}
				}
			} else if (gestureMode == 3) {
				// bright
				float position = 1.0f * (-relDistanceY / rootView.getHeight()) / 20;
				if (getActivity() != null && getActivity().getWindow() != null) {
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					if (lp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
						lp.screenBrightness = 0.5f;

					float newBright = lp.screenBrightness + 1.0f * position;
					if (newBright <= 0.01f) {
						newBright = 0.01f;
					} else if (newBright > 1.0f) {
						newBright = 1.0f;
					}

					new StringBuilder().append("viewdis:").append(position).append(", oldbright:")
						.append(lp.screenBrightness).append(", newgtight:").append(newBright);

					lp.screenBrightness = newBright;
					getActivity().getWindow().setAttributes(lp);

					if (gestureMode == 3) {
						gestureTipView.setTipType(gestureMode);
						gestureTipView.setCurrentBright(newBright);
					}

				}
			}

			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	/**
	 * True while singleTapTask is queued. It prevents queueing the task twice and is cleared by
	 * onDown and by the task itself.
	 */
	boolean singleTapPending = false;
	private Runnable singleTapTask = new SingleTapRunnable(this);

	private BasePlayerStatusListener playerStatusListener = new VideoStatusListener(this);

	/**
	 * Resumes a stream that onPause paused, unless the user paused it.
	 */
	static final class ResumeRunnable implements Runnable {
		final PlayerFragment fragment;

		ResumeRunnable(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Only state 8 without a user pause resumes, and startPlayback adds its own
			// status-button check.
			if (fragment.state == 8 && !fragment.paused) {
				resumePlayback(fragment);
			}
		}
	}

	/**
	 * The big restart button of the paused fullscreen player resumes playback.
	 */
	static final class RestartClickListener implements View.OnClickListener {
		final PlayerFragment fragment;

		RestartClickListener(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			clearPaused(fragment);
			resumePlayback(fragment);
		}
	}

	/**
	 * A tap on the gesture guide closes it.
	 */
	static final class GuideClickListener implements View.OnClickListener {
		final PlayerFragment fragment;

		GuideClickListener(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.guideImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Feeds the gestures; when the finger lifts, a seek gesture seeks to its target and the
	 * gesture tip goes away.
	 */
	static final class RootTouchListener implements View.OnTouchListener {
		final PlayerFragment fragment;

		RootTouchListener(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While the controls are locked, gestures are off. Each finger lift only toggles the
			// controls, and every event of the touch is consumed.
			if (fragment.controlView.locked) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					toggleControlView(fragment);
				}
				return true;
			}
			boolean handled = fragment.gestureDetector.onTouchEvent(event);
			int action = event.getAction();
			// Up and cancel end any gesture. A seek gesture commits its target here, not during
			// the drag, and gestureMode returns to 0 so the next touch picks a new mode.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				if (fragment.gestureMode == 1) {
					seekTo(fragment, fragment.gestureListener.targetPosition);
				}
				fragment.gestureMode = 0;
				fragment.gestureTipView.setTipType(0);
			}
			return handled;
		}
	}

	/**
	 * When the system bars come back in fullscreen, the controls come with them.
	 */
	static final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
		final PlayerFragment fragment;

		SystemUiVisibilityListener(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSystemUiVisibilityChange(int visibility) {
			if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 && fragment.isLandscape()) {
				fragment.controlView.show(true);
			}
		}
	}

	/**
	 * Message 1 ticks once a second while a stream is loaded: it moves the progress bar and counts
	 * the controls' auto-hide timeout down.
	 */
	static final class PlayerHandlerCallback implements StaticHandler.StaticHandlerListener {
		final PlayerFragment fragment;

		PlayerHandlerCallback(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onMessage(android.os.Message msg) {
			// Once stopped is set the tick chain ends, because the early return skips the repost.
			// The first status 7 after startPlayback starts it again.
			if (msg.what != 1 || fragment.stopped) {
				return;
			}
			PlayerControlView controlView = fragment.controlView;
			controlView.updateProgress((int) PPTVSdkMgr.getInstance().getRelTime(),
					(int) PPTVSdkMgr.getInstance().getDuration());
			// Counts seconds only while the controls are visible. For example, a timeout of 3
			// calls toggleControlView on the third tick, which in portrait leaves the bar visible
			// and only moves focus.
			if (controlView.autoHideTimeout > 0 && controlView.getVisibility() == View.VISIBLE) {
				controlView.autoHideTimeout--;
				if (controlView.autoHideTimeout == 0) {
					toggleControlView(fragment);
				}
			}
			fragment.handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * The status tip's button: go on over mobile data (types 1 and 4) or retry after an error
	 * (types 2 and 3).
	 */
	static final class PlayerStatusViewListener implements PlayerStatusView.PlayerStatusListener {
		final PlayerFragment fragment;

		PlayerStatusViewListener(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAction(int type) {
			switch (type) {
				case 1:
				case 4:
					// Mobile data stays allowed from here on, so later startPlayback calls pass
					// the network check. A paused stream is resumed in place; anything else goes
					// through startPlayback.
					allowMobileData(fragment);
					fragment.statusView.btnType = 0;
					fragment.statusView.hideStatus();
					if (fragment.state == 8) {
						clearPaused(fragment);
						PPTVSdkMgr.getInstance().resume();
					} else {
						resumePlayback(fragment);
					}
					break;
				case 2:
				case 3:
					// Error buttons retry without the ft parameter.
					fragment.statusView.btnType = 0;
					retryPlayback(fragment);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The control bar's buttons.
	 */
	static final class PlayerControlListener implements PlayerControlView.PlayerControlListener {
		final PlayerFragment fragment;

		PlayerControlListener(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPlay() {
			// The same toggle as a double tap, except that resuming goes through startPlayback,
			// which does not show tip 4 on mobile data.
			if (fragment.state == 7 || fragment.state == 702) {
				fragment.paused = true;
				PPTVSdkMgr.getInstance().pause();
				PlayerLogger.logEvent("暂停");
			} else if (fragment.state == 8) {
				clearPaused(fragment);
				resumePlayback(fragment);
				PlayerLogger.logEvent("播放");
			} else if (fragment.state == 5) {
				retryPlayback(fragment);
			}
		}

		@Override
		public void onScreenSwitch() {
			fragment.adjustLayoutForOrientation();
		}

		@Override
		public void onReturn() {
			// In fullscreen, return only leaves fullscreen; in portrait it passes back to the
			// activity.
			if (fragment.isLandscape()) {
				fragment.adjustLayoutForOrientation();
			} else if (fragment.getActivity() != null) {
				fragment.getActivity().onBackPressed();
			}
		}

		@Override
		public void onSeek(int seekTo) {
			seekTo(fragment, seekTo);
		}

		@Override
		public void onNext() {
			// Saves the current position before moving on, in the same order as status 10.
			saveCurrentBookmark(fragment);
			playNextEpisode(fragment);
		}

		@Override
		public void onMute() {
		}

		@Override
		public void onSettings() {
		}

		@Override
		public void onResolutionSelected(int value) {
			changeResolution(fragment, value);
			// The label is updated even when changeResolution ignored the value because state was
			// not 7 or 8.
			fragment.controlView.setResolutionText(value);
		}

		/**
		 * The episode list, favorite and share buttons are on the page under the player: leaving
		 * fullscreen shows them.
		 */
		@Override
		public void onEpisodeSelect() {
			if (fragment.isLandscape()) {
				fragment.adjustLayoutForOrientation();
			}
		}

		@Override
		public void onFavorite() {
			// Favorite and share reuse the episode handler, so all three just leave fullscreen.
			onEpisodeSelect();
		}

		@Override
		public void onShare() {
			onEpisodeSelect();
		}
	}

	/**
	 * A lone tap (no second tap followed) shows or hides the controls.
	 */
	static final class SingleTapRunnable implements Runnable {
		final PlayerFragment fragment;

		SingleTapRunnable(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			fragment.singleTapPending = false;
			toggleControlView(fragment);
		}
	}

	/**
	 * Follows the video SDK: 7 playing, 8 paused, 701/702 buffering start/end, 10 finished (the next
	 * episode plays), 5 stopped (an error unless the player stopped it itself).
	 */
	static final class VideoStatusListener extends BasePlayerStatusListener {
		final PlayerFragment fragment;

		VideoStatusListener(PlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onStatus(int status) {
			// After resetPlayer or onDestroy, every status except 7 is ignored, so the stop's own
			// callbacks cannot overwrite state -1 or show a tip. A 7 means a new stream is playing
			// and clears stopped.
			if (fragment.stopped && status != 7) {
				return;
			}
			fragment.state = status;
			switch (status) {
				case 7:
					clearStopped(fragment);
					// Only the first 7 after startPlayback does the one-time setup; later 7s,
					// after a pause or seek, just hide the status view.
					if (!fragment.firstPlay) {
						markFirstPlay(fragment);
						fragment.videoView.setVisibility(View.VISIBLE);
						fragment.statusView.hideStatus();
						fragment.controlView.setPhase(3);
						// Removing pending ticks before sending one keeps a single tick chain
						// running.
						fragment.handler.removeMessages(1);
						fragment.handler.sendEmptyMessage(1);
					} else {
						fragment.statusView.hideStatus();
					}
					fragment.restartButton.setVisibility(View.GONE);
					break;
				case 8:
					if (fragment.isLandscape()) {
						fragment.restartButton.setVisibility(View.VISIBLE);
					}
					break;
				case 701:
					showBufferingTip(fragment);
					break;
				case 702:
					fragment.statusView.hideStatus();
					break;
				case 10:
					saveCurrentBookmark(fragment);
					playNextEpisode(fragment);
					break;
				case 5:
					fragment.handler.removeMessages(1);
					// With a stored error this shows tip 3. Without one, code 0 clears the tip
					// text and button, but the black background stays.
					fragment.showStatusTip(fragment.errorCode != -1000 ? 3 : 0);
					break;
				default:
					break;
			}
		}

		@Override
		public void onError(int what, int extra) {
			fragment.errorCode = what;
			// Network type 0 gets tip 2; anything else gets tip 3. Both offer a retry button.
			fragment.showStatusTip(DeviceInfo.getNetworkType() == 0 ? 2 : 3);
		}
	}
}
