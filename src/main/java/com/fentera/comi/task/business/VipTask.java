/*
 * Loads the VIP page or binds VIP for a password, with the mode picked by loadVipInfo (1) or
 * bindVip (2). On a ret-0 response, doWork saves the returned user_info to ComiDB and either
 * stores the device as JSON in preferences (page) or clears that preference (bind), then sends
 * 499. A network error, null result, non-zero ret or unknown mode sends 498. onEvent, on 499,
 * updates the in-memory account store and device info, then calls the callback; otherwise it
 * reports 498 with null lists.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.data.ComiDB;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.PrivilegeInfo;
import com.fentera.comi.data.model.RechargeCardInfo;
import com.fentera.comi.data.model.UserInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;

import java.util.List;

public final class VipTask  extends ComiTaskBase {

    /**
     * 0 until a factory sets it; 0 falls through to the failure event.
     */
    private int                 mode            = 0;
    private VipPageResult       pageResult      = null;
    private VipBindResult       bindResult      = null;
    private VipCallback         callback        = null;
    private String              ccpwd           = null;

    public static void loadVipInfo(String strCcpwd, VipCallback callback) {
        VipTask task    = new VipTask();
        task.mode       = 1;
        task.ccpwd      = strCcpwd;
        task.callback   = callback;
        ComiTaskExecutor.getInstance().submit(task);
    }

    public static void bindVip (String strCcpwd, VipCallback callback) {
        VipTask task    = new VipTask();
        task.mode       = 2;
        task.ccpwd      = strCcpwd;
        task.callback   = callback;
        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    protected final void doWork() {
        switch (mode) {
            case 1:
                VipPageBody pageBody = new VipPageBody();
                pageBody.ccpwd = ccpwd;
                ProtocolRequest.Builder builder = new ProtocolRequest.Builder<>(Configs.getVipPageUrl(), VipPageResult.class);
                builder.method = 1;
                builder.body = pageBody;
                ProtocolRequest request = builder.build();

                VipPageResult pageResponse;
                try {
                    pageResponse = (VipPageResult) performVolley(request).result;
                } catch (VolleyError volleyError) {
                    volleyError.printStackTrace();
                    pageResponse = null;
                }

                // Failures fall out of the switch to the shared sendEvent(498) at the end.
                if(null == pageResponse || pageResponse.ret != 0) {
                    break;
                }

                pageResult = pageResponse;
                // The database copy of the account is updated only when the server returns
                // user_info.
                if(null != pageResult.user_info) {
                    ComiDB.saveAccount(new ComiAccountInfo(pageResult.user_info));
                }
                // The device block is kept in preferences as JSON; a successful bind writes an
                // empty string under the same key.
                PreferenceTool.putString("vip_Info_device", ComiParser.toJson(pageResult.device));
                sendEvent(499);
                // Returning here skips the failure event that follows the switch.
                return;
                
            case 2:
                VipBindBody bindBody = new VipBindBody();
                bindBody.ccpwd = ccpwd;
                builder = new ProtocolRequest.Builder<>(Configs.getVipBindUrl(), VipBindResult.class);
                builder.method = 1;
                builder.body = bindBody;
                request = builder.build();

                VipBindResult bindResponse;
                try {
                    bindResponse = (VipBindResult) performVolley(request).result;
                } catch (VolleyError volleyError) {
                    volleyError.printStackTrace();
                    bindResponse = null;
                }

                if(null == bindResponse || bindResponse.ret != 0) {
                    break;
                }

                bindResult = bindResponse;
                PreferenceTool.putString("vip_Info_device", "");
                if(null != bindResult.user_info) {
                    ComiDB.saveAccount(new ComiAccountInfo(bindResult.user_info));
                }
                sendEvent(499);
                return;
            // An unset mode also ends in the failure event.
            default:
                break;
        }

        sendEvent(498);
    }

    @Override
    protected final void onEvent(ComiTaskEvent taskResult) {
        // Without a callback, the account-store and device-info updates below are skipped too,
        // even though doWork has already written the database.
        if(null == callback) return;

        switch (mode) {
            case 1:
                if(taskResult.type == 499 && null != pageResult) {
                    if(null != pageResult.user_info) {
                        // If no account store is returned, only the ComiDB copy holds the new
                        // user_info.
                        ComiAccount accountStore = ComiAccount.getAccountStore(false);
                        if (null != accountStore) {
                            accountStore.updateAccount(new ComiAccountInfo(pageResult.user_info), false);
                        }
                    }
                    // Called on every successful page load, even when user_info is absent.
                    ComiAccount.setDeviceInfo(pageResult.device);
                    callback.onVipPageLoaded(499, pageResult.cards, pageResult.privilege);
                } else {
                    callback.onVipPageLoaded(498, null, null);
                }
                break;

            case 2:
                if(taskResult.type == 499 && null != bindResult) {
                    if(null != bindResult.user_info) {
                        ComiAccount accountStore = ComiAccount.getAccountStore(false);
                        if (null != accountStore) {
                            // Device info is cleared only when the bind returned user_info and an
                            // account store exists.
                            ComiAccount.setDeviceInfo(null);
                            accountStore.updateAccount(new ComiAccountInfo(bindResult.user_info), false);
                        }
                    }
                    callback.onVipResult(499);
                } else {
                    callback.onVipResult(498);
                }
                break;
        }
    }

    //region interface
    public interface VipCallback {
        void onVipResult(int ret);          //激活结果
        void onVipPageLoaded(int ret, List<RechargeCardInfo> rechargeCardList, List<PrivilegeInfo> privilegeList);     //vip首页返回
    }
    //endregion

    //region body
    private class VipPageBody extends ProtocolBody {
        public String ccpwd ;

        @Override
        public byte[] getBody() {
            // Both VIP bodies are signed by taking the MD5 of the base signature with a fixed
            // suffix appended.
            sign = TextTool.md5(getBaseSign() + ";sign_salt_placeholder");
            return ComiParser.toJsonBytes(this);
        }
    }

    private class VipBindBody extends ProtocolBody {
        public String ccpwd ;

        @Override
        public byte[] getBody() {
            sign = TextTool.md5(getBaseSign() + ";sign_salt_placeholder");
            return ComiParser.toJsonBytes(this);
        }
    }
    //endregion

    //region result
    private class VipPageResult extends ProtocolResult {
        public int ret;
        public String msg;
        public UserInfo device;
        public UserInfo user_info;
        /**
         * Passed to onVipPageLoaded together with privilege, and replaced by nulls on failure.
         */
        public List<RechargeCardInfo> cards;
        public List<PrivilegeInfo> privilege;
    }

    private class VipBindResult extends ProtocolResult {
        public int ret;
        public String msg;
        public UserInfo user_info;
    }
    //endregion
}
