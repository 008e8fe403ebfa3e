/*
 * Turns one post and its replies into ListView rows: position 0 is the header, then one row for
 * each rich part of the post, then the bottom bar, then one row for each reply. setPost and
 * setReplies fill the shared state (post, author, replies, and the users map keyed by ccid), then
 * ask the list to rebind. getItemViewType maps each position to one of the five row types, and
 * getView binds a recycled or new view of that type. The listener field is handed to the bottom
 * bar and to each reply row when the row is bound.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.PostReplyInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.post.PostInfoBottomView;
import com.fentera.comi.view.post.PostInfoHeaderView;
import com.fentera.comi.view.post.PostLongImageView;
import com.fentera.comi.view.post.ReplyItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of a post's detail page: the post's header (author, praise), its rich parts (text or
 * image), its bottom bar (reward, buy, reply sort), then one row a reply. The rows report the
 * reader's actions through listener.
 */
public class PostReplyAdapter extends BaseAdapter {

    public interface PostDetailListener {
        void onRewardClick();

        void onBuyClick(PostInfoBottomView view);

        void onSortTypeChanged(PostInfoBottomView view);

        /** The action saves the long-pressed image. */
        void onImageLongClick(Runnable action);

        void onReplyClick(long replyId, String replyKey);

        void onDeleteReply(long replyId);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_BOTTOM = 3;
    private static final int TYPE_REPLY = 4;

    private final Context context;
    /**
     * Read only when a row is bound; rows already bound keep the listener they were given until
     * they are bound again.
     */
    public PostDetailListener listener;
    private PostInfo post;
    private UserInfo author;
    private final List<PostReplyInfo> replies = new ArrayList<>();
    /**
     * Holds the users of the post's author and of every reply page, keyed by ccid. It is never
     * cleared, so a later entry with the same ccid replaces the earlier one and replaced replies
     * still find their users.
     */
    private final Map<String, UserInfo> users = new HashMap<>();

    public PostReplyAdapter(Context context) {
        this.context = context;
    }

    public final void setPost(PostInfo post, UserInfo author) {
        this.post = post;
        this.author = author;
        // The author also goes into users, so the author's own replies find their name.
        if (author != null) {
            users.put(author.ccid, author);
        }
        notifyDataSetChanged();
    }

    public final void setReplies(List<PostReplyInfo> list, List<UserInfo> userList, boolean append) {
        // With append false the shown replies are replaced; the users map is kept either way.
        if (!append) {
            replies.clear();
        }
        if (list != null) {
            replies.addAll(list);
        }
        if (userList != null) {
            for (UserInfo user : userList) {
                users.put(user.ccid, user);
            }
        }
        notifyDataSetChanged();
    }

    /** Id of the last reply shown, 0 when there is none. */
    public final long getLastReplyId() {
        // Read from the end of the list order, which is the last reply added by setReplies.
        return replies.isEmpty() ? 0 : replies.get(replies.size() - 1).reply_id;
    }

    private int richCount() {
        return post == null || post.post_rich == null ? 0 : post.post_rich.size();
    }

    @Override
    public int getCount() {
        // The header and the bottom bar make the 2; 3 rich parts and 4 replies give 9 rows.
        // Without a post nothing is shown, even if replies are already set.
        return post == null ? 0 : 2 + richCount() + replies.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself stands for the item; rows read their data straight from post and
        // replies.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the five TYPE_ constants, because ListView recycles views by type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, positions 1 to rich are the rich parts (part index is position
        // - 1), rich + 1 is the bottom bar, and anything beyond is a reply. With rich = 3,
        // position 2 is part 1, position 4 the bottom bar and position 5 the first reply.
        int rich = richCount();
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position <= rich) {
            // Only a part whose content_type equals POST_RICH_IMG is an image; any other type,
            // null included, is shown as text.
            return PostInfo.POST_RICH_IMG.equals(post.post_rich.get(position - 1).content_type) ? TYPE_IMAGE : TYPE_TEXT;
        } else if (position == rich + 1) {
            return TYPE_BOTTOM;
        }
        return TYPE_REPLY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                // ListView hands back only a view of the same type, but the instanceof check also
                // builds a fresh view when convertView is null or of another class.
                PostInfoHeaderView view = convertView instanceof PostInfoHeaderView ? (PostInfoHeaderView) convertView : new PostInfoHeaderView(context);
                view.userInfo = post;
                view.authorInfo = author;
                view.mTvAuthorName.setText(author != null ? author.nickname : "");
                view.updatePraise();
                return view;
            }
            case TYPE_TEXT: {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                view.setText(post.post_rich.get(position - 1).text);
                return view;
            }
            case TYPE_IMAGE: {
                PostInfo.PostRich rich = post.post_rich.get(position - 1);
                PostLongImageView view = convertView instanceof PostLongImageView ? (PostLongImageView) convertView : new PostLongImageView(context);
                // The list's current width is passed with the image size, and the gif flag comes
                // from the part's mime.
                view.setImage(rich.img_url, rich.img_width, rich.img_height, parent.getWidth(), PostInfo.MINE_GIF.equals(rich.mime));
                return view;
            }
            case TYPE_BOTTOM: {
                PostInfoBottomView view = convertView instanceof PostInfoBottomView ? (PostInfoBottomView) convertView : new PostInfoBottomView(context);
                view.postInfo = post;
                view.setPostDetailListener(listener);
                // the comic (or anime) the post belongs to, its product when paid, its reward, its replies
                view.mTvComicTitle.setText(post.comic_title);
                view.mTvComicSubtitle.setText(post.comic_subtitle);
                view.mLayoutComic.setVisibility(TextTool.isEmpty(post.comic_title) ? View.GONE : View.VISIBLE);
                // Now is passed in seconds (milliseconds / 1000) alongside post_time.
                view.mTvPostTime.setText(ConvertTool.formatRelativeTime(System.currentTimeMillis() / 1000, post.post_time));
                view.mLayoutProduct.setVisibility(post.product_info != null ? View.VISIBLE : View.GONE);
                if (post.product_info != null) {
                    view.mTxtPrice.setText(String.valueOf(post.product_info.price_kubi));
                    view.mTxtSold.setText(String.valueOf(post.product_info.sold));
                }
                // All five reward views show or hide together, depending only on whether
                // reward_info is present.
                int reward = post.reward_info != null ? View.VISIBLE : View.GONE;
                for (View part : new View[] {view.mLayoutRewardUsers, view.mTvRewardPrice, view.mTvRewardTip, view.mLayoutRewardBtn, view.mTvRewardTitle}) {
                    part.setVisibility(reward);
                }
                view.mTvReplyCount.setText(String.valueOf(post.reply_count));
                return view;
            }
            default: {
                // The reply index skips the header, the rich parts and the bottom bar: with 3 rich
                // parts, position 5 is reply 0.
                PostReplyInfo reply = replies.get(position - 2 - richCount());
                ReplyItemView view = convertView instanceof ReplyItemView ? (ReplyItemView) convertView : new ReplyItemView(context);
                view.replyInfo = reply;
                view.postId = post.post_id;
                // Null when no user with the reply's ccid has been delivered; the name then stays
                // empty.
                view.author = users.get(reply.ccid);
                view.mTvUserName.setText(view.author != null ? view.author.nickname : "");
                view.mTvReplyTxt.setText(reply.getTextContent());
                // The text view is hidden when the reply has no text content.
                view.mTvReplyTxt.setVisibility(TextTool.isEmpty(reply.getTextContent()) ? View.GONE : View.VISIBLE);
                view.setListener(listener);
                view.refreshPraise();
                return view;
            }
        }
    }
}
