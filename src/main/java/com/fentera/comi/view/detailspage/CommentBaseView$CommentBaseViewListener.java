package com.fentera.comi.view.detailspage;

import com.fentera.comi.data.model.CommentInfo;

public interface CommentBaseView$CommentBaseViewListener {
	
	void onCommentClick(long commentId, String author);
	
	/**
	 * The position is passed through as reported by the submission result.
	 */
	void onCommentDeleted(CommentInfo commentInfo, int position);
	
}
