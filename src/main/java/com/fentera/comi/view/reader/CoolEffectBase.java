/*
 * Shared base for frame effects: it holds the owning frame, controller, effect data and parsed
 * trigger, computes the effect's on-screen rectangle from the frame's scale, and decides whether
 * the effect should run. layout needs frame.width, frame.info and frame.bounds set first, which
 * CoolFrame.setWidth arranges. isTriggered reads other effects' progress and state through the
 * frame, so effects of one frame can gate each other; subclasses override draw and the
 * resource-filling methods.
 */
package com.fentera.comi.view.reader;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentera.comi.data.model.FrameEffectInfo;

/**
 * CoolFrame 效果
 *
 */
public abstract class CoolEffectBase {
    /**
     * 效果对应的frame 对象
     */
    public CoolFrame frame;

    /**
     * 阅读控制器
     */
    public CoolReadController readController;

    /**
     * 效果数据
     */
    public FrameEffectInfo effectInfo;

    /**
     * 触发条件
     */
    public ConditionExpr condition;

    /**
     * 效果素材宽高
     */
    public int scaledWidth,scaledHeight, originalWidth, originalHeight;

    /**
     * 效果布局
     */
    public Rect bounds;

    /**
     * 效果素材缩放比例
     */
    public float scale = 0.0f;

    /**
     * 运行状态
     */
    public int state = EFFECT_STATE_NONE;

    /**
     * 0 未开始, 1 已开始,2 已结束
     */
    protected static final int EFFECT_STATE_NONE = 0;
    protected static final int EFFECT_STATE_STARTED = 1;
    protected static final int EFFECT_STATE_ENDED = 2;

    /**
     * 是否开始过
     */
    public boolean started = false;

    /**
     * 动画执行进度
     */
    public int progress = 0;

    /**
     * 初始化数据,计算缩放比例和布局信息
     */
    public final void layout() {

        // Example: frame width 1080 over fixed width 720 gives scale 1.5, so a 200x100 asset
        // becomes 300x150. The rect always spans the full frame width; only its vertical extent
        // follows the asset.
        scale = (float) frame.width / frame.info.fixed_frame_width;

        bounds = new Rect();
        bounds.left = 0;
        bounds.right = frame.width;

        scaledWidth = Math.round(scale * originalWidth);
        scaledHeight = Math.round(scale * originalHeight);

        // The offset is rescaled by fixed_frame_height / frame_height and by the width scale, then
        // shifted by the frame's top. Example: 2000/1000 gives 2, offset 100 times 2 times 1.5 is
        // 300, and frame top 500 puts bounds.top at 800.
        float ratio = (float) frame.info.fixed_frame_height / frame.info.frame_height;
        float offSetY = ratio * effectInfo.offset * scale;
        bounds.top = Math.round(offSetY + frame.bounds.top);
        bounds.bottom = bounds.top + scaledHeight;
    }

    protected final void setState(int state) {
        // A redraw is requested only on a real change, so repeated calls with the same state cost
        // nothing.
        if (this.state != state) {
            this.state = state;
            this.readController.renderView.postInvalidate();
        }
    }

    /**
     * 绘制效果
     * @param offSetY view 对于frame的y偏移量
     */
    public void draw(CoolEffectView view, Canvas canvas, int offSetY) {

    }

    public final boolean isTriggered(CoolReadController readController, int scrollValue) {
        boolean ret = false;

        boolean hasCondition = false;

        // A condition naming a missing effect evaluates to false rather than falling back. A type
        // outside the three known values leaves hasCondition false and uses the default rule
        // below.
        if (condition != null) {
            switch (condition.type) {
                case ConditionExpr.CONDITION_TYPE_SCROLL:
                    hasCondition = true;
                    ret = ConditionExpr.compare(condition.operator, scrollValue, condition.scrollValue);
                    break;

                case ConditionExpr.CONDITION_TYPE_IMAGE:
                    hasCondition = true;
                    CoolEffectBase effect = frame.findEffect(condition.effectId);
                    if (effect != null) {
                        ret = ConditionExpr.compare(condition.operator, effect.progress, condition.imageValue);
                    }
                    break;

                case ConditionExpr.CONDITION_TYPE_STATUS:
                    hasCondition = true;
                    effect = frame.findEffect(condition.effectId);
                    if (effect == null) {
                        ret = false;
                    } else {
                        if ((condition.status == ConditionExpr.CONDITION_STATUS_STARTED && effect.state == EFFECT_STATE_STARTED)
                            || (condition.status == ConditionExpr.CONDITION_STATUS_ENDED && effect.state == EFFECT_STATE_ENDED) ) {
                            ret = true;
                        } else {
                            ret =  false;
                        }
                    }
                    break;
            }
        }

        if ( ! hasCondition) {
            // Default rule: frameOffset is half the height difference. Example: an 800 frame in a
            // 1200 view gives -200, so it triggers once scrollValue reaches -200; a 1600 frame
            // gives 200, which makes the threshold 0.
            int frameOffset = (frame.height - readController.renderView.viewHeight) / 2;
            if (frameOffset < 0) {
                if (scrollValue >= frameOffset) {
                    ret = true;
                }
            } else {
                if (scrollValue >= 0) {
                    ret = true;
                }
            }
        }

        // started latches true on the first success and is never cleared here.
        if (ret && ! started) {
            started = true;
        }

        return ret;
    }

    /**
     * 收集资源
     */
    public int fillResources(final long[] resourceIds, final int startPos) {
        // Returns how many ids were written from startPos; the base writes none.
        return 0;
    }

    /**
     * 是否需要等待
     */
    public boolean needsWait() {
        return effectInfo.need_wait;
    }

    /**
     * 收集加载资源
     */
    public int fillPreloadResources(final long[] resourceIds, final int startPos) {
        return 0;
    }
}
