/*
 * Event data delivering posts and their users to the page named in target, with list type codes
 * and a loading flag.
 */
package com.fentera.comi.event;

import com.fentera.comi.data.model.PostInfo;
import com.fentera.comi.data.model.UserInfo;

import java.util.List;

/**
 * A list of posts (and their users) was loaded for the page named by target.
 */
public class PostListEvent extends AbstractEvent {
    public int type;
    public int listType;
    public String target;
    public boolean loading;
    public List<PostInfo> posts;
    public List<UserInfo> users;
}
