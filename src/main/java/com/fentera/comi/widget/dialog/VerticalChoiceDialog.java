/*
 * A borderless dialog with up to three stacked choice rows, each holding a label and an optional
 * icon. The constructor hides the rows past choiceCount. setChoice1 to setChoice3 fill a row's
 * text, color and icon. handleClick forwards a tap on a row to the matching method of
 * choiceListener. Callers set the row contents and the listener after construction, and the dialog
 * never dismisses itself on a tap.
 */
package com.fentera.comi.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;

public class VerticalChoiceDialog extends BaseDialog {
    /**
     * Each method fires once per tap on its row, and the dialog stays open afterward unless the
     * implementation closes it.
     */
    public interface ChoiceListener {
        /**
         * 选择"选项1"
         */
        void onChoice1();

        /**
         * 选择"选项2"
         */
        void onChoice2();

        /**
         * 选择"选项3"
         */
        void onChoice3();
    }

    @BindView(R.id.dialog_v_choice_1)
    RelativeLayout mLayoutChoice1;
    @BindView(R.id.dialog_v_choice_2)
    RelativeLayout mLayoutChoice2;
    @BindView(R.id.dialog_v_choice_3)
    RelativeLayout mLayoutChoice3;
    @BindView(R.id.dialog_v_choice_txt_1)
    TextView mTxtChoice1;
    @BindView(R.id.dialog_v_choice_txt_2)
    TextView mTxtChoice2;
    @BindView(R.id.dialog_v_choice_txt_3)
    TextView mTxtChoice3;
    @BindView(R.id.dialog_v_choice_img_1)
    ImageView mImgChoice1;
    @BindView(R.id.dialog_v_choice_img_2)
    ImageView mImgChoice2;
    @BindView(R.id.dialog_v_choice_img_3)
    ImageView mImgChoice3;

    /**
     * Public and null by default; taps are ignored until it is assigned.
     */
    public ChoiceListener choiceListener = null;

    /**
     * A choiceCount of 1 or 2 hides rows from the bottom up. Any other value, such as 0 or 4,
     * leaves all three rows visible.
     */
    public VerticalChoiceDialog(Context context, int choiceCount) {
        super(context, R.style.ComiDialog_NoBorderDialog);

        setContentView(R.layout.dialog_vertical_choice);
        ButterKnife.bind(this);

        if (choiceCount == 1) {
            mLayoutChoice2.setVisibility(View.GONE);
            mLayoutChoice3.setVisibility(View.GONE);
        } else if (choiceCount == 2) {
            mLayoutChoice3.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选择1的文案和颜色
     */
    public final void setChoice1(String name, int drawableId, int color) {
        // Row 1's text is always replaced, but color and icon use 0 to mean "leave or hide".
        mTxtChoice1.setText(name);
        // color is an ARGB value passed to setTextColor, not a resource id, so 0 keeps the current
        // color and transparent text cannot be requested.
        if (color != 0) {
            mTxtChoice1.setTextColor(color);
        }
        // A drawableId of 0 hides the icon, so a later call with 0 removes an icon set earlier.
        if (drawableId != 0) {
            mImgChoice1.setImageResource(drawableId);
            mImgChoice1.setVisibility(View.VISIBLE);
        } else {
            mImgChoice1.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选择2的文案和颜色
     */
    public final void setChoice2(String name, int drawableId, int color) {
        // Same rules as setChoice1, applied to the second row.
        mTxtChoice2.setText(name);
        if (color != 0) {
            mTxtChoice2.setTextColor(color);
        }
        if (drawableId != 0) {
            mImgChoice2.setImageResource(drawableId);
            mImgChoice2.setVisibility(View.VISIBLE);
        } else {
            mImgChoice2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选择3的文案和颜色
     */
    public final void setChoice3(String name, int drawableId, int color) {
        // Same rules as setChoice1, applied to the third row. The row may still be hidden by
        // choiceCount.
        mTxtChoice3.setText(name);
        if (color != 0) {
            mTxtChoice3.setTextColor(color);
        }
        if (drawableId != 0) {
            mImgChoice3.setImageResource(drawableId);
            mImgChoice3.setVisibility(View.VISIBLE);
        } else {
            mImgChoice3.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.dialog_v_choice_1, R.id.dialog_v_choice_2, R.id.dialog_v_choice_3})
    public void handleClick(View v) {
        // With no listener set, a tap does nothing and the dialog stays open.
        if (choiceListener != null) {
            // An id that is not one of the three rows falls through the switch with no effect.
            switch (v.getId()) {
                case R.id.dialog_v_choice_1:
                    choiceListener.onChoice1();
                    break;
                case R.id.dialog_v_choice_2:
                    choiceListener.onChoice2();
                    break;
                case R.id.dialog_v_choice_3:
                    choiceListener.onChoice3();
                    break;
            }
        }
    }
}
