/*
 * Feeds a message-center list with comments. addComments merges server comments and pending local
 * ones into allComments, deduplicates them by comment_id or db_id and re-sorts the list, and
 * updateCommentIds later gives pending comments their server ids. notifyDataSetChanged rebuilds
 * visibleComments, keeping only comments whose comic is in comicInfos with complete info, and
 * getCount, getItemViewType and getView read only that list. Rows are a spacer at position 0, one
 * row per visible comment, and a footer; the footer is the only row when nothing is visible.
 * Binding resolves each comment, and the comment it answers, through the shared serverComments
 * map, falling back to the visible list.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.util.LongSparseArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.view.ComiBasicImageView;
import com.fentera.comi.view.MsgCenterListItemView;
import com.fentera.comi.view.RectBorderDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Also serves as the click listener for the footer view, the only view it registers on.
 */
public class MsgCenterListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;

    /**
     * Pending local comments (comment_id 0) keyed by db_id. notifyDataSetChanged uses it to
     * resolve comments that serverComments can't yet resolve, and updateCommentIds drops an entry
     * once its comment gets a server id.
     */
    private final LongSparseArray<CommentInfo> commentsByDbId = new LongSparseArray<CommentInfo>();
    /**
     * Every accepted comment, server and local, sorted by CommentInfo's natural order after each
     * addComments; getLastCommentId reads its last element.
     */
    private final List<CommentInfo> allComments = new ArrayList<CommentInfo>();
    /**
     * Filtered copy of allComments, rebuilt only in notifyDataSetChanged. Every row count and
     * position refers to this list, so a change to allComments shows nothing until that call.
     */
    private final List<CommentInfo> visibleComments = new ArrayList<CommentInfo>();

    /**
     * Dedup set checked in addComments; it holds the comment_id of each server comment already
     * added.
     */
    public Set<Long> addedCommentIds = new HashSet<Long>();

    /**
     * db_ids of local comments already added, so a repeated batch does not add the same pending
     * comment twice; entries are never removed in this class.
     */
    private Set<Long> pendingDbIds = new HashSet<Long>();

    /**
     * Caller's map from comment_id to comment, held by reference, so entries the caller adds later
     * are seen on the next bind or notifyDataSetChanged; this class only reads it.
     */
    private LongSparseArray<CommentInfo> serverComments;

    /**
     * Caller's map from comic id to comic; a comment is shown only if its comic id resolves here
     * to an entry whose isIntectInfo() is true.
     */
    private LongSparseArray<ComicInfo> comicInfos;

    /**
     * Selects the empty and footer texts; tabs 0 to 2 get the usual rows, and any other value
     * makes getCount return 0.
     */
    private int tabType = 0;

    private boolean isLoading = false;

    /**
     * When 1, newly created item views show their delete button; it is applied only at creation,
     * so views already built keep their state when the value changes.
     */
    public int highlightMode;

    /**
     * Handed to each item view when the view is created, and called for footer clicks on tab 2;
     * may be null.
     */
    public MsgCenterListAdapter.MsgCenterListAdapterListener listener;

    /** 评论列表的最大ID */
    public long maxCommentId = 0;

    /**
     * Keeps references to both maps; the lists start empty, so nothing shows until addComments and
     * notifyDataSetChanged are called.
     */
    public MsgCenterListAdapter(Context context, LongSparseArray<CommentInfo> commentInfos, LongSparseArray<ComicInfo> comicInfos) {
        this.context = context;
        this.serverComments = commentInfos;
        this.comicInfos = comicInfos;
    }

    /**
     * A reply without a comic id of its own takes the comic_id of the comment it refers to, looked
     * up in commentList by comment_ref_id. E.g. a comment with comment_ref_id 42 and comic_id 0,
     * where entry 42 has comic_id 7, yields 7; if 42 is absent the result is 0. A non-zero
     * comic_id, or a comment_ref_id of 0, returns comic_id unchanged.
     */
    public static long getComicId(CommentInfo comment, LongSparseArray<CommentInfo> commentList) {
        if (comment.comment_ref_id != 0 && comment.comic_id == 0) {
            CommentInfo refComment = commentList.get(comment.comment_ref_id);

            return refComment != null ? refComment.comic_id : 0;
        } else {
            return comment.comic_id;
        }
    }

    /**
     * Returns the comment_id of the last element of the sorted allComments, or 0 when it is empty;
     * a pending local comment in last place also gives 0.
     */
    public final long getLastCommentId() {
        if (allComments.size() > 0) {
            CommentInfo commentInfo = allComments.get(allComments.size() - 1);
            return commentInfo.comment_id;
        }

        return 0;
    }

    /**
     * Only stores the value; rows show the new tab's layout and texts after the next
     * notifyDataSetChanged or redraw.
     */
    public final void setTabType(int tabType) {
        if (this.tabType != tabType) {
            this.tabType = tabType;
        }
    }

    public final void addComments(List<CommentInfo> comments) {
        // All local comments in one batch take the comment_order of allComments' first element,
        // read before anything is added (0 when the list is empty), so they sort next to it.
        int order = 0;
        if (allComments.size() > 0) {
            order = allComments.get(0).comment_order;
        }

        for (CommentInfo comment : comments) {
            // Server comment: accepted once per comment_id through addedCommentIds, and it may
            // raise maxCommentId.
            if (comment.comment_id != 0 && !addedCommentIds.contains(comment.comment_id)) {
                allComments.add(comment);
                if (maxCommentId == 0 || comment.comment_id > maxCommentId) {
                    maxCommentId = comment.comment_id;
                }

                addedCommentIds.add(comment.comment_id);
            } else if (comment.comment_id == 0 && comment.db_id != 0 && !pendingDbIds.contains(comment.db_id)) {
                // Pending local comment (comment_id 0, non-zero db_id), accepted once per db_id
                // and also stored in commentsByDbId so notifyDataSetChanged can resolve it. A
                // comment whose ids are both 0 matches neither branch and is dropped.
                comment.comment_order = order;
                allComments.add(comment);

                pendingDbIds.add(comment.db_id);
                commentsByDbId.put(comment.db_id, comment);
            }
        }
        // Re-sorts the whole list on every call using CommentInfo's compareTo, which is where the
        // stamped comment_order takes effect; visibleComments stays unchanged until
        // notifyDataSetChanged.
        Collections.sort(allComments);
    }

    /**
     * 删除eid相关消息
     * @param eid ID
     * @return true找到相关消息，false没有数据变化
     */
    public final boolean removeComment(long eid) {
        // Removes only entries whose comment_id equals eid, comparing against the serverComments
        // copy when one exists. Comments that reply to eid stay in the list but still make the
        // result true. addedCommentIds and visibleComments are untouched, so the removal shows
        // only after notifyDataSetChanged.
        boolean retVal = false;
        Iterator<CommentInfo> iterator = allComments.iterator();
        while (iterator.hasNext()) {
            CommentInfo comment = iterator.next();
            if (serverComments.get(comment.comment_id) != null) {
                comment = serverComments.get(comment.comment_id);
            }

            if (eid == comment.comment_id) {
                iterator.remove();
                retVal = true;
            }
            if (comment.comment_ref_id == eid) {
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Matches each reply to the local comment in allComments with the same non-zero db_id, copies
     * in its server comment_id and stops at that first match. The entry leaves commentsByDbId, so
     * from then on notifyDataSetChanged finds the comment only if serverComments holds the new id.
     * A reply with db_id 0 matches nothing, a matched reply with comment_id 0 changes nothing, and
     * the list is not re-sorted.
     */
    public final void updateCommentIds(List<CommentInfo> replies) {
        if (replies != null && replies.size() > 0) {
            for (CommentInfo reply : replies) {
                for (CommentInfo comment : allComments) {
                    if (reply.db_id != 0 && comment.db_id == reply.db_id) {
                        if (reply.comment_id != 0) {
                            comment.comment_id = reply.comment_id;

                            commentsByDbId.delete(reply.db_id);
                        }

                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // With n visible comments on tabs 0 to 2 the count is n + 2: a spacer at 0, comments at
        // 1..n and a footer at n + 1, so 3 comments give 5 rows. With none, a single row shows the
        // empty text; other tab values give 0 rows.
        int commentCount = visibleComments.size();

        switch (tabType) {
            case 0:
                return commentCount != 0 ? commentCount + 2 : 1;
            case 1:
                return commentCount != 0 ? commentCount + 2 : 1;
            case 2:
                return commentCount != 0 ? commentCount + 2 : 1;
            default:
                return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Row kinds: 0 spacer, 1 comment, 2 footer or empty message.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors getCount: with no visible comments on tabs 0 to 2, every position is type 2.
        // Otherwise position 0 is type 0, position n + 1 is type 2 and the rest are type 1; e.g.
        // with 3 comments, positions 1 to 3 give 1 and position 4 gives 2.
        int commentCount = visibleComments.size();

        switch (tabType) {
            case 0:
                if (commentCount == 0) {
                    return 2;
                }
                break;
            case 1:
                if (commentCount == 0) {
                    return 2;
                }
                break;
            case 2:
                if (commentCount == 0) {
                    return 2;
                }
                break;
            default:
                break;
        }

        if (position == 0) {
            return 0;
        }

        return position != commentCount + 1 ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            // Spacer row: its border and fixed m_110 height are set only when it is created, and a
            // recycled spacer is returned unchanged because it holds no data.
            case 0: {
                if (convertView == null) {
                    Resources resources = context.getResources();
                    RectBorderDrawable borderDrawable = new RectBorderDrawable();
                    borderDrawable.setColors(Color.TRANSPARENT, resources.getColor(R.color.color_border_strong));
                    borderDrawable.setEdgesVisible(false, false, false);

                    int hPadding = resources.getDimensionPixelSize(R.dimen.m_19);
                    int vPadding = resources.getDimensionPixelSize(R.dimen.m_19);
                    borderDrawable.setInsets(hPadding, vPadding);

                    convertView = new View(context);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.m_110)));
                    convertView.setBackgroundDrawable(borderDrawable);
                }
            } break;
            case 1: {
                MsgCenterListItemView listItemView;

                if (convertView == null) {
                    listItemView = new MsgCenterListItemView(context);

                    // The listener and the delete button's visibility are set only at creation, so
                    // recycled views keep the values they were built with.
                    listItemView.listener = listener;

                    if (highlightMode == 1) {
                        listItemView.deleteButton.setVisibility(View.VISIBLE);
                    }

                    convertView = listItemView;
                } else {
                    listItemView = (MsgCenterListItemView) convertView;
                }

                // The last comment row (count - 2, just above the footer) gets zero border insets,
                // and every other comment row gets insets of the m_110 dimension. Both branches
                // set them because views are recycled.
                if (position == getCount() - 2) {
                    listItemView.borderDrawable.setInsets(0, 0);
                } else {
                    Resources resources = context.getResources();

                    int inset = resources.getDimensionPixelSize(R.dimen.m_110);
                    listItemView.borderDrawable.setInsets(inset, inset);
                }

                // Row position p maps to visibleComments[p - 1]; the bound check covers a position
                // past the end of the list.
                if (position - 1 < visibleComments.size()) {
                    CommentInfo comment = visibleComments.get(position - 1);
                    if (comment != null) {
                        // A server comment is rebound from serverComments, while a local one
                        // (db_id set) is shown as stored. If the server map lacks the entry, break
                        // leaves the switch and the recycled view is returned as it was.
                        if (comment.comment_id != 0 && comment.db_id == 0) {
                            comment = serverComments.get(comment.comment_id);
                        }

                        if (comment == null) {
                            break;
                        }

                        // The comic lookup uses getComicId's reply fallback, so a reply without a
                        // comic_id shows the comic of the comment it answers.
                        ComicInfo comicInfo = comicInfos.get(getComicId(comment, serverComments));

                        // The answered comment comes from serverComments unless that entry is
                        // missing, has comment_id 0 or is local; then visibleComments is scanned
                        // for that comment_id, and the first match wins.
                        CommentInfo referersComment = serverComments.get(comment.comment_ref_id);
                        if (referersComment == null || referersComment.comment_id == 0 || referersComment.db_id != 0) {
                            for (CommentInfo existComment : visibleComments) {
                                if (existComment.comment_id == comment.comment_ref_id) {
                                    referersComment = existComment;
                                    break;
                                }
                            }
                        }

                        // An answered comment with comment_id 0 is discarded. This also drops a
                        // pending local comment that the scan matches when comment_ref_id is 0, so
                        // a plain comment shows no quote.
                        if (referersComment != null && referersComment.comment_id == 0) {
                            referersComment = null;
                        }

                        ComiImageLoader.getInstance().displayRounded(Configs.getIconUrl(comment.icon), listItemView.outerAvatar);
                        listItemView.outerAuthor.setText(comment.nickname);

                        // comment_time is in seconds; multiplying by 1000L computes the
                        // milliseconds as a long, so the product is never formed in int
                        // arithmetic.
                        Date date = new Date(comment.comment_time * 1000L);
                        String time = Configs.dateFormat.format(date);
                        listItemView.msgTime.setText(time);

                        listItemView.comment = comment;
                        listItemView.commentId = comment.ep_id;
                        listItemView.comicId = comment.comic_id;
                        listItemView.comicInfo = comicInfo;

                        // Without an answered comment the quote block is hidden and the plain text
                        // is shown; with one, the quote is shown and the reply text is prefixed
                        // with the answered nickname.
                        if (referersComment == null) {
                            listItemView.innerComment.setVisibility(View.GONE);
                            listItemView.outerComment.setText(comment.comment_txt);
                        } else {
                            listItemView.commentId = comment.ep_id;
                            listItemView.comicId = comment.comic_id;

                            listItemView.innerComment.setVisibility(View.VISIBLE);
                            // An answered comment of type 2 shows the fixed image_comment label
                            // instead of its text.
                            if (referersComment.comment_type == 2) {
                                listItemView.innerComment.setText(R.string.image_comment);
                            } else {
                                // The quote reads nickname, full-width colon, space, text, and the
                                // span colors only the nickname; a 3-character nickname gives a
                                // span of 0..3.
                                String innerCommentText = referersComment.nickname + "\uff1a " + referersComment.comment_txt;
                                SpannableString innerCommentSpannable = SpannableString.valueOf(innerCommentText);
                                int namePos = referersComment.nickname.length();
                                innerCommentSpannable.setSpan(listItemView.titleColorSpan, 0, namePos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                listItemView.innerComment.setText(innerCommentSpannable);

                                // Relies on innerComment's background being a RectBorderDrawable;
                                // its edges are set only in this text branch.
                                RectBorderDrawable borderDrawable = (RectBorderDrawable) listItemView.innerComment.getBackground();
                                borderDrawable.setEdgesVisible(true, false, true);
                            }

                            // The color span assumes msg_text_format puts the nickname right after
                            // two leading characters; a 4-character nickname gives a span over
                            // offsets 2 to 6.
                            String outerCommentText = listItemView.getResources().getString(R.string.msg_text_format, referersComment.nickname) + comment.comment_txt;
                            SpannableString outerCommentSpannable = SpannableString.valueOf(outerCommentText);
                            int namePos = 2 + referersComment.nickname.length();
                            outerCommentSpannable.setSpan(listItemView.titleColorSpan, 2, namePos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            listItemView.outerComment.setText(outerCommentSpannable);
                        }

                        // A missing comic blanks the title and description, and shows the
                        // load-error image when the cover has an inner imageView, replacing any
                        // cover left from a recycled row.
                        if (comicInfo != null) {
                            listItemView.comicTitle.setText(comicInfo.comic_title);
                            listItemView.comicDescribe.setText(comicInfo.comic_desc_lite);
                            String coverUrl = Configs.getImageUrl(comicInfo.comic_cover_url, 3);
                            listItemView.comicCover.loadImage(coverUrl);
                        } else {
                            listItemView.comicTitle.setText("");
                            listItemView.comicDescribe.setText("");

                            ComiBasicImageView basicImageView = listItemView.comicCover;

                            if (basicImageView.imageView != null) {
                                basicImageView.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                basicImageView.imageView.setImageResource(R.drawable.ic_photo_loaderror);
                            }
                        }
                    }
                }
            } break;
            default:
                // The lone empty row and the footer below the comments both use this view.
                if (viewType == 2) {
                    Resources resources = context.getResources();

                    int txtId = R.string.empty_desc;
                    TextView footerView;
                    if (convertView == null) {
                        footerView = new TextView(context);
                        footerView.setGravity(Gravity.CENTER);
                        footerView.setText(txtId);
                        footerView.setId(R.id.footer);
                        footerView.setOnClickListener(this);

                        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.m_150)));

                        convertView = footerView;
                    } else {
                        footerView = (TextView) convertView;
                    }

                    // Tab 0 shows the empty message or nothing, and tab 1 shows its empty message
                    // or a footer line. Tab 2 always shows its footer text in a color state list,
                    // and only on tab 2 does onClick act on this view.
                    int commentCount = visibleComments.size();
                    switch (tabType) {
                        case 0:
                            if (commentCount == 0) {
                                footerView.setText(R.string.tab_msg_sys_empty);
                            } else {
                                footerView.setText("");
                            }

                            footerView.setTextColor(resources.getColor(R.color.color_prompt_text));
                            footerView.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        case 1:
                            if (commentCount == 0) {
                                footerView.setText(R.string.tab_msg_pub_empty);
                            } else {
                                footerView.setText(R.string.tab_msg_pub_footer);
                            }

                            footerView.setTextColor(resources.getColor(R.color.color_prompt_text));
                            footerView.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        case 2:
                            footerView.setText(R.string.tab_msg_notice_footer);
                            footerView.setTextColor(resources.getColorStateList(R.color.clr_tab_text));
                            break;
                        default:
                            break;
                    }
                }

                break;
        }

        return convertView;
    }

    /**
     * Rebuilds visibleComments from allComments before notifying the list. With no comments or
     * an empty comicInfos the visible list is cleared and stays empty.
     */
    @Override
    public void notifyDataSetChanged() {
        visibleComments.clear();
        if (allComments != null && allComments.size() > 0 ) {

            if (comicInfos == null || comicInfos.size() <= 0) {
            } else {
                // Each comment is resolved by comment_id in serverComments first, then by db_id in
                // commentsByDbId. The resolved copy decides the comic, but the allComments element
                // is what gets listed.
                List<CommentInfo> mComments = new ArrayList<CommentInfo>();
                for (CommentInfo comment : allComments) {
                    CommentInfo serverComment = null;

                    if (serverComments != null && serverComments.size() > 0) {
                        serverComment = serverComments.get(comment.comment_id);
                    }

                    if (serverComment == null) {
                        serverComment = commentsByDbId.get(comment.db_id);
                    }

                    if (serverComment != null) {
                        // A comment is kept only if its comic is loaded and reports
                        // isIntectInfo(); others are hidden but stay in allComments.
                        long comicId = getComicId(serverComment, serverComments);
                        if (comicInfos.get(comicId) != null
                                && comicInfos.get(comicId).isIntectInfo()) {
                            mComments.add(comment);
                        }
                    }

                }

                visibleComments.addAll(mComments);
            }
        }

        // Called last so the ListView, which then re-queries getCount and getView, sees the
        // rebuilt list.
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer:
                // On tab 2 any type-2 row, including the lone row shown when the list is empty,
                // calls onFooterClick; on other tabs the click is ignored.
                if (tabType == 2 && listener != null) {
                    listener.onFooterClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * onFooterClick is called from onClick; the other two callbacks belong to the item views,
     * which receive this listener.
     */
    public static interface MsgCenterListAdapterListener {
        public void onCommentClick(CommentInfo commentInfo);
        public void onCommentComicClick(CommentInfo commentInfo, ComicInfo comicInfo);
        public void onFooterClick();
    }
}
