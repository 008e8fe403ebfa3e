/*
 * Holds one post's data and moves it between Android components through Parcel. The data covers
 * identity, the comic, league or anime it belongs to, counts, rich content blocks and paid product
 * details. PostRich is one content block, either text or an image with size and mime type, and is
 * copied and parcelled field by field in the same way as the outer type. deepCopy gives the copy
 * its own rich list and its own ProductInfo objects, although ProductInfo's copy constructor still
 * shares its buyers list. isUseableSendInfo checks that a post type comes with the id it needs,
 * and PostsSendInfo carries the fields of a post being sent.
 */
package com.fentera.comi.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.IUnProguardComi;
import com.fentera.comi.data.ComiData;

import java.util.ArrayList;
import java.util.List;

public class PostInfo implements Parcelable, IUnProguardComi {

    public static final String POST_HONOR_EXTRACT = "extract";
    /**
     * post_type values checked by isUseableSendInfo; several INCLUDE_ constants below hold the
     * same strings but are separate names.
     */
    public static final String POST_TYPE_COMIC = "comic";
    public static final String POST_TYPE_LEAGUE = "league";
    public static final String POST_TYPE_BET = "bet";
    public static final String POST_TYPE_ANIME = "anime";
    public static final String INCLUDE_LEAGUE = "league";
    public static final String INCLUDE_COMIC = "comic";
    public static final String INCLUDE_BET = "bet";
    public static final String INCLUDE_ANIME = "anime";
    public static final String INCLUDE_USER = "user";
    public static final String INCLUDE_SEND = "send";
    public static final String INCLUDE_DISCUSS = "discuss";
    public static final String INCLUDE_USER_SEND = "user_send";
    public static final String INCLUDE_HOT = "hot";

    public static final String INCLUDE_COMMUNITY = "community";
    public static final String INCLUDE_FINEPIC = "finepic_area";
    public static final String INCLUDE_OFFICAL = "offical";

    public static final String INCLUDE_IRRIGATION = "irrigation";
    public static final String POST_TYPE_IRRIGATION = "irrigation";

    /**
     * Values for PostRich.is_charge; a new block starts as CONTENT_FREE.
     */
    public static int CONTENT_FREE = 0;
    public static int CONTENT_NOT_FREE = 1;


    /**
     * content_type values for a PostRich block; PostReplyInfo matches reply blocks against these.
     */
    public static final String POST_RICH_TEXT = "text";
    public static final String POST_RICH_IMG = "img";

    public static String MINE_GIF = "image/gif";

    public long post_id;
    public String post_type;
    public String ccid;
    public long comic_id;
    public String comic_title;
    public String comic_subtitle;
    public String comic_poster;
    public int reply_count;
    public int praise;
    public int praise_count;
    public long update_time;
    public long league_id;
    public long post_time;
    public String post_title;
    public String honor;
    public ArrayList<PostRich> post_rich;
    public ProductInfo product_info;
    public boolean is_paid = false;
    public long anime_id;
    public ProductInfo reward_info;
    public String bg_image;

    /**
     * True only for a non-empty type that either needs an id and has it, or needs none. For
     * example ("comic", 5, 0, 0) is true, while ("league", 5, 0, 0) is false because leagueId is
     * 0. Any type starting with "topic", and the irrigation type, pass whatever the ids are. A
     * null or empty type is false.
     */
    public static boolean isUseableSendInfo(String postsType, long comicId, long leagueId, long animeId) {
        boolean isSendInfo = false;
        if (!TextTool.isEmpty(postsType)) {
            if ((TextTool.isEqual(postsType, POST_TYPE_LEAGUE) && leagueId != 0)
                    || (TextTool.isEqual(postsType, POST_TYPE_COMIC) && comicId != 0)
                    || (TextTool.isEqual(postsType, POST_TYPE_BET) && leagueId != 0)
                    || (TextTool.isEqual(postsType, POST_TYPE_ANIME) && animeId != 0)
                    || postsType.startsWith("topic")
                    || TextTool.isEqual(postsType, POST_TYPE_IRRIGATION)) {
                isSendInfo = true;
            }
        }

        return isSendInfo;
    }

