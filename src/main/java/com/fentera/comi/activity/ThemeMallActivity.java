/*
 * Shows a two-column grid of themes fetched through ThemeTask and lets the signed-in user buy or
 * apply one. The initial load, pull refresh, error retry and login-state events all call
 * ThemeTask.loadThemePage with the shared themeCallback, whose onPageLoaded switches between the
 * grid, the loading view and the error view. A tap on an item runs a chain of gates in
 * ThemeItemView.onClick: login, VIP, level, purchase, then apply. Applying shows loadingDialog and
 * ends in onApplyResult, which replaces the list and toasts any error; loadingDialog is one field
 * shared by both apply paths and is reset to null whenever it closes.
 */
package com.fentera.comi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.VipInfo;
import com.fentera.comi.event.PayEvent;
import com.fentera.comi.pay.BuyDialog;
import com.fentera.comi.task.business.ProductBuyTask;
import com.fentera.comi.task.business.ThemeTask;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.user.event.LoginStateEvent;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.ComiTitleBar;
import com.fentera.comi.widget.LabelTextView;
import com.fentera.comi.widget.PullRefreshRecyclerView;
import com.fentera.comi.widget.dialog.ConfirmDialog;
import com.fentera.comi.view.ComiLoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城-主题
 */
public class ThemeMallActivity extends BaseActivity {

    @BindView(R.id.theme_mall_title)
    ComiTitleBar mComiTitleBar;

    @BindView(R.id.theme_mall_recycler_view)
    PullRefreshRecyclerView mRecyclerView;
    @BindView(R.id.theme_mall_loading)
    LoadingView mLoadingView;
    @BindView(R.id.theme_mall_error)
    ErrorView mErrorView;

    /**
     * Created in onCreate before the first load, so the callbacks can always write its themes
     * list.
     */
    private ThemeAdapter adapter;

    /**
     * Non-null only while the VIP prompt is showing; onClick checks it so repeated taps do not
     * stack prompts.
     */
    private ConfirmDialog vipDialog;

    /**
     * Shared by the purchase path and the plain apply path; each creation site checks for null
     * first, so at most one progress dialog shows, and its dismiss listener resets the field.
     */
    ComiLoadingDialog loadingDialog;

    /**
     * Switches back to the loading view before reloading, so the error view stays hidden until the
     * next result arrives.
     */
    private final ErrorView.ErrorViewListener errorRetryListener = new ErrorView.ErrorViewListener() {
        @Override
        public final void onRetryClick() {
            showLoading();
            ThemeTask.loadThemePage(themeCallback);
        }
    };

