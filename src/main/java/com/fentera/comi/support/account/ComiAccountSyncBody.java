/*
 * Request body that sends the account's favorites and bookmarks with their two times. getBody
 * signs ccid, ccpwd and usertype in that order, unlike the login body's usertype, ccid, ccpwd, and
 * then serializes to JSON. The lists and times are outside the sign.
 */
package com.fentera.comi.support.account;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

public class ComiAccountSyncBody extends ProtocolBody {
    public String ccid;
    public int usertype;

    public long favorites_time;
    public long bookmark_time;
    public List<Favorites.SyncFavorites> favorites_list;
    public List<Bookmark.SyncBookmark> bookmark_list;

    public String ccpwd;

    @Override
    public byte[] getBody() {
        sign = TextTool.md5(getBaseSign() + ";" + ccid + ";" + ccpwd + ";" + usertype + ";fentera");
        return ComiParser.toJsonBytes(this);
    }
}
