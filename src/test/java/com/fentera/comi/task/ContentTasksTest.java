/*
 * Runs each content task on the shared `ComiTaskExecutor` against the test server, and records
 * what its listener reports in arrays or lists the test owns. Each test then awaits until the
 * callback has arrived, or until `ComiDB` holds the stored result, and checks the fields the
 * server sent. Some tests run a task twice to check what the first run leaves stored for the next
 * one.
 */
package com.fentera.comi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.data.model.SearchResult;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.support.downloader.ComiFileDownloader;
import com.fentera.comi.task.business.ComicDetailsTask;
import com.fentera.comi.task.business.DetailsPageTask;
import com.fentera.comi.task.business.FileDownloadTask;
import com.fentera.comi.task.business.FrameListTask;
import com.fentera.comi.task.business.HandshakeTask;
import com.fentera.comi.task.business.HomePageTask;
import com.fentera.comi.task.business.SearchTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The reading jobs' tasks against the server stand-in. */
public class ContentTasksTest extends ServerTaskTest {

    @Test
    public void handshakeTakesTheServersHostsAndQuickDanmaku() throws Exception {
        // Starts from a host that differs from the server, so the wait can only end once the
        // handshake has written the server's own address.
        Configs.setImageHost("http://images.invalid");
        ComiTaskExecutor.getInstance().submit(new HandshakeTask());
        // Both the image host and `ComiDB`'s JSON entry 4 must be updated before the quick-danmaku
        // text is checked.
        await(() -> server.address().equals(Configs.getImageHost()) && ComiDB.getJsonString(4) != null);
        assertTrue(ComiDB.getJsonString(4).contains("Great panel!"));
    }

    @Test
    public void homePageGivesAreaRowsAndKeepsThemForTheNextLoad() throws Exception {
        final List<List<HomePageListItem>> loaded = new ArrayList<>();
        for (int run = 0; run < 2; run++) {
            HomePageTask task = new HomePageTask();
            // Only callbacks with result 502 are recorded, and each of those must carry code 501.
            task.listener = (result, code, list) -> {
                if (result == 502) {
                    assertEquals(501, code);
                    loaded.add(list);
                }
            };
            ComiTaskExecutor.getInstance().submit(task);
            // A final copy of the run number for the lambda. The first run waits for one list, the
            // second for two.
            final int n = run + 1;
            await(() -> loaded.size() == n);
        }
        // the second load sent the areas' update times and got them back without content
        for (List<HomePageListItem> rows : loaded) {
            assertEquals(0, rows.get(0).mListItemType);
            assertEquals("Moon Harbor", rows.get(0).mDataList.get(1).mTitle);
            assertEquals("New This Week", rows.get(1).mAreaTitle);
        }
        // Both loads give the same number of rows, though the second one's areas came back without
        // content.
        assertEquals(loaded.get(0).size(), loaded.get(1).size());
        // `ComiDB` holds four areas after the two loads.
        assertEquals(4, ComiDB.getHomePageAreas().size());
    }

    @Test
    public void detailsPageGivesTheComicAskedForAndStoresIt() throws Exception {
        final Object[] got = new Object[3];
        DetailsPageTask task = new DetailsPageTask(1002, new StatInfo());
        task.listener = (type, code, info, episodes, bookmark) -> {
            if (type == 502) {
                got[0] = code;
                got[1] = info;
                got[2] = episodes;
            }
        };
        ComiTaskExecutor.getInstance().submit(task);
        // Waits for the callback and also for the comic to be stored, because the callback alone
        // does not show the save has happened.
        await(() -> got[0] != null && ComiDB.getComicInfo(1002) != null);
        assertEquals(501, got[0]);
        assertEquals("Clockwork Garden", ((ComicInfo) got[1]).comic_title);
        List<?> episodes = (List<?>) got[2];
        assertEquals("Chapter 2: Rain", ((EpisodeInfo) episodes.get(0)).ep_title);
        assertEquals(2, episodes.size());
    }

    @Test
    public void detailsPageOfAnUnknownComicFails() throws Exception {
        final Object[] got = new Object[2];
        // Comic 4242 is not on the server. The callback then brings code 498 and a null info.
        DetailsPageTask task = new DetailsPageTask(4242, new StatInfo());
        task.listener = (type, code, info, episodes, bookmark) -> {
            if (type == 502) {
                got[0] = code;
                got[1] = info;
            }
        };
        ComiTaskExecutor.getInstance().submit(task);
        await(() -> got[0] != null);
        assertEquals(498, got[0]);
        assertNull(got[1]);
    }

