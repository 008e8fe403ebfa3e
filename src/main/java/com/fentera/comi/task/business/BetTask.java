/*
 * Sends a bet for a comic in one of two modes, fixed when the task is built and also used as its
 * event type. The sync mode posts only the comic id to the alternate bet address. It keeps the
 * parsed result in a field and reports a status through onEvent to the listener. The async mode
 * posts the comic id with a bet count of 1 to the main bet address. It copies the response into a
 * BetEvent carrying the caller's payload and posts it straight from doWork, with no task event.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.support.account.ComiAccount;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.event.BetEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;

/**
 * Sends a bet for a comic. The sync mode reports back through a listener, the async mode through a
 * BetEvent on the EventCenter.
 */
public final class BetTask extends ComiTaskBase {

    /**
     * Also used as the event type that doWork sends and onEvent switches on.
     */
    private static final int TASK_MODE_ASYNC = 1;
    private static final int TASK_MODE_SYNC = 2;

    private final int mode;
    private long comicId;
    private int  betCount;

    private BetTask(int mode) {
        this.mode = mode;
    }

    private BetResultListener listener = null;
    /**
     * Set in sync mode by doWork and read by onEvent. It may hold a response with a non-zero ret
     * even when the status is 498.
     */
    private BetResult result = null;

    /**
     * Abstract, with an empty default, so subclasses override only what they need.
     */
    public static abstract class BetResultListener {
        public void onBetResult(int status, BetResult result) {

        }
    }

    /**
     * betCount is left at 0 here; the sync body sets only comic_id.
     */
    public static void startWithListener(long comicId, BetResultListener listener, Object payload) {
        BetTask task = new BetTask(TASK_MODE_SYNC);
        task.comicId = comicId;
        task.listener = listener;
        task.payload = payload;
        ComiTaskExecutor.getInstance().submit(task);
    }

    public static void start(long comicId, Object payload) {
        BetTask task = new BetTask(TASK_MODE_ASYNC);
        task.comicId  = comicId;
        task.betCount = 1;
        task.payload = payload;
        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    protected final void doWork() {

        switch (mode) {
            case TASK_MODE_SYNC: {
                // A comic id of 0 sends no request and reports 498 with a null result.
                if (comicId != 0) {
                    BetBody body = new BetBody();
                    body.comic_id = comicId;

                    ProtocolRequest.Builder<BetResult> builder = new ProtocolRequest.Builder<>(Configs.betAltUrl(), BetResult.class);
                    builder.method = 1;
                    builder.body = body;
                    ProtocolRequest<BetResult> request = builder.build();

                    try {
                        result = this.performVolley(request).result;
                    } catch (VolleyError error) {
                        error.printStackTrace();
                    }

                    if (result != null && result.ret == 0) {
                        // ccid is taken from the body, which read it from ComiAccount when the
                        // body was created.
                        result.ccid = body.ccid;
                        sendEventWithExtra(TASK_MODE_SYNC, 499);
                        return;
                    }
                }

                // Covers a failed request, a null response, and a response whose ret is not 0; in
                // the last case the listener receives 498 together with that response.
                sendEventWithExtra(TASK_MODE_SYNC, 498);
                break;
            }
            case TASK_MODE_ASYNC: {
                // Invalid input posts an event with ret -1 and sends no request, echoing the comic
                // id and count it was given.
                if (comicId == 0 || betCount <= 0) {

                    BetEvent betEvent = new BetEvent();
                    betEvent.result = new BetEvent.BetResult();
                    betEvent.result.ret = -1;
                    betEvent.result.comic_id = comicId;
                    betEvent.result.bet_count = betCount;
                    betEvent.payload = payload;
                    EventCenter.post(betEvent);
                    return;
                }

                // This local variable hides the result field, so async mode never fills the field
                // that onEvent reads.
                BetResult result = null;

                BetBody body = new BetBody();
                body.comic_id = comicId;
                body.bet_count = betCount;

                ProtocolRequest.Builder<BetResult> builder = new ProtocolRequest.Builder<>(Configs.betUrl(), BetResult.class);
                builder.method = 1;
                builder.body = body;
                ProtocolRequest<BetResult> request = builder.build();

                try {
                    result = this.performVolley(request).result;
                } catch (VolleyError error) {
                    error.printStackTrace();
                }

                BetEvent betEvent = new BetEvent();
                // When the request fails, betEvent.result stays null, and subscribers get an event
                // with a null result and only the payload.
                if (result != null) {
                    betEvent.result = new BetEvent.BetResult();
                    betEvent.result.ret = result.ret;
                    betEvent.result.msg = result.msg;
                    betEvent.result.ccid = result.ccid;
                    betEvent.result.comic_id = result.comic_id;
                    betEvent.result.bet_state = result.bet_state;
                    betEvent.result.bet_count = result.bet_count;
                }

                if (betEvent.result != null) {
                    // The ccid is replaced with the one the request used, even if the server sent
                    // its own.
                    betEvent.result.ccid = body.ccid;
                }
                betEvent.payload = payload;
                EventCenter.post(betEvent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent taskResult) {
        // Only the sync type is handled; async results go out through EventCenter.
        switch (taskResult.type) {
        case TASK_MODE_SYNC:
            if (listener != null) {
                listener.onBetResult(taskResult.extra, result);
            }
            break;
        default:
            break;
        }
    }

    public static class BetResult extends ProtocolResult {
        public int ret;
        public String msg;
        public String ccid;

        public long comic_id = 0;
        public int bet_state = 0;

        public int bet_count;
    }

    private static class BetBody extends ProtocolBody {

        /**
         * Read once, when the body is constructed.
         */
        public String ccid = ComiAccount.getCcid();
        public long comic_id = 0;     //漫画id
        public int bet_count;
        @Override
        public byte[] getBody() {
            // The sign covers only the base sign and the fixed suffix, not the comic id or the bet
            // count.
            sign = TextTool.md5(getBaseSign() + ";fentera");
            return ComiParser.toJsonBytes(this);
        }
    }
}