    public static class PostRich implements Parcelable, IUnProguardComi {
        public String content_type;
        public String text;
        public String img_url;
        public int img_width;
        public int img_height;
        public String mime;
        public int is_charge = CONTENT_FREE;

        public PostRich() {
        }

        /**
         * Width-to-height ratio under 0.33 counts as long: 300x1000 gives 0.3 and is true,
         * 400x1000 gives 0.4 and is false. A zero or negative size is never long, which also
         * avoids dividing by zero.
         */
        public boolean isLongImage() {
            return img_width > 0 && img_height > 0
                    && (1.0f * img_width / img_height) < 0.33f;
        }

        /**
         * A null source leaves the new block at defaults: null strings, zero sizes and is_charge
         * free.
         */
        public PostRich(PostRich postRich) {
            if (postRich != null) {
                this.content_type = postRich.content_type;
                this.text = postRich.text;
                this.img_url = postRich.img_url;
                this.img_width = postRich.img_width;
                this.img_height = postRich.img_height;
                this.mime = postRich.mime;
                this.is_charge = postRich.is_charge;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content_type);
            dest.writeString(this.text);
            dest.writeString(this.img_url);
            dest.writeInt(this.img_width);
            dest.writeInt(this.img_height);
            dest.writeString(this.mime);
            dest.writeInt(this.is_charge);
        }

        protected PostRich(Parcel in) {
            this.content_type = in.readString();
            this.text = in.readString();
            this.img_url = in.readString();
            this.img_width = in.readInt();
            this.img_height = in.readInt();
            this.mime = in.readString();
            this.is_charge = in.readInt();
        }

        public static final Creator<PostRich> CREATOR = new Creator<PostRich>() {
            @Override
            public PostRich createFromParcel(Parcel source) {
                return new PostRich(source);
            }

            @Override
            public PostRich[] newArray(int size) {
                return new PostRich[size];
            }
        };
    }



    public PostInfo() {}

    /**
     * Copies into this object, not into a new one; a null argument changes nothing. Strings and
     * numbers are assigned directly. The rich list and both ProductInfo objects are rebuilt.
     */
    public void deepCopy(PostInfo postInfo) {
        if (postInfo != null) {
            this.post_id = postInfo.post_id;
            this.post_type = postInfo.post_type;
            this.ccid = postInfo.ccid;
            this.comic_id = postInfo.comic_id;
            this.comic_title = postInfo.comic_title;
            this.comic_subtitle = postInfo.comic_subtitle;
            this.comic_poster = postInfo.comic_poster;
            this.reply_count = postInfo.reply_count;
            this.praise = postInfo.praise;
            this.praise_count = postInfo.praise_count;
            this.update_time = postInfo.update_time;
            this.league_id = postInfo.league_id;
            this.post_time = postInfo.post_time;
            this.post_title = postInfo.post_title;
            this.honor = postInfo.honor;
            // The list and product fields are replaced only when the source has them; otherwise
            // this object keeps whatever it held before.
            if (postInfo.post_rich != null) {
                this.post_rich = new ArrayList<>();
                for (PostRich postRich : postInfo.post_rich) {
                    // A null element in the source list becomes a default block instead of null.
                    PostRich info = new PostRich(postRich);
                    this.post_rich.add(info);
                }
            }
            if (postInfo.product_info != null) {
                this.product_info = new ProductInfo(postInfo.product_info);
            }
            this.is_paid = postInfo.is_paid;
            this.anime_id = postInfo.anime_id;
            if (postInfo.reward_info != null) {
                this.reward_info = new ProductInfo(postInfo.reward_info);
            }
            this.bg_image = postInfo.bg_image;
        }
    }

