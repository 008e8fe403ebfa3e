/*
 * Describes one timed effect on a comic frame, as parsed from the episode's effect list: where it
 * starts relative to the frame top, how long it runs and the conditions on starting and staying.
 * The nested classes hold the data of each kind of effect: an image sequence, a property
 * animation, a gradient, a sound and a state image. copy fills this object from another one field
 * by field, building new nested objects so that a copy can have its urls and sizes changed for its
 * own display.
 */
package com.fentera.comi.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One effect of an episode (EpisodeEffectInfo.effect_list), shown on the frame frame_id. type
 * names the part that is set: "ani_image", "ani_property", "ani_gradient", "sound",
 * "state_image" or "vibrate".
 */
public class FrameEffectInfo {
    public long effect_id;
    public long frame_id;
    public String type;
    // 相对帧顶部的偏移
    public int offset;
    // 持续时间 ms
    public int duration;
    public boolean need_wait;
    public String start_condition;
    public boolean downres_in_loading;
    // 结束后仍然显示
    public boolean show_after_end;
    // 不可见时也开始
    public boolean start_even_invisible;

    public AniImage ani_image;
    public AniProperty ani_property;
    public AniGradient ani_gradient;
    public Sound sound;
    public StateImage state_image;

    public static class ImageItem {
        public String image;
        public int wait_time;
    }

    public static class AniImage {
        public List<ImageItem> imagelist;
        public int image_list_width;
        public int image_list_height;
    }

    public static class Property {
        // "value>value>..." 形式
        public String alpha;
    }

    public static class AniProperty {
        public String image;
        public int image_width;
        public int image_height;
        public Property property;
    }

    public static class AniGradient {
        public String image;
        public int image_width;
        public int image_height;
        public String scale;
        public String alpha;
    }

    public static class Sound {
        public String sound;
        public int sound_volume;
        public int loop;
        public int other_sound_action;
        public int second_to_restart;
    }

    public static class StateImage {
        public String image;
        public int image_width;
        public int image_height;
    }

    /**
     * Deep copy: the image urls and sizes of the copy can be changed without touching the source.
     */
    public void copy(FrameEffectInfo from) {
        // A null source leaves this object unchanged. Nested parts that are null in the source are
        // not assigned, so any part this object already holds stays. Copy into a fresh instance to
        // get an exact mirror.
        if (from != null) {
            this.effect_id = from.effect_id;
            this.frame_id = from.frame_id;
            this.type = from.type;
            this.offset = from.offset;
            this.duration = from.duration;
            this.need_wait = from.need_wait;
            this.start_condition = from.start_condition;
            this.downres_in_loading = from.downres_in_loading;
            this.show_after_end = from.show_after_end;
            this.start_even_invisible = from.start_even_invisible;

            // Each nested part is built anew and its fields are copied one by one. Strings are
            // immutable, so sharing them is enough.
            if (from.ani_image != null) {
                this.ani_image = new AniImage();
                this.ani_image.image_list_width = from.ani_image.image_list_width;
                this.ani_image.image_list_height = from.ani_image.image_list_height;
                // The list is copied item by item into a new ArrayList, so adding or removing
                // images on the copy does not change the source list.
                if (from.ani_image.imagelist != null) {
                    this.ani_image.imagelist = new ArrayList<>();
                    for (ImageItem item : from.ani_image.imagelist) {
                        ImageItem tmp = new ImageItem();
                        // A null item still becomes an empty ImageItem (image null, wait_time 0),
                        // which keeps the list the same length and order as the source. For
                        // example, [x, null] copies to two items.
                        if (item != null) {
                            tmp.image = item.image;
                            tmp.wait_time = item.wait_time;
                        }
                        this.ani_image.imagelist.add(tmp);
                    }
                }
            }
            if (from.ani_property != null) {
                this.ani_property = new AniProperty();
                this.ani_property.image = from.ani_property.image;
                this.ani_property.image_width = from.ani_property.image_width;
                this.ani_property.image_height = from.ani_property.image_height;
                this.ani_property.property = from.ani_property.property;
            }
            if (from.ani_gradient != null) {
                this.ani_gradient = new AniGradient();
                this.ani_gradient.image = from.ani_gradient.image;
                this.ani_gradient.image_width = from.ani_gradient.image_width;
                this.ani_gradient.image_height = from.ani_gradient.image_height;
                this.ani_gradient.scale = from.ani_gradient.scale;
                this.ani_gradient.alpha = from.ani_gradient.alpha;
            }
            // Sound settings are plain ints and copy by value.
            if (from.sound != null) {
                this.sound = new Sound();
                this.sound.sound = from.sound.sound;
                this.sound.sound_volume = from.sound.sound_volume;
                this.sound.loop = from.sound.loop;
                this.sound.other_sound_action = from.sound.other_sound_action;
                this.sound.second_to_restart = from.sound.second_to_restart;
            }
            if (from.state_image != null) {
                this.state_image = new StateImage();
                this.state_image.image = from.state_image.image;
                this.state_image.image_width = from.state_image.image_width;
                this.state_image.image_height = from.state_image.image_height;
            }
        }
    }
}
