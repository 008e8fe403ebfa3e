/*
 * Runs the DLNA SDK inside an Android Service and connects it to the rest of the app through
 * intents in both directions. Commands arrive as started intents with action ACTION_CMD, an int
 * code under "key" and an argument Bundle under "value". onStartCommand dispatches each one to
 * DLNASdk, but only while the role it belongs to is switched on. The SDK reports back through the
 * DLNASdkInterface methods, and each of them packs its arguments into a fresh Bundle and
 * broadcasts ACTION_CALLBACK explicitly to DLNASdkUIReceiver, using the same two extra names. The
 * SDK instance and the three device lists are static so other classes can read them; onCreate
 * fills in the SDK and onDestroy empties everything again.
 */
package com.zalnera.dlna;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zalnera.videoplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is both the command target and the SDK's callback object. initSdk passes this
 * instance, which implements DLNASdkInterface, to Init, and the On* methods below then turn SDK
 * events into broadcasts.
 */
public class DLNASdkService extends Service implements DLNASdk.DLNASdkInterface {
    /**
     * onStartCommand drops any intent whose action differs from this one before it touches the
     * SDK. EXTRA_KEY carries the int command code and EXTRA_VALUE the argument Bundle, and every
     * callback broadcast reuses these two names for its code and payload.
     */
    public static final String ACTION_CMD = "com.zalnera.dlna.DLNASdkService.ACTION_CMD";
    public static final String EXTRA_KEY  ="key";
    public static final String EXTRA_VALUE  ="value";

    /**
     * Command codes are grouped by role: 3-12 renderer, 21-28 transfer, 41-58 controller, 70-73
     * and 161-163 server, and 170-172 browser. Dispatch relies only on the value, and two codes
     * that reach the switch with the same value would not compile as separate case labels.
     */
    public static final int KEY_CMD_REFRESH_DEVICES = 2;

    public static final int KEY_CMD_START_DMR = 3;
    public static final int KEY_CMD_STOP_DMR = 4;
    public static final int KEY_CMD_DMR_PLAY = 6;
    public static final int KEY_CMD_DMR_PAUSE = 7;
    public static final int KEY_CMD_DMR_STOP = 8;
    public static final int KEY_CMD_DMR_SEEK = 9;
    public static final int KEY_CMD_DMR_SETVOLUME = 10;
    public static final int KEY_CMD_DMR_SETMUTE = 11;
    public static final int KEY_CMD_DMR_SETTOTALTIME = 12;

    public static final int KEY_CMD_START_DMC = 41;
    public static final int KEY_CMD_STOP_DMC = 42;
    public static final int KEY_CMD_DMC_SETURI = 43;
    public static final int KEY_CMD_DMC_PLAY = 44;
    public static final int KEY_CMD_DMC_PAUSE = 45;
    public static final int KEY_CMD_DMC_STOP = 46;
    public static final int KEY_CMD_DMC_SEEK = 47;
    public static final int KEY_CMD_DMC_SETVOLUME = 48;
    public static final int KEY_CMD_DMC_SETMUTE = 49;
    public static final int KEY_CMD_DMC_GETDURATION = 50;
    public static final int KEY_CMD_DMC_GETPOSITION = 51;
    public static final int KEY_CMD_DMC_GETSTATE = 52;
    public static final int KEY_CMD_DMC_GETVOLUME = 53;
    public static final int KEY_CMD_DMC_GETMUTE = 54;
    public static final int KEY_CMD_DMC_GETCAPS = 55;
    public static final int KEY_CMD_DMC_GETPROTOCOLS = 56;
    public static final int KEY_CMD_DMC_GETURI = 57;
    public static final int KEY_CMD_DMC_CHANGEFT = 58;


    public static final int KEY_CMD_START_DMS = 70;
    public static final int KEY_CMD_STOP_DMS = 71;
    public static final int KEY_CMD_DMS_ADDPATH = 72;
    public static final int KEY_CMD_DMS_DELPATH = 73;
    public static final int KEY_CMD_DMS_GET_FILE_URL = 163;
    public static final int KEY_CMD_DMS_START_HTTPSERVER = 161;
    public static final int KEY_CMD_DMS_STOP_HTTPSERVER = 162;

    public static final int KEY_CMD_START_DMT = 21;
    public static final int KEY_CMD_STOP_DMT = 22;

    public static final int KEY_CMD_SENDER_CONNECT = 23;
    public static final int KEY_CMD_SENDER_DISCONNECT = 24;
    public static final int KEY_CMD_SENDER_ADD_TRANSPORT_FILE = 25;
    public static final int KEY_CMD_SENDER_REMOVE_TRANSPORT_FILE = 26;
    public static final int KEY_CMD_SENDER_GET_TRANSPORT_FILE_INFO = 27;
    public static final int KEY_CMD_RECEIVER_UPDATE_TRANSPORT_FILE_INFO = 28;

    public static final int KEY_CMD_START_DMP = 170;
    public static final int KEY_CMD_STOP_DMP = 171;
    public static final int KEY_CMD_DMP_BROWSE = 172;



    /**
     * The constants below are the values placed under EXTRA_KEY in ACTION_CALLBACK broadcasts, one
     * per SDK event or query reply.
     */
    public static final String ACTION_CALLBACK = "com.zalnera.dlna.DLNASdkService.ACTION_CALLBACK";
    public static final int KEY_CALLBACK_ON_DEVICE_ADD = 101;
    public static final int KEY_CALLBACK_ON_DEVICE_REMOVED = 102;

