/*
 * Sorts NewRecFragment.FeedItem objects by ascending index, so inserted feed rows go into the item
 * list lowest position first.
 */
package com.fentera.comi.fragment;

import java.util.Comparator;

final class FeedItemComparator implements Comparator {

    final NewRecFragment fragment;

    FeedItemComparator(NewRecFragment fragment1) {
        fragment = fragment1;
    }

    public final int compare(Object obj, Object obj1) {
        return Integer.compare(((NewRecFragment.FeedItem) obj).index, ((NewRecFragment.FeedItem) obj1).index);
    }
}
