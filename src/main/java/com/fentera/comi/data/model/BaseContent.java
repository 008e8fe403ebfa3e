/*
 * Base content item made of a type code plus an action string. The ContentAction methods derive a
 * URL and the comic, episode, author, league, post and anime ids from these through ComiData, each
 * passing content_type to decide how content_action is read. Items sort by content_id, and
 * validity is decided by ComiData unless a subclass such as AdContent overrides isValid.
 * handleAction here does nothing and returns false.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.ContentAction;

public class BaseContent implements IUnProguardComi, ContentAction, Comparable<BaseContent> {
    public long content_id;
    public int content_type;
    public String content_title;
    public String content_subtitle;
    public String content_poster;
    public String content_action;
    public String content_category; //内容类型
    public String score;

    public BaseContent() {

    }

    /**
     * Field-by-field copy; a null source leaves every field at its default.
     */
    public BaseContent(BaseContent o) {
        if (o != null) {
            content_id = o.content_id;
            content_type = o.content_type;
            content_title = o.content_title;
            content_subtitle = o.content_subtitle;
            content_poster = o.content_poster;
            content_action = o.content_action;
            content_category = o.content_category;
            score = o.score;
        }
    }

    @Override
    public int compareTo(BaseContent another) {
        if (content_id == another.content_id) {
            return 0;
        }
        if (content_id < another.content_id) {
            return -1;
        }
        return 1;
    }

    public boolean isValid() { //广告位isValid不同，需要覆盖
        return ComiData.isValidContent(this);
    }

    // ContentAction ###Start###

    @Override
    public boolean handleAction() {
        return false;
    }

    @Override
    public int getActionType() {
        // The action type is the content type itself, so the URL and every parsed id depend on
        // this same value.
        return content_type;
    }

    @Override
    public String getUrl() {
        return ComiData.filterByType(content_type, content_action);
    }

    @Override
    public long getComicID() {
        return ComiData.parseIdByType(content_type, content_action);
    }

    @Override
    public long getEpisodeID() {
        return ComiData.parseSubId(content_type, content_action);
    }

    @Override
    public long getAuthorID() {
        return ComiData.parseAuthorId(content_type, content_action);
    }

    @Override
    public long getLeagueID() {
        return ComiData.parseLeagueId(content_type, content_action);
    }

    @Override
    public long getPostID() {
        return ComiData.parsePostId(content_type, content_action);
    }

    @Override
    public long getAnimeID() {
        return ComiData.parseAnimeId(content_type, content_action);
    }

    // ContentAction ###End###
}
