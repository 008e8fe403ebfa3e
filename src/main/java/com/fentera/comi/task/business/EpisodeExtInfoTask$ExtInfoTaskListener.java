package com.fentera.comi.task.business;

import com.fentera.comi.data.model.EpisodeExtInfo;

import java.util.Map;

/**
 * Receives the merged praise map for one comic.
 */
public interface EpisodeExtInfoTask$ExtInfoTaskListener {
	/**
	 * state is 499 on success or 498 when nothing was found, and extInfoMap is then null.
	 */
	public void onExtInfoObtained(int state, Map<Long, EpisodeExtInfo> extInfoMap);
}
