/*
 * Fixed tab orders for the home and daily pagers, given as tab type numbers.
 */
package com.fentera.comi;

/**
 * Tab types of the home and daily pagers (index into the tab_page_titles array): 0 home
 * recommendations, 2 new recommendations, 3 categories, 4 daily updates, 5 community.
 */
public class PageTypes {

    private PageTypes() {
    }

    /** The home page's three tabs, in order. */
    public static int[] getPageTypes() {
        // The home pager starts on new recommendations (2), then home recommendations (0), then
        // categories (3).
        return new int[]{2, 0, 3};
    }

    /** The daily page's tabs, in order. */
    public static int[] getDailyTypes() {
        return new int[]{4, 5};
    }
}
