/*
 * Implements the reader's overlay of a top title bar and a bottom tool bar, and routes their taps
 * to an OperationListener supplied by the host. onClick dispatches on view id and opens more,
 * read-mode and brightness popups, relaying their callbacks back through the same listener.
 * hideBars and showBars switch both bars and the system UI flags, using the barShown flag so
 * repeated calls do nothing. refreshBarState and setCatalogMode update button state from the
 * shared readDataSource, readMode, preferences and savedStates. setListener should run before any
 * tap or loadAd, because some paths dereference the listener without a null check.
 */
package com.fentera.comi.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.ad.AdEventListener;
import com.fentera.ad.AdLoader;
import com.fentera.comi.util.AppConfig;
import com.fentera.comi.util.EmptyUtils;
import com.fentera.comi.util.PrefUtil;
import com.fentera.comi.util.ScreenUtil;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.util.ToastUtils;
import com.fentera.comi.data.model.AdContent;
import com.fentera.comi.reader.R;
import com.fentera.comi.reader.ReaderAdProvider;
import com.fentera.comi.reader.stat.ReaderLogger;
import com.fentera.comi.reader.dialogs.ReaderBrightnessDialog;
import com.fentera.comi.reader.dialogs.ReaderMoreDialog;
import com.fentera.comi.reader.dialogs.ReaderReadModeDialog;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.user.UserManager;
import com.fentera.comi.widget.dialog.ConfirmDialog;

