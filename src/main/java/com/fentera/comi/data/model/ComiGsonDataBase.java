package com.fentera.comi.data.model;

/**
 *  供 Gson 解析的数据类型
 *
 */
public interface ComiGsonDataBase {
}
