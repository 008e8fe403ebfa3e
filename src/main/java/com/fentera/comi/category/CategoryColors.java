/*
 * Maps a category to an index from 0 to 4 that selects from two parallel arrays, text colours and
 * tag backgrounds. Because both arrays share the index, a colour always pairs with its own
 * background.
 */
package com.fentera.comi.category;

import com.fentera.comi.R;
import com.fentera.comi.data.model.CategoryInfo;

/**
 * Colours of the category tags: one of five, picked by the category's color_id (1 to 5) or, when
 * it has none, by its id or name, the way the home page rows pick theirs.
 */
public class CategoryColors {

    private static final int[] COLORS = {R.color.CC_theme_color_1, R.color.CC_theme_color_2,
            R.color.CC_theme_color_3, R.color.CC_theme_color_4, R.color.CC_theme_color_5};

    private static final int[] BACKGROUNDS = {R.drawable.common_meta_tag_background_red,
            R.drawable.common_meta_tag_background_blue, R.drawable.common_meta_tag_background_green,
            R.drawable.common_meta_tag_background_yellow, R.drawable.common_meta_tag_background_brown};

    /**
     * Null gives 0. A color_id from 1 to 5 gives color_id - 1. Otherwise the result is category_id
     * with its sign bit masked off, modulo 5, so id 12 gives 2.
     */
    private static int indexOf(CategoryInfo category) {
        if (category == null) {
            return 0;
        }
        if (category.color_id >= 1 && category.color_id <= COLORS.length) {
            return category.color_id - 1;
        }
        return (int) ((category.category_id & 0x7fffffff) % COLORS.length);
    }

    /**
     * Colour resource of a category name.
     */
    public static int getColor(String category) {
        // The mask keeps the hash non-negative before the modulo, so the index is always 0 to 4; a
        // null or empty name uses the first colour.
        return COLORS[category == null || category.isEmpty() ? 0 : (category.hashCode() & 0x7fffffff) % COLORS.length];
    }

    public static int getBackgroundRes(CategoryInfo category) {
        return BACKGROUNDS[indexOf(category)];
    }

    /**
     * Colour resource of the tag text; on a filled background (filled) the text is white.
     */
    public static int getTextColor(CategoryInfo category, boolean filled) {
        return filled ? android.R.color.white : COLORS[indexOf(category)];
    }
}
