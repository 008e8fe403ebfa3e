/*
 * Performs a handshake request and applies its reply, falling back to the other handshake URL
 * variant when the first call fails or lacks status 200; that fallback reply's hosts are applied
 * before a retry. A reply updates the hosts, wipes preferences and database when a previously
 * stored db-clear time differs, stores new quick-danmaku data and queues a splash task when
 * needed. UpdateInfoTask, the black-list handling and episode-ext sync run even without a reply,
 * using default times. The outcome is sent as event 499 with extra 499 on success and 498
 * otherwise, and onEvent ignores every event.
 */
package com.fentera.comi.task.business;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.model.BlackListResult;
import com.fentera.comi.data.model.HandshakeBody;
import com.fentera.comi.data.model.HandshakeResult;
import com.fentera.comi.data.model.HandshakeResult.DanmakuQuickSentence;
import com.fentera.comi.data.model.SplashInfoResult;
import com.fentera.comi.event.BlackListActiveEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;

public class HandshakeTask extends ComiTaskBase
{
    private final static String TAG = HandshakeTask.class.getSimpleName();

    /**
     * Stays null unless a handshake request yields a result; every later step that depends on the
     * reply checks it.
     */
    private HandshakeResult result;
    private final HandshakeBody requestBody = new HandshakeBody();

    @Override
    protected final void onEvent( ComiTaskEvent event )
    {
    }

