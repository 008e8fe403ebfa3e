/*
 * Sorts AdContent objects by ascending index_in_recommend, so fillContents processes ads in the
 * order of the feed slots they ask for.
 */
package com.fentera.comi.fragment;

import com.fentera.comi.data.model.AdContent;

import java.util.Comparator;

final class AdDateComparator implements Comparator {
    final NewRecFragment fragment;

    AdDateComparator(NewRecFragment fragment1) {
        fragment = fragment1;
    }

    public final int compare(Object obj, Object obj1) {
        return Integer.compare(((AdContent) obj).index_in_recommend, ((AdContent) obj1).index_in_recommend);
    }
}
