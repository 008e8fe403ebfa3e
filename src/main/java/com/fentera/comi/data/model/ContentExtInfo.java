/*
 * One tag entry of usage, title and desc, where usage decides how desc is read. For "category",
 * desc holds an id list that is parsed by ComiData.parseIdList and shown through
 * ComiData.findTitle; for "text" or any other value it is used as is.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.ComiData;

import java.util.List;

// 番剧标签
public class ContentExtInfo implements IUnProguardComi {
    private static final String EXT_USAGE_CATEGORY = "category";
    private static final String EXT_USAGE_TEXT = "text";

    public String usage;
    public String title;
    public String desc;

    public ContentExtInfo() {

    }

    public ContentExtInfo(ContentExtInfo o) {
        if (o != null) {
            usage = o.usage;
            title = o.title;
            desc = o.desc;
        }
    }

    public boolean isIntect() {
        return !TextTool.isEmpty(title) && !TextTool.isEmpty(desc);
    }

    public boolean isCategory() {
        // The constant comes first, so a null usage gives false instead of throwing.
        return EXT_USAGE_CATEGORY.equals(usage);
    }

    // 获取desc的标签ID列表
    public List<Long> getCategoryIDs() {
        if (!isCategory()) {
            return null;
        }
        return ComiData.parseIdList(desc);
    }

    // 获取内容，分类类型时转换desc
    public String getDescTxt() {
        // A switch on a null String throws NullPointerException, so this emptiness check must stay
        // ahead of the switch.
        if (!TextTool.isEmpty(usage)) {
            switch (usage) {
                case EXT_USAGE_CATEGORY: {
                    return ComiData.findTitle(desc, false);
                }

                case EXT_USAGE_TEXT:
                default: {
                    return desc;
                }
            }
        }
        return desc;
    }
}
