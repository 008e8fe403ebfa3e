/*
 * One reader frame: its data, image request and effects, plus the on-screen size and bounds the
 * effects are laid out against. setWidth derives the height and relays layout to each effect, the
 * collect methods append resource ids to a shared buffer and return how many they added, and
 * findEffect lets effects look up siblings by id. Static helpers pack three indexes into one long
 * id and read parts back.
 */
package com.fentera.comi.view.reader;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import android.graphics.Bitmap;

/**
 * CoolFrame 帧
 *
 */

public class CoolFrame {
    /**
     * 帧索引
     */
    public int index;

    /**
     * 帧数据
     */
    public FrameInfo info;

    /**
     * 图片请求
     */
    public CoolFrame.BitmapRequestHolder bitmapRequest;

    /**
     * 是否加载过
     */
    public boolean loaded = false;

    /**
     * When true, CoolEffectView draws effects in drawFrame; when false it calls
     * readerView.invalidateFrame instead.
     */
    public boolean dirty = false;

    /**
     * 效果
     */
    public ArrayList<CoolEffectBase> effects;

    public CoolFrame(int frameIndex) {
        super();
        this.index = frameIndex;
    }

    /**
     * index takes bits 32 and up, groupIndex bits 16 to 31, frameIndex bits 0 to 15; nothing is
     * masked, so the lower two must fit in 16 bits. Example: packIds(3, 2, 5) is 0x300020005.
     */
    public static long packIds(long index, long groupIndex, long frameIndex) {
        return (index << 32) | (groupIndex << 16) | frameIndex;
    }

    public static long extractFrameIndex(long id) {
        // Top part minus one: an id with top part 3 yields 2.
        return (id >> 32) - 1;
    }

    public static long unpackMiddleId(long id) {
        // Drops only frameIndex: 0x300020005 gives 0x30002.
        return id >> 16;
    }

    /**
     * 帧尺寸设置,定位确定
     */
    public final void setWidth(int width) {
        this.width = width;
        float scale = (float) this.width / info.fixed_frame_width;
        // 向上取整
        float scaleHeight = info.fixed_frame_height * scale;
        // Rounds up: width 360 against fixed width 1080 and fixed height 1000 gives 333.33, stored
        // as 334.
        if (scaleHeight > (int) scaleHeight) {
            height = (int) (scaleHeight + 1.0f);
        } else {
            height = (int) scaleHeight;
        }

        // 计算效果位置信息
        if (effects != null) {
            // Effects read frame.bounds.top during layout, so bounds must already be positioned.
            for (CoolEffectBase item: effects) {
                item.layout();
            }
        }
    }

    /**
     * <p> 收集帧图片资源和效果资源
     * @param buffer 资源数组
     * @param start 起始位置
     */
    public final int collectResources(final long[] buffer, final int start) {
        int i = start;

        if (!TextTool.isEmpty(info.frame_url)) {
            // The frame image id goes first, only when the frame has a url; the buffer must have
            // room for every id or the write throws ArrayIndexOutOfBoundsException.
            buffer[i++] = bitmapRequest.id;
        }

        if (effects != null) {
            for (CoolEffectBase effectBase: effects) {
                int ret  = effectBase.fillResources(buffer, i);
                i += ret;
            }
        }

        return i - start;
    }

    /**
     * 收集预加载资源
     * @param buffer 资源ID列表
     * @param start 起始位置
     */
    public final int collectPreloadResources(final long[] buffer, final int start) {

        int i = start;

        if (effects != null) {
            for (CoolEffectBase effectBase: effects) {
                int ret  = effectBase.fillPreloadResources(buffer, i);
                i += ret;
            }
        }

        return i - start;
    }

    /**
     * 绘制效果
     */
    public final void drawEffects(CoolEffectView view, Canvas canvas, int offSetY) {
        // No null check on effects; CoolEffectView calls this only after checking the list is
        // non-empty.
        for (CoolEffectBase effect : effects) {
            effect.draw(view, canvas, offSetY);
        }
    }


    /**
     * 查找动画效果
     */
    public final CoolEffectBase findEffect(int effectId) {
        if (effects != null) {
            for (CoolEffectBase effect: effects) {
                // First effect with a matching id wins; null when none matches or the list is
                // absent.
                if (effect.effectInfo != null && effect.effectInfo.effect_id == effectId) {
                    return effect;
                }
            }
        }
        return null;
    }

    /**
     * 在图层上的位置定位
     */
    public Rect bounds  = new Rect();

    /**
     * 宽高
     */
    public int width, height;

    public static class NonImageRequestHolder extends  CoolFrame.ResourceRequestHolder {
        public String url;
        public String path;
        public int width = 0;
        public int height = 0;
    }

    /**
     * 资源请求
     */
    public static class ResourceRequestHolder {

        public long id;
        public boolean finished = false;
        public boolean downresInLoading = false;
    }

    public static class BitmapRequestHolder extends CoolFrame.ResourceRequestHolder {

        public String url;
        public int width = 0;
        public Bitmap bitmap;
        public boolean loaded = false;
        public int retries = 0;
    }
}
