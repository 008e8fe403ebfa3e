/*
 * Server answer to a sync request: the account's identity and ccpwd, the favorites and bookmark
 * lists with their times, and lists of comic and episode info, with ret and msg for the outcome.
 */
package com.fentera.comi.support.account;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.task.protocol.ProtocolResult;

import java.util.List;

public class ComiAccountSyncResult extends ProtocolResult {
    public int ret;
    public String msg;

    public String ccid;
    public int usertype;
    public long favorites_time;
    public long bookmark_time;

    public String ccpwd;

    public List<Favorites.SyncFavorites> favorites_list;
    public List<Bookmark.SyncBookmark> bookmark_list;

    public List<ComicInfo> comic_list;
    public List<EpisodeInfo> ep_list;
}