/** 漫画阅读页 底部功能bar */
public class ReaderOprationBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * Every button wired in initViews lands here, and the view id selects the branch; a null view
	 * or an unknown id does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.reader_opt_btn_close) {
			if (listener != null) {
				listener.onCloseClick();
			}
		} else if(id == R.id.reader_opt_btn_league_share) {
			if (listener != null) {
				listener.onShareClick();
			}
			ReaderLogger.log("");
		} else if (id == R.id.reader_opt_btn_catalog) {
			if (listener != null && readDataSource != null) {
				// The catalog callback goes through runAfterLogin, so nothing happens unless both
				// listener and readDataSource are set.
				readDataSource.runAfterLogin(new Runnable() {
					@Override
					public void run() {
						listener.onCatalogClick();
					}
				});
			}
			ReaderLogger.log("");
		} else if (id == R.id.reader_opt_btn_danmuflag) {
			// The preference is flipped before the listener check, so it changes even with no
			// listener, while the icon, toast and callback follow only when one is set. The new
			// value is read back after the write; if b was true it is stored as false, so the
			// listener receives false.
			boolean b = PrefUtil.getBoolean("", true);
			PrefUtil.putBoolean("", !b);
			if (listener != null) {
				b = PrefUtil.getBoolean("", true);
				listener.onDanmakuToggled(b);
				updateDanmakuIcon(b);
				if (b) {
					ToastUtils.show(R.string.danmaku_flag_opended_toast);
					ReaderLogger.log("");
				} else {
					ToastUtils.show(R.string.danmaku_flag_clsed_toast);
					ReaderLogger.log("");
				}
			}
		} else if (id == R.id.reader_opt_btn_danmulist) {
			listener.onDanmakuListClick();
		} else if (id == R.id.reader_opt_btn_more) {
			// 更多
			if (listener != null) {
				listener.onMenuOpened();
			}
			// Each tap builds a new more dialog with the current readMode and data source; its
			// listener forwards night mode, share, cache and menu offset to the bar's listener.
			ReaderMoreDialog dialog = new ReaderMoreDialog(getContext(), readMode, readDataSource);
			dialog.listener = new ReaderMoreDialog.ReaderMoreDialogListener() {
				@Override
				public void onNightModeToggled(boolean nightOn) {
					if (listener != null) {
						listener.onNightModeToggled(nightOn);
					}
				}

				@Override
				public boolean isShareTaskPending() {
					return ReaderOprationBar.isShareTaskPending();
				}

				@Override
				public void onShareClick() {
					if (listener != null) {
						listener.onShareClick();
					}
					ReaderLogger.log("");
				}

				@Override
				public void onCacheClick() {
					if (listener != null) {
						listener.onCacheClick();
					}
				}

				@Override
				public void onReadModeClick() {
					// 阅读模式设置菜单
					ReaderReadModeDialog readModeDialog = new ReaderReadModeDialog(getContext(), readMode, readDataSource != null && readDataSource.isVipChapter());
					readModeDialog.listener = new ReaderReadModeDialog.ReaderReadModeDialogListener() {
						@Override
						public void onReadModeSelected(int mode) {
							if (listener != null) {
								listener.onReadModeSelected(mode);
							}
						}
					};
					if (!readModeDialog.isShowing()) {
						bottomToolBar.getLocationOnScreen(new int[2]);
						readModeDialog.showAtLocation(bottomToolBar, Gravity.BOTTOM, 0, bottomToolBar.getHeight());
					} else {
						readModeDialog.dismiss();
					}
				}

				@Override
				public int getMenuOffset() {
					if (listener != null) {
						return listener.getMenuOffset();
					}
					return 0;
				}
			};

			// The menu row inside the dialog is shown when the share duty is still pending,
			// matching the red tip from refreshBarState and updateRedTip.
			if (dialog.listener != null && dialog.listener.isShareTaskPending()) {
				dialog.menuView.setVisibility(View.VISIBLE);
			}
			// The popup is anchored below the title bar at the title height plus the listener's
			// offset; with no listener the offset is 0.
			int menuOffset = dialog.listener != null ? dialog.listener.getMenuOffset() : 0;
			if (!dialog.isShowing()) {
				dialog.showAtLocation(titleLayout, Gravity.TOP | Gravity.END, 0, titleLayout.getHeight() + menuOffset);
			} else {
				dialog.dismiss();
			}
		} else if (id == R.id.reader_opt_btn_comment) {
			if (listener != null) {
				listener.onCommentClick();
			}
			ReaderLogger.log("");
		} else if (id == R.id.reader_opt_btn_bright) {
			if (listener != null) {
				listener.onMenuOpened();
			}
			ReaderLogger.log("");
			ReaderBrightnessDialog dialog = new ReaderBrightnessDialog(getContext());
			dialog.listener = new ReaderBrightnessDialog.ReaderBrightnessDialogListener() {
				@Override
				public Activity getHostActivity() {
					if (listener != null) {
						return listener.getHostActivity();
					}
					return null;
				}

				@Override
				public void onBrightnessChanged(boolean isAuto, int value) {
					if (listener != null) {
						listener.onBrightnessChanged(isAuto, value);
					}
				}
			};
			// 以当前窗口亮度初始化进度
			if (dialog.listener != null && dialog.listener.getHostActivity() != null) {
				// Window brightness is a float that is scaled to the 0 to 255 seek bar range and
				// made positive; for example 0.5 gives 127.5, which truncates to 127.
				dialog.brightness = Math.abs((int) (dialog.listener.getHostActivity().getWindow().getAttributes().screenBrightness * 255.0f));
				dialog.seekBar.setProgress(dialog.brightness);
			}
			if (!dialog.isShowing()) {
				bottomToolBar.getLocationOnScreen(new int[2]);
				dialog.showAtLocation(bottomToolBar, Gravity.BOTTOM, 0, bottomToolBar.getHeight());
			} else {
				dialog.dismiss();
			}
		} else if (id == R.id.reader_opt_btn_level) {
			ReaderLogger.log("");

			// The level tap needs both a listener and a host activity before
			// ReaderAdProvider.instance is asked to show its level ad.
			if (listener != null && listener.getHostActivity() != null) {
				Activity activity = listener.getHostActivity();
				if (ReaderAdProvider.instance != null) {
					ReaderAdProvider.instance.showLevelAd(activity);
				}
			}
		}
	}
	
	/**
	 * Both constructors inflate the layout and bind the child views, so each public method may use
	 * the view fields.
	 */
	public ReaderOprationBar(Context context) {
		super(context);
		initViews(context);
	}
	
	public ReaderOprationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	/**
	 * Callbacks the host implements. canHideBars can veto hideBars, getMenuOffset moves the more
	 * popup down, and getHostActivity supplies the activity for brightness and ads.
	 */
	public interface OperationListener {
		void onCloseClick();
		void onMenuOpened();
		int getMenuOffset();
		boolean canHideBars();
		void onShareClick();
		void onCommentClick();
		void onCatalogClick();
		void onNightModeToggled(boolean nightOn);
		void onReadModeSelected(int readMode);
		void onBuyVipClick();
		void onBrightnessChanged(boolean isAuto, int value);
		void onDanmakuToggled(boolean on);
		void onDanmakuListClick();
		void onFullScreenRequested();
		void onCacheClick();

		Activity getHostActivity();
	}

	/**
	 * Becomes true the first time hideBars takes the full-screen path, so onFullScreenRequested
	 * fires only once for this bar.
	 */
	public boolean fullScreenEntered = false;
	private OperationListener listener = null;
	public void setListener(OperationListener l) {
		listener = l;
	}

	/**
	 * Holds at most one buy-VIP confirm dialog; it is reset to null on dismiss, confirm or cancel
	 * so a later ad close can open a new one.
	 */
	private ConfirmDialog vipDialog;
	
	/*-----------------------------------------------------------------------------------
	 *                                    UI
	 *-----------------------------------------------------------------------------------*/
	View titleLayout;
	View bottomLayout;
	View bottomToolBar;
	View danmuFlagButton;
	View danmuListButton;
	public View catalogButton;

	ImageView danmuFlagImage;
	ImageView moreRedTip;
	ImageView levelImage;

	public TextView titleText;

	/**
	 * An empty title is ignored and the old text stays. An all-ASCII title gets the 14 size and
	 * any other title gets the 18 size, both applied in raw pixels.
	 */
	public void setEpTitle(String title) {
		if (StringUtils.isEmpty(title)) {
			return ;
		}
		if (StringUtils.isAscii(title)) {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_size_14));
		} else {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_size_18));
		}
		titleText.setText(title);
	}

	/**
	 * The danmaku flag, danmaku list, catalog and title views are used without null checks, so the
	 * layout must contain them; the remaining buttons are wired only when found.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.reader_operation_bar, this);
		titleLayout = findViewById(R.id.reader_opt_layout_title);

		bottomLayout = findViewById(R.id.reader_opt_layout_bottom);
		bottomToolBar = findViewById(R.id.reader_opt_layout_bottom_tool_bar);

		danmuFlagButton = findViewById(R.id.reader_opt_btn_danmuflag);
		danmuListButton = findViewById(R.id.reader_opt_btn_danmulist);
		catalogButton = findViewById(R.id.reader_opt_btn_catalog);
		
		danmuFlagImage = (ImageView) findViewById(R.id.reader_opt_btn_danmuflag_img);
		moreRedTip = (ImageView) findViewById(R.id.reader_opt_btn_more_redtip);
		
		titleText = (TextView) findViewById(R.id.reader_opt_txt_title);
		levelImage = (ImageView) findViewById(R.id.reader_opt_btn_level_img);

		// danmu
		danmuFlagButton.setOnClickListener(this);
		danmuListButton.setOnClickListener(this);
		// catalog
		catalogButton.setOnClickListener(this);
		// close
		View closeButton = findViewById(R.id.reader_opt_btn_close);
		if (closeButton != null) {
			closeButton.setOnClickListener(this);
		}
		// share
		View shareButton = findViewById(R.id.reader_opt_btn_league_share);
		if (shareButton != null) {
			shareButton.setOnClickListener(this);
		}
		// more
		View moreButton = findViewById(R.id.reader_opt_btn_more);
		if (moreButton != null) {
			moreButton.setOnClickListener(this);
		}
		// comment
		View commentButton = findViewById(R.id.reader_opt_btn_comment);
		if (commentButton != null) {
			// When comments are disabled in AppConfig the button is hidden and gets no click
			// listener.
			if (AppConfig.commentEnabled) {
				commentButton.setVisibility(View.VISIBLE);
				commentButton.setOnClickListener(this);
			} else {
				commentButton.setVisibility(View.GONE);
			}
		}
		// brightness
		View brightButton = findViewById(R.id.reader_opt_btn_bright);
		if (brightButton != null) {
			brightButton.setOnClickListener(this);
		}

		View levelButton = findViewById(R.id.reader_opt_btn_level);
		if (levelButton != null) {
			levelButton.setOnClickListener(this);
		}

		danmakuSuspended = false;
		titleText.getPaint().setFakeBoldText(true);

		// barShown starts from the title's inflated visibility, so hideBars and showBars act on
		// the real initial state.
		barShown = titleLayout.getVisibility() == VISIBLE;
		new StringBuilder("initDanmaku view visible = ").append(barShown);

		// 刷新view
		updateDanmakuIcon(PrefUtil.getBoolean("", true));
	}

	/**
	 * Chooses the open or closed selector drawable for the danmaku flag button.
	 */
	private void updateDanmakuIcon(boolean on) {
		// 弹幕是否打开
		if (on) {
			danmuFlagImage.setImageResource(R.drawable.selector_reader_btn_opt_danmaku_open);
		} else {
			danmuFlagImage.setImageResource(R.drawable.selector_reader_btn_opt_danmaku_close);
		}
	}
	
	private boolean barShown = true;
	/**
	 * Holds state saved while catalog mode is on: the danmaku flag button's enabled state under
	 * its view id, and the suspended flag.
	 */
	private SparseBooleanArray savedStates = new SparseBooleanArray(); 
	private boolean danmakuSuspended = false;

	/**
	 * Entering catalog mode saves the state, disables the danmaku flag and clears suspension;
	 * leaving restores them. The enabled state comes back only if it was saved, and a missing
	 * suspended entry reads as false. The map is cleared afterwards, so each enter pairs with one
	 * leave.
	 */
	public void setCatalogMode(boolean catalogOn) {
		if (catalogOn) {
			savedStates.put(danmuFlagButton.getId(), danmuFlagButton.isEnabled());

			// 键5保存弹幕暂停状态
			savedStates.put(5, danmakuSuspended);

			catalogButton.setSelected(true);
			danmuFlagButton.setEnabled(false);
			danmakuSuspended = false;
			
		} else {
			if (savedStates.indexOfKey(danmuFlagButton.getId()) >= 0) {
				danmuFlagButton.setEnabled(savedStates.get(danmuFlagButton.getId()));
			}
			danmakuSuspended = savedStates.get(5);
			savedStates.clear();

			catalogButton.setSelected(false);
		}
	}

	/**
	 * Returns early when the listener vetoes the hide or the bars are already hidden, so only the
	 * first call per show cycle animates.
	 */
	public void hideBars(View anchor) {
		if (listener != null && !listener.canHideBars()) {
			return;
		}
		
		if (barShown) {
			barShown = false;

			// The system UI visibility flags need API 16. Padding is removed so the content fills
			// the space the status bar used.
			if (anchor != null && Build.VERSION.SDK_INT >= 16) {
				if (!fullScreenEntered && listener != null) {
					listener.onFullScreenRequested();
				}
				fullScreenEntered = true;
				setPadding(0, 0, 0, 0);
				anchor.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_FULLSCREEN);
			}
			
			// If the title is visible the bars animate away and are made INVISIBLE in the end
			// callbacks; otherwise they are hidden at once.
			if (titleLayout.getVisibility() == View.VISIBLE) {
				int titleHeight = getResources().getDimensionPixelOffset(R.dimen.common_bar_height);

				final com.b.a.c_2 animatorSet = new com.b.a.c_2();
				animatorSet.a(
						com.b.a.j.a(bottomLayout, "translationY", new float[]{0.0f, titleHeight}),
						com.b.a.j.a(bottomToolBar, "alpha", new float[]{1.0f, 0.5f}),

						com.b.a.j.a(titleLayout, "translationY", new float[]{0.0f, -titleHeight}),
						com.b.a.j.a(bottomToolBar, "alpha", new float[]{1.0f, 0.5f}));
				animatorSet.b(300L);
				animatorSet.a(new com.b.a.a_2.a_3() {
					@Override
					public void a(com.b.a.a_2 animation) {
					}

					@Override
					public void b(com.b.a.a_2 animation) {
						titleLayout.setVisibility(View.INVISIBLE);
						bottomToolBar.setVisibility(View.INVISIBLE);

					}

					@Override
					public void a() {
						titleLayout.setVisibility(View.INVISIBLE);
						bottomToolBar.setVisibility(View.INVISIBLE);
					}

					@Override
					public void b() {

					}
				});
				animatorSet.a();
			} else {
				titleLayout.setVisibility(View.INVISIBLE);
				bottomToolBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Does nothing while barShown is true. Status bar padding and layout-stable flags are applied
	 * only for a positive statusBarHeight on API 16 or later, which keeps the title below the
	 * status bar.
	 */
	public void showBars(boolean delay, View anchor, int statusBarHeight) {
		if (!barShown) {
			barShown = true;
			
			if (anchor != null && statusBarHeight > 0 && Build.VERSION.SDK_INT >= 16) {
				anchor.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				setPadding(0, statusBarHeight, 0, 0);
			}
			
			// With no delay, or with the title already visible, the bar views are reset and shown
			// at once and the method returns; only a delayed show from a hidden title runs the
			// slide-in animation.
			if (!delay || titleLayout.getVisibility() == View.VISIBLE) {
				com.b.c.a_2.b(bottomLayout);
				com.b.c.a_2.b(titleLayout);
				com.b.c.a_2.a(bottomToolBar);
				com.b.c.a_2.a(bottomToolBar);
				titleLayout.setVisibility(View.VISIBLE);
				bottomToolBar.setVisibility(View.VISIBLE);
				return;
			}
			
			int titleHeight = getResources().getDimensionPixelOffset(R.dimen.common_bar_height);

			final com.b.a.c_2 animatorSet = new com.b.a.c_2();
			animatorSet.a(
					com.b.a.j.a(bottomLayout, "translationY", new float[]{titleHeight, 0.0f}),
					com.b.a.j.a(bottomToolBar, "alpha", new float[]{0.5f, 1.0f}),

					com.b.a.j.a(titleLayout, "translationY", new float[]{-titleHeight, 0.0f}),
					com.b.a.j.a(titleLayout, "alpha", new float[]{0.5f, 1.0f}));
			animatorSet.b(300L);
			animatorSet.a(new com.b.a.a_2.a_3() {
				@Override
				public void a(com.b.a.a_2 animation) {
					// The start, end and other callback all make both bars VISIBLE, so the bars
					// become visible however the animation finishes.
					titleLayout.setVisibility(View.VISIBLE);
					bottomToolBar.setVisibility(View.VISIBLE);

				}

				@Override
				public void b(com.b.a.a_2 animation) {
					titleLayout.setVisibility(View.VISIBLE);
					bottomToolBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void a() {
					titleLayout.setVisibility(View.VISIBLE);
					bottomToolBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void b() {

				}
			});
			animatorSet.a();
		}
	}
	
	/**
	 * Recomputes the whole bar from its inputs. The catalog is enabled only when the data source
	 * has episodes, the suspended flag is mirrored into savedStates so a later catalog exit
	 * restores it, and the danmaku buttons hide for VIP-only content, missing data or danmaku
	 * disabled in AppConfig.
	 */
	public void refreshBarState(boolean suspended, boolean vipOnly, boolean noData) {
		
		// 确认Catalog
		if (readDataSource == null || EmptyUtils.isEmpty(readDataSource.episodes)) {
			catalogButton.setEnabled(false);
		} else {
			catalogButton.setEnabled(true);
		}
		// 设置暂停
		if (suspended) {
			danmakuSuspended = true;
			savedStates.put(5, true);
		} else {
			danmakuSuspended = false;
			savedStates.put(5, false);
		}
		
		// 弹幕图标
		if (vipOnly || noData || !AppConfig.danmakuEnabled) {
			danmuFlagButton.setVisibility(View.GONE);
			danmuListButton.setVisibility(View.GONE);
		} else {
			danmuFlagButton.setVisibility(View.VISIBLE);
			danmuListButton.setVisibility(View.VISIBLE);
		}
		
		if (ReaderOprationBar.isShareTaskPending()) {
			moreRedTip.setVisibility(View.VISIBLE);
		} else {
			moreRedTip.setVisibility(View.GONE);
		}



		// A readMode of 1 hides the level image. Otherwise the stored level is chosen by network
		// type: a result of 110 reads read_image_level_wifi (default 3) and any other reads
		// read_image_level_2g (default 1). Level 2 shows the standard icon, 3 the HD icon, and 1
		// or any other value the fluent icon.
		if (readMode == 1) {
			levelImage.setVisibility(View.GONE);
		}else {
			levelImage.setVisibility(View.VISIBLE);

			/*判断网络类型显示对应的清晰度选择*/
			int imgLevel;
			int networkType = ScreenUtil.getNetworkType();
			if (networkType == 110){
				imgLevel = PrefUtil.getInt("read_image_level_wifi", 3);
			}else {
				imgLevel =  PrefUtil.getInt("read_image_level_2g", 1);
			}

			switch (imgLevel){
				case 1:
					levelImage.setImageResource(R.drawable.selector_reader_btn_opt_fluent);
					break;
				case 2:
					levelImage.setImageResource(R.drawable.selector_reader_btn_opt_standard);
					break;
				case 3:
					levelImage.setImageResource(R.drawable.selector_reader_btn_opt_hd);
					break;
				default:
					levelImage.setImageResource(R.drawable.selector_reader_btn_opt_fluent);
					break;
			}
		}
	}
	
	/**
	 * Also true while the title is still visible during a hide animation, because barShown is
	 * cleared before the title becomes INVISIBLE.
	 */
	public boolean isBarShown() {
		return barShown || titleLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Reads the same preference the danmaku flag button toggles, with true when unset.
	 */
	public static boolean isDanmakuOn() {
		return PrefUtil.getBoolean("", true);
	}
	
	/**
	 * True only when a user is logged in and the comic_share duty exists with a status other than
	 * finished; a missing duty counts as not pending.
	 */
	private static boolean isShareTaskPending() {
		if (UserManager.getCurrentUser() != null) {
			DutyTask.MineDutyResult.DutyItem duty = DutyTask.findDuty("comic_share");
			if (duty != null && !StringUtils.equals(duty.status, "finished")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Shows or hides the more button's red tip using the same check refreshBarState uses.
	 */
	public void updateRedTip() {
		if (isShareTaskPending()) {
			moreRedTip.setVisibility(VISIBLE);
		} else {
			moreRedTip.setVisibility(GONE);
		}
	}
	

	public ReadDataSource readDataSource;
	
	public void setReadDataSource(ReadDataSource source) {
		readDataSource = source;
	}
	
	/**
	 * Starts at 2 and is passed to the more and read-mode dialogs; refreshBarState compares it
	 * with 1.
	 */
	private int readMode = 2;
	public void setCurrentReadMode(int readMode) {
		this.readMode = readMode;
	}

	/**
	 * Non-null once an ad loader has been created, which makes later loadAd calls return early, so
	 * this bar loads at most one ad.
	 */
	private AdLoader adLoader;
	/**
	 * Requires a listener and a non-null adContent, both dereferenced here. No loader is made when
	 * ads are disabled or ReaderAdProvider.instance is null.
	 */
	public void loadAd(AdContent adContent) {
		if (adLoader != null || AppConfig.adDisabled) {
			return;
		}
		
		Activity activity = listener.getHostActivity();
		adLoader = ReaderAdProvider.instance != null ?
				ReaderAdProvider.instance.createAdLoader(activity, bottomLayout, adContent.content_type) : null;
		if (adLoader != null) {
			adLoader.setEventListener(new AdEventListener() {
				@Override
				public void onAdShow(AdContent adContent) {}
				
				@Override
				public void onAdClick(AdContent adContent) {
					if (adContent == null) {
						return;
					}
					// Type 20 logs nothing on click; type 23 and every other type log the content
					// id.
					switch (adContent.content_type) {
					case 20:
						break;
					case 23:
						ReaderLogger.log(adContent.content_id, "");
						break;
					default:
						ReaderLogger.log(adContent.content_id, "");
						break;
					}
				}

				@Override
				public void onAdCloseClick() {
					// The null check stops a second buy-VIP dialog from stacking when close is
					// tapped again while one is open.
					if (vipDialog == null) {
						vipDialog = new ConfirmDialog(getContext());
						vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								vipDialog = null;
							}
						});
						vipDialog.setTitle(R.string.confirm_dlg_buy_vip_title);
						vipDialog.setMessage(R.string.confirm_dlg_buy_vip_content);
						vipDialog.setPositiveText(R.string.confirm_dlg_buy_vip_btn);
						vipDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
							@Override
							public void onConfirm() {
								// The dialog is dismissed and cleared before onBuyVipClick, which
								// then runs on the listener without a null check.
								if (vipDialog != null) {
									vipDialog.dismiss();
									vipDialog = null;
								}
								listener.onBuyVipClick();
							}

							@Override
							public void onCancel() {
								if (vipDialog != null) {
									vipDialog.dismiss();
									vipDialog = null;
								}
							}
						};
						vipDialog.show();
					}
				}
			});
			// load is called before show, with the loader already bound to bottomLayout and to the
			// listener above.
			adLoader.load(adContent);
			adLoader.show();
		}
	}

}
