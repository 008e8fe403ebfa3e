/*
 * Connects CommentPostView to the child views of its inflated layout and routes their clicks back
 * to it. inject looks up each view by resource id, stores it in the matching package-private field
 * of the target, and gives most clickable views a DebouncingOnClickListener that forwards to
 * target.handleClick, which then chooses the action by view id. reset later nulls the same fields.
 * inject must run after the layout has been inflated into the source, or the lookups fail.
 */
package com.fentera.comi.view.detailspage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.R;

public class CommentPostView$$ViewInjector {
	/**
	 * In the shown code, CommentPostView calls ButterKnife.inject(this), so source is the view
	 * itself and each lookup searches its inflated children.
	 */
	public static void inject(Finder finder, final com.fentera.comi.view.detailspage.CommentPostView target, Object source) {
		View view;
		// findRequiredView throws when the id is absent from the source, and the quoted
		// description is used only in that error message, so a layout missing any of these ids
		// fails at inject time, not at a later field access.
		view = finder.findRequiredView(source, R.id.comment_detail_post_area, "field 'mLayoutEditArea' and method 'handleClick'");
		target.editArea = (RelativeLayout) view;
		// Each clickable child gets its own debouncing listener that only forwards the clicked
		// view, so handleClick must tell these controls apart by view id.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.handleClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.comment_detail_post_edit, "field 'mEditInput' and method 'handleClick'");
		target.editInput = (EditText) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.handleClick(p0);
				}
			});
		// The icon is bound as a field only and gets no click listener, so taps on it reach no
		// handler here.
		view = finder.findRequiredView(source, R.id.comment_detail_post_icon, "field 'mImgIcon'");
		target.imgIcon = (ImageView) view;
		view = finder.findRequiredView(source, R.id.comment_detail_post_share, "field 'mImgWeibo' and method 'handleClick'");
		target.imgWeibo = (ImageView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.handleClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.comment_detail_post_share_check, "field 'mImgWeiboCheck' and method 'handleClick'");
		target.imgWeiboCheck = (ImageView) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.handleClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.comment_detail_post_area_send, "field 'mLayoutSendArea' and method 'handleClick'");
		target.sendArea = (RelativeLayout) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.handleClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.comment_detail_post_send_text, "field 'mBtnSend' and method 'handleClick'");
		target.btnSend = (Button) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.handleClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.comment_detail_post_send_to, "field 'mTxtSendTo'");
		target.txtSendTo = (TextView) view;
		view = finder.findRequiredView(source, R.id.comment_detail_post_remain_words, "field 'mTxtCount'");
		target.txtCount = (TextView) view;
		view = finder.findRequiredView(source, R.id.comment_quick_words_layout, "field 'mLayoutQuickWords'");
		target.layoutQuickWords = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.comment_quick_words_btn, "field 'mBtnQuick' and method 'handleClick'");
		target.btnQuick = (Button) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.handleClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.comment_quick_words_bottom_line, "field 'mBottomLine'");
		target.bottomLine = view;
		// The root layout is bound for clicks only, with no field; its id falls into handleClick's
		// default branch, so a tap on it is handled without any visible action.
		view = finder.findRequiredView(source, R.id.layout_comment_post_root, "method 'handleClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override public void doClick(
					View p0
				) {
					target.handleClick(p0);
				}
			});
	}

	/**
	 * Nulls only the fields that inject assigned; listeners already set on the views stay attached
	 * to those views.
	 */
	public static void reset(com.fentera.comi.view.detailspage.CommentPostView target) {
		target.editArea = null;
		target.editInput = null;
		target.imgIcon = null;
		target.imgWeibo = null;
		target.imgWeiboCheck = null;
		target.sendArea = null;
		target.btnSend = null;
		target.txtSendTo = null;
		target.txtCount = null;
		target.layoutQuickWords = null;
		target.btnQuick = null;
		target.bottomLine = null;
	}
}
