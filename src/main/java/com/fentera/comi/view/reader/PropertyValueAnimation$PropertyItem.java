package com.fentera.comi.view.reader;

/**
 * One parsed "[value]:[weight]" item. weight is 0 when the item has no weight part.
 */
public class PropertyValueAnimation$PropertyItem {
    public float   alpha;
    public int     weight;
}