    /**
     * Each role's callback codes sit between a BEGIN and an END marker, so a receiver can classify
     * a key by range. BEGIN shares 103 with ON_PLAY, so the renderer range 103 to 110 covers play
     * through set-URI, with 110 as the end marker.
     */
    public static final int KEY_CALLBACK_DMR_BEGIN = 103;
    public static final int KEY_CALLBACK_DMR_ON_PLAY = 103;
    public static final int KEY_CALLBACK_DMR_ON_PAUSE = 104;
    public static final int KEY_CALLBACK_DMR_ON_STOP = 105;
    public static final int KEY_CALLBACK_DMR_ON_SEEK = 106;
    public static final int KEY_CALLBACK_DMR_ON_SETVOLUME = 107;
    public static final int KEY_CALLBACK_DMR_ON_SETMUTE = 108;
    public static final int KEY_CALLBACK_DMR_ON_SETURI = 109;
    public static final int KEY_CALLBACK_DMR_END = 110;

    /**
     * The server range 112 to 114 holds one event code, the file-URL reply sent from the
     * KEY_CMD_DMS_GET_FILE_URL case.
     */
    public static final int KEY_CALLBACK_DMS_BEGIN = 112;
    public static final int KEY_CALLBACK_DMS_ON_GETFILEURL = 113;
    public static final int KEY_CALLBACK_DMS_END = 114;

    /**
     * DMT_BEGIN and SENDER_ON_CONNECT share 121. OnConnectCallback sends DMT_BEGIN, so a receiver
     * sees that event as key 121, the sender-connect code.
     */
    public static final int KEY_CALLBACK_DMT_BEGIN = 121;
    public static final int KEY_CALLBACK_SENDER_ON_CONNECT = 121;
    public static final int KEY_CALLBACK_SENDER_ON_ADD_TRANSPORT_FILE = 122;
    public static final int KEY_CALLBACK_SENDER_ON_REMOVE_TRANSPORT_FILE = 123;
    public static final int KEY_CALLBACK_SENDER_GET_TRANSPORT_FILE_INFO = 124;

    /**
     * Receiver-side transfer events use 125-127 and 129, and sender disconnect uses 128. All of
     * them fall inside the transfer range that ends at DMT_END (140).
     */
    public static final int KEY_CALLBACK_RECEIVER_ON_CONNECT = 125;
    public static final int KEY_CALLBACK_RECEIVER_ON_ADD_TRANSPORT_FILE = 126;
    public static final int KEY_CALLBACK_RECEIVER_ON_REMOVE_TRANSPORT_FILE = 127;
    public static final int KEY_CALLBACK_SENDER_ON_DISCONNECT = 128;
    public static final int KEY_CALLBACK_RECEIVER_ON_DISCONNECT = 129;
    public static final int KEY_CALLBACK_DMT_END = 140;

    /**
     * Controller callbacks occupy 142-149. Several of these codes are also used for direct query
     * replies from onStartCommand, not only for pushed SDK events.
     */
    public static final int KEY_CALLBACK_DMC_BEGIN = 141;
    public static final int KEY_CALLBACK_DMC_ON_VOLUMECHANGED = 142;
    public static final int KEY_CALLBACK_DMC_ON_MUTECHANGED = 143;
    public static final int KEY_CALLBACK_DMC_ON_PLAYSTATECHANGED = 144;
    public static final int KEY_CALLBACK_DMC_ON_PLAYURLCHANGED = 145;
    public static final int KEY_CALLBACK_DMC_ON_PROGRESSUPDATE = 146;
    public static final int KEY_CALLBACK_DMC_ON_GETPOSITION = 147;
    public static final int KEY_CALLBACK_DMC_ON_GETCAPS = 148;
    public static final int KEY_CALLBACK_DMC_ON_SETURL = 149;
    public static final int KEY_CALLBACK_DMC_END = 150;

    /**
     * Browser callbacks occupy 181-182, between the 180 and 190 markers.
     */
    public static final int KEY_CALLBACK_DMP_BEGIN = 180;
    public static final int KEY_CALLBACK_DMP_ON_BROWSE = 181;
    public static final int KEY_CALLBACK_DMP_ON_CONTAINERCHANGED = 182;
    public static final int KEY_CALLBACK_DMP_END = 190;


    /**
     * Devices found on the network, one list per device type: 1 renderer, 2 server, 3 transfer, as
     * mapped in updateDevices. syncUpdateDevices changes them while holding a lock on the list
     * object itself and adds a uuid only when it is absent. Code that walks a list needs that same
     * lock to see it in a consistent state.
     */
    public static List<DLNADeviceInfo> mDMRList = new ArrayList<DLNADeviceInfo>();
    public static List<DLNADeviceInfo> mDMSList = new ArrayList<DLNADeviceInfo>();
    public static List<DLNADeviceInfo> mDMTList = new ArrayList<DLNADeviceInfo>();

    /**
     * Role flags record which SDK roles this service has switched on. Each command case checks its
     * role's flag first, so a repeated start or stop does nothing and a command for a stopped role
     * is dropped.
     */
    private boolean mEnableDMC = false;
    private boolean mEnableDMP = false;

    private boolean mEnableDMR = false;
    private boolean mEnableDMS = false;
    private boolean mEnableDMT = false;

    /**
     * The instance is static so getDLNASdk can hand it to other code. It is null before onCreate,
     * after a failed library load and after onDestroy, so callers of getDLNASdk must handle null.
     */
    private static DLNASdk mSdk = null;

