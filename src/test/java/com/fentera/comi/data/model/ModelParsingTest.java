/*
 * Checks that ComiParser maps server JSON onto the model classes. This covers nested objects and
 * lists, keys the answer leaves out, and copying a frame effect. It also checks the ordering
 * CommentInfo brings to Collections.sort.
 */
package com.fentera.comi.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentera.comi.toolbox.ComiParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Server answers are parsed by Gson into the data/model classes, nested items included.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    /**
     * A frame list answer with two frames and one effect. The effect points at frame 2, and its
     * second image carries a wait time. The answer has no web_ep_data key.
     */
    private static final String FRAME_LIST = "{\"ret\":0,\"update_time\":1500,"
            + "\"extend_info\":{\"ep_title\":\"E1\",\"ep_total_size\":2048,\"ep_praise\":9},"
            + "\"frame_list\":[{\"frame_id\":1,\"frame_url\":\"f/1.jpg\",\"frame_width\":720,\"frame_height\":960},"
            + "{\"frame_id\":2,\"frame_url\":\"f/2.jpg\",\"frame_width\":720,\"frame_height\":480}],"
            + "\"effect_info\":{\"bg_color\":\"#000000\",\"effect_list\":[{\"effect_id\":7,\"frame_id\":2,"
            + "\"type\":\"ani_image\",\"duration\":600,\"need_wait\":true,"
            + "\"ani_image\":{\"image_list_width\":100,\"imagelist\":[{\"image\":\"a.png\"},{\"image\":\"b.png\",\"wait_time\":50}]}}]}}";

    @Test
    public void frameListResultParsesItsNestedItems() {
        FrameListResult result = ComiParser.fromJson(FRAME_LIST, FrameListResult.class);

        assertEquals(1500, result.update_time);
        assertEquals("E1", result.extend_info.ep_title);
        assertEquals(2048, result.extend_info.ep_total_size);
        assertEquals(2, result.frame_list.size());
        assertEquals(480, result.frame_list.get(1).frame_height);
        // A key the answer leaves out parses as null.
        assertNull(result.web_ep_data);

        FrameEffectInfo effect = result.effect_info.effect_list.get(0);
        assertEquals(7, effect.effect_id);
        // The effect's frame_id matches the id of the second parsed frame, which is 2.
        assertEquals(result.frame_list.get(1).frame_id, effect.frame_id);
        assertEquals(true, effect.need_wait);
        assertEquals("b.png", effect.ani_image.imagelist.get(1).image);
        assertEquals(50, effect.ani_image.imagelist.get(1).wait_time);

        // A copy can have its urls rewritten without touching the parsed result.
        FrameEffectInfo copy = new FrameEffectInfo();
        // After copy, changing an image url on the copy leaves the parsed effect's url unchanged.
        // So the image list items are separate objects, while scalar fields such as the list width
        // carry over.
        copy.copy(effect);
        copy.ani_image.imagelist.get(0).image = "file:///a.png";
        assertEquals("a.png", effect.ani_image.imagelist.get(0).image);
        assertEquals(100, copy.ani_image.image_list_width);
    }

    @Test
    public void commentsWithEqualOrderKeepTheirOrder() {
        List<CommentInfo> comments = Arrays.asList(ComiParser.fromJson("[{\"comment_id\":1,\"comment_order\":5},"
                + "{\"comment_id\":2,\"comment_order\":5},{\"comment_id\":3,\"comment_order\":9}]", CommentInfo[].class));
        // Collections.sort is stable and the comparison puts a higher comment_order first. So
        // [1:5, 2:5, 3:9] sorts to [3, 1, 2]: 1 and 2 tie at 5 and keep their input order.
        Collections.sort(comments);

        assertEquals(3, comments.get(0).comment_id);
        assertEquals(1, comments.get(1).comment_id);
        assertEquals(2, comments.get(2).comment_id);
    }
}
