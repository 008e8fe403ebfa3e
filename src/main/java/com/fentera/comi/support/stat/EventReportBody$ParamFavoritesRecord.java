package com.fentera.comi.support.stat;

import com.fentera.comi.data.model.ComiGsonDataBase;

public class EventReportBody$ParamFavoritesRecord implements ComiGsonDataBase {
    public String ccid;
    public long comic_id;
}
