package com.fentera.comi.data.model;

import java.util.List;

/**
 * One home page area; sorted by area_order.
 */
public class HomePageResult$HomePageArea implements Comparable<HomePageResult$HomePageArea>{
    public long   area_id;
    public int    area_order;
    public int    area_type;
    public long   update_time;
    public HomePageResult$HomePageAreaInfo    area_info;
    public List<HomePageResult$HomePageAreaContent> area_content;

    /**
     * Never returns 0, even for equal area_order, so equal orders keep no stable relative position
     * and the comparator breaks the compareTo contract for equal keys.
     */
    @Override
    public int compareTo(HomePageResult$HomePageArea item1) {
        return this.area_order < item1.area_order? -1 : 1;
    }

    /**
     * Only banner, horizontal poster, highlighted vertical poster and rank areas count as valid;
     * every other area_type returns false.
     */
    public boolean isValidArea() {
        boolean result = false;

        do {
            if (area_type == HomePageResult.AREA_TYPE_BANNER || area_type == HomePageResult.AREA_TYPE_POSTER_H
                    || area_type == HomePageResult.AREA_TYPE_POSTER_V_HL || area_type == HomePageResult.AREA_TYPE_POSTER_RANK) {
                result = true;
                break;
            }
        }while(false);

        return result;
    }
}
