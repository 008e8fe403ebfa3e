/*
 * Plain data holder for one actor: id, nickname, avatar and role name, with no behaviour of its
 * own.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.data.IUnProguardComi;

public class ActorInfo implements IUnProguardComi {
    public long actor_id;
    public String actor_nick;
    public String actor_avatar;
    public String actor_role;	// 角色姓名
}
