/*
 * Drives the comment, favorites and purchase tasks through ComiTaskExecutor against ComiServer,
 * starting every test signed out. Tests that need an account sign in through ComiAccount.login and
 * wait for its state. Results are read from listener calls collected in lists, or from ComiDB
 * through the favored helper.
 */
package com.fentera.comi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.CommentInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.data.model.ProductInfo;
import com.fentera.comi.event.PayEvent;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.support.account.ComiAccountTask;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.task.business.CommentTask;
import com.fentera.comi.task.business.ProductBuyTask;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The reader's own jobs (comments, favorites, purchases) against the server stand-in. */
public class UserTasksTest extends ServerTaskTest {

    /**
     * ComiAccount is used through static calls, so a sign-in from one test would otherwise still
     * be in place in the next one.
     */
    @Before
    public void signedOut() {
        ComiAccount.resetInstance(false);
    }

    /** Signs in as the program does from the login screen (1 = WeChat). */
    private static ComiAccountInfo signIn() throws Exception {
        // login must report that it started. The wait then needs state 3 and non-null account info
        // before the account is returned.
        assertTrue(ComiAccount.login(1));
        await(() -> ComiAccount.getState() == 3 && ComiAccount.getAccountInfo() != null);
        return ComiAccount.getAccountInfo();
    }

    /**
     * Returns false when ComiDB returns null or no entry for the comic. The last argument to
     * getFavorites is always 1 here.
     */
    private static boolean favored(String ccid, int syncStatus, long comicId) {
        List<Favorites> list = ComiDB.getFavorites(ccid, syncStatus, 1);
        if (list != null) {
            for (Favorites f : list) {
                if (f.mComicID == comicId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aSubmittedCommentComesBackInTheComicsComments() throws Exception {
        ComiAccountInfo account = signIn();
        // Both load callbacks add an entry here. The submit adds two entries, and the fetch adds a
        // third, which holds the code, the page and the count.
        final List<Object[]> got = new ArrayList<>();
        CommentTask.CommentTaskListener listener = new CommentTask.CommentTaskListener() {
            @Override
            public void onCommentsLoaded(int type, int code, List<CommentInfo> comments, int count) {
                got.add(new Object[] {code, comments});
            }

            @Override
            public void onCommentPageLoaded(int code, boolean more, int count, List<String> includes,
                                            List<CommentInfo> page, Map<Long, CommentInfo> all) {
                got.add(new Object[] {code, page, count});
            }

            @Override
            public void onCommentsSubmitted(int code, int count, List<CommentInfo> comments) {
            }

            @Override
            public void onPraiseChanged(int type, int code, long commentId) {
            }
        };
        CommentInfo comment = new CommentInfo();
        comment.fillDefaultSubmit();
        comment.fillAccount(account);
        comment.comment_txt = "Best fold so far";
        comment.comment_type = 1;
        comment.comic_id = 1003;
        CommentTask submit = new CommentTask(1);
        submit.comicId = 1003;
        submit.comment = comment;
        submit.listener = listener;
        ComiTaskExecutor.getInstance().submit(submit);
        await(() -> got.size() == 2);
        // Only the second of the two entries from the submit is checked, and it must carry 502.
        assertEquals(502, got.get(1)[0]);

        // A second task built with 3 fetches the comments, reporting to the same listener so its
        // result lands at index 2.
        CommentTask obtain = new CommentTask(3);
        obtain.listener = listener;
        // The "comic" value passed here comes back in the returned comment's include field.
        obtain.setRequest(1003, 0, 0, 10, Collections.singletonList("comic"), null);
        ComiTaskExecutor.getInstance().submit(obtain);
        await(() -> got.size() == 3);
        assertEquals(499, got.get(2)[0]);
        List<?> page = (List<?>) got.get(2)[1];
        // Exactly one comment comes back, the one just submitted, and the count passed to the
        // listener is also 1.
        assertEquals(1, page.size());
        CommentInfo back = (CommentInfo) page.get(0);
        assertEquals("Best fold so far", back.comment_txt);
        assertEquals("comic", back.include);
        // The nickname comes from the account that fillAccount copied into the comment.
        assertEquals(account.nickname, back.nickname);
        assertEquals(1, got.get(2)[2]);
    }

    @Test
    public void syncedFavoritesComeBackOnTheNextSync() throws Exception {
        final String ccid = signIn().ccid;
        // BookCaseTask built with 503 favors comic 1002. The favorite first appears locally under
        // sync status 0.
        BookCaseTask favor = new BookCaseTask(503);
        favor.comicId = 1002;
        ComiTaskExecutor.getInstance().submit(favor);
        await(() -> favored(ccid, 0, 1002));
        // After ComiAccountTask(6) runs, the same favorite is listed under sync status 2.
        ComiTaskExecutor.getInstance().submit(new ComiAccountTask(6));
        await(() -> favored(ccid, 2, 1002));

        // a device with nothing stored gets the favorite and its comic from the server
        ComiDB.clearAll();
        ComiTaskExecutor.getInstance().submit(new ComiAccountTask(6));
        // The wait also needs the comic's details, since the sync must restore those as well as
        // the favorite.
        await(() -> favored(ccid, 2, 1002) && ComiDB.getComicInfo(1002) != null);
        assertEquals("Clockwork Garden", ComiDB.getComicInfo(1002).comic_title);
    }

    @Test
    public void aPurchaseIsRefusedUnpaid() throws Exception {
        final List<PayEvent> got = new ArrayList<>();
        // No sign-in happens here, so the token and user type are those of the signed-out account.
        // Each PayEvent is collected through the callback.
        ProductBuyTask.buyProduct("ep_1004_2", ComiAccount.getToken(), ComiAccount.getUserType(), got::add);
        await(() -> got.size() == 1);
        // The refused purchase carries a non-zero code, the product key that was asked for, and a
        // product marked unpaid.
        assertTrue(got.get(0).code != 0);
        assertEquals("ep_1004_2", got.get(0).productKey);
        assertEquals(ProductInfo.STATE_UN_PAID, ((ProductInfo) got.get(0).productInfo).paid_state);
    }
}
