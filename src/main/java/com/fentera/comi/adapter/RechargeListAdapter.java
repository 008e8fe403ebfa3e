/*
 * Feeds a ListView for a recharge screen that stacks rows from top to bottom: an optional banner
 * row, an account row with nickname and balance, rows holding two recharge cards each, a prompt
 * text row and a bottom spacer. getCount and getItemViewType work out this layout from banners and
 * pageResult, and getView builds or reuses the matching view for each type. Callers set the public
 * fields directly. Every getCount and getView call reads them again, so the list follows them the
 * next time it queries the adapter. Card taps from card rows and card-selecting banner actions
 * both end in cardListener.onCardSelected.
 */
package com.fentera.comi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.model.BaseContent;
import com.fentera.comi.data.model.RechargeCardInfo;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.task.business.RechargePageTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.view.PlaceHolder;
import com.fentera.comi.view.RechargeCardView;
import com.fentera.comi.widget.BannerView;

import java.util.List;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class RechargeListAdapter extends BaseAdapter {

    /**
     * Callback for a chosen recharge card, whether the choice came from a card tap or from a
     * banner action.
     */
    public interface CardSelectListener {
        void onCardSelected(RechargeCardInfo cardInfo);
    }

    /**
     * May be null or replaced at any time, because innerCardListener and RechargeBanner read it
     * only when an event happens.
     */
    public CardSelectListener cardListener;
    /**
     * A non-empty list adds the banner row at position 0 and moves every other row down by one.
     */
    public List<RechargeBanner> banners;
    /**
     * Read by WealthItemView.bindAccount to show the loading image instead of the balance text.
     */
    public boolean loading = false;
    /**
     * Sets the bottom spacer height: a dimension resource when true, zero pixels when false.
     */
    public boolean showBindTip = false;

    private Context context;
    /**
     * Supplies the cards and the prompt text; while it is null, getCount returns 1.
     */
    public RechargePageTask.RechargePageResult pageResult;

    public RechargeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Starts at one for the account row, which is counted whenever pageResult is set.
        int count = 1;
        if (pageResult != null) {
            if (banners != null && banners.size() > 0) {
                count = 2;
            }
            if (pageResult.cards != null) {
                // Two cards per row, rounded up, because Math.round rounds a float ending in .5
                // upward: 5 cards give 2.5 and so 3 rows, and 1 card gives 1 row.
                float itemCount = pageResult.cards.size() / 2.0f;
                count += Math.round(itemCount);
                // The prompt and spacer rows appear only when at least one card exists. Example
                // with banners and 5 cards: 2 + 3 + 2 = 7 rows.
                if (pageResult.cards.size() > 0) {
                    count += 2; // Prompt + PlaceHolder
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not backed by item objects; getView reads the adapter fields directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 through 4, so the list keeps a
        // separate recycle pool for each type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The top rows are decided first. With the 7 rows from the getCount example, position 0 is
        // the banner, 1 the account row, 2 to 4 card rows, 5 the prompt and 6 the spacer.
        if (banners != null && banners.size() > 0) {
            if (position == 0) {
                return 0; // banner
            } else if (position == 1) {
                return 1; // wealth
            }
        } else {
            if (position == 0) {
                return 1; // wealth
            }
        }
        // The last two positions are the prompt and the spacer only when cards exist; otherwise
        // every remaining position is a card row.
        if (pageResult.cards != null && pageResult.cards.size() > 0) {
            if (position == getCount() - 1) {
                return 4; // place holder
            }
            if (position == getCount() - 2) {
                return 3; // Tip
            }
        }
        return 2; // recharge
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case reuses convertView only when it already has the right class, and otherwise
        // builds a new view.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                BannerView bannerView = null;
                if (convertView instanceof BannerView) {
                    bannerView = (BannerView) convertView;
                } else {
                    bannerView = new BannerView(context, "RechargeListAdapter", false);
                }

                if (banners != null) {
                    bannerView.setContent(banners, 3, new StatInfo("recharge", "充值"));
                    bannerView.startAction();
                }
                convertView = bannerView;
                break;
            }

            case 1: {
                WealthItemView wealthView = null;
                if (convertView instanceof WealthItemView) {
                    wealthView = (WealthItemView) convertView;
                } else {
                    wealthView = new WealthItemView(context);
                }

                // Account data is fetched on every bind, so the row shows the current nickname and
                // balance. With no account, both show the placeholder set in bindAccount.
                ComiAccountInfo accountInfo = ComiAccount.getAccountInfo();
                if (accountInfo == null) {
                    wealthView.bindAccount(null, null);
                } else {
                    wealthView.bindAccount(accountInfo.nickname, ComiAccount.getWealthString());
                }

                convertView = wealthView;
                break;
            }

            case 2: {
                RechargeCardView rechargeCardView = null;
                if (convertView instanceof RechargeCardView) {
                    rechargeCardView = (RechargeCardView) convertView;
                } else {
                    rechargeCardView = new RechargeCardView(context);
                }

                RechargeCardInfo leftCardInfo = null;
                RechargeCardInfo rightCardInfo = null;
                if (pageResult != null && pageResult.cards != null) {
                    // The row index counts from the first card row, which sits one or two
                    // positions from the top depending on banners, and is then doubled to give the
                    // left card index. Example with banners: position 4 gives row 2 and index 4,
                    // so with 5 cards the left card is card 4 and the right stays null.
                    int cardIndex = banners != null && banners.size() > 0 ? (position - 2) : (position - 1);
                    cardIndex = cardIndex * 2; // 每次两个
                    // An index outside the list leaves that side null, and setCards receives it as
                    // is.
                    if (cardIndex < pageResult.cards.size() && cardIndex >= 0) {
                        leftCardInfo = pageResult.cards.get(cardIndex);
                    }

                    if (cardIndex + 1 < pageResult.cards.size() && cardIndex + 1 >= 0) {
                        rightCardInfo = pageResult.cards.get(cardIndex + 1);
                    }
                }

                // The shared inner listener is set on every bind, so a reused view forwards taps
                // to the current cardListener.
                rechargeCardView.setListener(innerCardListener);
                rechargeCardView.setCards(leftCardInfo, rightCardInfo);

                convertView = rechargeCardView;
                break;
            }

            case 3: {
                TextView textView;
                // Inflates the tip layout only when no view is passed in. A passed view comes from
                // this type's recycle pool, so it is already a tip view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.recharge_item_tip_view, parent, false);
                }

                // Text is set only when the view is a TextView, so the layout's root must be a
                // TextView for the prompt to show.
                if (convertView != null && convertView instanceof TextView) {
                    textView = (TextView) convertView;
                    if (pageResult != null) {
                        textView.setText(pageResult.prompt);
                    } else {
                        textView.setText(null);
                    }
                }
                break;
            }

            case 4: {
                PlaceHolder placeHolderView = null;
                if (convertView instanceof PlaceHolder) {
                    placeHolderView = (PlaceHolder) convertView;
                } else {
                    placeHolderView = new PlaceHolder(context);
                }

                if (showBindTip) {
                    placeHolderView.setHeightDimens(R.dimen.recharge_bind_tip_layout_height);
                } else {
                    placeHolderView.setHeightPixel(0);
                }
                convertView = placeHolderView;
                break;
            }

            default:
                break;
        }
        return convertView;
    }

    /**
     * Forwards card taps to cardListener and checks it for null at tap time.
     */
    private RechargeCardView.OnCardClickListener innerCardListener = new RechargeCardView.OnCardClickListener() {
        @Override
        public void onCardClick(RechargeCardInfo rechargeCardInfo) {
            if (cardListener != null) {
                cardListener.onCardSelected(rechargeCardInfo);
            }
        }
    };

    /**
     * Inner class, so it reads the adapter's loading flag at the moment it is bound.
     */
    public class WealthItemView extends RelativeLayout {
        @BindView(R.id.recharge_tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.recharge_tv_avail_wealth)
        TextView mTvWealth;
        @BindView(R.id.recharge_wealth_iv_loading)
        ImageView mIvLoading;

        public WealthItemView(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.recharge_wealth_item_view, this);

            ButterKnife.bind(this);
        }

        /**
         * A null or empty nickname or balance shows as "--" inside the formatted strings. The
         * loading flag then decides whether the balance text or the loading image is visible.
         */
        void bindAccount(String nickName, String wealthStr) {
            String showNickName = TextTool.isEmpty(nickName) ? "--" : nickName;
            mTvNickname.setText(getResources().getString(R.string.recharge_item_nickname, showNickName));

            String showWealthStr = TextTool.isEmpty(wealthStr) ? "--" : wealthStr;
            mTvWealth.setText(getResources().getString(R.string.recharge_item_wealth, showWealthStr));

            if (loading) {
                mTvWealth.setVisibility(GONE);
                mIvLoading.setVisibility(VISIBLE);
            } else {
                mTvWealth.setVisibility(VISIBLE);
                mIvLoading.setVisibility(GONE);
            }
        }
    }

    /**
     * Inner class tied to this adapter, so handleAction sees the pageResult and cardListener that
     * are current when it runs.
     */
    public class RechargeBanner extends BaseContent {
        public RechargeBanner(BaseContent content) {
            super(content);
        }

        @Override
        public boolean handleAction() {
            // action type 18 selects the recharge card whose id leads the action string
            if (getActionType() == 18) {
                // Does nothing unless the action text, the cards and the listener are all present.
                // Example: action "12_x" selects id "12", and the first card whose card_id equals
                // it is passed to cardListener.
                if (!TextTool.isEmpty(content_action) &&
                        pageResult != null && pageResult.cards != null && cardListener != null) {
                    String[] actions = content_action.split("_");
                    String selectedCardId = actions.length > 0 ? actions[0] : null;
                    for (RechargeCardInfo cardInfo: pageResult.cards) {
                        if (TextTool.isEqual(cardInfo.card_id, selectedCardId)) {
                            cardListener.onCardSelected(cardInfo);
                            break;
                        }
                    }
                }
            }
            // Returns true for every action type, whether or not a card matched.
            return true;
        }
    }

    /**
     * Looks up the three WealthItemView fields by id, each as a required view of the given type,
     * and clears them again on unbind.
     */
    public static class WealthItemView_ViewBinding implements Unbinder {
        private RechargeListAdapter.WealthItemView target;

        public WealthItemView_ViewBinding(RechargeListAdapter.WealthItemView wealthItemView, View view) {
            this.target = wealthItemView;
            wealthItemView.mTvNickname = Utils.findRequiredViewAsType(view, R.id.recharge_tv_nickname, "field 'mTvNickname'", TextView.class);
            wealthItemView.mTvWealth = Utils.findRequiredViewAsType(view, R.id.recharge_tv_avail_wealth, "field 'mTvWealth'", TextView.class);
            wealthItemView.mIvLoading = Utils.findRequiredViewAsType(view, R.id.recharge_wealth_iv_loading, "field 'mIvLoading'", ImageView.class);
        }

        @Override
        public void unbind() {
            RechargeListAdapter.WealthItemView wealthItemView = this.target;
            if (wealthItemView == null) {
                // A second unbind throws, because the first one set target to null.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target = null;
                wealthItemView.mTvNickname = null;
                wealthItemView.mTvWealth = null;
                wealthItemView.mIvLoading = null;
            }
        }
    }
}
