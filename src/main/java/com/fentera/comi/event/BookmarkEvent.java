/*
 * Event carrying an action type (1 by default), one bookmark, a bookmark list and a success flag.
 */
package com.fentera.comi.event;

import com.fentera.comi.data.model.Bookmark;

/**
 * 	添加书签／更新书签／删除书签事件
 *
 */
public class BookmarkEvent extends AbstractEvent
{
	public int 			type 			= 1;							// 事件类型
	public Bookmark 	bookmark;
	public java.util.List<Bookmark> items;
	public boolean		success;
}
