/*
 * Holds one flag, have_update, saying whether an app update is available.
 */
package com.fentera.comi.web.js;

import com.fentera.comi.data.IUnProguardComi;

public class JSAppUpdateEvent implements IUnProguardComi {

    public boolean have_update;
}
