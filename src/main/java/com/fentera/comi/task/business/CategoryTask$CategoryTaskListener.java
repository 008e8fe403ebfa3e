package com.fentera.comi.task.business;

import com.fentera.comi.data.model.CategoryResult$CategoryItem;

import java.util.List;

/**
 * type is 501 for cached or 502 for server data; extra is 498, 499, 501 or 502; list may be null.
 */
public interface CategoryTask$CategoryTaskListener {
    public void onCategoryResult(int type, int extra, List<CategoryResult$CategoryItem> list);
}
