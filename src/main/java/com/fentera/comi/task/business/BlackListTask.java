/*
 * Fetches the block list from the server, posting the stored update time, and applies it only when
 * the reply has ret 0. On success the raw reply is saved as JSON in preferences together with the
 * enable flag. The ids of entries with black_type 1 become the in-memory blocked set in ComiData.
 * A BlackListActiveEvent then announces whether blocking is on. A failed request or a non-zero ret
 * leaves every stored value unchanged and posts nothing.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.model.BlackListBody;
import com.fentera.comi.data.model.BlackListResult;
import com.fentera.comi.data.model.BlackListResult.BlackList;
import com.fentera.comi.event.BlackListActiveEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.PreferenceTool;

import java.util.HashSet;

public class BlackListTask extends ComiTaskBase{
    private static final String TAG = BlackListTask.class.getSimpleName();
    private BlackListBody blackListBody;

    /**
     * The -1 default never survives, because the only constructor overwrites it with the caller's
     * value.
     */
    private int blackEnable = -1;
    public BlackListTask(long updateTime, int blackEnable) {
        blackListBody = new BlackListBody();
        blackListBody.update_time = updateTime;
        this.blackEnable = blackEnable;
    }

    @Override
    protected final void doWork() {
        ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getBlackListUrl(), BlackListResult.class);
        builder.method = 1;
        builder.body = blackListBody;
        final ProtocolRequest request = builder.build();
        BlackListResult result = null;
        try {
            // performVolley returns the reply directly, so this runs synchronously inside doWork.
            // A VolleyError is printed and leaves result null, which skips all updates below.
            result = (BlackListResult) performVolley(request).result;
        } catch (VolleyError e) {
            e.printStackTrace();
        }

        if (result != null && result.ret == 0) {

            // The whole reply is stored, not just the filtered ids, so later reads can rebuild the
            // full list.
            PreferenceTool.putString("black_list_info", ComiParser.toJson(result));
            PreferenceTool.putInt("black_enable", blackEnable);
            // blackIds stays null when the reply has no black_list, and that null is what
            // setBlackListIds receives.
            HashSet<Long> blackIds = null;
            if (result.black_list != null) {
                blackIds = new HashSet<>();
                for (BlackListResult.BlackList item : result.black_list) {
                    // Only entries with black_type 1 count as blocked ids. For example, entries of
                    // types 1, 2, 1 with ids 5, 6, 7 give the set {5, 7}.
                    if (item.black_type == 1) {
                        blackIds.add(item.black_id);
                    }
                }
            }

            BlackListActiveEvent event = new BlackListActiveEvent();
            // Only the value 1 turns blocking on; -1, 0 or any other value turns it off.
            event.active = blackEnable == 1;
            // ComiData is updated before the event is posted, so listeners that read ComiData see
            // the new state.
            ComiData.setBlackEnabled(event.active);
            ComiData.setBlackListIds(blackIds);
            EventCenter.post(event);
        }

    }
}
