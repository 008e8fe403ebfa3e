/*
 * Backs a comment list with up to three sections, each a title row followed by its comments, in
 * author, hot, comic order, then a trailing more-loading row and, when showHeader is set, a
 * placeholder row. Callers fill the sections through setAuthorComments, setHotComments and
 * appendComicComments, and each comment is also stored by id in commentMap, which the view code
 * uses to walk comment_ref_id links into quoted reply chains. getItemViewType picks one of eleven
 * row types from a row's position and the comment's reply count, and getView builds or reuses the
 * matching view, keeping views for long chains in an LRU cache. getCount must run before getView,
 * because it stores the row total that bindReplyView uses to find the last comment row.
 */
package com.fentera.comi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.R;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.view.ListItemPlaceHolder;
import com.fentera.comi.view.detailspage.CommentBaseView;
import com.fentera.comi.view.detailspage.CommentBaseView.CommentBaseViewListener;
import com.fentera.comi.view.detailspage.CommentMoreView;
import com.fentera.comi.view.detailspage.CommentMoreView.CommentMoreViewListener;
import com.fentera.comi.view.detailspage.CommentTopView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListAdapter
	extends BaseAdapter
{
	private final Context					context;
	/**
	 * Ids already placed in comicComments; appendComicComments skips incoming comments whose id is
	 * listed here, and updateCommentIds adds ids that are assigned later.
	 */
	public final List<Long>					seenCommentIds	= new ArrayList();
	/**
	 * Load time in seconds, set on each non-empty append and copied into every comment bound by
	 * bindReplyView.
	 */
	private long							currentTime;
	/**
	 * Every non-zero-id comment passed to this adapter, keyed by comment_id; a later insert
	 * replaces an earlier copy, so lookups return the most recent object. Created lazily, so it
	 * stays null until the first comment is cached.
	 */
	public Map<Long, CommentInfo>			commentMap		= null;
	/**
	 * Holds up to 200 reply views for rows of types 5 to 7, keyed by section name plus comment id,
	 * e.g. "hot42", so the same comment in two sections gets separate views.
	 */
	private LruCache<String, CommentBaseView>	replyViewCache	= new LruCache(200);
	public List<CommentInfo>				authorComments	= null;
	public List<CommentInfo>				hotComments		= null;
	public List<CommentInfo>				comicComments	= null;
	public boolean							showHeader		= true;
	public boolean							needDelete		= false;

	public CommentMoreView.CommentMoreViewListener	moreListener	= null;
	public CommentBaseView.CommentBaseViewListener	replyListener	= null;
	public int										moreViewState	= 0;
	/**
	 * Row total stored by the last getCount call.
	 */
	private int										itemCount		= 0;
	/**
	 * Placeholder row height in pixels; zero or less falls back to the default list item
	 * dimension.
	 */
	public int										itemHeight;
	public Activity									activity		= null;

	public CommentListAdapter(final Context context)
	{
		this.context = context;
	}

	/**
	 * Maps a list position to its comment, or null for title rows and rows past the sections. Each
	 * non-empty section takes its size plus one rows, the first being its title, and previousSize
	 * tracks where the sections seen so far end. Example: 2 author and 3 hot comments give author
	 * rows 0 to 2 and hot rows 3 to 6; position 5 is in hot, whose title sits at 7 - 3 - 1 = 3, so
	 * it returns hotComments.get(5 - 3 - 1), which is hotComments.get(1).
	 */
	private CommentInfo getCommentAt(int index)
	{
		int previousSize = 0;
		if (authorComments != null && authorComments.size() > 0)
		{
			previousSize += (authorComments.size() + 1);
			if (index > 0 && index < previousSize)
			{
				return authorComments.get(index - 1);
			}
		}

		if (hotComments != null && hotComments.size() > 0)
		{
			previousSize += (hotComments.size() + 1);
			if (index > (previousSize - hotComments.size() - 1) && index < previousSize)
			{
				return hotComments.get(index - (previousSize - hotComments.size() - 1) - 1);
			}
		}

		if (comicComments != null && comicComments.size() > 0)
		{
			previousSize += (comicComments.size() + 1);
			if (index > (previousSize - comicComments.size() - 1) && index < previousSize)
			{
				return comicComments.get(index - (previousSize - comicComments.size() - 1) - 1);
			}
		}
		return null;
	}

	/**
	 * Fills a comment view with the reply chain (null when there are no replies), the delete mode,
	 * the listener, the shared load time and the activity.
	 */
	private void bindReplyView(int index, final CommentBaseView replyView, final CommentInfo comment, final List<CommentInfo> replies)
	{
		if (replyView != null)
		{
			if (replies != null && replies.size() > 0)
				replyView.setReplyList(replies);
			else
				replyView.setReplyList(null);

			replyView.setNeedDelete(needDelete);
			replyView.setListener(replyListener);

			// itemCount minus the trailing rows (two with showHeader, one without) minus one is
			// the last comment row, which hides its bottom line; this relies on getCount having
			// run first.
			if (index == (showHeader ? itemCount - 3 : itemCount - 2))
				replyView.setBottomLineVisible(false);
			else
				replyView.setBottomLineVisible(true);

			if (comment != null)
				comment.current_time = currentTime;

			replyView.setCommentInfo(comment);
			replyView.setActivity(CommentListAdapter.this.activity);
		}
	}

	/**
	 * Sets the title of a section title row: author at position 0, hot and comic at the first row
	 * of their sections, using the same running offsets as getCommentAt. Positions that are not
	 * title rows leave the view unchanged.
	 */
	private void bindTopView(int position, final CommentTopView topView)
	{
		if (position >= 0 && topView != null)
		{
			int previousSize = 0;
			if (authorComments != null && authorComments.size() > 0)
			{
				previousSize += (authorComments.size() + 1);
				if (position == 0)
				{
					topView.setTopViewTitle(R.string.comment_list_head_author);
				}
			}

			if (hotComments != null && hotComments.size() > 0)
			{
				previousSize += (hotComments.size() + 1);
				if (position == (previousSize - hotComments.size() - 1))
				{
					topView.setTopViewTitle(R.string.comment_list_head_hot);
				}
			}

			if (comicComments != null && comicComments.size() > 0)
			{
				previousSize += (comicComments.size() + 1);
				if (position == (previousSize - comicComments.size() - 1))
				{
					topView.setTopViewTitle(R.string.comment_list_head_comic);
				}
			}
		}
	}

	/**
	 * Comments with id 0 are not stored, so they can never be found as the target of a reference.
	 */
	private void cacheComment(CommentInfo comment)
	{
		if (comment != null && comment.comment_id != 0L)
		{
			if (commentMap == null)
			{
				commentMap = new HashMap();
			}
			commentMap.put(Long.valueOf(comment.comment_id), comment);
		}
	}

	/**
	 * Follows comment_ref_id links through commentMap for at most 10 steps, stopping at an id of 0
	 * or at an id not in the map. Returns null when there is no map or no reference, and an empty
	 * list when the first referenced comment is unknown.
	 */
	private List<CommentInfo> buildReplyChain(CommentInfo comment)
	{
		List replyChain = null;
		if (comment != null && commentMap != null && comment.comment_ref_id != 0L)
		{
			replyChain = new ArrayList();

			long refId = comment.comment_ref_id;
			for (int i = 0; i < 10 && refId != 0L; i++)
			{
				CommentInfo refComment = commentMap.get(Long.valueOf(refId));
				if (refComment != null)
				{
					replyChain.add(refComment);
					refId = refComment.comment_ref_id;
				}
				else
				{
					refId = 0L;
				}
			}

			// Links are gathered newest first; reversing puts the oldest quoted comment first.
			// Example: C quotes B, which quotes A, so the loop collects [B, A] and the result is
			// [A, B].
			Collections.reverse(replyChain);
		}

		return replyChain;
	}

	/**
	 * comment_order of the first comic comment after sorting, or 0 when there are none.
	 */
	public final int getFirstOrder()
	{
		int first = 0;
		if (comicComments != null && comicComments.size() > 0)
		{
			first = comicComments.get(0).comment_order;
		}
		return first;
	}

	/**
	 * comments must be non-null; each one is cached by id before the list replaces the author
	 * section.
	 */
	public final void setAuthorComments(List<CommentInfo> comments)
	{
		for (CommentInfo comment : comments) cacheComment(comment);
		this.authorComments = comments;
	}

	/**
	 * Merges comments into commentMap without changing any section, so they can be found when
	 * reply chains are built.
	 */
	public final void cacheComments(Map<Long, CommentInfo> comments)
	{
		if (comments != null && comments.size() > 0)
		{
			for (CommentInfo comment : comments.values())
			{
				cacheComment(comment);
			}
		}
	}

	/**
	 * Scans comic comments from the end for the last non-zero id, skipping id-0 entries; returns 0
	 * when the list is empty or every id is 0.
	 */
	public final long getLastCommentId()
	{
		long lastId = 0L;
		if (comicComments != null && comicComments.size() > 0)
		{
			for (int i = comicComments.size() - 1; i >= 0; i--)
			{
				lastId = comicComments.get(i).comment_id;
				if (lastId != 0L)
				{

					break;
				}
			}
		}

		return lastId;
	}

	/**
	 * comments must be non-null; each one is cached by id before the list replaces the hot
	 * section.
	 */
	public final void setHotComments(List<CommentInfo> comments)
	{
		for (CommentInfo comment : comments) cacheComment(comment);
		this.hotComments = comments;
	}

	/**
	 * Adds new comic comments, drops duplicates, sorts, and stamps the load time; a null or empty
	 * list changes nothing.
	 */
	public final void appendComicComments(List<CommentInfo> comments)
	{
		if (comments != null && comments.size() > 0)
		{
			if (this.comicComments == null)
				this.comicComments = new ArrayList();
			for (CommentInfo comic : comments)
			{
				// Caching runs before the duplicate check, so even a skipped duplicate refreshes
				// its copy in commentMap.
				cacheComment(comic);
				// A comment with no id cannot be matched against seenCommentIds, so each one is
				// added.
				if (comic.comment_id == 0L)
				{
					this.comicComments.add(comic);
				}
				else if (!seenCommentIds.contains(Long.valueOf(comic.comment_id)))
				{
					this.comicComments.add(comic);
					seenCommentIds.add(Long.valueOf(comic.comment_id));
				}
			}

			// Sorts by CommentInfo's own ordering, so an appended page is merged into place among
			// the existing comments.
			Collections.sort(this.comicComments);

			currentTime = (System.currentTimeMillis() / 1000L);
		}
	}

	/**
	 * Matches received comments to comic comments by non-zero db_id and copies over a non-zero
	 * comment_id, then caches the comment and marks the id seen so a later append of the same id
	 * is skipped. Only the first matching comic comment for each received entry is updated.
	 */
	public final void updateCommentIds(List<CommentInfo> comments)
	{
		if (comicComments != null && comicComments.size() > 0 && comments != null && comments.size() > 0)
		{
			for (CommentInfo received : comments)
			{
				for (CommentInfo comment : comicComments)
				{
					if (received.db_id != 0L && comment.db_id == received.db_id)
					{
						if (received.comment_id != 0L)
						{
							comment.comment_id = received.comment_id;

							cacheComment(comment);
							seenCommentIds.add(Long.valueOf(comment.comment_id));
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Counts one title row plus the comments for each non-empty section, then the trailing rows:
	 * one for the more view and one more when showHeader is set. Example: 2 hot and 5 comic
	 * comments with showHeader give 2 + 3 + 6 = 11. With every section empty the count is 0.
	 */
	public int getCount()
	{
		int count = 0;
		if (((hotComments != null) && (hotComments.size() > 0)) || ((comicComments != null) && (comicComments.size() > 0)) || ((authorComments != null) && (authorComments.size() > 0)))
		{
			if (showHeader)
			{
				count++;
			}
			count++;
			if (authorComments != null && authorComments.size() > 0)
			{
				count += (authorComments.size() + 1);
			}

			if (hotComments != null && hotComments.size() > 0)
			{
				count += (hotComments.size() + 1);
			}

			if (comicComments != null && comicComments.size() > 0)
			{
				count += (comicComments.size() + 1);
			}
		}

		// Kept for the last-row check in bindReplyView.
		itemCount = count;
		return count;
	}

	public Object getItem(int position)
	{
		return getCommentAt(position);
	}

	public long getItemId(int position)
	{
		return 0L;
	}

	/**
	 * Covers row types 0 to 10 from getItemViewType.
	 */
	public int getViewTypeCount()
	{
		return 11;
	}

	// 0/1: section titles, 2: more view, 3: placeholder, 4: comment without replies,
	// 5-7: hot/author/comic comment with more than 3 replies, 8-10: comment with 1-3 replies
	public int getItemViewType(int position)
	{
		int previousSize = 0;
		CommentInfo comment;
		// Type 0 marks the first title row and type 1 any later one, so getView can give them
		// different styles.
		if (position == 0 && authorComments != null && authorComments.size() > 0)
		{
			return 0;
		}
		if (authorComments != null && authorComments.size() > 0)
		{
			previousSize += (authorComments.size() + 1);
			if (position > 0 && position < previousSize)
			{
				comment = getCommentAt(position);
				if (comment != null && comment.mReplyCount > 0)
				{
					if (comment.mReplyCount > 3)
					{
						return 6;
					}
					// 1 to 3 replies map to types 8 to 10; e.g. 2 replies give 9.
					return 7 + comment.mReplyCount;
				}

				return 4;
			}
		}
		if (hotComments != null && hotComments.size() > 0)
		{
			previousSize += (hotComments.size() + 1);
			if (position == (previousSize - hotComments.size() - 1))
			{
				if (position != 0)
				{
					return 1;
				}

				return 0;
			}
			if (position > (previousSize - hotComments.size() - 1) && position < previousSize)
			{
				comment = getCommentAt(position);

				if (comment != null && comment.mReplyCount > 0)
				{
					if (comment.mReplyCount > 3)
					{
						return 5;
					}
					return 7 + comment.mReplyCount;
				}

				return 4;
			}
		}
		if (comicComments != null && comicComments.size() > 0)
		{
			previousSize += (comicComments.size() + 1);
			if (position == (previousSize - comicComments.size() - 1))
			{
				if (position != 0)
				{
					return 1;
				}

				return 0;
			}
			if (position > (previousSize - comicComments.size() - 1) && position < previousSize)
			{
				comment = getCommentAt(position);

				if (comment != null && comment.mReplyCount > 0)
				{
					if (comment.mReplyCount > 3)
					{
						return 7;
					}
					return 7 + comment.mReplyCount;
				}
				return 4;
			}
		}

		// Past the sections: with showHeader the first extra row is the more view (2) and the next
		// is the placeholder (3); without it every extra row is the more view. With no sections at
		// all the type is 3.
		if (previousSize > 0)
		{
			if (showHeader)
			{
				if (position == previousSize)
					return 2;
				return 3;
			}

			return 2;
		}

		return 3;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		int viewType = getItemViewType(position);
		switch (viewType)
		{
			case 0:
			{
				CommentTopView topView;
				// Type 0 reuses only a title view that reports the default style and otherwise
				// builds one with style 1; type 1 does the opposite with style 2.
				if ((convertView instanceof CommentTopView) && ((CommentTopView) convertView).isDefaultStyle())
				{
					topView = (CommentTopView) convertView;
					view = topView;
				}
				else
				{
					topView = new CommentTopView(this.context, 1);
					view = topView;
				}

				bindTopView(position, topView);
				break;
			}
			case 1:
			{
				CommentTopView commentTopView;
				if ((convertView instanceof CommentTopView) && !((CommentTopView) convertView).isDefaultStyle())
				{
					commentTopView = (CommentTopView) convertView;
					view = commentTopView;
				}
				else
				{
					commentTopView = new CommentTopView(this.context, 2);
					view = commentTopView;
				}
				bindTopView(position, commentTopView);
				break;
			}
			case 2:
				CommentMoreView moreView;
				if (convertView instanceof CommentMoreView)
				{
					moreView = (CommentMoreView) convertView;
					view = moreView;
				}
				else
				{
					moreView = new CommentMoreView(this.context);
					view = moreView;
				}

				moreView.setListener(this.moreListener);
				moreView.setMoreViewState(moreViewState);
				break;
			case 3:
				ListItemPlaceHolder holder;
				if ((convertView instanceof ListItemPlaceHolder))
				{
					holder = (ListItemPlaceHolder) convertView;
					view = holder;
				}
				else
				{
					holder = new ListItemPlaceHolder(this.context);
					view = holder;
				}
				holder.setBackgroundRes(2131099701);
				if (itemHeight > 0)
				{
					holder.setHeightPixel(itemHeight);
				}
				else
				{
					holder.setHeightDimens(R.dimen.default_list_item_height);
				}
				break;
			case 5:
			case 6:
			case 7:
				// For long chains the row is bound to the copy in commentMap when the comment has
				// an id, so it shows the newest object for that id.
				CommentInfo comment = getCommentAt(position);
				CommentInfo updatedComment;
				if (comment != null && this.commentMap != null)
				{
					updatedComment = comment.comment_id != 0L ? commentMap.get(Long.valueOf(comment.comment_id)) : comment;
				}
				else
				{
					updatedComment = comment;
				}

				// Both copies get mReplyCount set to the chain actually found, which is the value
				// later getItemViewType calls read.
				List<CommentInfo> replies = buildReplyChain(updatedComment);
				int count = replies != null ? replies.size() : 0;
				if (comment != null)
				{
					comment.mReplyCount = count;
				}
				if (updatedComment != null)
				{
					updatedComment.mReplyCount = count;
				}

				String section = null;
				switch (viewType)
				{
					case 5:
						section = "hot";
						break;
					case 6:
						section = "author";
						break;
					case 7:
						section = "comic";
						break;
				}

				CommentBaseView replyView;
				long commentId = (updatedComment != null && updatedComment.comment_id != 0L) ? updatedComment.comment_id : 0L;
				// Comments without an id are never cached and get a fresh view each time.
				if (commentId != 0L)
				{
					replyView = replyViewCache.get(section + commentId);
				}
				else
				{
					replyView = null;
				}

				// A cached view is reused only if it was built for the same number of replies;
				// otherwise a new view is built and replaces it in the cache.
				if (replyView == null || replyView.getReplyViewCount() != count)
				{
					replyView = new CommentBaseView(this.context, count);
					if (commentId != 0L)
					{
						replyViewCache.put(section + commentId, replyView);
					}
				}
				bindReplyView(position, replyView, updatedComment, replies);
				view = replyView;
				break;
			default:
				// Handles types 4 and 8 to 10; convertView is reused only when its reply view
				// count equals the chain length, since each CommentBaseView is created with a
				// reply count.
				CommentInfo o = getCommentAt(position);
				CommentInfo updatedComment2 = null;
				if (o != null && this.commentMap != null)
				{
					updatedComment2 = o.comment_id != 0L ? commentMap.get(Long.valueOf(o.comment_id)) : o;
				}

				List<CommentInfo> replies2 = buildReplyChain(updatedComment2);
				int count2 = replies2 != null ? replies2.size() : 0;
				if (o != null)
				{
					o.mReplyCount = count2;
				}
				if (updatedComment2 != null)
				{
					updatedComment2.mReplyCount = count2;
				}

				new StringBuilder().append("viewType = ").append(viewType).append(" , convertView.getReplyViewCount() = ").append(convertView instanceof CommentBaseView ? ((CommentBaseView) convertView).getReplyViewCount() : 0)
						.append(" , replyCount = ").append(count2);
				CommentBaseView replyView2;
				if ((convertView instanceof CommentBaseView) && ((CommentBaseView) convertView).getReplyViewCount() == count2)
				{
					replyView2 = (CommentBaseView) convertView;
					view = replyView2;
				}
				else
				{
					replyView2 = new CommentBaseView(this.context, count2);
					view = replyView2;
				}
				bindReplyView(position, replyView2, updatedComment2, replies2);
				break;
		}
		return view;
	}
}
