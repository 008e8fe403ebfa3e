/*
 * Event giving an episode number, the file and total sizes, and a locked flag.
 */
package com.fentera.comi.event;

/**
 * 章节扩展信息事件类
 */

public class EpisodeExtInfoEvent extends AbstractEvent
{
	public int 			episodeNo;						// 章节
	public long			fileSize;						// 当前漫画图文件总大小
	public long 		totalSize;						// 当前漫画总大小
	public boolean		locked;
}
