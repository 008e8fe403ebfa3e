package com.fentera.comi.support.stat;

import com.fentera.comi.data.model.ComiGsonDataBase;

import java.util.List;

public class EventReportBody$ParamFavorites implements ComiGsonDataBase {
    public List<EventReportBody$ParamFavoritesRecord> favor_list;
}