    /**
     * Returns the text of the first block with non-empty text, whatever its content_type, or null
     * if there is none or the list is null.
     */
    public String getRichText() {
        String richText = null;
        if (post_rich != null) {
            for (PostRich postRich : post_rich) {
                if (!TextTool.isEmpty(postRich.text)) {
                    richText = postRich.text;
                    break;
                }
            }
        }
        return richText;
    }

    public boolean isExtract() {
        return ComiData.isExtract(honor);
    }

    /**
     * Counts as complete with a nonzero id plus a non-empty title, or with at least one rich block
     * even if the id and title are missing.
     */
    public boolean isIntectInfo() {
        return (post_id != 0 && !TextTool.isEmpty(post_title))
                || (post_rich != null && post_rich.size() > 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.post_id);
        dest.writeString(this.post_type);
        dest.writeString(this.ccid);
        dest.writeLong(this.comic_id);
        dest.writeString(this.comic_title);
        dest.writeString(this.comic_subtitle);
        dest.writeString(this.comic_poster);
        dest.writeInt(this.reply_count);
        dest.writeInt(this.praise);
        dest.writeInt(this.praise_count);
        dest.writeLong(this.update_time);
        dest.writeLong(this.league_id);
        dest.writeLong(this.post_time);
        dest.writeString(this.post_title);
        dest.writeString(this.honor);
        // The blocks go through writeList, so each element is stored with its type and read back
        // with readArrayList.
        dest.writeList(this.post_rich);
        // writeParcelable accepts null, so posts without a product or reward round-trip as null.
        dest.writeParcelable(this.product_info, flags);
        // Parcel has no boolean field here, so it is stored as 1 or 0 and read back with != 0.
        dest.writeInt(this.is_paid ? 1 : 0);
        dest.writeLong(this.anime_id);
        dest.writeParcelable(this.reward_info, flags);
        dest.writeString(this.bg_image);
    }

    protected PostInfo(Parcel in) {
        this.post_id = in.readLong();
        this.post_type = in.readString();
        this.ccid = in.readString();
        this.comic_id = in.readLong();
        this.comic_title = in.readString();
        this.comic_subtitle = in.readString();
        this.comic_poster = in.readString();
        this.reply_count = in.readInt();
        this.praise = in.readInt();
        this.praise_count = in.readInt();
        this.update_time = in.readLong();
        this.league_id = in.readLong();
        this.post_time = in.readLong();
        this.post_title = in.readString();
        this.honor = in.readString();
        // The class loader is used to resolve each stored element's class while rebuilding the
        // list.
        this.post_rich = in.readArrayList(PostInfo.class.getClassLoader());
        this.product_info = in.readParcelable(ProductInfo.class.getClassLoader());
        this.is_paid = in.readInt() != 0;
        this.anime_id = in.readLong();
        this.reward_info = in.readParcelable(ProductInfo.class.getClassLoader());
        this.bg_image = in.readString();
    }

    public static final Parcelable.Creator<PostInfo> CREATOR = new Parcelable.Creator<PostInfo>() {
        @Override
        public PostInfo createFromParcel(Parcel source) {
            return new PostInfo(source);
        }

        @Override
        public PostInfo[] newArray(int size) {
            return new PostInfo[size];
        }
    };


    /**
     * Returns true when there is no product, meaning free content. Otherwise it is true only when
     * paid_state equals STATE_PAIDED.
     */
    public boolean isPaidOrFree() {
        if (product_info != null) {
            return product_info.paid_state == ProductInfo.STATE_PAIDED;
        }
        return true;
    }

    /**
     * Fields of a post being sent. It is not Parcelable, and it holds its rich blocks as a plain
     * List.
     */
    public static class PostsSendInfo implements IUnProguardComi {

        public String ccpwd;
        public String ccid;
        public String post_title;
        public List<PostRich> post_rich;
        public String post_type;
        public long post_id;
        public long league_id;
        public long comic_id;
        public long anime_id;
        public int operate_type;
        public ProductInfo product_info;
    }


}