    /**
     * A single callback instance serves every page load and every apply request made from this
     * screen.
     */
    ThemeTask.ThemeCallback themeCallback = new ThemeTask.ThemeCallback() {
        @Override
        public final void onPageLoaded(List<ThemeTask.ThemeInfo> themeInfoList) {

            // Runs for every result, including empty ones, so the pull-refresh indicator never
            // stays active after a failed load.
            mRecyclerView.onRefreshComplete();

            // A null list and an empty list are both treated as a failed load and show the error
            // view.
            if(themeInfoList != null && themeInfoList.size() > 0) {
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                adapter.themes = themeInfoList;
                adapter.notifyDataSetChanged();
            } else {
                mErrorView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onApplyResult(int errorCode, List<ThemeTask.ThemeInfo> themeInfoList) {
            // Closes the progress dialog opened by onClick or by the purchase path before the list
            // is redrawn.
            if(loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            // The list is replaced even when errorCode reports a failure; a null list gives an
            // empty grid because getItemCount returns 0.
            adapter.themes = themeInfoList;
            adapter.notifyDataSetChanged();

            // tip stays 0 for code 0, so success shows no toast; any other code picks a string
            // resource, with unlisted codes falling to theme_apply_unkown_error, for example -13
            // toasts error_not_buyed.
            int tip = 0;
            switch (errorCode) {
                case 0:
                    break;
                case -10:
                    tip = R.string.error_level_not_enough;
                    break;
                case -13:
                    tip = R.string.error_not_buyed;
                    break;
                case -12:
                    tip = R.string.error_not_vip;
                    break;
                default:
                    tip = R.string.theme_apply_unkown_error;
                    break;
            }
            if(tip > 0) {
                ComiToast.show(tip);
            }
        }
    };

    private void showLoading() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The callbacks set themes directly and call notifyDataSetChanged; there is only one view
     * type.
     */
    private final class ThemeAdapter extends RecyclerView.Adapter {

        List<ThemeTask.ThemeInfo> themes;

        @Override
        public final int getItemCount() {
            return themes != null ? themes.size() : 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeItemViewHolder(new ThemeItemView(parent.getContext()));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThemeItemViewHolder themeItemViewHolder = (ThemeItemViewHolder) holder;
            // A position past the list end leaves the holder showing whatever it was last bound
            // to.
            if(themes == null || position >= themes.size()) {
                return;
            }
            ThemeTask.ThemeInfo theme = themes.get(position);
            // Storing the theme on the view is how onClick knows which theme was tapped; recycled
            // views are overwritten here on each bind.
            themeItemViewHolder.themeItem.theme = theme;
            // An empty label hides the badge entirely, so recycled views do not keep an old label.
            if(TextTool.isEmpty(theme.label)) {
                themeItemViewHolder.themeItem.label.setVisibility(View.GONE);
            } else {
                themeItemViewHolder.themeItem.label.setVisibility(View.VISIBLE);
                themeItemViewHolder.themeItem.label.setMaxLength(theme.label.length());
                themeItemViewHolder.themeItem.label.setText(theme.label);
            }

            // Only status 2 shows the checkbox; every other status hides it, again so recycled
            // views are reset.
            if(theme.status == 2) {
                themeItemViewHolder.themeItem.checkbox.setVisibility(View.VISIBLE);
            } else {
                themeItemViewHolder.themeItem.checkbox.setVisibility(View.GONE);
            }

            themeItemViewHolder.themeItem.poster.loadImage(Configs.getImageUrl(theme.poster, 0), null);
        }
    }

    /**
     * Not static, because its click handling reads and writes the activity's vipDialog,
     * loadingDialog and themeCallback.
     */
    final class ThemeItemView extends RelativeLayout implements View.OnClickListener {

        LabelTextView label;
        ComiImageView poster;
        ImageView checkbox;
        ThemeTask.ThemeInfo theme;

        public ThemeItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.theme_mall_item_view, this);
            label = (LabelTextView) findViewById(R.id.theme_item_tv_label);
            poster = (ComiImageView) findViewById(R.id.theme_item_iv_poster);
            checkbox = (ImageView) findViewById(R.id.theme_item_iv_checkbox);
            // Only the background-mask child takes clicks, not the whole item view.
            findViewById(R.id.theme_item_view_bgmask).setOnClickListener(this);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The first pass finds the width the grid cell allows, the second fixes height at 0.67
            // of it; a 300 px wide cell gets (int) 201.0 = 201 px of height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth()*0.67f), MeasureSpec.EXACTLY));
        }

        @Override
        public final void onClick(View v) {
            // A view that has not been bound yet ignores taps.
            if(theme == null) {
                return;
            }
            // A null account means nobody is signed in, so the login screen opens and nothing else
            // happens.
            ComiAccountInfo userAccount = ComiAccount.getAccountInfo();
            if(userAccount == null) {
                //未登录
                startActivity((new Intents.Builder(ThemeMallActivity.this, LoginActivity.class)).setSource("theme_mall", "主题商城").build());
                return;
            }

            // A vip theme is blocked unless VipInfo.getValidVipType returns 3; if a prompt already
            // exists, the tap does nothing more.
            if(TextTool.equals(theme.type, "vip") && VipInfo.getValidVipType(userAccount.vip) != 3) {
                //需要开通VIP才能使用此主题
                if(vipDialog == null) {
                    vipDialog = new ConfirmDialog(getContext());
                    // Clearing the field on any dismissal lets the next tap build a fresh prompt.
                    vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            vipDialog = null;
                        }
                    });
                    vipDialog.setMessage(R.string.theme_tip_need_vip);
                    vipDialog.setConfirmText(R.string.vip_buy);
                    vipDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public final void onConfirm() {
                            // The confirm handler closes the prompt before opening VipActivity.
                            if(vipDialog != null) {
                                vipDialog.dismiss();
                                vipDialog = null;
                            }
                            getContext().startActivity((new Intents.Builder(getContext(), VipActivity.class)).setContentIds(0, 0).setSource("theme_mall", "主题商城").build());
                        }

                        @Override
                        public final void onCancel() {
                            if(vipDialog != null) {
                                vipDialog.dismiss();
                                vipDialog = null;
                            }
                        }
                    };
                    vipDialog.show();
                }
                return;
            }

            // A missing levelInfo counts as below the required level, and the toast names the
            // required user_level.
            if(TextTool.equals(theme.type, "level") && (userAccount.levelInfo == null || userAccount.levelInfo.level < theme.user_level)) {
                //需要达到某个等级才能使用此主题
                ComiToast.show(getString(R.string.theme_privilege_limit, theme.user_level));
                return;
            }

            // The purchase path runs only for unbought kubi_buy themes with a product attached; a
            // kubi_buy theme with any other status falls through to the apply path below.
            if(TextTool.equals(theme.type, "kubi_buy") && theme.status == 0 && theme.kubi_product != null) {
                //需要付费才能解锁此主题
                final ThemeTask.ThemeInfo themeInfo = theme;
                final BuyDialog buyDialog = new BuyDialog(ThemeMallActivity.this, "theme_mall");
                buyDialog.setStatParams(0, 0, 0, theme != null ? theme.id : 0);
                buyDialog.setProduct(theme.kubi_product, R.string.buy, R.string.theme_post_bg_buy_confirm);
                buyDialog.setConfirmText(R.string.confirm);
                buyDialog.buyListener = new ProductBuyTask.ProductBuyListener() {

                    @Override
                    public final void onProductBought(PayEvent payEvent) {
                        if(loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Codes -1 and -2 leave the buy dialog open and do nothing else; a null
                        // event or any other code closes it, then only code 0 goes on to apply,
                        // while other non-null codes toast pay_failed.
                        if(payEvent == null || payEvent.code != -1 && payEvent.code != -2) {
                            buyDialog.dismiss();
                            if(payEvent != null) {
                                if(theme == null) {
                                    return;
                                }
                                if(payEvent.code == 0) { //购买成功
                                    // Marks the theme bought locally; onApplyResult later replaces
                                    // the whole list anyway.
                                    themeInfo.status = 1;
                                    if(loadingDialog == null) {
                                        loadingDialog = new ComiLoadingDialog(ThemeMallActivity.this);
                                        loadingDialog.setCanceledOnTouchOutside(false);
                                        loadingDialog.setMessage(R.string.theme_apply_loading_tip);
                                        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public final void onDismiss(DialogInterface dialogInterface) {
                                                loadingDialog = null;
                                            }
                                        });
                                        loadingDialog.show();
                                    }
                                    // After a successful purchase the theme is applied at once,
                                    // through the same callback as a normal tap.
                                    ThemeTask.applyTheme(theme.id, themeCallback);

                                } else {
                                    ComiToast.show(R.string.pay_failed);
                                }
                            }
                        }
                    }
                };
                buyDialog.show();

                return;
            }

            // Stops here, so no request and no progress dialog are made for this status.
            if(theme.status == 2) {
                //已经使用中的主题，不用再次调用接口
                return;
            }

            if(loadingDialog == null) {
                loadingDialog = new ComiLoadingDialog(ThemeMallActivity.this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setMessage(R.string.theme_apply_loading_tip);
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        loadingDialog = null;
                    }
                });
                loadingDialog.show();
            }
            // The outcome arrives in themeCallback.onApplyResult, which dismisses the dialog
            // opened just above.
            ThemeTask.applyTheme(theme.id, themeCallback);
        }
    }

    private static final class ThemeItemViewHolder extends RecyclerView.ViewHolder {

        ThemeItemView themeItem;

        ThemeItemViewHolder(ThemeItemView view) {
            super(view);
            themeItem = view;
        }
    }

    /**
     * Sets equal outer margins and inner gaps for the two-column grid built in onCreate.
     */
    private static final class ThemeItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        ThemeItemDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.common_gap);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            // With spacing 10, the left item (even position) gets left 20 and right 10, the right
            // item left 10 and right 20, so both outer edges and the 10 + 10 gap between columns
            // come to 20.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                //偶数列往右移
                outRect.left = spacing * 2;
            } else {
                //奇数列往左移
                outRect.right = spacing * 2;
            }
            // Positions 0 and 1 form the first row; doubling their top matches the 20 that rows
            // further down get from the 10 bottom above plus their own 10 top.
            if(parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.top = spacing * 2;
            }
        }
    }

    /**
     * Views must be bound and the adapter attached before the first load, because themeCallback
     * touches both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_mall);

        ButterKnife.bind(this);
        adapter = new ThemeAdapter();
        // Two spans with one span per item is what lets ThemeItemDecoration treat even positions
        // as the left column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The decoration goes on the inner recyclerView of PullRefreshRecyclerView.
        mRecyclerView.recyclerView.addItemDecoration(new ThemeItemDecoration(this));
        mRecyclerView.setListener(new PullRefreshRecyclerView.PullRefreshListener() {
            @Override
            public final void onRefresh() {
                // onPageLoaded calls onRefreshComplete, which ends this refresh.
                ThemeTask.loadThemePage(themeCallback);
            }

            @Override
            public final boolean isActivityFinishing() {
                return ThemeMallActivity.this.isFinishing();
            }
        });

        mComiTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {

            @Override
            public final void onTitleBarBackClick() {
                finish();
            }
        };

        // The initial load starts only after the error listener is set and the loading view is
        // shown.
        mErrorView.setErrorViewListener(errorRetryListener);
        showLoading();
        ThemeTask.loadThemePage(themeCallback);
    }

    /**
     * Reloads the theme list on any login-state change, so status and gating reflect the current
     * account; the adapter check skips events that arrive before onCreate has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(final LoginStateEvent loginStateEvent) {
        if(adapter != null && loginStateEvent != null) {
            ThemeTask.loadThemePage(themeCallback);
            adapter.notifyDataSetChanged();
        }
    }
}
