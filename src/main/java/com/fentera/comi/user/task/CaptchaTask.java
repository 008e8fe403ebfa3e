/*
 * Sends a captcha request or a captcha check for a phone number and reports the outcome as a task
 * event with extra 499 on success or 498 on failure. requestCaptcha and verifyCaptcha each fill a
 * new task with a mode and submit it, doWork picks the URL by mode and posts the body, and onEvent
 * forwards check outcomes to the optional CaptchaCallback as a boolean.
 */
package com.fentera.comi.user.task;

import com.android.volley.VolleyError;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.user.UserApi;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

/**
 * 请求或检查验证码
 */
public final class CaptchaTask extends ComiTaskBase {

    /**
     * Stays null for requestCaptcha, so request outcomes reach no callback.
     */
    private CaptchaCallback callback = null;

    /**
     * Any value other than 1 or 2 makes doWork return without sending an event.
     */
    private int mode; // 1: request 2: check
    private String captcha = null;
    private String phone = null;
    private String countryCode = null;

    /**
     * Holds the parsed reply of the call; stays null when the call threw or returned nothing.
     */
    private CaptchaResult result = null;


    /** 请求验证码 */
    public static void requestCaptcha(String countryCode, String phone) {
        CaptchaTask task = new CaptchaTask();
        task.countryCode = countryCode;
        task.mode = 1;
        task.phone = phone;
        task.callback = null;
        ComiTaskExecutor.getInstance().submit(task);
    }

    /** 检查验证码 */
    public static void verifyCaptcha(String countryCode, String phone, String captcha, CaptchaCallback callback) {
        CaptchaTask task = new CaptchaTask();
        task.mode = 2;
        task.countryCode = countryCode;
        task.phone = phone;
        task.captcha = captcha;
        task.callback = callback;
        ComiTaskExecutor.getInstance().submit(task);
    }

    @Override
    protected final void doWork() {
        CaptchaBody body = new CaptchaBody();
        // An empty or null countryCode falls back to the code UserApi returns for "CN".
        body.country_code = !TextTool.isEmpty(countryCode) ? countryCode : UserApi.getCountry("CN").mCountryCode;
        body.captcha = captcha;
        body.phone_num = phone;

        ProtocolRequest request = null;
        switch (mode) {
            case 1:
                // With no phone number no call is made and failure 498 is sent straight away.
                if (!TextTool.isEmpty(body.phone_num)) {
                    ProtocolRequest.Builder<CaptchaResult> builder =
                            new ProtocolRequest.Builder<>(UserApi.getRequestCaptchaUrl(), CaptchaResult.class);
                    builder.method = 1;
                    builder.body = body;
                    request = builder.build();
                    try {
                        // A VolleyError is printed and swallowed, which falls through to the 498
                        // event.
                        result = (CaptchaResult) performVolley(request).result;
                    } catch (VolleyError volleyError) {
                        volleyError.printStackTrace();
                    }
                    // Success needs a non-null reply with ret 0; any other ret, such as -1, gives
                    // 498.
                    if (result != null && result.ret == 0) {
                        this.sendEventWithExtra(mode, 499);
                        return;
                    }
                }
                this.sendEventWithExtra(mode, 498);
                return;
            case 2:
                // Checking needs both phone and captcha; if either is empty there is no network
                // call and 498 is sent.
                if (!TextTool.isEmpty(body.phone_num) && !TextTool.isEmpty(body.captcha)) {
                    ProtocolRequest.Builder<CaptchaResult> builder =
                            new ProtocolRequest.Builder<>(UserApi.getCheckCaptchaUrl(), CaptchaResult.class);
                    builder.method = 1;
                    builder.body = body;
                    request = builder.build();
                    try {
                        result = (CaptchaResult) performVolley(request).result;
                    } catch (VolleyError volleyError) {
                        volleyError.printStackTrace();
                    }
                    if (result != null && result.ret == 0) {
                        this.sendEventWithExtra(mode, 499);
                        return;
                    }
                }
                this.sendEventWithExtra(mode, 498);
                return;
        }
    }

    @Override
    protected final void onEvent(ComiTaskEvent result) {
        // Events are dropped when there is no callback, so a null callback turns verifyCaptcha
        // into a fire-and-forget check.
        if (result == null || callback == null) return;

        switch (result.type) {
            case 2:
                // Only extra 499 counts as valid; 498 or any other value gives false.
                callback.onResult(result.extra == 499);
                break;
        }
    }

    // 请求参数
    private static class CaptchaBody extends ProtocolBody {

        public String country_code;

        public String phone_num;

        public String captcha;

        @Override
        public byte[] getBody() {
            // The sign covers only the base sign and the app suffix, not phone or captcha, and is
            // assigned before serialization.
            sign = TextTool.hash(getBaseSign() + ";sampleapp");
            return ComiParser.toJsonBytes(this);
        }
    }

    private static class CaptchaResult extends ProtocolResult {

        public String captcha;
        public String msg;
        public int ret;
    }

    /**
     * 验证结果回调
     */
    public interface CaptchaCallback {
        void onResult(boolean valid);
    }
}
