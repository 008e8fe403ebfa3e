/*
 * Shows the comments for one comic, pages through them, posts new comments and replies, and
 * removes deleted comments locally. onCreate sets up the adapter and listeners, reads the comic
 * and episode data from the intent, shows the loading state and calls loadComments. loadComments
 * submits a CommentTask(3) to ComiTaskExecutor, and the result returns through
 * taskListener.onCommentPageLoaded, which sorts comments into the adapter's author, hot and comic
 * lists and switches between the list, loading and error views. postListener builds a CommentInfo
 * and submits a CommentTask(1). Every callback reads and changes the one adapter created in
 * onCreate, and the loading flag stops page requests from overlapping.
 */
package com.fentera.comi.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.adapter.CommentListAdapter;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.task.business.CommentTask.CommentTaskListener;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.EmptyView;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.TitleBar;
import com.fentera.comi.view.detailspage.CommentBaseView;
import com.fentera.comi.view.detailspage.CommentMoreView;
import com.fentera.comi.view.detailspage.CommentPostView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity {
	ListView listView;
	CommentPostView postView;
	ImageView shadowView;
	TitleBar titleBar;
    ErrorView errorView;
    LoadingView loadingView;
    EmptyView emptyView;
	/**
	 * comicId, epId, markPos, comicTitle and source are read from the launching intent in onCreate
	 * and then copied onto each submitted comment and each forwarded post.
	 */
	long comicId;
	long epId;
	String comicTitle;
	String source;
	int markPos;
	
	/**
	 * hasMore is overwritten by the more flag of every page result. loading stays true from the
	 * moment loadComments submits a task until onCommentPageLoaded runs, and while it is true
	 * further loadComments calls do nothing.
	 */
	boolean hasMore = false;
	boolean loading = false;
	CommentListAdapter adapter = null;
	///评论数标题已设置
	boolean titleShown = false;
	/**
	 * Because includeHot starts true, the first request also asks for the hot and author lists.
	 * After the first successful page it becomes false, so later pages ask only for "comic".
	 */
	boolean includeHot = true;
	
	/**
	 * Only the shadow's id is handled; a null view or any other id does nothing.
	 */
	public void handleClick(View v) {
		if(v != null) {
			switch(v.getId()) {
			case R.id.comment_img_shadow:
				hideCommentPost();
				break;
			}
		}
	}
	
	
	private ErrorView.ErrorViewListener errorListener = new ErrorView.ErrorViewListener() {
        @Override
        public void onRetryClick() {
        	// The retry shows the loading state even when a load is already in progress and
        	// loadComments returns without doing anything.
        	loadComments();
        	showLoading();
        }
    };
	
	private CommentBaseView.CommentBaseViewListener itemListener = 
			new CommentBaseView.CommentBaseViewListener() {
		
		@Override
		public void onCommentClick(long commentId, String rootContent) {
			///设置需要响应的评论
                shadowView.setVisibility(View.VISIBLE);
                postView.setReplyTarget(commentId, rootContent);
                postView.setInputMode(true, true);
                postView.focusInput();
		}

		@Override
		public void onCommentDeleted(CommentInfo comment, int total) {
			if(titleBar != null) {
    			// The title is rebuilt from the new total: if formatCount gives an empty string,
    			// the plain comments title is used; otherwise the count is put into the
    			// title_comments_ex template.
    			String commentStr = ConvertTool.formatCount(total);
    			String title = TextTool.isEmpty(commentStr) ? 
    					getResources().getString(R.string.title_comments) 
    					: String.format(getResources().getString(R.string.title_comments_ex), commentStr);
    			if(!TextTool.isEmpty(title)) {
        			titleBar.setTitle(title);
    			}
    		}///更新title
			if(adapter != null) {
				///删除评论
				if(comment != null) {
					///更新评论的状态为 删除
					comment.comment_type = 2;
					///从各评论列表中移除该评论
	    			if(adapter.authorComments != null
	    					&& adapter.authorComments.size() > 0) {
	    				// A comment with a nonzero id removes the first entry that has the same
	    				// id, even if it is a different object; for example, deleting id 42
	    				// removes the first entry whose comment_id is 42. A comment with id 0
	    				// removes only an entry that equals this object. The hot and comic lists
	    				// below follow the same rule.
	    				if(comment.comment_id != 0L) {
	    					CommentInfo cinfo = null;
	    					for(CommentInfo i : adapter.authorComments) {
	    						if(i.comment_id == comment.comment_id) {
	    							cinfo = i;
	    							break;
	    						}
	    					}
	    					if(cinfo != null) {
	    						adapter.authorComments.remove(cinfo);
	    					}
	    				}
	    				else {
	    					if(adapter.authorComments.contains(comment)) {
	    						adapter.authorComments.remove(comment);
	    					}
	    				}
	    			}
	    			
	    			if(adapter.hotComments != null
	    					&& adapter.hotComments.size() > 0) {
	    				if(comment.comment_id != 0L) {
	    					CommentInfo cinfo = null;
	    					for(CommentInfo i : adapter.hotComments) {
	    						if(i.comment_id == comment.comment_id) {
	    							cinfo = i;
	    							break;
	    						}
	    					}
	    					if(cinfo != null) {
	    						adapter.hotComments.remove(cinfo);
	    					}
	    				}
	    				else {
	    					if(adapter.hotComments.contains(comment)) {
	    						adapter.hotComments.remove(comment);
	    					}
	    				}
	    			}
	    			
	    			if(adapter.comicComments != null
	    					&& adapter.comicComments.size() > 0) {
	    				if(comment.comment_id != 0L) {
	    					CommentInfo cinfo = null;
	    					for(CommentInfo i : adapter.comicComments) {
	    						if(i.comment_id == comment.comment_id) {
	    							cinfo = i;
	    							break;
	    						}
	    					}
	    					if(cinfo != null) {
	    						adapter.comicComments.remove(cinfo);
	    					}
	    				}
	    				else {
	    					if(adapter.comicComments.contains(comment)) {
	    						adapter.comicComments.remove(comment);
	    					}
	    				}
	    			}
				}
				
				// The list is redrawn even when comment is null, so the adapter still refreshes
				// after the title changes.
				adapter.notifyDataSetChanged();
			}
		}
		
	};
	
	
	final CommentTaskListener taskListener = new CommentTaskListener() {
		@Override
		public void onPraiseChanged(int type, int result, long comment_id) {
			///点赞状态变化
		}

		@Override
		public void onCommentsLoaded(int type, int subType, List<CommentInfo> comments, int total) {
			// Only type 1 results reach the adapter. Subtype 501 appends the comments to the comic
			// list and redraws it, and 502 passes them to updateCommentIds without a redraw. The
			// title is updated for every type.
			if(type == 1) {
				switch(subType) {
				case 501:
					if(adapter != null) {
						adapter.appendComicComments(comments);
						adapter.notifyDataSetChanged();
					}
					break;
				case 502:
					if(adapter != null) {
						adapter.updateCommentIds(comments);
					}
					break;
				}
			}
			
			if(titleBar != null) {
    			String commentStr = ConvertTool.formatCount(total);
    			String title = TextTool.isEmpty(commentStr) ? 
    					getResources().getString(R.string.title_comments) 
    					: String.format(getResources().getString(R.string.title_comments_ex), commentStr);
    			if(!TextTool.isEmpty(title)) {
        			titleBar.setTitle(title);
    			}
    		}///更新title
		}

		@Override
		public void onCommentPageLoaded(int result, boolean more,int total, List<String> include,
				List<CommentInfo> comments, Map<Long, CommentInfo> map) {
			hasMore = more;
			// Only result 499 with an adapter present counts as a loaded page.
			if(result == 499
					&& adapter != null) {
				includeHot = false;
				///缓存评论
				adapter.cacheComments(map);
				if(comments != null
						&& comments.size() > 0) {
					List<CommentInfo> authoClist = new ArrayList<CommentInfo>();
					List<CommentInfo> hotClist = new ArrayList<CommentInfo>();
    				List<CommentInfo> comiClist = new ArrayList<CommentInfo>();
                	// Each comment is routed by its include string; a comment whose include is not
                	// author, hot or comic is dropped.
                	for(CommentInfo info : comments) {
                		switch(info.include) {
                		case "author":
                			authoClist.add(info);
                			break;
                		case "hot":
                			hotClist.add(info);
                			break;
                		case "comic":
                			comiClist.add(info);
                			break;
                		}
                	}
                	// A null include list means all three categories are applied; otherwise only
                	// the categories listed are. The author and hot lists replace the adapter's
                	// lists while comic comments are appended, so paging builds up only the comic
                	// list. Each list is sorted by CommentInfo's natural order.
                	if(include == null || include.contains("author")) {
                		Collections.sort(authoClist);
                		adapter.setAuthorComments(authoClist);
                	}
                	if(include == null || include.contains("hot")) {
                		Collections.sort(hotClist);
                		adapter.setHotComments(hotClist);
                	}
                	
                	if(include == null || include.contains("comic")) {
                		Collections.sort(comiClist);
                    	adapter.appendComicComments(comiClist);
                	}
				}
				
				// moreViewState is set to 1 when loadComments starts, 2 after a successful page
				// and 4 after a failure that leaves items already shown.
				adapter.moreViewState = 2;
				adapter.notifyDataSetChanged();
				
				///将list和错误界面的渲染设置好
				if(listView != null) {
					// The other views are used under the listView check because inject binds them
					// all together.
					errorView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					postView.setVisibility(View.VISIBLE);
				}
			}
			else if(adapter != null
					&& adapter.getCount() > 0) {
				adapter.moreViewState = 4;
				adapter.notifyDataSetChanged();
			}
			else {
				///错误状态的所有界面渲染
				if(listView != null) {
					errorView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					postView.setVisibility(View.GONE);
				}
			}
			
			// Only the first page result that yields a non-empty title sets it here; after that,
			// onCommentsLoaded and onCommentDeleted keep the count up to date.
			if(titleBar != null && !titleShown) {
    			String commentStr = ConvertTool.formatCount(total);
    			String title = TextTool.isEmpty(commentStr) ? 
    					getResources().getString(R.string.title_comments) 
    					: String.format(getResources().getString(R.string.title_comments_ex), commentStr);
    			if(!TextTool.isEmpty(title)) {
        			titleBar.setTitle(title);
        			titleShown = true;
    			}
    		}
			
			// loading is cleared on every outcome, so a retry or the next page can start.
			loading = false;
		}

		@Override
		public void onCommentsSubmitted(int type, int result, List<CommentInfo> comments) {
		}
	};
	
	final void finishWithResult() {
		// The caller receives result code 2 whether the page is left with the back button or with
		// the title bar.
		setResult(2);
		finish();
	}
	
	private final CommentPostView.CommentPostListener postListener 
			= new CommentPostView.CommentPostListener() {
        @Override
        public void onCommentSend(String content, boolean forward, long replyId) {
            ComiAccount account = ComiAccount.getInstance();
            // Only a signed-in account that has info can post; otherwise LoginActivity opens. A
            // signed-in user with empty content gets no action.
            if(account != null && account.info != null) {
            	ComiAccountInfo account_info = ComiAccount.getInstance().info;
				if(!TextTool.isEmpty(content)) {
					if(postView != null) {
						postView.clearInput();
					}
					CommentInfo comment = new CommentInfo();
					comment.fillDefaultSubmit();
					comment.fillAccount(account_info);///填充账号信息
					comment.comment_txt = content;
					comment.comment_type = 1;
					comment.comic_id = comicId;
					comment.ep_id = epId;
					comment.mark_pos = markPos;
					comment.comment_ref_id = replyId;
					if(adapter != null) {
						// The new comment's order is set one above the adapter's first order, for
						// example 7 + 1 = 8. Without an adapter it keeps the value set earlier.
						comment.comment_order = adapter.getFirstOrder() + 1;
					}
					
					CommentTask task = new CommentTask(1);	
					task.comicId = comicId;
					task.comment = comment;

					task.listener = taskListener;
					ComiTaskExecutor.getInstance().submit(task);
					
                    ///收起键盘
					hideCommentPost();
					
					// The comment is forwarded only when both the content and the comic title are
					// non-empty. The message is the weibo_comment_content template filled with the
					// server domain and the comic title, with the content appended after it.
					if(forward
							&& !TextTool.isEmpty(content)
							&& !TextTool.isEmpty(comicTitle)) {
						ComiAccount.postWeibo(String.format(getResources().getString(R.string.weibo_comment_content)
								, getResources().getString(R.string.server_domain)
								, comicTitle) + content, comicId, epId, source);
					}
				}
            }
            else {
            	startActivity(new Intents.Builder(CommentActivity.this, LoginActivity.class).setFlag(true).intent);
            }
        }

        @Override
        public void onCommentActivated(boolean forward) {
            shadowView.setVisibility(View.VISIBLE);
        }
    };
    
    
    final void loadComments() {
		// The adapter must already exist, because it is dereferenced without a check; onCreate
		// creates it before the first call.
		if(!loading) {
			loading = true;
			adapter.moreViewState = 1;
			adapter.notifyDataSetChanged();
			CommentTask task = new CommentTask(3);
			task.listener = taskListener;
			List<String> include = new ArrayList<String>();
			include.add("comic");
			if(includeHot) {
				include.add("hot");
				include.add("author");
			}///设置需要加载的列表
			// The request asks for 10 comments after the adapter's last comment id, for the
			// categories in include, and passes the ids already held in commentMap, or null if
			// there is none.
			task.setRequest(comicId, 0l, adapter.getLastCommentId(), 
					10, include,
					adapter.commentMap != null ? adapter.commentMap.keySet() : null);
			ComiTaskExecutor.getInstance().submit(task);
		}
	}
	
	private final CommentMoreView.CommentMoreViewListener 
		moreListener = new CommentMoreView.CommentMoreViewListener() {
		@Override
		public void onLoadMore() {
		}

		@Override
		public void onRetry() {
			loadComments();
		}
	};
    
	final void hideCommentPost() {
		shadowView.setVisibility(View.GONE);
        postView.setInputMode(false, false);
        InputMethodManager imm = (InputMethodManager)getApplicationContext()
        		.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden using the window token of postView, which is still attached,
        // so this works even after the input is collapsed.
        imm.hideSoftInputFromWindow(postView.getWindowToken(), 0);  
	}
	
	
	
	final void showLoading() {
		if(listView != null) {
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			postView.setVisibility(View.GONE);
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		// The first back press only closes an open input; a press with no input open finishes the
		// activity with result 2.
		if(postView.inputActive) {
            hideCommentPost();
		}
		else {
			finishWithResult();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_main);
		// Injection must follow setContentView because it looks up views in that layout; every
		// later use of the view fields depends on it.
		ButterKnife.inject(this);
        
        adapter = new CommentListAdapter(this);
        adapter.showHeader = false;
        adapter.needDelete = true;
        adapter.moreListener = moreListener;
        adapter.replyListener = itemListener;
        listView.setAdapter(adapter);
        
        emptyView.setTexts(R.string.empty_comment_list, R.string.empty_comment_list_tips);
        emptyView.setImage(R.drawable.img_bg_null);
        // The list shows emptyView whenever the adapter has no items.
        listView.setEmptyView(emptyView);

        comicId = Intents.getComicId(getIntent());
        epId = Intents.getEpId(getIntent());
        markPos = Intents.getMarkPos(getIntent());
        comicTitle = Intents.getComicTitle(getIntent());
        source = Intents.getSource(getIntent());
        
        titleBar.showLeftButton().showTitle().setRightVisible(false);
        
        titleBar.listener = new TitleBar.SimpleTitleBarListener() {
			@Override
			public void onLeftClick() {
				// The input is closed before finishing so the soft keyboard does not stay open.
				hideCommentPost();
				finishWithResult();
			}
        };
        titleBar.setTitle(R.string.title_comments);
        
        postView.setCommentPostListener(postListener);
        postView.setComicID(comicId);
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int position,int count, int length) {
				if(!hasMore && position + count >= length) {///只做加载更多操作
					loadComments();
				}
			}
        });
        
        errorView.setErrorViewListener(errorListener);
		// The loading state is shown before the first request, and the adapter is already set, as
		// loadComments requires.
		showLoading();
		loadComments();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void onEventMainThread(AccountEvent event) {
		if(event != null) {
		    new StringBuilder("AccountEvent mAccountState = ").append(event.resultCode);
			// Only resultCode 2 is handled: it refreshes the post view's weibo state. Any other
			// code and a null event are ignored.
			switch(event.resultCode) {
			case 2:
				if(postView != null) {
					postView.updateWeiboState();
				}
				break;
			}
		}
	}
	
	@Override
	protected void onPause() {
		// The inherited isActive flag is cleared before the superclass pause runs.
		isActive = false;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
