package com.fentera.comi.support.stat;

import com.fentera.comi.data.model.ComiGsonDataBase;

public class EventReportBody$ParamComiShare implements ComiGsonDataBase {
    public long comic_id;
    public String comic_title;
    public long ep_id;
    public String ep_title;
    public String platform;
}
