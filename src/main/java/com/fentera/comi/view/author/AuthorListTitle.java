/*
 * Section heading view that inflates its layout into itself, binds its one text field, and lets
 * callers replace the heading text through setTitle.
 */
package com.fentera.comi.view.author;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;

public class AuthorListTitle extends RelativeLayout {

	@BindView(R.id.author_list_title_txt_main) TextView mTxtTitleMain;

	public AuthorListTitle(Context context) {
		super(context);
		initView(context);
	}

	public AuthorListTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.author_list_title_view, this);
		ButterKnife.bind(this);
	}

	public void setTitle(String title) {
		// Works only once initView has bound the field, which both constructors do.
		mTxtTitleMain.setText(title);
	}
}
