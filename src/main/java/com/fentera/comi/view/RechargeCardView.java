/*
 * Builds two equal-width TextViews in code and stores each card's RechargeCardInfo in its view
 * tag. bindCard writes the tag and text, and onClick reads the tag back, so a click always sees
 * the data bound last. A click reaches the listener only for a non-null card whose status is
 * STATUS_NORMAL.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.data.model.RechargeCardInfo;

/**
 * A row of two recharge cards (name, value, price, label). A card on sale goes to the listener
 * when clicked; a missing card leaves its half empty.
 */
public class RechargeCardView extends LinearLayout implements View.OnClickListener {
    private final TextView leftCard;
    private final TextView rightCard;
    private RechargeCardView.OnCardClickListener listener;

    public RechargeCardView(Context context) {
        super(context);
        // 8dp in pixels; at density 2.0 this is 16 px, used for the outer padding and the card
        // margins.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        leftCard = addCard(context, pad);
        rightCard = addCard(context, pad);
    }

    private TextView addCard(Context context, int pad) {
        TextView card = new TextView(context);
        card.setGravity(Gravity.CENTER);
        // Vertical padding is twice the horizontal, 32 px against 16 px at density 2.0.
        card.setPadding(pad, pad * 2, pad, pad * 2);
        card.setOnClickListener(this);
        // Width 0 with weight 1 splits the row evenly between the two cards.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(pad, 0, pad, 0);
        addView(card, params);
        return card;
    }

    public void setListener(RechargeCardView.OnCardClickListener listener) {
        this.listener = listener;
    }

    public void bindCards(RechargeCardInfo left, RechargeCardInfo right) {
        bindCard(leftCard, left);
        bindCard(rightCard, right);
    }

    public void setCards(RechargeCardInfo left, RechargeCardInfo right) {
        // Alias of bindCards.
        bindCards(left, right);
    }

    private static void bindCard(TextView card, RechargeCardInfo info) {
        // The tag is set even for null, so a reused card drops its old info before it is hidden.
        card.setTag(info);
        if (info == null) {
            // INVISIBLE rather than GONE keeps the empty half's space, so the other card stays at
            // half width.
            card.setVisibility(View.INVISIBLE);
            return;
        }
        card.setVisibility(View.VISIBLE);
        StringBuilder text = new StringBuilder();
        text.append(info.name).append('\n').append(info.value).append('\n').append(info.price);
        // The label line is appended only when a label is present.
        if (info.label != null) {
            text.append('\n').append(info.label);
        }
        card.setText(text);
        // onClick checks the status again, which covers clicks that bypass the disabled state.
        card.setEnabled(info.status == RechargeCardInfo.STATUS_NORMAL);
    }

    @Override
    public void onClick(View view) {
        Object info = view.getTag();
        if (listener != null && info instanceof RechargeCardInfo
                && ((RechargeCardInfo) info).status == RechargeCardInfo.STATUS_NORMAL) {
            listener.onCardClick((RechargeCardInfo) info);
        }
    }

    public interface OnCardClickListener {
        void onCardClick(RechargeCardInfo card);
    }
}
