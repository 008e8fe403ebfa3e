/*
 * Content item with extra comic display fields: two short descriptions, a praise count, an update
 * time and two more poster URLs.
 */
package com.fentera.comi.data.model;

public class ComicContent extends BaseContent {
    public String content_desc_lite;
    public String content_desc_lite2;
    public int content_praise_count;
    public long content_update_time;
    public String content_poster_v;
    public String content_poster_large;

    public ComicContent(ComicContent o) {
        // The super constructor copies the base fields first; a null source leaves all fields at
        // their defaults.
        super(o);
        if (o != null) {
            content_desc_lite = o.content_desc_lite;
            content_desc_lite2 = o.content_desc_lite2;
            content_praise_count = o.content_praise_count;
            content_update_time = o.content_update_time;
            content_poster_v = o.content_poster_v;
            content_poster_large = o.content_poster_large;
        }
    }
}
