/*
 * Base for request bodies: every field is filled once, when an instance is made, from AppInfo and
 * DeviceInfo, so a body carries the app and device state of that moment. Subclasses override
 * getBody to supply the bytes ProtocolRequest sends; the default returns null, which is sent as
 * is.
 */
package com.fentera.comi.task.protocol;

import com.fentera.comi.data.model.ComiGsonDataBase;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.DeviceInfo;

public abstract class ProtocolBody  implements ComiGsonDataBase {
    public static final String SALT = "fentera";
    protected static final int START_TYPE_NORMAL = 1;
    public String os_type = "adr";
    public String os_version = String.valueOf(DeviceInfo.getSdkVersion());
    public String channel = AppInfo.getChannelId();
    public int network_type = DeviceInfo.getNetworkType();
    public int version_code = AppInfo.getVersionCode();
    public String device_id = AppInfo.getDeviceId();

    public String rom = DeviceInfo.getRomType();
    public double lat = DeviceInfo.getLatitude();
    public double lon = DeviceInfo.getLongitude();
    public String imsi = DeviceInfo.getSubscriberId2();
    public int cell_id = DeviceInfo.getCellId();
    public int area_code = DeviceInfo.getLocationAreaCode();

    public String sign;

    public byte[] getBody(){
        return null;
    }

    /**
     * Joins six fields with semicolons in a fixed order, such as
     * "adr;<sdk>;<channel>;<network>;<code>;<id>", so reordering changes every string built from
     * it; a null channel or id appears as the text null.
     */
    public String getBaseSign(){
        return os_type + ";" + os_version + ";" + channel + ";" + network_type + ";" + version_code + ";" + device_id;
    }
}
