package com.fentera.comi.support.stat;

import com.fentera.comi.data.model.ComiGsonDataBase;

public class EventReportBody$ParamReadResult implements ComiGsonDataBase {
    public long  comic_id;
    public long  ep_id;
    public long  frame_id;   // frame_id,mark_position
    public int   mark_pos;
}