    @Override
    protected final void doWork()
    {
        // Slot 4 holds the quick-sentence JSON saved further down. Only its update time is read
        // back and sent, and a missing or unparsable entry leaves the body's default.
        String savedJson = ComiDB.getJsonString(4);
        if (!TextTool.isEmpty(savedJson))
        {
            HandshakeResult.DanmakuQuickSentence result = ComiParser.fromJson(savedJson, HandshakeResult.DanmakuQuickSentence.class);
            if (result != null)
            {
                requestBody.quick_danmaku_update_time = result.quick_danmaku_update_time;
            }
        }

        // Read before the request: a wipe below can happen only if a db-clear time was stored
        // earlier, so a first run never wipes.
        boolean old_version = PreferenceTool.contains2("dbclear_update_time");
        requestBody.dbclear_update_time = PreferenceTool.getLong2("dbclear_update_time");

        ProtocolRequest.Builder<HandshakeResult> builder2 = new ProtocolRequest.Builder<>(
                Configs.getHandshakeUrl(false), HandshakeResult.class);
        builder2.method = 1;
        builder2.body = requestBody;
        ProtocolRequest<HandshakeResult> apiRequest2 = builder2.build();

        Response<HandshakeResult> response = null;

        try
        {
            response = performVolley( apiRequest2 );
        }
        catch ( VolleyError volleyError )
        {
            volleyError.printStackTrace();
        }

        // The first call is accepted only with mStatusCode 200; anything else falls through to the
        // getHandshakeUrl(true) request.
        if (response != null && null != response.result && response.result.mStatusCode == 200)
        {
            result = response.result;
        }
        else
        {
            ProtocolRequest.Builder<HandshakeResult> builder = new ProtocolRequest.Builder<>(
                    Configs.getHandshakeUrl(true), HandshakeResult.class);
            builder.method = 1;
            builder.body = requestBody;
            ProtocolRequest<HandshakeResult> apiRequest = builder.build();
            response = null;

            try
            {
                response = performVolley( apiRequest );
            }
            catch ( VolleyError volleyError )
            {
                volleyError.printStackTrace();
            }

            if (response != null)
            {
                HandshakeResult tempResult = response.result;
                if (tempResult != null)
                {
                    // The fallback reply's hosts are applied before getHandshakeUrl(false) is
                    // called again for the retry.
                    Configs.setImageHost( tempResult.base_img_host );
                    Configs.setProtocolHost( tempResult.base_protocol_host );
                    Configs.setProtocolBackupHost(tempResult.base_protocol_bak);

                    ProtocolRequest.Builder<HandshakeResult> builder3 = new ProtocolRequest.Builder<>(
                            Configs.getHandshakeUrl(false), HandshakeResult.class);
                    builder3.method = 1;
                    builder3.body = requestBody;
                    ProtocolRequest<HandshakeResult> apiRequest3 = builder3.build();

                    try
                    {
                        // result takes whatever this retry returns, with no status check, and
                        // stays null if the call throws.
                        response = performVolley( apiRequest3 );

                        if (response != null)
                        {
                            result = response.result;
                        }
                    }
                    catch ( VolleyError volleyError )
                    {
                        volleyError.printStackTrace();
                    }
                }
            }
        }

        long version_update_time = 0;
        long black_list_update_time = 0;
        int black_list_switch = -1;

        if (result != null)
        {
            // 表示DB有清理过,需要清除掉配置数据,状态key以及数据库中的Sqlite数据
            if (old_version && requestBody.dbclear_update_time != result.dbclear_update_time)
            {
                PreferenceTool.clear();
                ComiDB.clearAll();
            }

            PreferenceTool.putLong("dbclear_update_time", result.dbclear_update_time);

            Configs.setImageHost( result.base_img_host );
            Configs.setProtocolHost( result.base_protocol_host );
            Configs.setProtocolBackupHost(result.base_protocol_bak);

            SplashInfoResult localSplashInfo = ComiParser.fromJson( PreferenceTool.getString2( "splashinfojson" ), SplashInfoResult.class );
            long localSplashUpdateTime = localSplashInfo != null ? localSplashInfo.update_time : 0;
            new StringBuilder( "doRun mResult.splash_update_time value:" )
                    .append( result.splash_update_time ).append( ", localSplashUpdateTime:" )
                    .append( localSplashUpdateTime );
            // The splash task is queued only when the server time is newer than that of the saved
            // splash JSON, and a missing or unreadable save counts as 0.
            if (result.splash_update_time > localSplashUpdateTime)
            {
                SplashInfoTask splashInfoTask = new SplashInfoTask();
                ComiTaskExecutor.getInstance().submit( splashInfoTask );
            }

            // Without a result the defaults 0, 0 and -1 remain, so no black-list task runs, the
            // switch is left alone, and UpdateInfoTask receives 0.
            version_update_time = result.version_update_time;
            black_list_update_time = result.blacklist_update_time;
            black_list_switch = result.blacklist_switch;

            if (result.danmaku_quick_sentence != null )
            {
                // Saved only when the time differs from the one sent, so an unchanged list is not
                // rewritten.
                if (result.danmaku_quick_sentence.quick_danmaku_update_time != requestBody.quick_danmaku_update_time)
                {
                    ComiDB.saveJsonString(4, ComiParser.toJson(result.danmaku_quick_sentence));
                }
            }
        }

        UpdateInfoTask updateTask = new UpdateInfoTask( version_update_time );
        ComiTaskExecutor.getInstance().submit( updateTask );

        BlackListResult localBlackListInfo = ComiParser.fromJson( PreferenceTool.getString2( "black_list_info" ), BlackListResult.class );
        long localBlackListUpdateTime = localBlackListInfo != null ? localBlackListInfo.update_time : 0;
        // A newer positive remote time queues BlackListTask with the local time and the switch.
        // Otherwise a known switch value is stored directly, and a change in the enabled state,
        // where 1 means enabled, is posted as a BlackListActiveEvent.
        if (black_list_update_time > 0 && black_list_update_time > localBlackListUpdateTime)
        {
            // 2. 远程时间校验成功,再去远程拉最新数据
            BlackListTask blackListingTask = new BlackListTask( localBlackListUpdateTime, black_list_switch );
            ComiTaskExecutor.getInstance().submit( blackListingTask );
        }
        else if (black_list_switch != -1)
        {
            PreferenceTool.putInt( "black_enable", black_list_switch );

            boolean enabled = (black_list_switch == 1);
            if (ComiData.isBlackEnabled() != enabled)
            {
                ComiData.setBlackEnabled( enabled );

                BlackListActiveEvent blackListActiveEvent = new BlackListActiveEvent();
                blackListActiveEvent.active = true;
                EventCenter.post( blackListActiveEvent );
            }
        }

        // The sync flag is reset before EpisodeExtInfoTask.startSync runs.
        PreferenceTool.putBoolean( "comic_extend_info_sync", false );

        EpisodeExtInfoTask.startSync();

        sendEventWithExtra(499, result != null ? 499 : 498);
    }
}