    public static DLNASdk getDLNASdk() {
        return mSdk;
    }

    /**
     * Hands this service to Init, so the SDK has its DLNASdkInterface before any role is enabled.
     * Nothing happens when the library failed to load.
     */
    private void initSdk() {
        if (mSdk != null) {
            mSdk.Init(this);
        }
    }

    /**
     * Shuts the SDK down and clears every role flag together, so the flags never claim a role is
     * running on an SDK that has been uninitialised.
     */
    private void uninitSdk() {
        if (mSdk != null) {
            mSdk.UnInit();
            mEnableDMC = false;
            mEnableDMP = false;
            mEnableDMR = false;
            mEnableDMS = false;
            mEnableDMT = false;
        }
    }


    /**
     * Binding is not offered. The service is driven only by started intents carrying ACTION_CMD.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("dlna_sdk", "DLNASdkService oncreate");
        super.onCreate();
        // The library load is checked right after construction. On failure mSdk is reset to null
        // before throwing, so getDLNASdk returns null rather than an instance without its JNI
        // library, and the exception leaves onCreate so the service does not come up.
        mSdk = new DLNASdk();
        if (!mSdk.isLibLoadSuccess()) {
            mSdk = null;
            throw new IllegalArgumentException("load dlna jni failed");
        }
        initSdk();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // uninitSdk runs before mSdk is nulled because it only acts on a non-null instance. The
        // lists are cleared so devices reported by this SDK do not outlive it in the static
        // fields.
        uninitSdk();
        mSdk = null;

        mDMRList.clear();
        mDMSList.clear();
        mDMTList.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Service's default result, a sticky mode, is returned on every path. Under that mode the
        // system may restart the service and call this method with a null intent, which the check
        // below absorbs.
        int ret = super.onStartCommand(intent, flags, startId);
        // Without an SDK, for example after a failed library load, nothing can be dispatched, so
        // every command is ignored.
        if (mSdk == null) {
            return ret;
        }

        if (intent == null) {
            return ret;
        }

        if (ACTION_CMD.equals(intent.getAction()) == false) {
            return ret;
        }

        // A missing key reads as -1, which matches no case and ends in the default log. bundle is
        // null when the sender put no EXTRA_VALUE, and any case that reads an argument would then
        // throw a NullPointerException, so senders must include one. Absent entries in a present
        // bundle read as null, 0 or false.
        int key = intent.getIntExtra(EXTRA_KEY, -1);
        Bundle bundle = intent.getBundleExtra(EXTRA_VALUE);

        switch(key) {
        case KEY_CMD_REFRESH_DEVICES:
            // A refresh goes to the SDK only while a role that discovers remote devices is on: the
            // controller, the browser or the transfer role.
            if (mEnableDMC || mEnableDMP || mEnableDMT) {
                mSdk.RefreshDeviceList();
            }
            break;

        case KEY_CMD_START_DMR:
            // The four strings go straight to EnableRenderer, and any of them is null if the
            // caller left it out. The flag is set after the call without reading a result, so
            // later renderer commands are accepted from here on.
            if (mEnableDMR == false) {
                String friendName = bundle.getString("friendName");
                String uuid = bundle.getString("uuid");
                String logoPath = bundle.getString("logoPath");
                String caps = bundle.getString("caps");

                mSdk.EnableRenderer(true, friendName, uuid, logoPath, caps);
                mEnableDMR = true;
            }
            break;

        case KEY_CMD_STOP_DMR:
            if (mEnableDMR) {
                // Stopping passes empty strings in place of the identity values, which only matter
                // when enabling.
                mSdk.EnableRenderer(false, "", "", "", "");
                mEnableDMR = false;
            }
            break;

        case KEY_CMD_DMR_PLAY:
            if (mEnableDMR) {
                mSdk.Play();
            }
            break;

        case KEY_CMD_DMR_PAUSE:
            if (mEnableDMR) {
                mSdk.Pause();
            }
            break;

        case KEY_CMD_DMR_STOP:
            if (mEnableDMR) {
                mSdk.Stop();
            }
            break;

        case KEY_CMD_DMR_SEEK:
            if (mEnableDMR) {
                // Bundle's typed getters return the default on a type mismatch. A caller that
                // stored an int under "position" therefore seeks to 0 here, not to its value.
                long progess = bundle.getLong("position");
                mSdk.Seek(progess);
            }
            break;

        case KEY_CMD_DMR_SETVOLUME:
            if (mEnableDMR) {
                // The volume must be stored with putLong. An int stored under "volume" reads as 0
                // and would set the volume to 0.
                long volume = bundle.getLong("volume");
                mSdk.SetVolume(volume);
            }
            break;

        case KEY_CMD_DMR_SETMUTE:
            if (mEnableDMR) {
                // An absent "mute" entry reads as false, so a command sent without it unmutes.
                boolean mute = bundle.getBoolean("mute");
                mSdk.SetMute(mute);
            }
            break;

        case KEY_CMD_DMR_SETTOTALTIME:
            if (mEnableDMR) {
                long duration = bundle.getLong("duration");
                mSdk.SetTotalTime(duration);
            }
            break;

        case KEY_CMD_START_DMC:
            if (mEnableDMC == false) {
                // Enables the controller role that works with remote renderers. Every controller
                // case below names its target renderer by the bundle's "uuid".
                mSdk.EnableRendererControler(true);
                mEnableDMC = true;
            }
            break;

        case KEY_CMD_STOP_DMC:
            if (mEnableDMC) {
                // Renderers discovered while the controller ran are dropped, so a later start
                // rebuilds mDMRList from fresh OnDeviceAdded calls.
                mSdk.EnableRendererControler(false);
                mEnableDMC = false;

                mDMRList.clear();
            }
            break;

        case KEY_CMD_DMC_SETURI:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");
                String uri = bundle.getString("uri");
                mSdk.SetURI(uuid, uri);
            }
            break;

        case KEY_CMD_DMC_PLAY:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");
                mSdk.Play(uuid);
            }
            break;

        case KEY_CMD_DMC_PAUSE:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");
                mSdk.Pause(uuid);
            }
            break;

        case KEY_CMD_DMC_STOP:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");
                mSdk.Stop(uuid);
            }
            break;

        case KEY_CMD_DMC_SEEK:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");
                long position = bundle.getLong("position");
                mSdk.Seek(uuid, position);
            }
            break;
        case KEY_CMD_DMC_SETVOLUME:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");
                long volume = bundle.getLong("volume");
                mSdk.SetVolume(uuid, volume);
            }
            break;

        case KEY_CMD_DMC_SETMUTE:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");
                boolean mute = bundle.getBoolean("mute");
                mSdk.SetMute(uuid, mute);
            }
            break;

        // Two synchronous queries feed one broadcast under KEY_CALLBACK_DMC_ON_GETPOSITION. The
        // local bundle is replaced, so the reply holds only uuid, position and duration; for
        // example, position 30000 and duration 120000 go out as those two longs.
        case KEY_CMD_DMC_GETPOSITION:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");

                long position = mSdk.GetPosition(uuid);
                long duration = mSdk.GetTotalTime(uuid);

                bundle = new Bundle();
                bundle.putString("uuid", uuid);
                bundle.putLong("position", position);
                bundle.putLong("duration", duration);

                Intent it = new Intent(ACTION_CALLBACK);
                it.setClass(this, DLNASdkUIReceiver.class);
                it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_GETPOSITION);
                it.putExtra(EXTRA_VALUE, bundle);
                sendBroadcast(it);
            }
            break;

        // The reply reuses KEY_CALLBACK_DMC_ON_PLAYSTATECHANGED, the code OnPlayStateChanged
        // sends, so a receiver handles a queried state and a pushed change with the same code.
        case KEY_CMD_DMC_GETSTATE:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");

                String state = mSdk.GetTransportState(uuid);

                bundle = new Bundle();
                bundle.putString("uuid", uuid);
                bundle.putString("state", state);

                Intent it = new Intent(ACTION_CALLBACK);
                it.setClass(this, DLNASdkUIReceiver.class);
                it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_PLAYSTATECHANGED);
                it.putExtra(EXTRA_VALUE, bundle);
                sendBroadcast(it);
            }
            break;

        // The reply reuses the volume-changed code but holds no "mute" entry, unlike
        // OnVolumeChanged. A receiver reading mute from this reply therefore gets Bundle's default
        // of false.
        case KEY_CMD_DMC_GETVOLUME:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");

                long volume = mSdk.GetVolume(uuid);

                bundle = new Bundle();
                bundle.putString("uuid", uuid);
                bundle.putLong("volume", volume);

                Intent it = new Intent(ACTION_CALLBACK);
                it.setClass(this, DLNASdkUIReceiver.class);
                it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_VOLUMECHANGED);
                it.putExtra(EXTRA_VALUE, bundle);
                sendBroadcast(it);
            }
            break;

        // The reply reuses the mute-changed code but holds no "volume" entry, unlike
        // OnMuteChanged, so a volume read from it yields 0.
        case KEY_CMD_DMC_GETMUTE:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");

                boolean mute = mSdk.GetMute(uuid);

                bundle = new Bundle();
                bundle.putString("uuid", uuid);
                bundle.putBoolean("mute", mute);

                Intent it = new Intent(ACTION_CALLBACK);
                it.setClass(this, DLNASdkUIReceiver.class);
                it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_MUTECHANGED);
                it.putExtra(EXTRA_VALUE, bundle);
                sendBroadcast(it);
            }
            break;

        case KEY_CMD_DMC_GETCAPS:
            if (mEnableDMC) {
                String uuid = bundle.getString("uuid");

                // the result arrives through OnGetCaps
                mSdk.GetDeviceCaps(uuid);
            }
            break;

        // The server role shares mEnableDMS with the HTTP-server commands. Once either kind of
        // start has run, the other start is skipped until a stop clears the flag.
        case KEY_CMD_START_DMS:
            if (mEnableDMS == false) {
                String friendName = bundle.getString("friendName");
                String uuid = bundle.getString("uuid");
                String logoPath = bundle.getString("logoPath");

                mSdk.EnableServer(true, friendName, uuid, logoPath);
                mEnableDMS = true;
            }
            break;

        case KEY_CMD_STOP_DMS:
            if (mEnableDMS) {
                mSdk.EnableServer(false, "", "", "");
                mEnableDMS = false;
            }
            break;

        // The URL that GetVirtualPathUrl returns for the new path is only logged, and no broadcast
        // reports it.
        case KEY_CMD_DMS_ADDPATH:
            if (mEnableDMS) {
                String path = bundle.getString("path");
                mSdk.AddVirtualPath(path);
                String url = mSdk.GetVirtualPathUrl(path);
                Log.i("dlna_sdk", "path=" + path + ", url=" + url);
            }
            break;

        case KEY_CMD_DMS_DELPATH:
            if (mEnableDMS) {
                String path = bundle.getString("path");
                mSdk.RemoveVirtualFath(path);
            }
            break;

        // Enables the transfer role. The sender and receiver commands below need this flag, and
        // their helpers check it again.
        case KEY_CMD_START_DMT:
            if (mEnableDMT == false) {
                String friendName = bundle.getString("friendName");
                String uuid = bundle.getString("uuid");
                String logoPath = bundle.getString("logoPath");

                mSdk.EnableMediaShaker(true, friendName, uuid, logoPath);
                mEnableDMT = true;
            }
            break;

        case KEY_CMD_STOP_DMT:
            if (mEnableDMT) {
                mSdk.EnableMediaShaker(false, "", "", "");
                mEnableDMT = false;

                // Transfer devices seen while the role ran are dropped, so a restart repopulates
                // mDMTList from new OnDeviceAdded calls.
                mDMTList.clear();
            }
            break;

        case KEY_CMD_SENDER_CONNECT:
            if (mEnableDMT) {
                String uuid = bundle.getString("uuid");
                senderConnect(uuid);
            }
            break;

        case KEY_CMD_SENDER_DISCONNECT:
            if (mEnableDMT) {
                String uuid = bundle.getString("uuid");
                senderDisconnect(uuid);
            }
            break;

        // The receiver is chosen by "uuid" and the file by "transportId". "isfilepath" reads as
        // false when absent, and the helper passes it to AddTransportFile as is.
        case KEY_CMD_SENDER_ADD_TRANSPORT_FILE:
            if (mEnableDMT) {
                String receiver_uuid = bundle.getString("uuid");
                String transportid = bundle.getString("transportId");
                String filepath = bundle.getString("filepath");
                String filename = bundle.getString("filename");
                String thumbfilepath = bundle.getString("thumbfilepath");
                boolean isfilepath = bundle.getBoolean("isfilepath");
                senderAddTransportFile(receiver_uuid, transportid, filepath, filename, thumbfilepath, isfilepath);
            }
            break;

        case KEY_CMD_SENDER_REMOVE_TRANSPORT_FILE:
            if (mEnableDMT) {
                String receiver_uuid = bundle.getString("uuid");
                String transportid = bundle.getString("transportId");
                senderRemoveTransportFile(receiver_uuid, transportid);
            }
            break;

        case KEY_CMD_SENDER_GET_TRANSPORT_FILE_INFO:
            if (mEnableDMT) {
                String receiver_uuid = bundle.getString("uuid");
                String transportid = bundle.getString("transportId");
                senderGetTransportFileInfo(receiver_uuid, transportid);
            }
            break;

        // These capitalised keys match the ones senderGetTransportFileInfo broadcasts, so a bundle
        // in that format can be read by either side. TransportState is read with getInt, so it
        // must be stored as an int.
        case KEY_CMD_RECEIVER_UPDATE_TRANSPORT_FILE_INFO:
            if (mEnableDMT) {
                String transportid = bundle.getString("transportId");
                int transportState = bundle.getInt("TransportState");
                String transportSpeed = bundle.getString("TransportSpeed");
                String transportTotalSize = bundle.getString("TransportTotalSize");
                String transportReceiveSize = bundle.getString("TransportReceiveSize");
                receiverUpdateTransportFileInfo(transportid, transportState, transportSpeed, transportTotalSize, transportReceiveSize);
            }
            break;

        // Enables the browser role that lists the contents of remote servers.
        case KEY_CMD_START_DMP:
            if (mEnableDMP == false) {
                mSdk.EnableServerControler(true);
                mEnableDMP = true;
            }
            break;

        case KEY_CMD_STOP_DMP:
            if (mEnableDMP) {
                mSdk.EnableServerControler(false);
                mEnableDMP = false;

                // Servers discovered while browsing are dropped, so mDMSList is rebuilt from fresh
                // device events after a restart.
                mDMSList.clear();
            }
            break;

        // Bundle keys map to Browse arguments: "objectid" to the object id, "index" and "count" to
        // start_index and requested_count, and "enforce" to browse_metadata. Nothing is returned
        // here; OnBrowse is the method that broadcasts a listing.
        case KEY_CMD_DMP_BROWSE:
            if (mEnableDMP) {
                String uuid = bundle.getString("uuid");
                String object_id = bundle.getString("objectid");
                long start_index = bundle.getLong("index");
                long requested_count = bundle.getLong("count");
                boolean browse_metadata = bundle.getBoolean("enforce");
                mSdk.Browse(uuid, object_id, start_index, requested_count, browse_metadata);
            }
            break;

        // The port must be stored with putLong and is narrowed to int. Stored as a long, 8080
        // arrives as 8080; stored with putInt, it reads as the default 0.
        case KEY_CMD_DMS_START_HTTPSERVER:
            if (mEnableDMS == false) {
                long port = bundle.getLong("port");
                mSdk.StartHttpServer((int)port);
                mEnableDMS = true;
            }
            break;

        // The stop clears the same flag as KEY_CMD_STOP_DMS, so either stop command ends the
        // shared server state.
        case KEY_CMD_DMS_STOP_HTTPSERVER:
            if (mEnableDMS) {
                mSdk.StopHttpServer();
                mEnableDMS = false;
            }
            break;

        // Replies with a broadcast that pairs the request path with the URL GetServerFileUrl
        // produced, so the receiver can match a reply to its request.
        case KEY_CMD_DMS_GET_FILE_URL:
            if (mEnableDMS) {
                String filepath = bundle.getString("filepath");
                String fileurl = mSdk.GetServerFileUrl(filepath);

                bundle = new Bundle();
                bundle.putString("fileurl", fileurl);
                bundle.putString("filepath", filepath);

                Intent it = new Intent(ACTION_CALLBACK);
                it.setClass(this, DLNASdkUIReceiver.class);
                it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMS_ON_GETFILEURL);
                it.putExtra(EXTRA_VALUE, bundle);
                sendBroadcast(it);
            }
            break;

        // Any code without a case here, including the -1 of a missing key, is logged and otherwise
        // ignored.
        default:
            LogUtils.error("onStartCommand: unknown key="+key);
            break;
        }
        return ret;
    }

    /**
     * Parses the format FileItemArrayToJson writes. Each element must be an object with all six
     * fields, since getString, getBoolean and getLong throw JSONException when one is missing, and
     * that exception reaches the caller. The input "[]" gives a zero-length array.
     */
    public static DLNASdkDMSItemInfo[] FileItemArrayFromJson(String json)
            throws JSONException {
        JSONArray arry = new JSONArray(json);
        DLNASdkDMSItemInfo[] fileInfoArray = new DLNASdkDMSItemInfo[arry.length()];
        for (int i = 0; i < arry.length(); ++i)
        {
            JSONObject object = (JSONObject) arry.get(i);
            // A slot is filled only when its element produced an object. The result keeps the same
            // length and index order as the JSON array.
            if (object != null)
            {
                DLNASdkDMSItemInfo fileInfo = new DLNASdkDMSItemInfo();
                fileInfo.objectId = object.getString("objectId");
                fileInfo.parentObjectId = object.getString("parentObjectId");
                fileInfo.titleName = object.getString("titleName");
                fileInfo.isDirectory = object.getBoolean("isDirectory");
                fileInfo.fileSize = object.getLong("fileSize");
                fileInfo.downloadUrl = object.getString("downloadUrl");

                fileInfoArray[i] = fileInfo;
            }
        }
        return fileInfoArray;
    }
    /**
     * Serialises a browse result for a Bundle string, in the format FileItemArrayFromJson reads.
     * The array must be non-null, since its length is read first.
     */
    public static String FileItemArrayToJson(DLNASdkDMSItemInfo[] fileInfoArray)
    {
        String fileArrayJson = "";
        // An empty array is returned as "[]" directly, which is also what OnBrowse sends on
        // failure, so receivers can parse both cases the same way.
        if (fileInfoArray.length == 0)
        {
            fileArrayJson = "[]";
        }
        else
        {
            JSONArray arrayObject = new JSONArray();
            for (DLNASdkDMSItemInfo fileInfo : fileInfoArray) {
                try {
                    JSONObject fileJsonObject = new JSONObject();
                    fileJsonObject.put("objectId", fileInfo.objectId);
                    fileJsonObject.put("parentObjectId", fileInfo.parentObjectId);
                    fileJsonObject.put("titleName", fileInfo.titleName);
                    fileJsonObject.put("isDirectory", fileInfo.isDirectory);
                    fileJsonObject.put("fileSize", fileInfo.fileSize);
                    // A null downloadUrl is written as an empty string, so the key is still
                    // present for FileItemArrayFromJson's getString.
                    fileJsonObject.put("downloadUrl", fileInfo.downloadUrl == null ? "" : fileInfo.downloadUrl);

                    arrayObject.put(fileJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fileArrayJson = arrayObject.toString();
        }
        return fileArrayJson;
    }
    /**
     * On success the items become JSON; on failure the list is "[]". The broadcast also carries
     * the SDK's returned and total counts under "count" and "total", plus "success", so a receiver
     * can page through results and tell an empty listing from a failed one.
     */
    @Override
    public void OnBrowse(final boolean success, final String uuid, final String object_id, final long returned_count, final long total_matches, final DLNASdkDMSItemInfo[] items)
    {
        String fileInfoJson = "[]";
        if (success)
        {
            fileInfoJson = FileItemArrayToJson(items);
        }
        else
        {
            fileInfoJson = "[]";
        }
        Log.e("dlna_sdk", "DLNASdkService OnBrowse success="+success + " uuid="+uuid + " objectid="+object_id);

        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putLong("count", returned_count);
        bundle.putLong("total", total_matches);
        bundle.putString("objectid", object_id);
        bundle.putBoolean("success", success);
        bundle.putString("filelistjson", fileInfoJson);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMP_ON_BROWSE);
        it.putExtra(EXTRA_VALUE, bundle);
        sendBroadcast(it);
    }

    /**
     * Forwards an incoming connection request to the UI as a receiver-connect event. The broadcast
     * is sent first, then true is returned to the SDK without waiting for the UI to answer.
     */
    @Override
    public boolean OnConnect(String uuid, String request_name) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("requestName", request_name);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_RECEIVER_ON_CONNECT);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);

