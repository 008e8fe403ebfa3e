package com.fentera.comi.view.reader;

/**
 * 连续动画效果基类
 *
 */
public abstract class ContinueAnimationiBase extends CoolEffectBase {
    /**
     * 响应对象
     */
    public CoolFrame.BitmapRequestHolder mImageRequest;

}
