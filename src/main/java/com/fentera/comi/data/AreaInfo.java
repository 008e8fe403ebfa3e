/*
 * Lets area views read an area header's title, ids, action and stat info without depending on its
 * class.
 */
package com.fentera.comi.data;

import com.fentera.comi.data.model.StatInfo;

/**
 * The header of a recommendation area (data.model.RecArea), as the area views read it.
 */
public interface AreaInfo {
    String getAreaTitle();

    long getAreaID();

    int getAreaFor();

    int getAreaAction();

    int getAreaUse();

    Object getRecKey();

    StatInfo getStatInfo();
}