        return true;
    }

    /**
     * Reports the result of a connection this side started, with the SDK's int state under
     * "state". The key sent is DMT_BEGIN, whose value is the sender-connect code.
     */
    @Override
    public void OnConnectCallback(String uuid, int state) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putInt("state", state);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMT_BEGIN);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * Receiver-side notice that a file transfer was offered. Its keys match those
     * KEY_CMD_SENDER_ADD_TRANSPORT_FILE reads, except that the flag "isfilepath" is not included.
     */
    @Override
    public void OnAddTransportFile(String uuid, String transportId, String filePath, String filename, String thumbfilepath) {

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_RECEIVER_ON_ADD_TRANSPORT_FILE);

        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("transportId", transportId);
        bundle.putString("filepath", filePath);
        bundle.putString("filename", filename);
        bundle.putString("thumbfilepath", thumbfilepath);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    @Override
    public void OnAddTransportFileCallback(String uuid, String transportId, int state) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        // This reply stores the transfer id under the lowercase key "transportid", so receivers
        // must read it with that spelling, not "transportId".
        bundle.putString("transportid", transportId);
        bundle.putInt("state", state);

        // Like the other callbacks, the broadcast is aimed at DLNASdkUIReceiver.
        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_SENDER_ON_ADD_TRANSPORT_FILE);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    @Override
    public void OnRemoveTransportFile(String uuid, String transportId) {
        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_RECEIVER_ON_REMOVE_TRANSPORT_FILE);

        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("transportId", transportId);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    @Override
    public void OnRemoveTransportFileCallback(String uuid, String transportId, boolean isTimeout) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        // The id is again stored under lowercase "transportid", and "isTimeout" tells the receiver
        // whether the removal ended by timeout.
        bundle.putString("transportid", transportId);
        bundle.putBoolean("isTimeout", isTimeout);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_SENDER_ON_REMOVE_TRANSPORT_FILE);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    @Override
    public void OnDisConnectCallback(String uuid, boolean isTimeout) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_SENDER_ON_DISCONNECT);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * Receiver-side notice that a peer disconnected. Only the peer's uuid is carried.
     */
    @Override
    public void OnDisConnect(String uuid) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_RECEIVER_ON_DISCONNECT);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * The long error code is narrowed to int, so values outside the int range lose their high
     * bits; an error code of 5 arrives as 5.
     */
    public void OnSetUrl(String uuid, long err_code) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putInt("error", (int)err_code);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_SETURL);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * Asks the SDK for the current mute state at this point, so the broadcast carries both volume
     * and mute for the renderer. This relies on mSdk being set while callbacks arrive.
     */
    public void OnVolumeChanged(String uuid, long volume) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putLong("volume", volume);
        bundle.putBoolean("mute", mSdk.GetMute(uuid));

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_VOLUMECHANGED);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * Asks the SDK for the current volume at this point, so the broadcast carries both values like
     * OnVolumeChanged does.
     */
    public void OnMuteChanged(String uuid, boolean mute) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putLong("volume", mSdk.GetVolume(uuid));
        bundle.putBoolean("mute", mute);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_MUTECHANGED);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    public void OnPlayStateChanged(String uuid, String state) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("state", state);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_PLAYSTATECHANGED);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    public void OnPlayUrlChanged(String uuid, String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("uri", uri);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_PLAYURLCHANGED);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    public void OnGetCaps(String uuid, String caps) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("caps", caps);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMC_ON_GETCAPS);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * Local renderer events carry no device id because this service hosts a single renderer. The
     * bundle is empty here but non-null, so receivers can read it without a null check.
     */
    public void OnPlay() {
        Bundle bundle = new Bundle();

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMR_ON_PLAY);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    public void OnPause() {
        Bundle bundle = new Bundle();

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMR_ON_PAUSE);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    public void OnStop() {
        Bundle bundle = new Bundle();

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMR_ON_STOP);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * The new position goes under "position", the same key KEY_CMD_DMR_SEEK reads.
     */
    public void OnSeek(long progress) {
        Bundle bundle = new Bundle();
        bundle.putLong("position", progress);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMR_ON_SEEK);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    public void OnSetVolume(long volume) {
        Bundle bundle = new Bundle();
        bundle.putLong("volume", volume);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMR_ON_SETVOLUME);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    public void OnSetMute(boolean mute) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("mute", mute);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMR_ON_SETMUTE);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * The new media URI, its title, the remote address and the int media type are broadcast for
     * the local player. The return value is 0, set without waiting for the UI.
     */
    public int OnSetURI(String uri, String urlTitle, String remoteIp, int mediaType) {
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        bundle.putString("urltitle", urlTitle);
        bundle.putString("remoteip", remoteIp);
        bundle.putInt("mediatype", mediaType);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMR_ON_SETURI);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);

        return 0;
    }

    /**
     * Tells the browser UI that a server's container changed, passing the ids as the SDK gave
     * them.
     */
    public void OnContainerChanged(String uuid, String item_id, String update_id) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("item_id", item_id);
        bundle.putString("update_id", update_id);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_DMP_ON_CONTAINERCHANGED);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * Picks the list by device type: 1 renderer, 2 server, 3 transfer. Any other type changes no
     * list, but the caller still broadcasts the event.
     */
    private static void updateDevices(boolean added, String uuid,
            String friendName, String logoUrl, int deviceType) {
        switch(deviceType) {
        case 1: // renderer
            syncUpdateDevices(mDMRList, added, uuid, friendName, logoUrl, deviceType);
            break;
        case 2: // server
            syncUpdateDevices(mDMSList, added, uuid, friendName, logoUrl, deviceType);
            break;
        case 3: // transport
            syncUpdateDevices(mDMTList, added, uuid, friendName, logoUrl, deviceType);
            break;
        }
    }

    /**
     * Holding the list lock across lookup and change makes check-then-add atomic, so two
     * concurrent additions of one uuid yield a single entry. Removing an unknown uuid does
     * nothing.
     */
    private static void syncUpdateDevices(List<DLNADeviceInfo> list, boolean added, String uuid,
            String friendName, String logoUrl, int deviceType) {
        synchronized(list) {
            DLNADeviceInfo device = getDevice(list, uuid);
            if (added) {
                if (device == null) {
                    list.add(new DLNADeviceInfo(uuid, friendName, logoUrl, deviceType));
                }
            } else {
                if (device != null) {
                    list.remove(device);
                }
            }
        }
    }

    /**
     * Linear scan by uuid that returns the first match or null; a null uuid finds nothing. It
     * takes no lock itself, so callers outside syncUpdateDevices should hold the list's lock while
     * it runs.
     */
    public static DLNADeviceInfo getDevice(List<DLNADeviceInfo> list, String uuid)
    {
        for (DLNADeviceInfo device : list) {
            if (device.uuid.equals(uuid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * The static list is updated before the broadcast is sent, so a receiver that reads mDMRList,
     * mDMSList or mDMTList while handling the event already finds the new device.
     */
    @Override
    public void OnDeviceAdded(String uuid, String friendName, String logoUrl, int deviceType) {
        Log.i("dlna_sdk", "OnDeviceAdded: uuid="+uuid + ", name="+friendName+", type="+deviceType);

        updateDevices(true, uuid, friendName, logoUrl, deviceType);

        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putInt("devicetype", deviceType);
        bundle.putString("friendlyname", friendName);
        bundle.putString("logourl", logoUrl);

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_ON_DEVICE_ADD);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * The list entry is removed before the broadcast. The bundle keeps the same four keys as a
     * device-add event, with empty name and logo, so receivers can share one parser.
     */
    @Override
    public void OnDeviceRemoved(String uuid, int deviceType) {
        Log.i("dlna_sdk", "OnDeviceRemoved: uuid="+uuid+", devicetype="+deviceType);
        updateDevices(false, uuid, "", "", deviceType);

        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putInt("devicetype", deviceType);
        bundle.putString("friendlyname", "");
        bundle.putString("logourl", "");

        Intent it = new Intent(ACTION_CALLBACK);
        it.setClass(this, DLNASdkUIReceiver.class);
        it.putExtra(EXTRA_KEY, KEY_CALLBACK_ON_DEVICE_REMOVED);
        it.putExtra(EXTRA_VALUE, bundle);

        sendBroadcast(it);
    }

    /**
     * Builds a DLNASdkMTFileInfo from the receiver's progress values, keeping speed and sizes as
     * strings, and hands it to the SDK. The flag check repeats the caller's, so direct calls are
     * gated too.
     */
    private void receiverUpdateTransportFileInfo(String transportId, int transportState,
            String transportSpeed,
            String transportTotalSize,
            String transportReceiveSize) {
        if (mEnableDMT) {
            DLNASdkMTFileInfo info = new DLNASdkMTFileInfo();
            info.TransportState = transportState;
            info.TransportSpeed = transportSpeed;
            info.TransportTotalSize = transportTotalSize;
            info.TransportReceiveSize = transportReceiveSize;
            mSdk.UpdateTransportInfo(transportId, info);
        }
    }

    /**
     * Connects this side as sender to the receiver with the given uuid; nothing happens while the
     * transfer role is off.
     */
    private void senderConnect(String receiver_uuid) {
        if (mEnableDMT) {
            mSdk.Connect(receiver_uuid);
        }
    }

    private void senderDisconnect(String receiver_uuid) {
        if (mEnableDMT) {
            mSdk.DisConnect(receiver_uuid);
        }
    }

    private void senderAddTransportFile(String receiver_uuid,
                            String transportId,
                            String filepath,
                            String filename,
                            String thumbfilepath,
                            boolean isfilepath) {
        if (mEnableDMT) {
            mSdk.AddTransportFile(receiver_uuid, transportId, filepath, filename, thumbfilepath, isfilepath);
        }
    }

    private void senderRemoveTransportFile(String receiver_uuid, String transportId) {
        if (mEnableDMT) {
            mSdk.RemoveTransportFile(receiver_uuid, transportId);
        }
    }

    /**
     * Queries the SDK synchronously and broadcasts the result under the same capitalised keys that
     * KEY_CMD_RECEIVER_UPDATE_TRANSPORT_FILE_INFO reads. When the SDK returns null, no broadcast
     * is sent, so a receiver gets no reply for an unknown transfer.
     */
    private void senderGetTransportFileInfo(String receiver_uuid, String transportId) {
        if (mEnableDMT) {
            DLNASdkMTFileInfo info =
                    mSdk.GetTransportFileInfo(receiver_uuid, transportId);
            if (info != null) {

                Intent it = new Intent(ACTION_CALLBACK);
                it.setClass(this, DLNASdkUIReceiver.class);
                it.putExtra(EXTRA_KEY, KEY_CALLBACK_SENDER_GET_TRANSPORT_FILE_INFO);

                Bundle bundle = new Bundle();
                bundle.putString("uuid", receiver_uuid);
                bundle.putString("transportId", transportId);
                bundle.putInt("TransportState", info.TransportState);
                bundle.putString("TransportSpeed", info.TransportSpeed);
                bundle.putString("TransportTotalSize", info.TransportTotalSize);
                bundle.putString("TransportReceiveSize", info.TransportReceiveSize);

                it.putExtra(EXTRA_VALUE, bundle);

                sendBroadcast(it);
            }
        }
    }

}
