/*
 * Holds the fixed list of built-in avatar image keys and hands the same list to every caller.
 */
package com.fentera.comi.avatar;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The built-in avatars a user can pick from (AvatarChoiceActivity): image keys on the image host,
 * which UserAvatarView loads like any avatar url.
 */
public class AvatarRepository {
    private static final List<String> AVATARS = Collections.unmodifiableList(Arrays.asList(
            "img/avatar_1.png", "img/avatar_2.png", "img/avatar_3.png", "img/avatar_4.png",
            "img/avatar_5.png", "img/avatar_6.png", "img/avatar_7.png", "img/avatar_8.png"));

    /**
     * Returns the same unmodifiable list on every call; adding or removing an entry throws
     * UnsupportedOperationException.
     */
    public static List<String> getAvatarList() {
        return AVATARS;
    }
}
