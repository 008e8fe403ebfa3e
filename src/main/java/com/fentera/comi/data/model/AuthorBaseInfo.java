/*
 * Carries an author's basic profile as public fields: id, name, icon, intro, avatar and the two
 * follow counts. It also offers a copy constructor and a completeness check.
 */
package com.fentera.comi.data.model;

import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.IUnProguardComi;

public class AuthorBaseInfo implements IUnProguardComi {

    public long author_id;
    public String author_name;
    public String author_icon;

    public String author_intro;

    public int follow_count;
    public int follower_count;

    public String avatar;

    /**
     * Copies every field; a null argument leaves the defaults of 0 and null.
     */
    public AuthorBaseInfo (AuthorBaseInfo authorBaseInfo) {
        if (authorBaseInfo != null) {
            author_id = authorBaseInfo.author_id;
            author_name = authorBaseInfo.author_name;
            author_icon = authorBaseInfo.author_icon;
            author_intro = authorBaseInfo.author_intro;
            follow_count = authorBaseInfo.follow_count;
            follower_count = authorBaseInfo.follower_count;
            avatar = authorBaseInfo.avatar;
        }
    }

    public AuthorBaseInfo() {

    }

    /**
     * True only when the id is non-zero and the name is non-empty; id 42 with a null name gives
     * false.
     */
    public boolean isIntectInfo() {
        if (author_id == 0) return false;
        if (TextTool.isEmpty(author_name)) return false;
        return true;
    }
}
