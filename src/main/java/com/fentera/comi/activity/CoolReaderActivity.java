/*
 * Hosts the episode reader: onCreate reads the comic and episode ids from the intent, shows the
 * loading state and asks the operation bar to load data. Results come back through
 * ReaderOprationBarListenerImpl. Frames lazily inflate a primary reader from the stub, while a web
 * praise result creates a web reader. Most methods try primaryReader first and fall back to
 * webReader. Danmaku comments come from CommentTask jobs and are fed to danmakuLauncher, and new
 * ones are posted from the comment panel. Vertical flings are polled through staticHandler to
 * speed danmaku up. exitReader reports reading stats, returns a bookmark as the result and
 * finishes. danmakuLauncher and staticHandler are only created in onCreate, so callbacks that use
 * them depend on onCreate having completed.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.ScrollerCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.stat.ComiStat;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.TimeTool;
import com.fentera.comi.view.AndroidBug5497WorkaroundSupportingTranslucentStatus;
import com.fentera.comi.view.ComiSharePopupWindow;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.danmaku.Danmaku;
import com.fentera.comi.view.danmaku.DanmakuHandler;
import com.fentera.comi.view.danmaku.DanmakuLauncher;
import com.fentera.comi.view.danmaku.DanmakuView;
import com.fentera.comi.view.detailspage.CommentPostView;
import com.fentera.comi.view.reader.CoolReaderView;
import com.fentera.comi.view.reader.EpisodeCatalogAdapter;
import com.fentera.comi.view.reader.EpisodeCatalogBaseAdapter;
import com.fentera.comi.view.reader.ReaderBottomView;
import com.fentera.comi.view.reader.ReaderOprationBar;
import com.fentera.comi.reader.view.ReaderRootLayout;
import com.fentera.comi.view.reader.WebEpisodeCatalogAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens both for the results of the CommentTask jobs it submits and for the praise, comment and
 * share clicks on the reader bottom view.
 */
