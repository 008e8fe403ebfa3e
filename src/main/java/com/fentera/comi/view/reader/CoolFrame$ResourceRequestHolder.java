package com.fentera.comi.view.reader;

/**
 * 资源请求
 */
public class CoolFrame$ResourceRequestHolder {

    /**
     * Resource id collected into the buffers by CoolFrame; finished marks completion.
     */
    public long id;
    public boolean finished = false;
}