    @Test
    public void comicDetailsStoreTheTimeOfAnEpisodeListTheyTake() throws Exception {
        ComicDetailsTask.start(1001, new StatInfo(), null, null);
        await(() -> ComiDB.getComicInfo(1001) != null);
        // the comic stored without its episode list's time: the next load takes the list again
        ComicInfo stored = ComiDB.getComicInfo(1001);
        // With the list time set to 0, the next `start` treats the stored episode list as out of
        // date.
        stored.ep_list_update_time = 0;
        ComiDB.saveComic(stored);

        ComicDetailsTask.start(1001, new StatInfo(), null, null);
        // ... and stores the list's time, so the load after it does not take the list once more
        await(() -> ComiDB.getComicInfo(1001).ep_list_update_time == 1);
    }

    @Test
    public void frameListGivesTheEpisodesFrames() throws Exception {
        final Object[] got = new Object[3];
        // Asks for comic 1001, episode 2. Only `onFrameListLoaded` is recorded; the other
        // callbacks do nothing.
        FrameListTask task = new FrameListTask(1001, 2, new StatInfo());
        task.listener = new FrameListTask.FrameListTaskListener() {
            @Override
            public void onFrameListLoaded(int event, int error, EpisodeExtInfo ext, List<FrameInfo> frames, EpisodeEffectInfo effects) {
                if (event == 502) {
                    got[0] = error;
                    got[1] = ext;
                    got[2] = frames;
                }
            }

            @Override
            public void onExtInfoUpdated(EpisodeExtInfo ext) {
            }

            @Override
            public void onWebEpDataLoaded(boolean accepted, String html, String js, EpisodeExtInfo ext) {
            }
        };
        ComiTaskExecutor.getInstance().submit(task);
        await(() -> got[0] != null);
        assertEquals(501, got[0]);
        assertEquals("Chapter 2: Tides", ((EpisodeExtInfo) got[1]).mEPTitle);
        List<?> frames = (List<?>) got[2];
        assertEquals(3, frames.size());
        // Frame URLs are named by comic, episode and frame number, so the first frame is 1001_2_1.
        assertTrue(((FrameInfo) frames.get(0)).frame_url.contains("frame_1001_2_1.png"));
        // The three frames are also stored under comic 1001, episode 2.
        assertEquals(3, ComiDB.getFrame(1001, 2).frame_list.size());
    }

    @Test
    public void aFileDownloadRetriedFromItsFailureStartsAgain() throws Exception {
        // The server has no file at this path, so each download fails.
        final String url = server.address() + "/page/missing";
        final String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.bin").getPath();
        final List<String> failed = new ArrayList<>();
        ComiFileDownloader.getInstance().startDownload(url, path, false, new FileDownloadTask.FileDownloadListener() {
            @Override
            public void onDownloadSuccess(String url, String filePath) {
            }

            @Override
            public void onDownloadProgress(String url, String filePath, long downloadedLength) {
            }

            @Override
            public void onDownloadFailed(String url, String filePath) {
                failed.add(url);
                // the first failure asks once more, as a retry button would
                if (failed.size() == 1) {
                    // Passing `this` sends the second failure to the same listener. That failure
                    // brings the count to 2, so no third download starts.
                    ComiFileDownloader.getInstance().startDownload(url, filePath, false, this);
                }
            }
        });
        await(() -> failed.size() == 2);
    }

    @Test
    public void searchFindsTheComicsMatchingTheKeyword() throws Exception {
        final List<List<SearchResult.SearchResultItem>> got = new ArrayList<>();
        // Only "Paper Dragons" matches the keyword "dragon".
        SearchTask task = new SearchTask("dragon");
        task.listener = (type, result) -> {
            // Each search callback must have type 499.
            assertEquals(499, type);
            got.add(result);
        };
        ComiTaskExecutor.getInstance().submit(task);
        await(() -> got.size() == 1);
        assertEquals(1, got.get(0).size());
        assertEquals("Paper Dragons", got.get(0).get(0).comic_title);
    }
}