public class CoolReaderActivity extends BaseActivity 
		implements CommentTask.CommentTaskListener, ReaderBottomView.ReaderBottomViewListener {

	//------------------------------------------------------------------------
    //UI elements
    ReaderOprationBar mOptBar;
    LoadingView mLoadingView;
    ErrorView mErrorView;
    ListView mLvEpCatalog;
    View mLayoutEpCatalog;
    ViewStub mReaderStub;    
    View mGuide;
    
    /**
     * Visible only while danmaku is enabled (see onDanmakuToggled); clicking it opens the comment
     * panel.
     */
    View mIvDanmuBtn;
    CommentPostView mCommentPostView;
    /**
     * Shown behind the comment panel while it is open; clicking it closes the panel.
     */
    View mCommentShadow;
    DanmakuView mDanmakuView;

    /**
     * Supplies the danmaku send button position that onDestroy writes to preferences.
     */
    ReaderRootLayout mRootLayout;
    
    //------------------------------------------------------------------------
    //Reader
    CoolReadPrimary primaryReader;
    /**
     * Both readers start null and are created by operation bar callbacks, so both may exist at
     * once; every use null-checks them.
     */
    CoolReadWeb webReader;

    //------------------------------------------------------------------------
    //Reset on onCreate
    long comicId;
    /**
     * Starts as the intent's episode id but is overwritten by the id returned with loaded frames
     * or with a web praise result.
     */
    long epId;
    private long statAreaId = 0L;
    private String statPage = null;
    private String statFrom = null;
    
    //------------------------------------------------------------------------
    //EpisodeCatalog
    EpisodeCatalogBaseAdapter catalogAdapter;
    
    //------------------------------------------------------------------------
    //Stat Info
    private boolean statReported = false;
    
    //------------------------------------------------------------------------
    //Status Bar
    int statusBarHeight = 0;
    
    //------------------------------------------------------------------------
    //OperationBar Listener Impl    
    private ReaderOprationBarListenerImpl operationBarListener = new ReaderOprationBarListenerImpl();
    
    //------------------------------------------------------------------------
    //UI event logic
    final void onClick( View view ) {
    	// Dispatches on the ids that the injector bound to mIvDanmuBtn (open the comment panel)
    	// and mCommentShadow (close it); any other view is ignored.
    	switch ( view.getId() ) {
    	case 2131230840:
    		setCommentPanelVisible(true);
    		break;
    	case 2131230841:
    		setCommentPanelVisible(false);
    		break;
    	default:
    		break;
    	}
    }
    
    /**
     * Opening the panel installs the layout workaround with the bar's hidden state and the status
     * bar height. It then shows the shadow and the input, and freezes danmaku by setting seeking
     * and stamping pauseTime. Closing hides both views and the keyboard, then sends message 104 to
     * the danmaku handler.
     */
    private void setCommentPanelVisible(boolean visible) {
    	if ( visible ) {
    		AndroidBug5497WorkaroundSupportingTranslucentStatus.assistActivity(
    				this, mOptBar.hideNotified, statusBarHeight);
    		
    		mCommentShadow.setVisibility(View.VISIBLE);
    		mCommentPostView.setVisibility(View.VISIBLE);
			mCommentPostView.setInputMode(visible, true);
			
			DanmakuView danmakuView = mDanmakuView;
			// The danmaku view may not have a handler yet, in which case the pause is skipped.
			if ( danmakuView.handler != null ) {
				DanmakuHandler handler = danmakuView.handler;
				handler.seeking = true;
				handler.pauseTime = System.currentTimeMillis();
			}
    	} else {
    		mCommentShadow.setVisibility(View.GONE);
			mCommentPostView.setInputMode(visible, true);
			mCommentPostView.setVisibility(View.GONE);
			mCommentPostView.hideKeyboard();
			
			DanmakuView danmakuView = mDanmakuView;
			if ( danmakuView.handler != null ) {
				DanmakuHandler handler = danmakuView.handler;
				// resume, passing how long the danmakus were paused
				Message message = handler.obtainMessage();
				message.what = 104;
				// arg1 carries how long the panel was open. For example, pauseTime 10 000 and now
				// 13 000 give arg1 3000, and pauseTime is reset to 0. A second close without
				// reopening then sends arg1 0.
				if ( handler.pauseTime > 0L ) {
					message.arg1 = (int) ( System.currentTimeMillis() - handler.pauseTime );
					handler.pauseTime = 0L;
				}
				handler.sendMessage( message );
			}
    	}    	
    }

    private final CommentPostView.CommentPostListener commentPostListener = new CommentPostView.CommentPostListener() {
        @Override
        public void onCommentActivated( boolean activated ) {
        }
        
        @Override
        public void onCommentSend( 
        		String comment_txt, boolean sendToWeibo, long comment_ref_id ) {
    		// Without an account or account info, sending opens the login screen instead. The
    		// typed text stays in the panel because clearInput is only reached in the logged-in
    		// branch, and empty text is ignored.
    		if ( ComiAccount.getInstance() == null || ComiAccount.getInstance().info == null ) {
    			startActivity( new Intents.Builder( CoolReaderActivity.this, LoginActivity.class ).
    					setLoginBackIcon( true ).intent );
    		} else if ( !TextTool.isEmpty( comment_txt ) ) {
        		if ( mCommentPostView != null ) {
        			mCommentPostView.clearInput();
        		}
        	    
                // Builds a type-3 comment for the current episode, anchored at a vertical position
                // in the comic.
                CommentInfo dmCmt = new CommentInfo();
                dmCmt.fillDefaultSubmit();
                dmCmt.fillAccount( ComiAccount.getInstance().info );
                dmCmt.comment_txt = comment_txt;
                dmCmt.comment_type = 3;
                dmCmt.comment_id = 0;
                dmCmt.comic_id = mCommentPostView.getComicID();
                dmCmt.ep_id = epId;
                
                // The anchor is the bottom edge of the visible area: the scroll offset plus the
                // view height, clamped to the comic height. The primary reader wins over the web
                // reader. For example, scrollY 4000, height 1800 and comic height 5000 give 5800,
                // which is clamped to 5000. With neither reader the value stays 0.
                int realMarkPos = 0;
                if ( primaryReader != null && primaryReader.readerView != null ) {
                	realMarkPos = primaryReader.readerView.getCurrentScrollY();
                } else if ( webReader != null && webReader.readerView != null ) {
                	realMarkPos = webReader.readerView.webView.getContentScrollY();
                }
                if ( primaryReader != null && primaryReader.readerView != null ) {
                	realMarkPos += primaryReader.readerView.getHeight();
                } else if ( webReader != null && webReader.readerView != null ) {
                	realMarkPos += webReader.readerView.getHeight();
                }                
                if ( realMarkPos > ( primaryReader != null && primaryReader.readerView != null ? 
                		primaryReader.readerView.getComicHeight() : ( webReader != null && webReader.readerView != null ?
                				webReader.readerView.getComicHeight() : 0 ) ) ) {
                	realMarkPos = ( primaryReader != null && primaryReader.readerView != null ? 
                    		primaryReader.readerView.getComicHeight() : ( webReader != null && webReader.readerView != null ?
                    				webReader.readerView.getComicHeight() : 0 ) );
                }
                dmCmt.mark_pos = realMarkPos;
                dmCmt.comment_ref_id = comment_ref_id;
                
                dmCmt.color = DanmakuLauncher.randomColor(CoolReaderActivity.this);
                // For the primary reader the position is divided by the view's frame ratio and
                // truncated, so 5000 with a ratio of 2.0 is stored as 2500; the web reader keeps
                // the raw pixel value.
                if (primaryReader != null) {
                	int markPos = (int) ((float)dmCmt.mark_pos / primaryReader.readerView.getFrameRatio());
                	dmCmt.mark_pos = markPos;
                }
                
                // Runs asynchronously; the outcome comes back through this activity's
                // CommentTaskListener methods.
                CommentTask task = new CommentTask( 1 );
                task.comicId = dmCmt.comic_id;
                task.comment = dmCmt;
                task.listener = CoolReaderActivity.this;
                ComiTaskExecutor.getInstance().submit( task );
                
                // Closing the panel here also resumes the paused danmaku.
                setCommentPanelVisible(false);
                
                // weibo功能 
                if( sendToWeibo && !TextTool.isEmpty( comment_txt ) && !TextTool.isEmpty( mOptBar.getEpisodeTitle() ) ){
                	// Posts to Weibo only when the user asked for it and the bar has an episode
                	// title. The text is a format resource filled with another string resource and
                	// the title, followed by the comment.
                	ComiAccount.postWeibo( 
                			String.format( getResources().getString( R.string.feedback_share_msg_format ), 
                					getResources().getString( R.string.comment_danmaku_su ), 
                					mOptBar.getEpisodeTitle() ) + comment_txt, 
                			comicId, 
                			epId, 
                			Intents.getCover(getIntent()) );
                }
    		}
        }
    };

	//------------------------------------------------------------------------
	//Reader Switch
    final void exitReader() {
    	// Read before finish() so that the decision to restart MainActivity afterwards uses the
    	// launch intent as it came in.
    	final boolean isFromBho = Intents.isFromBho( getIntent() );
    	
    	//Processing when exit reader
    	if ( primaryReader != null ) {
    		Bookmark bm = null;
    		// Reports the current frame id and the scroll inside that frame before the bookmark is
    		// built.
    		ComiStat.reportReadResult( 
    				primaryReader.activity.comicId, 
    				primaryReader.activity.epId,
    				primaryReader.readerView.getCurrentFrameId(),
    				primaryReader.readerView.getCurrentFrameScrollY() );
    		primaryReader.cancelTimer();
    		if ( primaryReader.readerView != null ) {    
    			// The bookmark stores the raw scroll offset and a time marker for now.
    			bm = new Bookmark();
    			bm.mComicID = primaryReader.activity.comicId;
    			bm.mEPID = primaryReader.activity.epId;
    			bm.mMarkPos = primaryReader.readerView.getCurrentScrollY();
    			bm.mMarkTime = TimeTool.getTimeMarker( System.currentTimeMillis() );
    		}
    		primaryReader.postBookmark();
    		
    		// Result code 1 carries the bookmark and whether praise was requested. If both readers
    		// exist, the web branch below calls setResult again and its intent replaces this one.
    		setResult( 1, 
					new Intents.Builder()
					.setBookmark( bm )
					.setPraiseClick( 
							mOptBar != null && mOptBar.praiseRequested ) .intent );
    	}
    	
    	if ( webReader != null ) {
    		// The web reader has no frames, so frame 0 is reported together with the content
    		// scroll offset.
    		ComiStat.reportReadResult( 
    				webReader.activity.comicId, 
    				webReader.activity.epId,
    				0,
    				webReader.readerView.webView.getContentScrollY() );
    		Bookmark bm = null;
    		if ( webReader.readerView != null ) {    
    			bm = new Bookmark();
    			bm.mComicID = webReader.activity.comicId;
    			bm.mEPID = webReader.activity.epId;
    			bm.mMarkPos = webReader.readerView.webView.getContentScrollY();
    			bm.mMarkTime = TimeTool.getTimeMarker( System.currentTimeMillis() );
    		}
    		webReader.postBookmark();
    		
    		setResult( 1, 
					new Intents.Builder()
					.setBookmark( bm )
					.setPraiseClick( 
							mOptBar != null && mOptBar.praiseRequested ) .intent );
    	}
    	
		finish();
        
        // When isFromBho is set, MainActivity is brought back with the splash flag; CLEAR_TOP
        // drops any activities above an existing instance.
        if ( isFromBho ) {
        	//Back to MainActivity
	        Intent intent = (new Intents.Builder( this, MainActivity.class ))
	        	.setMainShowSplash()
	        	.intent;
	        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
	        startActivity( intent );
        }
    }
	
	//------------------------------------------------------------------------
	//Reader Translucent Status Bar
    private void adjustStatusBarInset() {
    	// Runs its body only until a positive height has been measured, taking the top of the
    	// visible display frame as the status bar height. On Jelly Bean and later it shows the bar
    	// with that inset. It also re-shows the bar whenever the system UI visibility returns to
    	// 0, meaning no flags are set.
    	if ( statusBarHeight <= 0 ) {
    		Rect frame = new Rect();
    		getWindow().getDecorView().getWindowVisibleDisplayFrame( frame );
    		statusBarHeight = frame.top;
    		
    		if ( DeviceInfo.isSdkVersionAtLeast( Build.VERSION_CODES.JELLY_BEAN ) ) {
    			mOptBar.show( true, getWindow().getDecorView(), statusBarHeight );
    		}
    		
    		if ( DeviceInfo.isSdkVersionAtLeast( Build.VERSION_CODES.JELLY_BEAN ) ) {
    			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener( new View.OnSystemUiVisibilityChangeListener() {
    				@Override
    				public void onSystemUiVisibilityChange( int visibility ) {
    					
    					if ( visibility == 0 ) {
    						mOptBar.show( true, getWindow().getDecorView(), statusBarHeight );
    					}   					
    				}
    			});
    		}
    	}
    }
	
    /**
     * Hides the catalog and the error view, shows the loader, hides the operation bar and disables
     * the cut action.
     */
    final void showLoading() {       	
    	adjustStatusBarInset();
    	    	
    	mLayoutEpCatalog.setVisibility( View.GONE );
    	mErrorView.setVisibility( View.GONE );
		mLoadingView.setVisibility( View.VISIBLE );		
		
		mOptBar.show( false, getWindow().getDecorView(), statusBarHeight );
		mOptBar.setCutEnabled( false );
		
		if ( primaryReader != null ) {
    		// Clearing readerShown makes onCutClick ignore the primary reader until showReader
    		// runs again.
    		primaryReader.readerShown = false;
    		primaryReader.readerView.setVisibility( View.INVISIBLE );
    	}
    }
    
    /**
     * Unlike showLoading, this leaves the catalog and readerShown untouched and only hides the
     * reader view.
     */
    final void showError() {
    	adjustStatusBarInset();
    	
		 mErrorView.setVisibility( View.VISIBLE );
		 mLoadingView.setVisibility( View.GONE );
		
		 mOptBar.show( false, getWindow().getDecorView(), statusBarHeight );
		 mOptBar.setCutEnabled( false );

		 if ( primaryReader != null ) {
			 primaryReader.readerView.setVisibility( View.INVISIBLE );
		 }
    }
    
    /**
     * Enables cut and lets the primary reader show itself. The web reader is not shown from here.
     */
    final void showReader() {
    	adjustStatusBarInset();

       	mErrorView.setVisibility( View.GONE );
		mLoadingView.setVisibility( View.GONE );
		
		mOptBar.setCutEnabled( true );
		
		if ( primaryReader != null ) {			
			primaryReader.showReader();
		}
		
		// Reapplies the stored danmaku toggle every time the reader appears, so the button and the
		// handler's visible flag match the preference.
		operationBarListener.onDanmakuToggled( ReaderOprationBar.isDanmakuEnabled() );
    }       
	
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
    	super.onCreate( savedInstanceState );
    	setContentView( R.layout.activity_reader_cool );
        // Injection fills every view field used below, so it must come right after setContentView.
        ButterKnife.inject( this );        
        comicId = Intents.getComicId( getIntent() );
        epId = Intents.getEpId( getIntent() );
        statAreaId = Intents.getAreaId( getIntent() );
        statPage = Intents.getAreaTitle( getIntent() );
        statFrom = Intents.getFrom( getIntent() );
        
        mErrorView.setErrorViewListener( errorViewListener );
        // Starts with the plain catalog adapter; onCatalogClick swaps in the web adapter once the
        // bar's info has loaded.
        catalogAdapter = new EpisodeCatalogAdapter( this );
        catalogAdapter.setListener( catalogListener );
        mLvEpCatalog.setAdapter( catalogAdapter );
        
        // comment post view setup
        mCommentPostView.setCommentPostListener( commentPostListener );
        mCommentPostView.setComicID( comicId );
        mCommentPostView.setIsDanmakuMode( true );

        //danmaku
        DanmakuView danmakuView = mDanmakuView;
        // Sends message 102 only if the danmaku view already has a handler.
        if ( danmakuView.handler != null ) {
        	danmakuView.handler.sendEmptyMessage( 102 );
        }
        
        // The launcher draws into the danmaku view. It must exist before the bar callbacks, fling
        // ticks or comment results use it.
        danmakuLauncher = new DanmakuLauncher();
        danmakuLauncher.view = mDanmakuView;

        // The loading state is shown before loadData; the results arrive later through
        // operationBarListener.
        showLoading();
        mOptBar.setParams( getIntent() );
        mOptBar.setListener( operationBarListener );
        StatInfo statInfo = new StatInfo();
        statInfo.stat_from = statFrom;
        statInfo.stat_area_id = statAreaId;
        mOptBar.setStatInfo( statInfo );
        mOptBar.loadData();

        initEpisodeVelocity();
        
		// Created last; flingScroll and the 1001 tick loop both use it.
		staticHandler = new StaticHandler( staticHandlerListener );
    }
    
    @Override
    protected void onDestroy() {
        ReaderRootLayout rootLayout = mRootLayout;
        // Persists the send button position from the root layout so that it survives into the next
        // reader session.
        PreferenceTool.putInt("read_danmakua_send_btn_left", rootLayout.sendBtnLeft);
        PreferenceTool.putInt("read_danmakua_send_btn_top", rootLayout.sendBtnTop);
        
        velocityTracker.recycle();
        
        if( scroller != null ){
        	scroller.abortAnimation();
        }
        
        if( scrollerCompat != null ){
        	scrollerCompat.abortAnimation();
        }
        
        if ( primaryReader != null ) {
        	primaryReader.readerView.clearContent();
        	primaryReader.cancelTimer();
        }

		// Stops the danmaku handler by setting stopped, removing four kinds of pending messages
		// and clearing its box. It is then detached, so later null checks on danmakuView.handler
		// skip it.
		if ( mDanmakuView != null ) {
			DanmakuView danmakuView = mDanmakuView;
			if ( danmakuView.handler != null ) {
				DanmakuHandler handler = danmakuView.handler;
				handler.stopped = true;
				handler.removeMessages( 100 );
				handler.removeMessages( 102 );
				handler.removeMessages( 101 );
				handler.removeMessages( 106 );
				handler.box.clear();
				danmakuView.handler = null;
			}
			if ( danmakuView.handlerThread != null ) {
				// quitSafely needs API 18. Older versions use quit, and an IllegalStateException
				// from it is caught and printed.
				if ( Build.VERSION.SDK_INT >= 18 ) {
					danmakuView.handlerThread.quitSafely();
				} else {
					try {
						danmakuView.handlerThread.quit();
					} catch ( IllegalStateException e ) {
						e.printStackTrace();
					}
				}
				danmakuView.handlerThread = null;
			}
		}
		
		super.onDestroy();
		
		// The bar is unregistered from the event center only after the base teardown.
		EventCenter.unregister( mOptBar );
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	//Stat
    	if ( !statReported ) {
    		// Reported once per activity instance, even though onResume runs again after each
    		// pause.
    		statReported = true;
    		ComiStat.reportReaderPageEnter( statFrom, statPage );
    	}
    	
    	//Data Loading
        ReaderOprationBar bar = mOptBar;
        // Each resume submits a fresh DIY task from the bar.
        ComiTaskExecutor.getInstance().submit( bar.getDIYTask() );
    }
    
    @Override
    protected void onPause() {
    	isActive = false;
    	super.onPause();
    	// Saves progress for every reader that exists, and both may exist.
    	if ( primaryReader != null ) {
    		primaryReader.saveProgress();
    	}
    	if ( webReader != null ) {
    		webReader.saveProgress();
    	}
    }
    
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
    	boolean handled = false;
    	
    	// While the guide overlay is visible, every touch goes to the primary reader and the
    	// normal dispatch is skipped entirely.
    	if ( primaryReader != null ) {
    	    if (primaryReader.activity.mGuide.getVisibility() == View.VISIBLE) {
    	        primaryReader.handleTouch(ev);
    	        handled = true;
    	    }
    	}
    	
    	if ( !handled ) {
    		return super.dispatchTouchEvent( ev );
    	}
    	
    	return handled;
    }   

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult requestcode: ").append(requestCode).append(", resultCode:").append(resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if ( primaryReader != null ) {
            CoolReadPrimary primary = primaryReader;
            // reload the current episode when the image level setting has changed
            if ( 100 == requestCode && -1 == resultCode
                    && !( DeviceInfo.getNetworkType() == 110
                            ? PreferenceTool.getInt( "read_image_level_wifi", 3 ) == primary.wifiImageLevel
                            : PreferenceTool.getInt( "read_image_level_2g", 1 ) == primary.mobileImageLevel ) ) {
                ReaderOprationBar bar = primary.activity.mOptBar;
                // The index must fall inside epIds. The pending load is cancelled, ext info is
                // dropped and praise is reset before the frames are reloaded.
                if ( bar.epIds != null && bar.epIds.length > 0 && bar.epIndex >= 0 && bar.epIndex < bar.epIds.length
                        && bar.epIndex < bar.epIds.length ) {
                    bar.epId = bar.epIds[bar.epIndex];
                    if ( bar.loadTask != null ) {
                        bar.loadTask.cancel();
                    }
                    bar.epExtInfo = null;
                    bar.loadFrames();
                    bar.setPraised( 0 );
                }
            }
        }
    }

    //------------------------------------------------------------------------
    //On User Event
    @Override
    public void onBackPressed() {
    	// Back closes one layer at a time: first the comment input, then the catalog, and only
    	// then the reader itself.
    	if ( mCommentPostView.inputActive ) {
    		setCommentPanelVisible(false);
    	} else {
	    	if ( mLayoutEpCatalog.getVisibility() == View.VISIBLE ) {
	    		mLayoutEpCatalog.setVisibility( View.GONE );
	    		mOptBar.setBusy( false );
	    	} else {
	    		exitReader();
	    	}
    	}
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
    	// Keys go to the primary reader first, and any key it consumes stops here.
    	if ( primaryReader != null && 
    			primaryReader.readerView.handleVolumeKey( keyCode, event ) ) {
    		return true;
    	}
    	return super.onKeyDown( keyCode, event );
    }

    @Override
    public final void onPraiseClick() {
    	mOptBar.togglePraise();
    }

    @Override
    public final void onCommentClick() {
    	EpisodeInfo info = null;
    	// Searches the bar's episode list for the current epId to find its poster; if none is
    	// found, the cover is an empty string.
    	if ( mOptBar.epInfoList != null ) {
    		for ( EpisodeInfo item : mOptBar.epInfoList ) {
    			if ( item != null && item.ep_id == epId ) {
    				info = item;
    				break;
    			}
    		}
    	}
    	// The title combines the comic title with the bar's title text, or with an empty string
    	// when that text is null.
    	startActivity( ( new Intents.Builder( this, CommentActivity.class ) )
    			.setComicTitleAndEp( comicId, epId, Configs.buildTitle( mOptBar.comicTitle, 
    					mOptBar.titleText.getText() != null ? mOptBar.titleText.getText().toString() : "" ) )
    			.setCover( info != null ? info.ep_poster : "" )	
    			.intent );
    }

    @Override
    public final void onShareClick() {
    	ComiSharePopupWindow sharePop = new ComiSharePopupWindow( this );
    	sharePop.loadByComicEpisode( comicId, epId );
    	sharePop.showDialog();
    }
    
    //------------------------------------------------------------------------
    //Network Loading
    private final ErrorView.ErrorViewListener errorViewListener = new ErrorView.ErrorViewListener() {
        @Override
        public void onRetryClick() {
	        // Retry restarts the whole load and shows the loader again.
	        showLoading();
	        mOptBar.loadData();
        }
    };
    
    //------------------------------------------------------------------------
    //Listen Network Loading
    private class ReaderOprationBarListenerImpl implements ReaderOprationBar.ReaderOprationBarListener {
		@Override
		public final void onFramesLoaded( final int code, long epId, final Bookmark bookmark,
				final List<FrameInfo> frames, final EpisodeEffectInfo effectInfo ) {  
		    // Adopts the episode id sent back with the frames, so later danmaku requests use it.
		    CoolReaderActivity.this.epId = epId; //根据返回后台的ep id，更新当前的ep id
			// On code 0 or 1 the primary reader is created once. Its layout is inflated from the
			// stub, its views are injected from the activity, and scroll and reader listeners are
			// attached.
			if ( ( code == 0 || code == 1 ) && primaryReader == null ) {
				primaryReader = new CoolReadPrimary();
				primaryReader.activity = CoolReaderActivity.this;
				
				//Init reader view with activity
				mReaderStub.setLayoutResource( R.layout.ui_cool_read_primary );
				mReaderStub.inflate();
				ButterKnife.inject( primaryReader, CoolReaderActivity.this );
				primaryReader.readerView.setScrollListener( new 
						CoolReadPrimary.ScrollListenerImpl( primaryReader, (byte) 0 ) );
				primaryReader.readerView.setListener( primaryReader );
			}
			
			if ( primaryReader != null ) {
				// The content setup is queued through mOptBar.post, while the bottom view wiring
				// below runs immediately.
				mOptBar.post( new Runnable() {
					@Override
					public void run() {
						CoolReadPrimary primary = primaryReader;
						switch ( code ) {
						case 0:
						case 1: {
							primary.mobileImageLevel = PreferenceTool.getInt( "read_image_level_2g", 1 );
							primary.wifiImageLevel = PreferenceTool.getInt( "read_image_level_wifi", 3 );
							int markPos = bookmark != null && bookmark.mMarkPos > 0 ? bookmark.mMarkPos : 0;
							// Episodes that have any effects start at the top, while the others
							// start at the bookmark. For example, a bookmark at 1200 with an empty
							// effect list starts at 1200, but the same bookmark with one effect
							// starts at 0.
							int startPos = 0;
							// episodes with effects start from the top instead of the bookmark
							if ( effectInfo != null && effectInfo.effect_list != null && effectInfo.effect_list.size() > 0 ) {
								primary.hasEffect = true;
							} else {
								primary.hasEffect = false;
								startPos = markPos;
							}
							primary.readerView.setComicInfo( primary.activity.comicId, primary.activity.epId,
									frames, effectInfo, startPos );
							if ( frames != null ) {
								ComiStat.reportReaderFrame( frames.size() );
							}
							primary.readerView.onContentReady();
							break;
						}
						case 2: {
							// Code 2 shows the error only when the reader has no scroll view or no
							// content height, so content already on screen is not replaced.
							CoolReaderView readerView = primary.readerView;
							if ( !( readerView.scrollView != null
									&& readerView.getContentHeight() > 0 ) ) {
								primary.activity.showError();
							}
							break;
						}
						default:
							break;
						}
					}
				});

				primaryReader.readerView.bottomView.listener = CoolReaderActivity.this;
				primaryReader.readerView.bottomView.setCommentCount( mOptBar.getCommentCount() );

				// Pushes the bar's current praise info to the bottom views right away.
				onExtInfoChanged( mOptBar.getEpExtInfo() );
			} else if ( code == 2 || code == 3 ) {
				// Without a primary reader, codes 2 and 3 go to onPraiseResult with toWeb false,
				// which ends in showError.
				onPraiseResult( false, 0, null, null );
			}

			if ( code == 0 || code == 1 ) {
				// 弹幕
				if ( bookmark != null && bookmark.mMarkPos > 0 ) {
					DanmakuLauncher launcher = danmakuLauncher;
					int markPos = bookmark.mMarkPos;
					if ( markPos > 0 ) {
						// loadedGroup is 0 while the position is within the view height, otherwise
						// the position divided by 10. For example, viewHeight 1800 with mark 1200
						// gives 0, and mark 5000 gives 500.
						launcher.position = markPos;
						launcher.loadedGroup = launcher.position <= launcher.viewHeight ? 0 : launcher.position / 10;
					}
				}
				// 刷接口,获取弹幕
				CommentTask task = new CommentTask( 3 );
				task.listener = CoolReaderActivity.this;
				List<String> types = new ArrayList<String>();
				types.add( "danmaku" );
				// Uses the epId already updated at the top of this callback.
				task.setRequest( comicId, CoolReaderActivity.this.epId, 0,
						500, types, null );
				ComiTaskExecutor.getInstance().submit( task );
			}
		}

		@Override
		public final void onExtInfoChanged( EpisodeExtInfo extInfo ) {
			// Primary Reader
			if ( extInfo != null && primaryReader != null ) {
				// mPraise 1 selects the filled icon and any other value the empty one; if both
				// readers exist, both are updated.
				primaryReader.readerView.bottomView.setPraiseCount( extInfo.mPraiseCount );
				if ( extInfo.mPraise == 1 ) {
					primaryReader.readerView.bottomView.setBottomPraiseImageRes( R.drawable.icon_praise );
				} else {
					primaryReader.readerView.bottomView.setBottomPraiseImageRes( R.drawable.icon_praise_none );
				}
			}
			// Web Reader
			if ( extInfo != null && webReader != null ) {
				webReader.readerView.bottomView.setPraiseCount( extInfo.mPraiseCount );
				if ( extInfo.mPraise == 1 ) {
					webReader.readerView.bottomView.setBottomPraiseImageRes( R.drawable.icon_praise );
				} else {
					webReader.readerView.bottomView.setBottomPraiseImageRes( R.drawable.icon_praise_none );
				}
			}
		}

		@Override
		public final void onPraiseResult( boolean toWeb, long epId, String url, String script ) {
			// When toWeb is set, the web reader is created once and takes the given epId. It then
			// loads the url and script through JsLoadTask, saves and posts progress, and requests
			// danmaku. When toWeb is false, the error view is shown.
			if ( toWeb && webReader == null ) {
				webReader = new CoolReadWeb( CoolReaderActivity.this );
			}

			if ( toWeb ) {
				CoolReaderActivity.this.epId = epId;
			}

			if ( webReader != null && toWeb ) {
				webReader.readerView.bottomView.listener = CoolReaderActivity.this;
				webReader.readerView.bottomView.setCommentCount( mOptBar.getCommentCount() );

				webReader.url = url;
				webReader.script = script;
				ComiTaskExecutor.getInstance().submit( new CoolReadWeb.JsLoadTask( webReader, script ) );

				webReader.saveProgress();
		        webReader.postBookmark();

		        // 刷接口,获取弹幕
				CommentTask task = new CommentTask( 3 );
				task.listener = CoolReaderActivity.this;
				List<String> types = new ArrayList<String>();
				types.add( "danmaku" );
				task.setRequest( comicId, CoolReaderActivity.this.epId, 0,
						500, types, null );
				ComiTaskExecutor.getInstance().submit( task );
			} else {
				showError();
			}
		}
		
		@Override
        public final void onEpisodeChanged() {
		    // Clears the launcher's groups, view and position so that no danmaku from the old
		    // episode carry over into the new one.
		    DanmakuLauncher launcher = danmakuLauncher;
		    launcher.danmakuByGroup.clear();
		    if ( launcher.view != null ) {
		    	launcher.view.reset();
		    }
		    launcher.loadedGroup = 0;
		    launcher.position = 0;

			if ( primaryReader != null ) {
				// Progress and bookmarks for the old episode are saved before showLoading switches
				// to the new one.
				primaryReader.saveProgress();
		        primaryReader.postBookmark();
		        primaryReader.cancelTimer();
			}
			if ( webReader != null ) {
				webReader.saveProgress();
		        webReader.postBookmark();
			}
			
			showLoading();
        }
		
        @Override
        public final void onDanmakuToggled( boolean on ) {
        	// Visibility only; the danmaku handler keeps running while it is hidden.
        	if ( on ) {
        		mIvDanmuBtn.setVisibility( View.VISIBLE );
        		if ( mDanmakuView.handler != null ) {
        			mDanmakuView.handler.visible = true;
        		}
        	} else {
        		mIvDanmuBtn.setVisibility( View.GONE );
        		if ( mDanmakuView.handler != null ) {
        			mDanmakuView.handler.visible = false;
        		}
        	}
        }

				@Override
				public final void onTitleClick() {
					exitReader();
				}

				@Override
				public final void onCommentCountChanged(int count) {
					// Only one reader receives the count, primary first.
					if ( primaryReader != null ) {
						primaryReader.readerView.bottomView.setCommentCount( count );
					} else if ( webReader != null ) {
						webReader.readerView.bottomView.setCommentCount( count );
					}
				}

				@Override
                public final void onBottomClick() {
					ComiSharePopupWindow sharePop = new ComiSharePopupWindow( CoolReaderActivity.this );
					sharePop.loadByComicEpisode( comicId, epId );
					sharePop.showDialog();
				}

				@Override
                public final void onCutClick() {
					// Captures the visible slice of the primary reader, but only after it has been
					// shown. The height loses the status bar on Jelly Bean and later when the view
					// fills the screen. For example, height 1920 equal to the screen height with a
					// 72 px status bar gives 1848.
					if ( primaryReader != null ) {
						if ( primaryReader.readerShown ) {
							Bitmap bitmap = null;
							
							int screenHeight = primaryReader.readerView.getHeight();
							
							if ( DeviceInfo.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN) 
									&& screenHeight == DeviceInfo.getScreenHeight() ) {
								screenHeight -= statusBarHeight;
							}
							
							if ( primaryReader.readerView.getWidth() > 0 
									&& screenHeight > 0 ) {
								CoolReaderView readerView = primaryReader.readerView;
								bitmap = Bitmap.createBitmap( primaryReader.readerView.getWidth(), screenHeight,
										Bitmap.Config.RGB_565 );
								Canvas canvas = new Canvas( bitmap );
								// Translating by the negative scroll offset draws the visible part
								// of the render view at the bitmap's origin.
								canvas.translate( 0.0F, -readerView.scrollView.getScrollY() );
								if ( readerView.renderView != null ) {
									readerView.renderView.draw( canvas );
								}
							}
							if ( bitmap != null ) {
								// The bitmap is handed over through a static setter before
								// ReadCutActivity starts, since it is not put into the intent.
								ReadCutActivity.setPendingBitmap( bitmap );
								
								primaryReader.activity.startActivity(
										(new Intents.Builder( primaryReader.activity, ReadCutActivity.class )).intent );
								new StringBuilder( "onCutBtnClick w:" ).append( bitmap.getWidth() ).append( ", h:" )
										.append( bitmap.getHeight() );
							}
						}
					} else if ( webReader != null ) {
						// The web branch runs only when there is no primary reader, and it does
						// not check readerShown.
						Bitmap bitmap = null;
						
						int screenHeight = webReader.readerView.getHeight();
						
						if ( DeviceInfo.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN) 
								&& screenHeight == DeviceInfo.getScreenHeight() ) {
							screenHeight -= webReader.activity.statusBarHeight;
						}
						
						if ( webReader.readerView.getWidth() > 0 
								&& screenHeight > 0 ) {
							bitmap = Bitmap.createBitmap( webReader.readerView.getWidth(), screenHeight,
									Bitmap.Config.RGB_565 );
							Canvas canvas = new Canvas( bitmap );
							canvas.translate( 0.0F, -webReader.readerView.webView.getContentScrollY() );
							if ( webReader.readerView.webView.webView != null ) {
								webReader.readerView.webView.webView.draw( canvas );
							}
						}
						if ( bitmap != null ) {
							ReadCutActivity.setPendingBitmap( bitmap );
							
							webReader.activity.startActivity(
									(new Intents.Builder( webReader.activity, ReadCutActivity.class )).intent );
							new StringBuilder( "onCutBtnClick w:" ).append( bitmap.getWidth() ).append( ", h:" )
									.append( bitmap.getHeight() );
						}
					}
				}

				@Override
		        public final void onCatalogClick() {
					// Once the bar's info has loaded, the web catalog adapter replaces the plain
					// one, and it is only created once.
					if ( mOptBar.infoLoaded ) {
		        		if ( !( catalogAdapter instanceof WebEpisodeCatalogAdapter ) ) {
		        			catalogAdapter = new WebEpisodeCatalogAdapter( CoolReaderActivity.this );
		        	        catalogAdapter.setListener( catalogListener );
		        	        mLvEpCatalog.setAdapter( catalogAdapter );
		        		}
		        	}
					// Toggles the catalog; the bar is marked busy while it is open, and the
					// episodes and bookmarks are refreshed on each opening.
					if ( mLayoutEpCatalog.getVisibility() != View.VISIBLE ) {
						catalogAdapter.setStatusBarHeight( statusBarHeight );
						List<EpisodeInfo> epList = mOptBar.getEpInfoList();
	    				mLayoutEpCatalog.setVisibility( View.VISIBLE );	
	    				mLayoutEpCatalog.setPadding( 0, mOptBar.getPaddingTop(), 0, 0 );
	    				
	    				catalogAdapter.setEpisodes( epList );
	    				catalogAdapter.applyBookmarks( mOptBar.getBookmarkList() );
	    				catalogAdapter.notifyDataSetChanged();
	    				mOptBar.setBusy( true );
					} else {
						mLayoutEpCatalog.setVisibility( View.GONE );
						mOptBar.setBusy( false );
					}
				}

				@Override
				public final void onBarHidden() {
					// Applies the resize workaround once with the bar hidden, then removes its
					// layout listener.
					new AndroidBug5497WorkaroundSupportingTranslucentStatus( CoolReaderActivity.this, true, statusBarHeight )
						.resizeOnLayoutChange();
					AndroidBug5497WorkaroundSupportingTranslucentStatus.removeLayoutListener( CoolReaderActivity.this );
				}
    }
    
    //------------------------------------------------------------------------
  	//Event Bus
    public void onEventMainThread( AccountEvent event ) {
    	// Only resultCode 2 has an effect, refreshing the panel's Weibo state.
    	if ( event != null ) {
    		new StringBuilder( "AccountEvent mAccountState = " ).append( event.resultCode );
    		switch ( event.resultCode ) {
    		case 2:
    			if ( mCommentPostView != null ) {    				
    				mCommentPostView.updateWeiboState();
    			}
    			break;
    		default:
    			break;
    		}
    	}    	
    }
    
    //------------------------------------------------------------------------
    //Episodes Catalog
    EpisodeCatalogBaseAdapter.EpisodeCatalogListener catalogListener = new EpisodeCatalogBaseAdapter.EpisodeCatalogListener() {
		
		@Override
		public void onHideItemClick() {
			mLayoutEpCatalog.setVisibility( View.GONE );
			mOptBar.setBusy( false );
		}
		
		@Override
		public void onEpisodeClick( long epId ) {
			ReaderOprationBar bar = mOptBar;
			// Switches only to a different episode that is present in epIds. The same id or an
			// unknown id just closes the catalog. A switch cancels the pending load, reloads
			// frames and clears the bar's bookmark.
			if ( bar.epIds != null && bar.epIds.length > 0 && bar.epId != epId ) {
				for ( int i = 0; i < bar.epIds.length; i++ ) {
					if ( bar.epIds[i] == epId ) {
						bar.epIndex = i;
						bar.epId = bar.epIds[i];
						if ( bar.loadTask != null ) {
							bar.loadTask.cancel();
						}
						bar.epExtInfo = null;
						bar.loadFrames();
						bar.setPraised( 0 );
						bar.bookmark = null;
						break;
					}
				}
			}
			
			mLayoutEpCatalog.setVisibility( View.GONE );
			mOptBar.setBusy( false );
		}
	};
	
	//------------------------------------------------------------------------
    //Flings
    VelocityTracker velocityTracker;
    
    Scroller scroller;
    ScrollerCompat scrollerCompat;
    
	float maxFlingVelocity;

	/**
	 * On Ice Cream Sandwich and later, a Scroller with an accelerating interpolator is used, and
	 * otherwise a ScrollerCompat; exactly one of the two is created.
	 */
	void initEpisodeVelocity(){
		velocityTracker = VelocityTracker.obtain();
		if( DeviceInfo.isSdkVersionAtLeast( Build.VERSION_CODES.ICE_CREAM_SANDWICH ) ){
			scroller = new Scroller( this, new AccelerateInterpolator() );
		}else{
			scrollerCompat = ScrollerCompat.create( this );
		}		
		maxFlingVelocity = ViewConfiguration.get( this ).getScaledMaximumFlingVelocity();
	}

	final void flingScroll(){
		// The velocity is in pixels per second and capped at the maximum fling velocity. Only its
		// magnitude is used, so upward and downward flings act the same.
		velocityTracker.computeCurrentVelocity( 1000, maxFlingVelocity );
		int fling = (int) Math.abs( velocityTracker.getYVelocity());
		velocityTracker.clear();
		// Removing pending ticks before the first new one keeps a single polling loop running.
		staticHandler.removeMessages( 1001 );
		if( scroller != null ){
			scroller.abortAnimation();
			scroller.fling( 0, 0, 0, fling, 0, 0, 0, 20000 );
		}else{
			scrollerCompat.abortAnimation();
			scrollerCompat.fling( 0, 0, 0, fling, 0, 0, 0, 20000 );
		}
		staticHandler.sendEmptyMessage( 1001 );
	}
						
	StaticHandler staticHandler;
	private StaticHandler.StaticHandlerListener staticHandlerListener = new StaticHandler.StaticHandlerListener() {
		
		@Override
		public void onMessage( Message msg ) {
			// Each 1001 tick advances the scroller and re-posts itself while the fling is running.
			// It sets the extra danmaku speed to the percentage of maximum velocity times
			// speedPerChar. For example, half of the maximum gives 50 × speedPerChar. The tick
			// after the fling ends leaves the percentage at 0, which resets the extra speed.
			switch ( msg.what ) {
			case 1001:

				int speedPercent = 0;
				if( scroller != null ){
					if(scroller.computeScrollOffset()){
						float flingSpeed = (float) ConvertTool.pxToDp(scroller.getCurrVelocity())/ConvertTool.pxToDp(maxFlingVelocity);
						speedPercent = (int) ( flingSpeed * 100 );
						staticHandler.sendEmptyMessage( 1001 );
					}	
				}else{
					if(scrollerCompat != null && scrollerCompat.computeScrollOffset()){
						float flingSpeed = (float) ConvertTool.pxToDp(scrollerCompat.getCurrVelocity())/ConvertTool.pxToDp(maxFlingVelocity);
						speedPercent = (int) ( flingSpeed * 100 );
						staticHandler.sendEmptyMessage( 1001 );
					}
				}				
				DanmakuLauncher launcher = danmakuLauncher;
				int speed = Math.abs( speedPercent );
				if ( launcher.view != null && speed >= 0 ) {
					launcher.view.setAdditionalSpeed( speed * Danmaku.speedPerChar );
				}
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * Launch danmaku
	 */
	protected DanmakuLauncher danmakuLauncher = null;
	
	/*
	 * Comment listener
	 */
	@Override
    public final void onPraiseChanged( int postionType, int code, long commentID ) {
    };
	
	@Override
    public final void onCommentsLoaded( int postionType, int code,
            List<CommentInfo> comments, int refreshOption ) {
		// Only position type 1 with code 501 feeds the launcher. When the panel's bottom is above
		// its recorded maxBottom, the keyboard counts as showing and its height becomes the bottom
		// offset. A maxBottom of 0 never counts.
		if ( postionType == 1 ) {
			switch ( code ) {
			case 501:				
				// if commentPostView in maxed height,keyboard is showing.
				// and if maxBottom is 0,it's the first time to change height,so we should not set Offset.
				boolean isKeyboardShowing = false;
				int bottomOffset = 0;
				if( mCommentPostView.maxBottom != 0 && mCommentPostView.getBottom() < mCommentPostView.maxBottom ){
					isKeyboardShowing = true;
				}
				bottomOffset = isKeyboardShowing ? mCommentPostView.getKeyboardHeigt() : 0;
				danmakuLauncher.addComments( comments, true, bottomOffset );
				break;
			default:
				break;
			}
		}
	};
	
	@Override
    public final void onCommentsSubmitted( int postionType, int code,
            List<CommentInfo> comments ) {
	};

	@Override
	public final void onCommentPageLoaded( int postionType, boolean changed, int code,
			List<String> classifyIDs,
			List<CommentInfo> comments, Map<Long, CommentInfo> allComments ) {
		// 分页数据加载击中，动态加载弹幕
		if ( allComments != null && allComments.values() != null ) {
			// Hands every accumulated comment to the launcher on each page load, with the false
			// flag and a zero offset.
			danmakuLauncher.addComments( 
					new ArrayList<CommentInfo>( allComments.values() ), false, 0.0F );
		}
	}
}
