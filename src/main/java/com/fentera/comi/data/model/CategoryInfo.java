/*
 * Plain data holder for one category: its id, title and color id.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.IUnProguardComi;

public class CategoryInfo implements IUnProguardComi {
	public long category_id;
    public String category_title;
    public int color_id;
}
