/*
 * A plain event with public fields and no logic; whoever posts it fills the fields, and any other
 * members come from AbstractEvent.
 */
package com.fentera.comi.user.event;

import com.fentera.comi.event.AbstractEvent;
import com.fentera.comi.user.model.RegAward;

/**
 * Login, registration or logout finished: the account's new state and what the server gave.
 */
public class LoginStateEvent extends AbstractEvent {
    public int state;
    public int action;
    public int type;
    public int accountType;
    public int resultCode;
    public int code;
    public int unreadMsgCount;
    public RegAward regAward;
    public boolean usedSaved;
}
