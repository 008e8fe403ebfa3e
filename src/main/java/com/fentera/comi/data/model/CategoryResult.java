/*
 * Response listing content categories plus an update_time, filled from JSON. Each CategoryItem
 * carries id, order, title, cover, comic count, content kind and layout style, can be copied field
 * by field, and sorts by category_order.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class CategoryResult extends ProtocolResult {

    public static class CategoryItem  implements Comparable<CategoryItem>{
        public long category_id;
        public int category_order;
        public String category_title;
        public String category_cover_url;
        public int category_comic_count;
        // 分类内容类型 (漫画/番剧), 1 大图 0 网格
        public int category_for;
        public int category_style;

        public CategoryItem() {
            super();
        }

        /**
         * Copies all seven fields; a null item leaves every field at its default instead of
         * throwing.
         */
        public CategoryItem(CategoryItem item) {
            super();
            if (null != item) {
                category_id = item.category_id;
                category_order = item.category_order;
                category_title = item.category_title;
                category_cover_url = item.category_cover_url;
                category_comic_count = item.category_comic_count;
                category_for = item.category_for;
                category_style = item.category_style;
            }
        }

        /**
         * For example, orders 3, 1, 2 sort as 1, 2, 3.
         */
        @Override
        public int compareTo(CategoryItem item) {
            // Ascending by category_order; equal orders compare as 0.
            return Integer.compare(category_order, item.category_order);
        }
    }

    public int ret;
    public String msg;

    public List<CategoryItem> category_list;
    public long update_time;

    public CategoryResult() {
        super();
    }



}
