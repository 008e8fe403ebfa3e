/*
 * A dialog that first asks the user to pick male or female, then shows up to six labels for that
 * gender and a horizontal list of comics for the selected labels. On "enter" it reports the choice
 * and adds the selected comics to favorites. The constructor binds views and sets up the adapter,
 * then a background task reads a stored earlier operation. If that operation holds a gender, the
 * selection jumps straight to its end state; if not, two circles pulse until the user taps a
 * gender. The guide data load and the gender-selection animation can finish in either order. The
 * task callback and the animation listeners each check the other's state (guideResult, loadFailed,
 * gender), so labels or the error view appear whichever comes first. Back press returns from the
 * label stage to the gender choice.
 */
package com.fentera.comi.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.adapter.ComicAdapter;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.support.stat.EventReportBody;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.business.LabelGuideTask;
import com.fentera.comi.user.task.FavorTask;
import com.fentera.comi.widget.animator.BaseItemAnimator;
import com.fentera.comi.widget.animator.ComicItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class LabelGuideDialog extends BaseDialog {

    /**
     * Root layout; its width gives the horizontal centre that the chosen gender layout slides to
     * in animateGenderSelection.
     */
    @BindView(R.id.label_guide_layout_root)
    View mLayoutRoot;

    /**
     * Male gender block; after selection it is re-laid out centred by setGenderSelectStyle, and
     * onBackPressed puts it back at the side.
     */
    @BindView(R.id.label_guide_layout_male)
    View mLayoutMale;
    @BindView(R.id.label_guide_iv_male_avatar)
    ImageView mIvMaleAvatar;
    @BindView(R.id.label_guide_iv_male_circle)
    ImageView mIvMaleCircle;

    @BindView(R.id.label_guide_layout_female)
    View mLayoutFeMale;
    @BindView(R.id.label_guide_iv_female_avatar)
    ImageView mIvFeMaleAvatar;
    @BindView(R.id.label_guide_iv_female_circle)
    ImageView mIvFeMaleCircle;

    /**
     * Gender icons; the chosen one fades out, then is swapped to its pressed drawable in
     * iconAnimationListener.
     */
    @BindView(R.id.label_guide_iv_male)
    ImageView mIvIconMale;

    @BindView(R.id.label_guide_iv_female)
    ImageView mIvIconFemale;

    /**
     * Label icons, left column top to bottom; they are shown with a stagger in
     * loadLabelsAfterAnimation.
     */
    @BindView(R.id.label_guide_iv_left1)
    ImageView mIvLeft1;
    @BindView(R.id.label_guide_iv_left2)
    ImageView mIvLeft2;
    @BindView(R.id.label_guide_iv_left3)
    ImageView mIvLeft3;

    @BindView(R.id.label_guide_iv_right1)
    ImageView mIvRight1;
    @BindView(R.id.label_guide_iv_right2)
    ImageView mIvRight2;
    @BindView(R.id.label_guide_iv_right3)
    ImageView mIvRight3;

    /**
     * Label text views act as toggles; their selected state decides which comics are listed and
     * which label ids are reported on enter.
     */
    @BindView(R.id.label_guide_tv_left1)
    TextView mTvLeft1;
    @BindView(R.id.label_guide_tv_left2)
    TextView mTvLeft2;
    @BindView(R.id.label_guide_tv_left3)
    TextView mTvLeft3;
    @BindView(R.id.label_guide_tv_right1)
    TextView mTvRight1;
    @BindView(R.id.label_guide_tv_right2)
    TextView mTvRight2;
    @BindView(R.id.label_guide_tv_right3)
    TextView mTvRight3;

    /**
     * Shows how many comics the adapter has selected, formatted from a string resource.
     */
    @BindView(R.id.label_guide_tv_fav_tip)
    TextView mTvFavTip;
    /**
     * Enter button; disabled while no comic is selected or after a failed load.
     */
    @BindView(R.id.label_guide_tv_entercomicool)
    TextView mTvEnterComicool;

    @BindView(R.id.label_guide_tv_selectlabel_tip)
    TextView mTvSelectLabelTip;

    /**
     * Error block shown after a failed load once a gender is chosen; it holds the refresh and
     * close targets handled in onClick.
     */
    @BindView(R.id.label_guide_layout_error)
    View mLayoutError;
    @BindView(R.id.label_guide_iv_gender_tip)
    ImageView mIvGenderTip;

    /**
     * Horizontal comic list; it is hidden until labels are loaded and hidden again by
     * onBackPressed.
     */
    @BindView(R.id.label_guide_recycler_comics)
    RecyclerView mRecyclerComics;

    private ComicAdapter comicAdapter;
    /**
     * Slot order is 0-2 for the left column and 3-5 for the right column, top to bottom.
     * labelIcons and labelIds use the same indexes.
     */
    private TextView[] labelViews = new TextView[6];
    ImageView[] labelIcons = new ImageView[6];

    /**
     * Label id per slot; 0 marks an empty slot, and the enter click skips such slots.
     */
    private long[] labelIds = new long[6];
    /**
     * Origin tag passed to the constructor; "bookcase_fav" changes the enter button text, and the
     * tag is sent with analytics reports.
     */
    private String source;
    /**
     * Null or empty until a gender is chosen, then exactly "male" or "female"; every branch in
     * this class compares against those two strings.
     */
    private String gender;

    /**
     * Created only when no earlier gender was found; otherwise it stays null, which
     * animateGenderSelection checks before resetting it.
     */
    private AnimationSet circleAnimation;

    /**
     * Null until the first successful load; onBackPressed keeps it, so choosing a gender again
     * loads labels from it without a new request.
     */
    private LabelGuideTask.LabelGuideResult guideResult;
    private List<LabelGuideTask.Label2CoimcItem> labelItems;
    /**
     * Lets layoutAnimationListener show the error state when the load failed before the gender
     * animation ended.
     */
    private boolean loadFailed = false;

    // onBackPressed是否关闭dialog
    public boolean dismissOnBack = true;
    // 是否已读取到上次选择的性别
    private boolean presetGender = false;

    /**
     * Restarts the shared circle set on both circle views each time it ends, so the pulse loops
     * until animateGenderSelection resets and clears it.
     */
    private Animation.AnimationListener circleAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Both circle views run the same AnimationSet instance, which keeps their pulses in
            // step.
            circleAnimation.setAnimationListener(circleAnimationListener);
            mIvMaleCircle.startAnimation(circleAnimation);
            mIvFeMaleCircle.startAnimation(circleAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Receives the result of LabelGuideTask.loadGuide, from the constructor or from the refresh
     * click.
     */
    private LabelGuideTask.TaskCallback taskCallback = new LabelGuideTask.TaskCallback() {
        @Override
        public void onSuccess(LabelGuideTask.LabelGuideResult result) {
            // Clears the loading drawable that layoutAnimationListener or the refresh click may
            // have put on the chosen avatar.
            mIvMaleAvatar.setImageDrawable(null);
            mIvFeMaleAvatar.setImageDrawable(null);
            guideResult = result;
            loadFailed = false;
            mLayoutError.setVisibility(View.GONE);

            // With no gender yet, the result is only stored; layoutAnimationListener loads the
            // labels when the selection animation ends.
            if (!TextTool.isEmpty(gender)) {
                loadLabelsAfterAnimation();
            }
        }

        @Override
        public void onFail() {
            mIvMaleAvatar.setImageDrawable(null);
            mIvFeMaleAvatar.setImageDrawable(null);
            loadFailed = true;
            // The error view needs a chosen gender; before that, loadFailed carries the failure to
            // layoutAnimationListener.
            if (!TextTool.isEmpty(gender)) {
                mTvEnterComicool.setVisibility(View.VISIBLE);
                mTvEnterComicool.setEnabled(false);
                mLayoutError.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Posted with a delay to make one label text visible and attach its animation set.
     * setAnimation is used so the start time already set on the set is kept.
     */
    private static final class DelayedLabelAnimation implements Runnable {
        public TextView target;
        public AnimationSet animation;

        @Override
        public void run() {
            target.setVisibility(View.VISIBLE);
            target.setAnimation(animation);
        }
    }

    /**
     * Runs when the chosen icon's 600 ms fade-out ends. It swaps in the pressed drawable and fades
     * it in over 600 ms, unless the gender was preset.
     */
    private Animation.AnimationListener iconAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Animation alphaAnim = new AlphaAnimation(0.f, 1.f);
            alphaAnim.setDuration(600);

            if (TextTool.isEqual("male", gender)) {
                mIvIconMale.clearAnimation();
                mIvIconMale.setImageResource(R.drawable.label_guide_male_icon_press);
                if (!presetGender) {
                    mIvIconMale.startAnimation(alphaAnim);
                }
            } else if (TextTool.isEqual("female", gender)) {
                mIvIconMale.clearAnimation();
                mIvIconFemale.setImageResource(R.drawable.label_guide_female_icon_press);
                if (!presetGender) {
                    mIvIconFemale.startAnimation(alphaAnim);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Runs when the chosen layout's slide ends. It drops the transient translation and moves the
     * layout for real through its layout params, so the new position persists. It then branches on
     * load state: data ready shows the labels, a failed load shows the error, and a pending load
     * shows a loading drawable in the chosen avatar until taskCallback clears it.
     */
    private Animation.AnimationListener layoutAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (TextTool.isEqual("male", gender)) {
                mLayoutMale.clearAnimation();

                setGenderSelectStyle(mLayoutMale);

            } else if (TextTool.isEqual("female", gender)) {
                mLayoutFeMale.clearAnimation();

                setGenderSelectStyle(mLayoutFeMale);
            }

            if (guideResult != null) {
                loadLabelsAfterAnimation();
            } else if(loadFailed){
                mTvEnterComicool.setVisibility(View.VISIBLE);
                mTvEnterComicool.setEnabled(false);
                mLayoutError.setVisibility(View.VISIBLE);
            } else {
                if (TextTool.isEqual("male", gender)) {
                    mIvMaleAvatar.setImageResource(R.drawable.ani_gray_loading);
                } else if (TextTool.isEqual("female", gender)) {
                    mIvFeMaleAvatar.setImageResource(R.drawable.ani_gray_loading);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * When the fade ends, removes the layout that was not chosen and the gender tip from the
     * layout.
     */
    private Animation.AnimationListener genderTipAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (TextTool.isEqual("male", gender)) {
                mLayoutFeMale.clearAnimation();
                mLayoutFeMale.setVisibility(View.GONE);
            } else if (TextTool.isEqual("female", gender)) {
                mLayoutMale.clearAnimation();
                mLayoutMale.setVisibility(View.GONE);
            }
            mIvGenderTip.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * from is stored as source for the button text and analytics.
     */
    public LabelGuideDialog(Context context, String from) {
        super(context, R.style.ComiDialog_Tip);
        source = from;
        
        setContentView(R.layout.dialog_label_guide);
        ButterKnife.bind(this);

        // The dialog cannot be dismissed by tapping outside; close, enter and back are the ways
        // out.
        setCanceledOnTouchOutside(false);

        if (TextTool.isEqual(source, "bookcase_fav")) {
            mTvEnterComicool.setText(R.string.label_guide_fav_comic);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerComics.setLayoutManager(layoutManager);

        comicAdapter = new ComicAdapter();

        // The custom item animator is used only on API 16 and up; below that the RecyclerView
        // keeps its default animator.
        if (DeviceInfo.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            ComicItemAnimator itemAnimator = new ComicItemAnimator();
            itemAnimator.setAddInterpolator(new DecelerateInterpolator());
            itemAnimator.setRemoveInterpolator(new AccelerateInterpolator());
            // After add and remove animations finish, the adapter is fully refreshed. The guard
            // skips this while RecyclerView is computing a layout (it throws IllegalStateException
            // then) or is detached.
            itemAnimator.animationsFinishedListener = new BaseItemAnimator.OnAnimationsFinishedListener() {
                @Override
                public void onAnimationsFinished() {
                    if (!mRecyclerComics.isComputingLayout() && mRecyclerComics.isAttachedToWindow()) {
                        try {
                            comicAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            mRecyclerComics.setItemAnimator(itemAnimator);
        }
        mRecyclerComics.setAdapter(comicAdapter);
        // Keeps the count tip and the enter button in step with the adapter's selections: 0
        // selected disables enter, 1 or more enables it.
        comicAdapter.selectionChangedListener = new ComicAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                final List<Long> selectIds = comicAdapter.getSelectedIds();

                mTvFavTip.setText(String.format(getContext().getResources().getString(R.string.label_guide_favcount_tip), selectIds.size()));

                if (selectIds.size() > 0) {
                    mTvEnterComicool.setEnabled(true);
                } else {
                    mTvEnterComicool.setEnabled(false);
                }
            }
        };

        // Fills the slot arrays in the order that toggleLabel indexes and onClick maps click ids.
        labelViews[0] = mTvLeft1;
        labelViews[1] = mTvLeft2;
        labelViews[2] = mTvLeft3;
        labelViews[3] = mTvRight1;
        labelViews[4] = mTvRight2;
        labelViews[5] = mTvRight3;

        labelIcons[0] = mIvLeft1;
        labelIcons[1] = mIvLeft2;
        labelIcons[2] = mIvLeft3;
        labelIcons[3] = mIvRight1;
        labelIcons[4] = mIvRight2;
        labelIcons[5] = mIvRight3;

        // 先读取上次选择的性别，有的话就不需要动画了
        ComiTaskExecutor.getInstance().submit(new ComiTaskBase() {
            // Filled in doWork off the main thread and read in onEvent, which applies it to the
            // dialog's state.
            private String selectedGender;

            @Override
            protected void doWork() {
                // The stored text is parsed as an earlier LabelGuideOperation. Only a gender of
                // exactly "male" or "female" is accepted; empty, unparsable or other values leave
                // selectedGender null, so the user picks again.
                String operation = ComiDB.getJsonString(10);
                if (!TextTool.isEmpty(operation)) {
                    EventReportBody.LabelGuideOperation labelGuideOperation =
                            ComiParser.fromJson(operation, EventReportBody.LabelGuideOperation.class);
                    if (labelGuideOperation != null
                            && (TextTool.isEqual(labelGuideOperation.gender, "male")
                                || TextTool.isEqual(labelGuideOperation.gender, "female"))) {
                        selectedGender = labelGuideOperation.gender;
                    }
                }

                sendEvent(499);
            }

            @Override
            protected void onEvent(ComiTaskEvent res) {
                // presetGender makes animateGenderSelection and the label loading skip their
                // animations and jump to the final layout.
                if (!TextTool.isEmpty(selectedGender)) {
                    presetGender = true;
                }

                gender = selectedGender;

                // With a preset gender, the selection is applied at once, before the guide data is
                // requested.
                if (presetGender && !TextTool.isEmpty(gender)) {
                    animateGenderSelection();
                }

                // 未选择性别时播放圆圈动画
                if (TextTool.isEmpty(gender)) {
                    // Pulse for the untouched state: over 700 ms each circle fades from 1 to 0
                    // while scaling from 1 to 1.3 about its centre.
                    Animation circleAlphaAnim = new AlphaAnimation(1.f, 0.f);
                    circleAlphaAnim.setDuration(700);

                    ScaleAnimation scaleAnim = new ScaleAnimation(1.f, 1.3f, 1.f, 1.3f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                    scaleAnim.setDuration(700);

                    circleAnimation = new AnimationSet(true);
                    circleAnimation.addAnimation(circleAlphaAnim);
                    circleAnimation.addAnimation(scaleAnim);

                    circleAnimation.setAnimationListener(circleAnimationListener);

                    // male&&female circle
                    mIvMaleCircle.startAnimation(circleAnimation);
                    mIvFeMaleCircle.startAnimation(circleAnimation);
                }

                // The load starts after gender is settled, so taskCallback sees the preset gender
                // when it decides whether to show labels.
                LabelGuideTask.loadGuide(false, taskCallback);
            }
        });
    }

    /**
     * Linear search of the result's label_list by id; returns null when there is no result, no
     * list or no match.
     */
    private LabelGuideTask.LabelInfoItem findLabelInfo(long labelId) {
        if (guideResult == null || guideResult.label_list == null) {
            return null;
        }

        for (LabelGuideTask.LabelInfoItem item : guideResult.label_list) {
            if (item.label_id == labelId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Stops the circles, then slides the chosen layout to the root's centre while the other fades
     * out, and fades the chosen icon. Layout widths and positions must already be measured, since
     * the offsets are read from them.
     */
    private void animateGenderSelection() {
        if (circleAnimation != null) {
            circleAnimation.reset();

            mIvMaleCircle.clearAnimation();
            mIvFeMaleCircle.clearAnimation();
        }

        mIvMaleCircle.setVisibility(View.GONE);
        mIvFeMaleCircle.setVisibility(View.GONE);

        TranslateAnimation trAnim1 = null;
        TranslateAnimation trAnim2 = null;

        float fDuration = 700f;

        if (TextTool.isEqual("male", gender)) {
            // Male example: root width 1000, male width 200 at left 50 gives 500 - 100 - 50 = 350,
            // so the male centre moves from 150 to 500. The female offset uses the female width,
            // 500 - 200 - 50 = 250, while that layout fades.
            trAnim1 = new TranslateAnimation(0, mLayoutRoot.getWidth() / 2 - mLayoutMale.getWidth() / 2 - mLayoutMale.getLeft(), 0, 0);
            trAnim2 = new TranslateAnimation(0,
                    mLayoutRoot.getWidth() / 2 - mLayoutFeMale.getWidth() - mLayoutMale.getLeft(), 0, 0);
        } else if (TextTool.isEqual("female", gender)) {
            // Female example: female left 750, width 200 in a root of 1000 gives -(750 - 500) -
            // 100 = -350, moving its centre from 850 to 500; the male layout shifts by -50 if its
            // left is 50. Integer division applies throughout.
            trAnim1 = new TranslateAnimation(0, -(mLayoutFeMale.getLeft() - mLayoutRoot.getWidth() / 2) - mLayoutFeMale.getWidth() / 2, 0, 0);
            trAnim2 = new TranslateAnimation(0, -mLayoutMale.getLeft(), 0, 0);
        }

        // animationSet1 is for the layout that was not chosen: it fades from 1 to 0.1 and moves by
        // trAnim2.
        AnimationSet animationSet1 = null;
        if (trAnim1 != null) {
            Animation fadeAnimation = new AlphaAnimation(1.f, 0.1f);
            trAnim1.setDuration((long) fDuration);
            trAnim1.setInterpolator(new DecelerateInterpolator());
            trAnim1.setAnimationListener(layoutAnimationListener);

            animationSet1 = new AnimationSet(true);
            animationSet1.addAnimation(fadeAnimation);
            animationSet1.addAnimation(trAnim2);

            // 700 * 6 / 7 = 600 ms, so the fade and the second move end before the chosen layout's
            // 700 ms slide.
            fadeAnimation.setDuration((long) (fDuration * 6 / 7));
            trAnim2.setDuration((long) (fDuration * 6 / 7));
            // The tip's fade carries genderTipAnimationListener, which hides the tip and the
            // unchosen layout; in the preset path that listener is called directly below.
            fadeAnimation.setAnimationListener(genderTipAnimationListener);
            fadeAnimation.setInterpolator(new AccelerateInterpolator());

            if (!presetGender) {
                mIvGenderTip.startAnimation(fadeAnimation);
            }
        }

        // Fades the chosen gender icon from 1 to 0 over 600 ms; iconAnimationListener then shows
        // its pressed drawable.
        Animation groupAnimation = new AlphaAnimation(1.f, 0.f);
        groupAnimation.setDuration((long) (fDuration * 6 / 7));
        groupAnimation.setAnimationListener(iconAnimationListener);

        // A preset gender skips the animations. Each listener's end handler is called directly to
        // reach the same final state: layout centred and labels loaded, icon pressed, unchosen
        // layout and tip hidden.
        if (presetGender) {
            layoutAnimationListener.onAnimationEnd(trAnim1);
            iconAnimationListener.onAnimationEnd(groupAnimation);
            genderTipAnimationListener.onAnimationEnd(null);
        } else {
            // The chosen layout takes trAnim1 and carries layoutAnimationListener; the other
            // layout takes animationSet1.
            if (TextTool.isEqual("male", gender)) {
                if (animationSet1 != null) {
                    mLayoutMale.startAnimation(trAnim1);
                    mLayoutFeMale.startAnimation(animationSet1);
                    mIvIconMale.startAnimation(groupAnimation);
                }
            } else if (TextTool.isEqual("female", gender)) {
                if (animationSet1 != null) {
                    mLayoutMale.startAnimation(animationSet1);
                    mLayoutFeMale.startAnimation(trAnim1);
                    mIvIconFemale.startAnimation(groupAnimation);
                }
            }
        }
    }

    /**
     * Makes a selected gender layout sit horizontally centred with the top margin from resources
     * and no side margins. The right/end alignment rules are removed so they do not compete with
     * centring; onBackPressed restores them.
     */
    private void setGenderSelectStyle(View layout) {
        Resources resources = getContext().getResources();
        int top = resources.getDimensionPixelSize(R.dimen.label_guide_gender_top_margin);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        lp.setMargins(0, top, 0, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        if (DeviceInfo.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        }
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layout.setLayoutParams(lp);
    }

    /**
     * Does nothing without guide data or when the chosen gender's label list is null or empty.
     * Otherwise it fills slots, reveals the label stage and selects slot 0.
     */
    private void loadLabelsAfterAnimation() {
        if (guideResult != null) {
            List<LabelGuideTask.Label2CoimcItem> items = null;
            if (TextTool.isEqual("male", gender)) {
                items = guideResult.male_labels;
            } else if (TextTool.isEqual("female", gender)) {
                items = guideResult.female_labels;
            }

            if (items == null || items.size() <= 0) {
                return;
            }

            // labelItems keeps only the items given a slot below, so toggleLabel indexes it by
            // slot number.
            labelItems = new ArrayList<>();
            for (int i = 0; i < labelViews.length; ++i) {
                // Clears all six slots first, so a shorter list after back press and a new choice
                // leaves no old titles or ids.
                labelIds[i] = 0;
                labelViews[i].setText("");
            }
            int idx = 0;
            // Items whose label is unknown or has an empty title are skipped without taking a
            // slot. Example: items A (no info), B, C fill slot 0 with B and slot 1 with C; slots
            // 2-5 keep empty text and id 0.
            for (LabelGuideTask.Label2CoimcItem item : items) {
                LabelGuideTask.LabelInfoItem labelInfo = findLabelInfo(item.label_id);
                if (labelInfo == null || TextTool.isEmpty(labelInfo.title)) {
                    continue;
                }

                if (idx < labelViews.length) {
                    labelItems.add(item);
                    labelIds[idx] = labelInfo.label_id;
                    labelViews[idx].setText(labelInfo.title);
                }
                // idx keeps counting past six, but only the first six usable items are stored.
                ++idx;
            }

            // One 500 ms fade from 0.1 to 1, shared by the enter button, tips and comic list.
            Animation animation = new AlphaAnimation(0.1f, 1.f);
            animation.setDuration(500);

            mTvEnterComicool.setVisibility(View.VISIBLE);
            // Enabled here; the adapter's selection listener disables it again if slot 0 adds no
            // selected comic.
            mTvEnterComicool.setEnabled(true);
            mTvFavTip.setVisibility(View.VISIBLE);

            mTvSelectLabelTip.setVisibility(View.VISIBLE);

            if (!presetGender) {
                mTvEnterComicool.startAnimation(animation);
                mTvFavTip.startAnimation(animation);
                mTvSelectLabelTip.startAnimation(animation);
                mRecyclerComics.startAnimation(animation);
            }

            mRecyclerComics.setVisibility(View.VISIBLE);
            // 默认第一个有效标签选中
            toggleLabel(0);

            // Left-column slots slide in from the left by the side-margin size and right-column
            // slots from the right. Each also drops 16 dp from above and scales from 1.5 to 1
            // about its centre.
            if (!presetGender) {
                int xOffset = getContext().getResources().getDimensionPixelSize(R.dimen.label_guide_labels_side_margin);
                int delay = 100;
                int yOffset = -ConvertTool.dip2px(16.0f);

                long startTime = AnimationUtils.currentAnimationTimeMillis();

                for (int i = 0; i < 6; ++i) {
                    AnimationSet textAnimation = new AnimationSet(true);
                    AnimationSet iconAnimation = new AnimationSet(true);
                    TranslateAnimation iconTransAction;
                    TranslateAnimation textTransAction;

                    if (i < 3) {
                        iconTransAction = new TranslateAnimation(-xOffset, 0, yOffset, 0);
                        textTransAction = new TranslateAnimation(-xOffset, 0, yOffset, 0);
                    } else {
                        iconTransAction = new TranslateAnimation(xOffset, 0, yOffset, 0);
                        textTransAction = new TranslateAnimation(xOffset, 0, yOffset, 0);
                    }

                    // 按位置错开标签动画的开始时间
                    if ((i + 1) % 3 == 0) {
                        iconAnimation.setStartTime(startTime + delay * 2);
                        textAnimation.setStartTime(startTime + delay * 2);
                    } else if ((i + 1) % 2 == 0) {
                        iconAnimation.setStartTime(startTime + delay);
                        textAnimation.setStartTime(startTime + delay);
                    } else {
                        // -1 is Animation.START_ON_FIRST_FRAME, so these sets start when first
                        // drawn; their icons are made visible right away.
                        iconAnimation.setStartTime(-1);
                        textAnimation.setStartTime(-1);

                        labelIcons[i].setVisibility(View.VISIBLE);
                    }
                    iconAnimation.setInterpolator(new DecelerateInterpolator());
                    textAnimation.setInterpolator(new DecelerateInterpolator());
                    iconAnimation.setDuration(500);
                    textAnimation.setDuration(500);

                    // One scale instance is shared by the icon and text set of the same slot.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.f, 1.5f, 1.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    iconAnimation.addAnimation(iconTransAction);
                    iconAnimation.addAnimation(scaleAnimation);

                    textAnimation.addAnimation(textTransAction);
                    textAnimation.addAnimation(scaleAnimation);

                    // setAnimation, not startAnimation, so the explicit start times set above
                    // decide when each icon moves.
                    labelIcons[i].setAnimation(iconAnimation);

                    DelayedLabelAnimation delayedLabelAnimation = new DelayedLabelAnimation();
                    delayedLabelAnimation.target = labelViews[i];
                    delayedLabelAnimation.animation = textAnimation;
                    // Text views become visible 250 ms later, each with its own set attached at
                    // that time.
                    labelViews[i].postDelayed(delayedLabelAnimation, 250);
                }

                // Shows the icons whose animations start after 200 ms (slots 2 and 5) at that
                // moment, so they do not appear still before moving.
                mTvEnterComicool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        labelIcons[2].setVisibility(View.VISIBLE);
                        labelIcons[5].setVisibility(View.VISIBLE);
                    }
                }, delay * 2);

                // Same for the 100 ms slots 1 and 3.
                mTvEnterComicool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        labelIcons[1].setVisibility(View.VISIBLE);
                        labelIcons[3].setVisibility(View.VISIBLE);
                    }
                }, delay);
            } else {
                // The preset path shows all six slots at once, including empty ones.
                for (int i = 0; i < 6; ++i) {
                    labelIcons[i].setVisibility(View.VISIBLE);
                    labelViews[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Toggles one label slot and adds or removes its comics from the list. Empty slots are
     * ignored, and the last selected label cannot be deselected, so at least one stays selected.
     */
    private void toggleLabel(int idx) {
        TextView labelTextView = labelViews[idx];

        if (TextTool.isEmpty(labelTextView.getText())) {
            return;
        }

        int selectedCount = 0;
        for (TextView tv : labelViews) {
            if (tv != null && tv.isSelected()) {
                ++selectedCount;
            }
        }

        if (labelTextView.isSelected() && selectedCount == 1) {
            return;
        }

        List<LabelGuideTask.ComicItem> comicList = new ArrayList<>();
        // labelItems holds only filled slots, so an index past its size yields an empty comic
        // list.
        if (labelItems != null && idx < labelItems.size()) {
            LabelGuideTask.Label2CoimcItem label2CoimcItem = labelItems.get(idx);
            // Comics follow the label's comic_ids order, each matched against comic_list. Example:
            // ids [7, 9] with comic_list holding 9 then 7 gives [7, 9]; a duplicate entry in
            // comic_list is added twice.
            for (Long comicId : label2CoimcItem.comic_ids) {
                for (LabelGuideTask.ComicItem item : guideResult.comic_list) {
                    if (item.comic_id == comicId) {
                        comicList.add(item);
                    }
                }
            }
        }

        // The selected state flips before the colour and adapter update that read it.
        labelTextView.setSelected(!labelTextView.isSelected());

        if (labelTextView.isSelected()) {
            labelTextView.setTextColor(getContext()
                    .getResources().getColorStateList(R.color.selector_label_guide_textcolor_label_selected));
            comicAdapter.addComics(mRecyclerComics, comicList);
        } else {
            labelTextView.setTextColor(getContext()
                    .getResources().getColorStateList(R.color.selector_label_guide_textcolor_label));
            comicAdapter.removeComics(mRecyclerComics, comicList);
        }

        // Refreshes the count tip, since adding or removing comics may change the adapter's
        // selected ids.
        List<Long> selectIds = comicAdapter.getSelectedIds();
        mTvFavTip.setText(String.format(
                getContext().getResources().getString(R.string.label_guide_favcount_tip), selectIds.size()));
    }

    /**
     * Before a gender is chosen, or when it was preset, back acts normally and dismisses only if
     * dismissOnBack. Otherwise it returns to the gender choice. The earlier guideResult is kept,
     * so the next choice shows labels right away.
     */
    @Override
    public void onBackPressed() {
        if (TextTool.isEmpty(gender) || presetGender) {
            if (dismissOnBack) {
                super.onBackPressed();
            }
            return;
        }

        mTvEnterComicool.setVisibility(View.GONE);
        mTvSelectLabelTip.setVisibility(View.GONE);
        mTvFavTip.setVisibility(View.GONE);
        mRecyclerComics.setVisibility(View.GONE);

        // labelIcons and labelViews both hold six entries, so one index serves both.
        for (int i = 0; i < labelIcons.length; ++i) {
            labelViews[i].setSelected(false);
            // Restores the plain text colour; toggleLabel had switched selected labels to the
            // selected colour list.
            labelViews[i].setTextColor(getContext().getResources().getColor(R.color.common_text_no1));
            labelViews[i].setVisibility(View.GONE);
            labelIcons[i].setVisibility(View.GONE);
        }

        // 恢复性别布局位置
        Resources resources = getContext().getResources();
        int top = resources.getDimensionPixelSize(R.dimen.label_guide_gender_top_margin);
        int left = resources.getDimensionPixelSize(R.dimen.label_guide_labels_side_margin);
        // Undoes setGenderSelectStyle. The male block gets side margins and no centring; the
        // female block is aligned to the parent's right, and to its end on API 17 and up.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayoutMale.getLayoutParams();
        lp.setMargins(left, top, left, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        mLayoutMale.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) mLayoutFeMale.getLayoutParams();
        lp.setMargins(left, top, left, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (DeviceInfo.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        }
        mLayoutFeMale.setLayoutParams(lp);

        mLayoutMale.setVisibility(View.VISIBLE);
        mLayoutFeMale.setVisibility(View.VISIBLE);

        mIvGenderTip.setVisibility(View.VISIBLE);

        // Clearing gender re-enables the gender clicks in onClick.
        gender = null;

        // Drops comic selections directly on the adapter's set and refreshes the list.
        comicAdapter.selectedIds.clear();
        comicAdapter.notifyDataSetChanged();

        loadFailed = false;
        if (labelItems != null) {
            labelItems.clear();
        }
    }

    /**
     * One handler for all clickable views bound through ButterKnife.
     */
    @OnClick({R.id.label_guide_tv_left1, R.id.label_guide_tv_left2, R.id.label_guide_tv_left3,
            R.id.label_guide_tv_right1, R.id.label_guide_tv_right2, R.id.label_guide_tv_right3,
            R.id.label_guide_layout_male, R.id.label_guide_layout_female, R.id.label_guide_tv_entercomicool,
            R.id.label_guide_tv_close, R.id.label_guide_tv_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            // Dismisses, then reports a close with the current gender, which may be null, and no
            // labels or comics.
            case R.id.label_guide_tv_close: {
                dismiss();

                Analytics.reportLabelGuide("close", gender, source, null, null);

                EventReportBody.LabelGuideOperation operation = new EventReportBody.LabelGuideOperation();
                operation.operate_type = "close";
                operation.gender = gender;
                operation.label_ids = null;
                operation.comic_ids = null;

                LabelGuideTask.reportOperation(operation);
                break;
            }

            // Requests the guide again and shows a loading drawable in the chosen avatar;
            // taskCallback clears it on success or failure.
            case R.id.label_guide_tv_refresh: {
                LabelGuideTask.loadGuide(false, taskCallback);
                if (TextTool.isEqual("male", gender)) {
                    mIvMaleAvatar.setImageResource(R.drawable.ani_gray_loading);
                } else if (TextTool.isEqual("female", gender)) {
                    mIvFeMaleAvatar.setImageResource(R.drawable.ani_gray_loading);
                }
                break;
            }

            // Taken only while no gender is chosen, so repeated taps during the animation do not
            // start it again.
            case R.id.label_guide_layout_male: {
                if (TextTool.isEmpty(gender)) {
                    gender = "male";
                    animateGenderSelection();
                }
                break;
            }

            case R.id.label_guide_layout_female: {
                if (TextTool.isEmpty(gender)) {
                    gender = "female";
                    animateGenderSelection();
                }
                break;
            }

            // Each label click maps to the slot index used in the labelViews and labelIcons
            // arrays.
            case R.id.label_guide_tv_left1: {
                toggleLabel(0);
                break;
            }

            case R.id.label_guide_tv_left2: {
                toggleLabel(1);
                break;
            }

            case R.id.label_guide_tv_left3: {
                toggleLabel(2);
                break;
            }

            case R.id.label_guide_tv_right1: {
                toggleLabel(3);
                break;
            }

            case R.id.label_guide_tv_right2: {
                toggleLabel(4);
                break;
            }

            case R.id.label_guide_tv_right3: {
                toggleLabel(5);
                break;
            }

            // Collects the adapter's selected comic ids and the ids of selected, non-empty label
            // slots. It reports them as an "enter" operation and to analytics, favors the comics
            // with the "intro_page" tag, then dismisses.
            case R.id.label_guide_tv_entercomicool: {
                // favor
                List<Long> selectIds = comicAdapter.getSelectedIds();

                // labels
                List<Long> selectLabelIds = new ArrayList<>();
                for (int i = 0; i < labelViews.length; ++i) {
                    if (labelViews[i].isSelected() && labelIds[i] != 0) {
                        selectLabelIds.add(labelIds[i]);
                    }
                }

                EventReportBody.LabelGuideOperation operation = new EventReportBody.LabelGuideOperation();
                operation.operate_type = "enter";
                operation.gender = gender;
                operation.label_ids = selectLabelIds;
                operation.comic_ids = selectIds;

                LabelGuideTask.reportOperation(operation);
                Analytics.reportLabelGuide("enter", gender, source, selectLabelIds, selectIds);

                FavorTask.addFavors(selectIds, "intro_page");
                dismiss();
                break;
            }
            default:
                break;
        }
    }

}
