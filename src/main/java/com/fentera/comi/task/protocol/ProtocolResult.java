/*
 * Base for parsed responses: Gson fills the subclass fields, then ProtocolRequest sets the status
 * code and marks the source as network.
 */
package com.fentera.comi.task.protocol;

import com.fentera.comi.data.model.ComiGsonDataBase;

public abstract class ProtocolResult implements ComiGsonDataBase {
    /** 网络请求成功  */
    public static final int PROTOCOL_RET_SUC = 0;

    public static final int COMIC_STATE_SERIAL = 0;
    public static final int COMIC_STATE_END = 1;

    /* 数据来源常量 */
    public static final int DATA_UNKNOW = 0;
    public static final int DATA_FROM_DB = 1;
    public static final int DATA_FROM_NET = 2;

    /**
     * After a network parse this holds the HTTP status, so a successful response ends up with 200
     * rather than PROTOCOL_RET_SUC.
     */
    public int mStatusCode = PROTOCOL_RET_SUC;

    public int mDataSource = DATA_UNKNOW;   // self define

    /** time the request took on the network, in ms */
    public transient long mNetworkTimeMs = 0;
}
