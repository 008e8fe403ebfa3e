/*
 * Shows a two-page message center: one ListView holds received replies and one holds the user's
 * own comments, both inside a ViewPager whose tab labels restyle on each page change. onCreate
 * builds both lists, and loadMessages requests pages through CommentTask. Results return to
 * onCommentPageLoaded, which fills the adapters and batches ComicInfoListTask requests whose
 * answers fill a comic cache. Both adapters share the comment and comic caches, so data fetched
 * for one tab is visible to the other. Replies are typed in CommentPostView and sent from
 * ReplyPostListener, outbox rows can be deleted after a confirm dialog, and onDestroy records the
 * newest inbox comment id as read.
 */
package com.fentera.comi.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.adapter.MsgCenterListAdapter;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.event.AccountEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.MsgCenterEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.ComicInfoListTask;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.task.business.MsgCountTask;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.view.detailspage.CommentPostView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.widget.AbsListView;
import com.fentera.comi.view.HorizontalConfirmDialog;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.toolbox.TextTool;

public class MsgCenterActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener,
        ComicInfoListTask.ComicInfoListListener,
        CommentTask.CommentTaskListener {
    /**
     * Page indexes used by the pager adapter and by the tab clicks; onPageSelected treats any
     * index other than MSG_PAGE_INBOX as the outbox.
     */
    private static final int MSG_PAGE_INBOX     = 0;    // 收到的回复
    private static final int MSG_PAGE_OUTBOX    = 1;    // 来自我的评论

    ViewPager mVpMsgCenter;
    TextView mTvMsgToMe;
    TextView mTvMsgFromMe;
    CommentPostView mCommentPostView;
    ImageView mImgCommentShadow;

    ListView inboxListView;
    ListView outboxListView;

    MsgCenterListAdapter inboxAdapter;
    MsgCenterListAdapter outboxAdapter;
    /**
     * Shared with both adapters and keyed by comment id; it is filled from referenced comments in
     * page results and from comments reloaded in onCommentsLoaded.
     */
    private LongSparseArray<CommentInfo> commentCache = new LongSparseArray<>();
    private LongSparseArray<ComicInfo> comicCache = new LongSparseArray<>();
    /**
     * loadMessages sets these and onCommentPageLoaded clears them; while one is true, further
     * requests for that tab are dropped, so scrolling cannot stack duplicate loads.
     */
    private boolean inboxLoading = false;
    private boolean outboxLoading = false;
    /**
     * Holds comic ids already requested from ComicInfoListTask and not yet answered, so
     * overlapping pages do not request the same comic twice; onComicInfoResult removes them on a
     * successful answer.
     */
    private Set<Long> pendingComicIds = new HashSet<>();
    /**
     * Holds the last read comment id at creation; onDestroy compares the newest inbox id with it
     * to decide whether to mark messages as read.
     */
    private long lastMsgCount = 0;

    /**
     * Set from each page result in onCommentPageLoaded and read by the scroll listeners.
     */
    boolean outboxHasMore = false;
    boolean inboxHasMore = false;
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(2130903076);

        // Must run after setContentView and before any view field is used, since it fills the
        // pager, the tab labels, the shadow and the post view from the inflated layout.
        ButterKnife.inject(this);
        
        lastMsgCount = MsgCountTask.getLastReadCommentId();
        
        // Both lists are built in code rather than inflated; MessagePagerAdapter adds and removes
        // these same instances as pager pages.
        outboxListView = new ListView(this);
        outboxListView.setDivider(null);
        outboxListView.setSelector(new ColorDrawable(0x00000000));
        outboxListView.setVerticalFadingEdgeEnabled(false);
        outboxListView.setCacheColorHint(0x00000000);
        outboxListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both adapters get the same two caches, so a comic or referenced comment fetched for one
        // tab renders in the other too.
        outboxAdapter = new MsgCenterListAdapter(this, commentCache, comicCache);
        outboxAdapter.listener = outboxListener;
        outboxAdapter.highlightMode = 1;
        outboxListView.setAdapter(outboxAdapter);

        outboxListView.setOnScrollListener(new OutboxScrollListener(this));

        // 评论推送
        inboxListView = new ListView(this);
        inboxListView.setDivider(null);
        inboxListView.setSelector(new ColorDrawable(0x00000000));
        inboxListView.setVerticalFadingEdgeEnabled(false);
        inboxListView.setCacheColorHint(0x00000000);//设置cacheColorHint，用于绘制滚动的背景颜色，设置为0表示不显示
        inboxListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        inboxAdapter = new MsgCenterListAdapter(this, commentCache, comicCache);
        inboxAdapter.listener = inboxListener;
        inboxAdapter.highlightMode = 0;
        inboxListView.setAdapter(inboxAdapter);

        inboxListView.setOnScrollListener(new InboxScrollListener(this));

        // The list views must exist before this call, because the pager may create its pages, and
        // with them add inboxListView and outboxListView, as soon as it has an adapter.
        mVpMsgCenter.setAdapter(pagerAdapter);
        mVpMsgCenter.setOnPageChangeListener(this);
        // Called directly so the tab labels get the inbox styling at startup, before any swipe or
        // tab click fires the listener.
        onPageSelected(MSG_PAGE_INBOX);

        mCommentPostView.setCommentPostListener(commentPostListener);
        // Both tabs start loading at once; each has its own loading flag, so the two requests do
        // not block each other.
        loadMessages("inbox");
        loadMessages("outbox");
    }

    /**
     * Opening shows the shadow overlay behind the composer and focuses its input; closing reverses
     * this and also hides the soft keyboard through the composer's window token.
     */
    void setCommentVisible(boolean showComment) {
        if (showComment) {
            mImgCommentShadow.setVisibility(View.VISIBLE);
            mCommentPostView.setVisibility(View.VISIBLE);
            mCommentPostView.setInputMode(true, true);
            mCommentPostView.focusInput();
        }
        else {
            mImgCommentShadow.setVisibility(View.GONE);

            mCommentPostView.setInputMode(false, true);
            mCommentPostView.setVisibility(View.GONE);

            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCommentPostView.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open composer; only a back press with the composer closed finishes
        // the activity.
        if (mCommentPostView.inputActive) {
            setCommentVisible(false);
        }
        else
            finish();
    }

    /**
     * Target of the click listeners bound by the view injector; tapping the shadow overlay closes
     * the composer the same way back does.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIbMsgCenterBack:
                finish();
                break;
            case R.id.mTvMsgToMe:
                mVpMsgCenter.setCurrentItem(MSG_PAGE_INBOX);
                break;
            case R.id.mTvMsgFromMe:
                mVpMsgCenter.setCurrentItem(MSG_PAGE_OUTBOX);
                break;
            case R.id.mImgCommentShadow:
                setCommentVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Example: with lastMsgCount 120 and a newest loaded inbox id of 135, 135 is stored as the
        // last read id, the unread count is cleared, and an event with unreadCount 0 is posted
        // through EventCenter. If no newer id was loaded, nothing is written.
        long maxId = inboxAdapter.maxCommentId;
        if (maxId > lastMsgCount) {
            MsgCountTask.setLastReadCommentId(maxId);
            MsgCountTask.clearUnreadCount();

            MsgCenterEvent evt = new MsgCenterEvent();
            evt.unreadCount = 0;
            EventCenter.post(evt);
        }
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swaps background and text color between the two labels so the selected one stands out;
        // the selected label gets a single color and the other gets a color state list.
        if (position == MSG_PAGE_INBOX) {
            mTvMsgToMe.setBackgroundResource(2130837579);
            mTvMsgToMe.setTextColor(getResources().getColor(2131099696));

            mTvMsgFromMe.setBackgroundResource(2130837821);
            mTvMsgFromMe.setTextColor(getResources().getColorStateList(2131099778));
        }
        else {
            mTvMsgToMe.setBackgroundResource(2130837820);
            mTvMsgToMe.setTextColor(getResources().getColorStateList(2131099778));

            mTvMsgFromMe.setBackgroundResource(2130837581);
            mTvMsgFromMe.setTextColor(getResources().getColor(2131099696));
        }
        // Padding is set after the backgrounds because setting a background can replace a view's
        // padding with the drawable's own. Each label gets double padding on its outer edge; for
        // example, with 8 px the inbox label becomes 16,8,8,8 and the outbox label 8,8,16,8.
        int focusPadding = getResources().getDimensionPixelSize(2131165304);
        mTvMsgFromMe.setPadding(focusPadding, focusPadding, focusPadding*2, focusPadding);
        mTvMsgToMe.setPadding(focusPadding*2, focusPadding, focusPadding, focusPadding);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCommentPageLoaded(int type, boolean hasMore, int sortOrder, List<String> tabIds, List<CommentInfo> comments, Map<Long, CommentInfo> refCommentMap) {
        // The first tab id tells which tab the page belongs to, so a result without one cannot be
        // routed and is ignored.
        if (tabIds == null || tabIds.size() <= 0)
            return;

        // The tab's loading flag is cleared for every result type, so after any result the next
        // scroll or footer tap can request again.
        if (tabIds.get(0).equals("inbox")) {
            inboxHasMore = hasMore;
            inboxLoading = false;
        }
        else if (tabIds.get(0).equals("outbox")) {
            outboxHasMore = hasMore;
            outboxLoading = false;
        }

        // Result type 499 carries a page of comments. Referenced comments go into the shared cache
        // first, so the adapter can resolve them when its rows are bound.
        if (type == 499) {
            if (refCommentMap != null) {
                for (Map.Entry<Long, CommentInfo> entry : refCommentMap.entrySet()) {
                    commentCache.put(entry.getKey(), entry.getValue());
                }
            }
            if (tabIds.get(0).equals("inbox")) {
                inboxAdapter.setTabType(0);
                inboxAdapter.addComments(comments);
                inboxAdapter.notifyDataSetChanged();
            }
            else if (tabIds.get(0).equals("outbox")) {
                outboxAdapter.setTabType(0);
                outboxAdapter.addComments(comments);
                outboxAdapter.notifyDataSetChanged();
            }

            // Collects the comic ids that still need fetching, skipping zero ids, cached comics
            // and ids already pending. Example: referenced comments on comics 7, 7 and 9, with 9
            // cached, produce one request for [7].
            ArrayList<Long> comicIds = new ArrayList<Long>();
            if (refCommentMap != null && refCommentMap.size() > 0) {
                for (Map.Entry<Long, CommentInfo> entry : refCommentMap.entrySet()) {
                    long comicId = MsgCenterListAdapter.getComicId(entry.getValue(), commentCache);
                    if (comicId != 0 && comicCache.get(comicId) == null && !pendingComicIds.contains(comicId)) {
                        comicIds.add(comicId);
                        pendingComicIds.add(comicId);
                    }
                }
            }

            if (comicIds.size() > 0) {
                // get comic info list
                ComicInfoListTask task = new ComicInfoListTask(comicIds, false);
                task.listener = this;
                ComiTaskExecutor.getInstance().submit(task);
            }
        }
        else if (type == 498){
            if (tabIds.get(0).equals("inbox")) {
                inboxAdapter.setTabType(2);
                inboxAdapter.notifyDataSetChanged();
            }
            else if (tabIds.get(0).equals("outbox")) {
                outboxAdapter.setTabType(2);
                outboxAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onComicInfoResult(int resultCode, List<Long> comicIds, Map<Long, ComicInfo> comicInfoList) {
        new StringBuilder("onObtainComicInfoList : ").append(comicInfoList);
        // Result 503 or a null map leaves the caches and pending ids untouched. Otherwise the
        // answered ids stop being pending, the comics are cached, and both lists redraw, since
        // either may show them.
        if (comicInfoList != null && resultCode != 503) {
            if (comicIds != null) {
                for (Long comicId : comicIds) {
                    pendingComicIds.remove(comicId);
                }
            }
            for (Map.Entry<Long, ComicInfo> entry : comicInfoList.entrySet()) {
                comicCache.put(entry.getKey(), entry.getValue());
            }
            inboxAdapter.notifyDataSetChanged();
            outboxAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommentsSubmitted(int resultCode, int processType, List<CommentInfo> comLst) {
        // On result 499 with a list, each submitted comment is marked comment_type 2 in the shared
        // cache and removed from whichever adapter holds it, and only an adapter that changed is
        // redrawn. Any other result, or a null list, shows the failure toast.
        if (resultCode == 499 && comLst != null) {
            for (CommentInfo comment : comLst) {
                CommentInfo cachedComment = commentCache.get(comment.comment_id);
                if (cachedComment != null) {
                    cachedComment.comment_type = 2;
                }
                if (inboxAdapter.removeComment(comment.comment_id)) {
                    inboxAdapter.notifyDataSetChanged();
                }
                if (outboxAdapter.removeComment(comment.comment_id)) {
                    outboxAdapter.notifyDataSetChanged();
                }
            }
            ComiToast.show(2131361857);
        } else {
            // update comment failed
            ComiToast.show(2131361856);
        }
    }

    @Override
    public void onCommentsLoaded(int loaderMode, int sortType, List<CommentInfo> comLst, int msgId) {
        // Only loader mode 1 is handled. Sort type 502 refreshes the cache and the comment ids of
        // both adapters without redrawing; 501 appends the comments to the outbox, redraws it and
        // shows a toast.
        if (loaderMode == 1) {
            if (sortType == 502) {
                for (CommentInfo commentInfo : comLst) {
                    commentCache.put(commentInfo.comment_id, commentInfo);
                }
                inboxAdapter.updateCommentIds(comLst);
                outboxAdapter.updateCommentIds(comLst);
            }
            else if (sortType == 501) {
                outboxAdapter.addComments(comLst);
                outboxAdapter.notifyDataSetChanged();
                ComiToast.show(2131361996);
            }
        }
    }

    @Override
    public void onPraiseChanged(int operateType, int resultCode, long commentId) {

    }

    /**
     * Only result code 2 is acted on, and the composer is refreshed only if it is bound.
     */
    public void onEventMainThread(AccountEvent event) {
        if (event != null) {
            new StringBuilder("AccountEvent mAccountState = ").append(event.resultCode);
            switch (event.resultCode) {
                case 2:
                    if (mCommentPostView != null) {
                        mCommentPostView.updateWeiboState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // outbox, inbox, etc
    final void loadMessages(String reqTabId) {
        // Requests a page of up to 10 comments for one tab, passing the adapter's last comment id
        // and its set of added comment ids. A tab that is already loading returns at once, so
        // repeated scroll callbacks during a request send nothing. The adapter is put into tab
        // type 1, the loading state, before the task is submitted.
        Set<Long> commentIds = null;
        long asyncId = 0;

        if (reqTabId.equals("inbox")) {
            if (inboxLoading)
                return;
            inboxLoading = true;
            inboxAdapter.setTabType(1); // show loading indicator
            commentIds = inboxAdapter.addedCommentIds;
            asyncId = inboxAdapter.getLastCommentId();
        }
        else if (reqTabId.equals("outbox")) {
            if (outboxLoading)
                return;
            outboxLoading = true;
            outboxAdapter.setTabType(1);
            commentIds = outboxAdapter.addedCommentIds;
            asyncId = outboxAdapter.getLastCommentId();
        }
        CommentTask task = new CommentTask(3);
        task.listener = this;
        List<String>  tabIds = new ArrayList<String>();
        tabIds.add(reqTabId);
        task.setRequest(0, 0, asyncId, 10, tabIds, commentIds);
        ComiTaskExecutor.getInstance().submit(task);
    }

    /**
     * Instance initializers run before onCreate, so these listeners and the pager adapter already
     * exist when onCreate wires them up; each one holds the activity as its only state.
     */
    private final CommentPostView.CommentPostListener commentPostListener = new ReplyPostListener(this);

    private MsgCenterListAdapter.MsgCenterListAdapterListener inboxListener = new InboxRowListener(this);

    private MsgCenterListAdapter.MsgCenterListAdapterListener outboxListener = new OutboxRowListener(this);

    private PagerAdapter pagerAdapter = new MessagePagerAdapter(this);

    /**
     * Loads the outbox when the last row falls within the visible range; the loading flag in
     * loadMessages keeps the many onScroll calls from sending duplicate requests.
     */
    static class OutboxScrollListener
      implements AbsListView.OnScrollListener
    {

        @Override
        public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalItemCount)
        {
            if ((!activity.outboxHasMore) && (firstVisible + visibleCount >= totalItemCount))
                activity.loadMessages("outbox");
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

         final MsgCenterActivity activity;

        OutboxScrollListener(MsgCenterActivity activity)
        {
            this.activity = activity;
        }
    }

    /**
     * Applies the same rule as OutboxScrollListener to the inbox list and its flags.
     */
    static class InboxScrollListener
      implements AbsListView.OnScrollListener
    {

        @Override
        public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalItemCount)
        {
            if ((!activity.inboxHasMore) && (firstVisible + visibleCount >= totalItemCount))
                activity.loadMessages("inbox");
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

         final MsgCenterActivity activity;

        InboxScrollListener(MsgCenterActivity activity)
        {
            this.activity = activity;
        }
    }

    /**
     * Row callbacks for received replies: clicking a row's comic part opens the composer as a
     * reply to that comment.
     */
    static class InboxRowListener
      implements MsgCenterListAdapter.MsgCenterListAdapterListener
    {

        @Override
        public final void onFooterClick()
        {
            // The loading state is set and drawn right away, before loadMessages runs; if a load
            // is already in flight, loadMessages returns without sending a new request.
            activity.inboxAdapter.setTabType(1);     // 显示加载状态
            activity.inboxAdapter.notifyDataSetChanged();
            activity.loadMessages("inbox");
        }

        @Override
        public final void onCommentClick(CommentInfo commentinfo)
        {
        }

        @Override
        public final void onCommentComicClick(CommentInfo commentinfo, ComicInfo comicinfo)
        {
            // The composer is filled first because onCommentSend reads the comic id, episode and
            // comic info back from it when building the reply.
            activity.mCommentPostView.setComicID(commentinfo.comic_id);
            activity.mCommentPostView.setEpId(commentinfo.ep_id);
            activity.mCommentPostView.setComicInfo(comicinfo);
            activity.mCommentPostView.setReplyTarget(commentinfo.comment_id, commentinfo.nickname);
            activity.setCommentVisible(true);
        }

         final MsgCenterActivity activity;

        InboxRowListener(MsgCenterActivity activity)
        {
            this.activity = activity;
        }
    }

    /**
     * Row callbacks for the user's own comments: a row click asks for confirmation before
     * deleting, and comic clicks do nothing.
     */
    static class OutboxRowListener
      implements MsgCenterListAdapter.MsgCenterListAdapterListener
    {

        @Override
        public final void onCommentClick(CommentInfo info)
        {
            if (info != null)
            {
                HorizontalConfirmDialog confirmDialog = new HorizontalConfirmDialog(activity);
                confirmDialog.setTitle(2131361858);
                confirmDialog.setLeftButtonText(2131361843);
                confirmDialog.setRightButtonText(2131361877);
                confirmDialog.setContentText(2131361855);
                confirmDialog.listener = new RemoveCommentConfirmListener(this, confirmDialog, info);

                confirmDialog.show();
            }
        }

        @Override
        public final void onCommentComicClick(CommentInfo commentinfo, ComicInfo comicinfo)
        {
        }

        @Override
        public final void onFooterClick()
        {
            activity.outboxAdapter.setTabType(1);     // 显示加载状态
            activity.outboxAdapter.notifyDataSetChanged();
            activity.loadMessages("outbox");
        }

         final MsgCenterActivity activity;

        OutboxRowListener(MsgCenterActivity activity)
        {
            this.activity = activity;
        }

        /**
         * Created per dialog with the clicked comment; the right button sends the delete request
         * and the left one only closes the dialog.
         */
        static class RemoveCommentConfirmListener
            implements HorizontalConfirmDialog.HorizontalConfirmDialogListener
        {

            @Override
            public final void onRightClick()
            {
                // Builds a minimal request comment that carries the id, the database id and the
                // account credentials, with operate_type 2 and comment_status 3. The activity is
                // the task listener, so onCommentsSubmitted removes the row when the task reports
                // back; the dialog closes right after submitting, without waiting for that result.
                CommentTask taskcomm = new CommentTask(4);
                ComiAccountInfo acc_info = ComiAccount.getInstance().info;
                List<CommentInfo> comment_list = new ArrayList<CommentInfo>();
                CommentInfo submit_comment = new CommentInfo();
                submit_comment.comment_id = info.comment_id;
                submit_comment.ccid = acc_info.ccid;
                submit_comment.ccpwd = acc_info.ccpwd;
                submit_comment.user_type = acc_info.type;
                submit_comment.operate_type = 2;
                submit_comment.comment_status = 3;
                submit_comment.db_id = info.db_id;
                comment_list.add(submit_comment);
                taskcomm.comicId = info.comic_id;
                taskcomm.comments = comment_list;
                taskcomm.listener = outboxListener.activity;
                ComiTaskExecutor.getInstance().submit(taskcomm);
                dialog.dismiss();
            }

            @Override
            public final void onLeftClick()
            {
                dialog.dismiss();
            }

             final OutboxRowListener outboxListener;
             final HorizontalConfirmDialog dialog;
             final CommentInfo info;

            RemoveCommentConfirmListener(OutboxRowListener outboxListener, HorizontalConfirmDialog dialog, CommentInfo info)
            {
                this.outboxListener = outboxListener;
                this.dialog = dialog;
                this.info = info;
            }
        }
    }

    static class ReplyPostListener
      implements CommentPostView.CommentPostListener
    {

        @Override
        public final void onCommentActivated(boolean active)
        {
            activity.setCommentVisible(true);
        }

        @Override
        public final void onCommentSend(String sendContent, boolean sendWeibo, long commentRefId)
        {        
            // With no account info, the user is sent to the login screen and the text stays in the
            // composer; with empty text, nothing is sent.
            if (ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null)
            {
                ComiAccountInfo comiaccountinfo = ComiAccount.getInstance().info;
                if (!TextTool.isEmpty(sendContent))
                {
                    // Clearing the input does not affect sendContent, which was already passed in.
                    if (activity.mCommentPostView != null)
                        activity.mCommentPostView.clearInput();
                    CommentInfo commentinfo = new CommentInfo();
                    commentinfo.fillDefaultSubmit();
                    commentinfo.fillAccount(comiaccountinfo);
                    commentinfo.comment_txt = sendContent;
                    commentinfo.comment_type = 1;
                    commentinfo.comment_id = 0L;
                    // Comic, episode and comic info come from the composer, where
                    // onCommentComicClick put them; comment_ref_id links the new comment to the
                    // one being replied to.
                    commentinfo.comic_id = activity.mCommentPostView.getComicID();
                    commentinfo.ep_id = activity.mCommentPostView.getEpId();
                    commentinfo.mark_pos = 0;
                    commentinfo.comment_ref_id = commentRefId;
                    CommentTask commenttask = new CommentTask(1);
                    commenttask.comicId = commentinfo.comic_id;
                    commenttask.comment = commentinfo;
                    commenttask.listener = activity;
                    ComiTaskExecutor.getInstance().submit(commenttask);
                    // The composer closes right after submitting; the result comes back to the
                    // activity through the CommentTask listener.
                    activity.setCommentVisible(false);
                    ComicInfo comic = activity.mCommentPostView.getComicInfo();
                    // The optional weibo post uses the formatted title followed by the reply text.
                    // It includes the comic's cover image URL from Configs when the comic has a
                    // cover, and an empty image otherwise.
                    if(sendWeibo && !TextTool.isEmpty(sendContent) && comic != null) {
                        String title = String.format(activity.getResources().getString(2131361867), activity.getResources().getString(2131362116), comic.comic_title);
                        title += sendContent;
                        if(!TextTool.isEmpty(comic.comic_cover_url)) {
                            ComiAccount.postWeibo(title, commentinfo.comic_id, 0L, Configs.getImageUrl(comic.comic_cover_url));
                        } else {
                            ComiAccount.postWeibo(title, commentinfo.comic_id, 0L, "");
                        }
                    }
                }
            } else {
                activity.startActivity(new Intents.Builder(activity, LoginActivity.class).setNeedLogin(true).mIntent);
            }
        }

        final MsgCenterActivity activity;

        ReplyPostListener(MsgCenterActivity activity)
        {
            this.activity = activity;
        }
    }

    /**
     * Always two pages, and each page is one of the activity's own ListViews, so the view itself
     * is returned as the page key and isViewFromObject is a plain identity check.
     */
    static class MessagePagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return 2;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Position 0 maps to the inbox list and every other position to the outbox list.
            View v = null;
            if (position == 0) {
                container.addView(activity.inboxListView);
                v = activity.inboxListView;
            }
            else {
                container.addView(activity.outboxListView);
                v = activity.outboxListView;
            }
            return v;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The list is removed from the container so the same instance can be added again when
            // the pager recreates the page; a view that still has a parent cannot be added
            // elsewhere.
            if (position == 0) {
                container.removeView(activity.inboxListView);
            }
            else {
                container.removeView(activity.outboxListView);
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        final MsgCenterActivity activity;
        
        MessagePagerAdapter(MsgCenterActivity activity)
        {
            this.activity = activity;
        }
    }
}
