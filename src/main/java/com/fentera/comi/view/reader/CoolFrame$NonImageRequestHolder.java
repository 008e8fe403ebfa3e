package com.fentera.comi.view.reader;

/**
 * Request for a non-bitmap resource, tracked by url, local path and size.
 */
public class CoolFrame$NonImageRequestHolder extends  CoolFrame$ResourceRequestHolder {
    public String url;
    public String path;
    public int width = 0;
    public int height = 0;
}
