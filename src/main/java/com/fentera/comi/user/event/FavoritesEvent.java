/*
 * Event carrying a favorites change: its type, action, success flag and the affected lists.
 */
package com.fentera.comi.user.event;

import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.event.AbstractEvent;

import java.util.List;

/**
 * Favorites were added, removed or synced.
 */
public class FavoritesEvent extends AbstractEvent {
    public int type;
    public int action;
    public boolean success;
    public List<Favorites> items;
    public List<Favorites> list;
}
