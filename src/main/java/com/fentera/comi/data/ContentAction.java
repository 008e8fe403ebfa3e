/*
 * Defines what any clickable content gives to whoever opens it: its content type, the target url
 * and ids, and a hook that reports whether the content dealt with the click itself, so the caller
 * reads only the getter that matches the type.
 */
package com.fentera.comi.data;

/**
 * What a content (a rec-area item, a list content, a banner) opens: getActionType() is the
 * content type (1 comic, 2 episode, 3 url, 4 topic, 5 author, 6 league, 9 post, 15 anime) and the
 * getters give the ids parsed from its action (ComiData.parseXxx), 0 when the type has none.
 * handleAction() returns true when the content handled the click itself.
 */
public interface ContentAction {
    int getActionType();

    boolean handleAction();

    String getUrl();

    long getComicID();

    long getEpisodeID();

    long getAuthorID();

    long getLeagueID();

    long getPostID();

    long getAnimeID();
}
