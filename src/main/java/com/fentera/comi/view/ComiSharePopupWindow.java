/*
 * Builds and shows a bottom-anchored share dialog for a comic, an episode, caller-supplied share
 * info or a local image, then hands the chosen platform to the OnekeyShare flow. Callers fill the
 * share state through loadByComicEpisode or loadByShareInfo, or set imagePath, bitmap and
 * shareType directly. The load methods run LoadShareInfoTask, which resolves the title, text and a
 * cached cover file, and its onEvent then refreshes the dialog's views. showDialog inflates the
 * layout and creates the handler. Button clicks route through onClick into shareToPlatform, and
 * the share callbacks report completed comic shares or turn errors into toasts.
 */
package com.fentera.comi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.ImageTool;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.TextTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class ComiSharePopupWindow implements PlatformActionListener, ImageLoadingListener {
    public String imagePath;
	/**
	 * platformName is only read in onEvent. When it is set and nothing has been shared yet, a
	 * successful load starts sharing to that platform at once.
	 */
	String shareTitle,shareText,imageUrl,platformName;
    public Bitmap bitmap;
    String episodeTitle, comicTitle;
	/**
	 * Zero means unset. shareToPlatform, LoadShareInfoTask and onComplete all choose their branch
	 * by testing these against 0.
	 */
	long comicId = 0, episodeId = 0;
	/**
	 * Selects how the share is built: 1 loads a comic or episode from the database, 2 uses
	 * caller-supplied info, and 3 uses a local image or bitmap. Only types 1 and 2 attach a link
	 * in shareToPlatform.
	 */
	public int shareType = 0;
	/**
	 * shared stops onEvent from launching a second automatic share. webBook comes from the loaded
	 * comic and relaxes the image requirement in onClick.
	 */
	boolean shared = false, webBook = false;
	private String shareUrl;

    ImageView coverImage;
    TextView titleView;

	private StaticHandler.StaticHandlerListener handlerListener;
    private StaticHandler handler;

	private Context context;
	/**
	 * Only stores the context; the views, handler and dialog are created later in showDialog.
	 */
	public ComiSharePopupWindow(Context ctx) {
		super();		
		context = ctx;

	}
	/**
	 * Builds a OnekeyShare request from the current state and shows it, with this object receiving
	 * the platform callbacks. The link is the episode link, else the comic link, else shareUrl
	 * (falling back to the fixed home address) with ch=adr appended.
	 */
	private void shareToPlatform(String platform) {
		shared = true;
		context.getResources();
		OnekeyShare oks = new OnekeyShare();		
		String shareHome = "http://share.example/?";
		String shareDest;
		if (episodeId != 0 && comicId != 0) {
			shareDest = Configs.getEpisodeShareUrl(comicId, episodeId);
		} else if (comicId != 0) {
			shareDest = Configs.getComicShareUrl(comicId);
		} else {
			shareDest = TextTool.isEmpty( shareUrl ) ? shareHome : shareUrl;
			shareDest = TextTool.appendQueryParam( shareDest, "ch", "adr" );
		}

		if (!TextTool.isEmpty(shareTitle)) {
			oks.setTitle(shareTitle);  
		}
		if (!TextTool.isEmpty(shareText)) oks.setText(shareText);

		// Link fields are set only for comic/episode and share-info shares, so an image share of
		// type 3 goes out without a link.
		if (shareType == 1 || shareType == 2) {
	        oks.setUrl(shareDest);
	        oks.setSiteUrl( shareDest );
	        oks.setSite( shareDest );
	        oks.setTitleUrl( shareDest );
		} 
		
		// Weibo text is trimmed so the text plus half the link length fits in 140 characters. With
		// a 150-character text and a 40-character link, 150 + 20 exceeds 140, so the text is cut
		// to its first 140 - 20 - 1 = 119 characters. The trimmed text is stored back in
		// shareText.
		if (!TextTool.isEmpty(platform) && platform.equals(SinaWeibo.NAME)) {
			if (!TextTool.isEmpty(shareText)) {
				if ((shareText.length() + shareDest.length()/2) > 140) {
					shareText = shareText.substring(0,140-shareDest.length()/2-1);
				}
				oks.setText(shareText);				
			}
		}
		

        oks.setCallback(this);

        // Here a remote image URL takes precedence over the local path, the reverse of the order
        // used when displaying the cover.
        if (!TextTool.isEmpty(imageUrl)) {
        	oks.setImageUrl(imageUrl);        	
        } else if (!TextTool.isEmpty(imagePath)) {
        	oks.setImagePath(imagePath);
        }
		
        oks.setSilent(false);
        oks.setDialogMode();
        if (platform != null) {
     	  oks.setPlatform(platform);           	
        }
        oks.show(context);
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;			
		}
	}

    private Dialog dialog;
    /**
     * Returns at once while the dialog is already showing. Otherwise it creates a fresh handler,
     * inflates and binds the layout, then stretches the shown window to full width at the bottom
     * of the screen.
     */
    public final void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

		handlerListener = new HanlderImp();
        // onError posts through this handler, so share errors can only become toasts once
        // showDialog has run.
        handler = new StaticHandler(handlerListener);

        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_share, null);
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        ButterKnife.inject(this, view);

        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // The cover uses the local file first, then the URL. With neither, a default image and the
        // app-share title are shown. The loader calls back onLoadingComplete, which sizes the
        // view.
        if (!TextTool.isEmpty(imagePath)) {
            ComiImageLoader.getInstance().displayDefault(FileTool.toFileUri(imagePath), coverImage, this);
        } else if (!TextTool.isEmpty(imageUrl)) {
            ComiImageLoader.getInstance().displayDefault(imageUrl, coverImage, this);
        } else {
            coverImage.setImageResource(R.drawable.share_default);
            titleView.setText(R.string.share_app);
        }

    }

    private class HanlderImp implements StaticHandler.StaticHandlerListener {
        @Override
        public final void onMessage(Message msg) {
			// Maps the codes posted by onError to toasts: 1000 for any other failure, 1001 for the
			// three WeChat exceptions, and 1002 for a missing QQ client.
			switch (msg.what) {
            case 1000:
                ComiToast.show( R.string.share_failure);
                break;
			case 1001:
                ComiToast.show( R.string.share_wx_not_supported);
                break;
			case 1002:
                ComiToast.show( R.string.share_qq_not_supported);
                break;
			}
        }
    }

	/**
	 * Switches to comic/episode mode and loads the details in the background. An episodeId of 0
	 * shares the whole comic.
	 */
	public final void loadByComicEpisode(long comicId, long episodeId) {
		shareType = 1;
		this.comicId = comicId;
		this.episodeId = episodeId;
        ComiTaskExecutor.getInstance().submit(new LoadShareInfoTask());
	}

    /**
     * Switches to share-info mode. LoadShareInfoTask only proceeds when title, description and
     * cover URL are all non-empty; otherwise it reports failure.
     */
    public final void loadByShareInfo(String title, String desc, String coverUrl, String shareUrl) {
	    shareType = 2;
        this.shareTitle = title;
        this.shareText = desc;
        this.imageUrl = coverUrl;
	    this.shareUrl = shareUrl;
        ComiTaskExecutor.getInstance().submit(new LoadShareInfoTask());
	}

    public class LoadShareInfoTask extends ComiTaskBase {
        /**
         * Resolves the share state for the current shareType and ends with event 499 (ready) or
         * 498 (failed). The fields it writes are read later by onEvent and shareToPlatform.
         */
        @Override
        protected final void doWork() {

			if ((shareType == 2 && !TextTool.isEmpty(shareTitle) && !TextTool.isEmpty(shareText) && !TextTool.isEmpty(imageUrl))) {

                // The cover URL is rewritten with size parameter 4 and loaded into the image cache
                // so its cached file path can become imagePath. If nothing is cached, the load
                // counts as failed.
                imageUrl = Configs.getImageUrl(imageUrl, 4);
                ComiImageLoader.getInstance().loadBitmap(imageUrl);
                imagePath = ComiImageLoader.getInstance().getCachedPath(imageUrl);
				if (TextTool.isEmpty(imagePath) || TextTool.isEmpty(imageUrl)) {
					sendEvent(498);
					return;
				}
                sendEvent(499);

			} else if (shareType == 1 && comicId != 0) {
				
				// A comic missing from the local database ends the task with no event, so the
				// dialog keeps whatever it showed before.
				ComicInfo comicInfo = ComiDB.getComicInfo(comicId);
				if (comicInfo == null) {
                    return;
                }

				webBook = comicInfo.isWebBook();

				comicTitle = comicInfo.comic_title;
				EpisodeInfo epInfo = null;
				if (episodeId != 0) {
					epInfo = ComiDB.getEpisodeInfo(comicId, episodeId);					
				}

				String coverUrl = null;

				if (epInfo == null) {
					coverUrl = comicInfo.comic_cover_url;
					shareTitle = comicInfo.comic_title;
					shareText = comicInfo.comic_desc;
				}
				else {
					// An episode uses its own poster, except that a web-book episode with no
					// poster falls back to the comic cover.
					if(TextTool.isEmpty(epInfo.ep_poster) && webBook){
						coverUrl = comicInfo.comic_cover_url;
					}else{
						coverUrl = epInfo.ep_poster;
					}
					shareTitle = Configs.buildEpisodeTitle(comicInfo.comic_title, epInfo.ep_title);
					shareText = comicInfo.comic_desc;

					episodeTitle = epInfo.ep_title;
				}

				if (!TextTool.isEmpty(coverUrl)) {
					coverUrl = Configs.getImageUrl(coverUrl, 4);
                    ComiImageLoader imageLoader = ComiImageLoader.getInstance();
                    String loadUrl = Configs.getLoadUrl(coverUrl);
                    // The image is loaded synchronously so the local file exists before imagePath
                    // is read. imageUrl keeps the load URL for display and sharing.
                    ImageLoader.getInstance().loadImageSync(loadUrl, imageLoader.displayOptions);
					imagePath = ComiImageLoader.getInstance().getLocalPath(coverUrl);
                    imageUrl = Configs.getLoadUrl(coverUrl);
				}

				// A web-book episode counts as ready even without a cover image. Any other share
				// needs both a cover URL and a local file.
				if (webBook && epInfo != null) {
					sendEvent(499);
				} else if (TextTool.isEmpty(coverUrl) || TextTool.isEmpty(imagePath)) {
					sendEvent(498);
					return;
				}
				sendEvent(499);

			} else if (shareType == 3 && (!TextTool.isEmpty(imagePath) || bitmap != null )) {
                if (TextTool.isEmpty(imagePath) && bitmap != null) {
                    String filePath = FileTool.joinPath(FileTool.getCacheDirPath(), System.currentTimeMillis() + ".jpg");
                    if (TextTool.isEmpty(filePath) || !ImageTool.saveBitmap(bitmap, filePath)) {
                        sendEvent(498);
                    } else {
                        imagePath = filePath;
                        sendEvent(499);
                    }
                }
            } else {
				sendEvent(498);
			}

        }

        @Override
        protected final void onEvent(ComiTaskEvent event) {
            // On success the title and cover are refreshed. The null checks cover a task that
            // finishes before showDialog has bound the views. On failure only the default title is
            // shown.
            if (event.type == 499) {
                if (titleView != null) {
                    titleView.setText(shareTitle);
                }
                if (!TextTool.isEmpty(imagePath) && coverImage != null) {
                    ComiImageLoader.getInstance().displayDefault(FileTool.toFileUri(imagePath), coverImage, ComiSharePopupWindow.this);
                } else if (!TextTool.isEmpty(imageUrl) && coverImage != null) {
                    ComiImageLoader.getInstance().displayDefault(imageUrl, coverImage, ComiSharePopupWindow.this);
                } else if (TextTool.isEmpty(imagePath) && TextTool.isEmpty(imageUrl) && coverImage != null){
                    coverImage.setImageDrawable(null);
                }

                if (!TextTool.isEmpty(platformName) && !shared) {
                    shareToPlatform(platformName);
                }

		    } else if (event.type == 498) {
                if (titleView != null) {
                    titleView.setText(R.string.share_default);
                }
            }
        }
    }

	@Override
	public void onCancel(Platform platform, int action) {}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		// Only comic shares are reported. The platform name is passed when the callback supplies a
		// platform.
		if (comicId != 0) {
			ComiStat.reportComicShare(comicId, episodeId, comicTitle, episodeTitle, (platform != null) ? platform.getName() : null);
		}
	}
	@Override
	public void onError(Platform platform, int action, Throwable th) {
		// The exception is recognised by its simple class name only. Any other name falls through
		// to the generic failure code.
		String className = th.getClass().getSimpleName();
		switch (className) {
		case "WechatClientNotExistException":
			handler.obtainMessage(1001).sendToTarget();
			break;
		case "WechatTimelineNotSupportedException":
			handler.obtainMessage(1001).sendToTarget();
			break;
		case "WechatFavoriteNotSupportedException":
			handler.obtainMessage(1001).sendToTarget();
			break;	
		case "QQClientNotExistException":
			handler.obtainMessage(1002).sendToTarget();
			break;
		default:
			handler.obtainMessage(1000).sendToTarget();
			break;
		}		
	}

	public final void onClick(View view) {
        if (R.id.btn_cancel == view.getId()) {
            dismissDialog();
            return;
        }

        // Apart from cancel, clicks are ignored until a local image path exists. The exception is
        // a web-book episode (webBook set and episodeId non-zero), which may share without one.
        if ((!webBook||episodeId==0) && TextTool.isEmpty(imagePath)) {
            return;
        }

        // Each share button closes the dialog before sharing. Weibo sharing is skipped with a
        // toast when DeviceInfo reports network type 100.
        switch (view.getId()) {
            case R.id.btn_wxfriend:
                dismissDialog();
                shareToPlatform(WechatMoments.NAME);
                break;
            case R.id.btn_wxfavorite:
                dismissDialog();
                shareToPlatform(Wechat.NAME);
                break;
            case R.id.btn_cancel:
                dismissDialog();
                break;
            case R.id.btn_weibo:
                dismissDialog();
                if (DeviceInfo.getNetworkType()==100) {
                    ComiToast.show(R.string.network_not_access);
                } else {
                    shareToPlatform(SinaWeibo.NAME);
                }
                break;
            case R.id.btn_qq:
                dismissDialog();
                shareToPlatform(QQ.NAME);
                break;
            default:
                break;
        }
	}
	@Override
	public final void onLoadingStarted(String imageUri, View view) {}
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// Scales the cover view's width to keep the image's aspect ratio at the fixed dialog image
		// height. A 600 by 400 image with a 120-pixel height gives 600 / 400 * 120 = 180 pixels.
		int dstWidth = (int) (loadedImage.getWidth()/(float)loadedImage.getHeight()*context.getResources().getDimensionPixelOffset(R.dimen.kOKShareDialogImageViewHeight));
		ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
		layoutParams.width = dstWidth;
		coverImage.setLayoutParams(layoutParams);
	}
	@Override
	public final void onLoadingCancelled(String imageUri, View view) {}
}
