/*
 * Starts account requests against caller-supplied URIs, each as a DoRequestAsyncTask, or a
 * FileUploadAsyncTask for the avatar, built with its own integer request code, the caller's
 * observer and Handler, and this object's progress type and dialog flags. The latest
 * DoRequestAsyncTask is kept in task so cancleAsyncTask and setCustomDialogListener can reach it;
 * starting a new request replaces that reference without cancelling the previous task. The
 * account-info query and the re-login never call execute: they call the task's request and
 * response helpers directly on the calling thread and return the parsed result. A dialog listener,
 * once set, is attached to every task created afterwards.
 */
package com.ixraren.accountmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixraren.accountmanager.model.SNAccountConfig;
import com.ixraren.accountmanager.requestobserver.SNCustomDialogListener;
import com.ixraren.accountmanager.requestobserver.SNRequestObserver;
import com.ixraren.accountmanager.tools.JSONTool;

import java.io.File;
import java.net.URI;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

public class SNOperateAccount{
    
    /**
     * Latest request task, overwritten by each operate method except operateUpdateAccountAvatar,
     * whose upload task is never stored here.
     */
    private DoRequestAsyncTask task;
    private int progressType = 1;
    /**
     * Cleared by setCustomDialogListener, so tasks created after a listener is set get false for
     * the progress dialog.
     */
    private boolean showProgressDialog = true;
    private boolean showErrorDialog = true;
    private SNCustomDialogListener dialogListener;
    private Context context;
    
    public SNOperateAccount(Context context){
        // Defaults are progress type 1, progress dialog on and error dialog off.
        this(context, 1, true, false);
    }
    
    public SNOperateAccount(Context context, int progress_type, boolean showProgress, boolean showErrorDialog){
        this.context = context;
        progressType = progress_type;
        showProgressDialog = showProgress;
        this.showErrorDialog = showErrorDialog;
    }
    
    public void cancleAsyncTask(){
        
        // Only the stored task is cancelled, and task becomes null so a second call does nothing.
        // If cancel or dismissProgressDialog throws, the exception is logged and the reference
        // stays in place.
        if(task != null){
            
            try{
                
                task.cancel(true);
                task.dismissProgressDialog();
                task = null;
                
            }catch(Exception exception){
                
                Log.d("snaccountJar","e = "+exception);
            }
        }
    }
    
    public void operateBindPhoneNum(SNRequestObserver observer, URI url, Handler handler){
        // Code 12. This call, operateEditPwd, operateGetGuid, operateRegister,
        // operateUpdateAccountInfo and the avatar upload pass true for the error-dialog flag
        // instead of the showErrorDialog field.
        task = new DoRequestAsyncTask(context, observer, 12, handler, progressType, showProgressDialog,  true);
        if(dialogListener != null){
            task.setSNCustomDialogListener(dialogListener);
        }
        task.execute(new URI[] {
            url
        });
    }
    
    public void operateEditPwd(SNRequestObserver observer, URI url, Handler handler){
        task = new DoRequestAsyncTask(context, observer, 11, handler, progressType, showProgressDialog, true);
        if(dialogListener != null){
            task.setSNCustomDialogListener(dialogListener);
        }
        task.execute(new URI[] {
            url
        });
    }
    
    public void operateGetGuid(SNRequestObserver observer, URI url, Handler handler){
        
        task = new DoRequestAsyncTask(context, observer, 10, handler, progressType, showProgressDialog, true);
        if(dialogListener != null){
            task.setSNCustomDialogListener(dialogListener);
        }
        task.execute(new URI[] {
            url
        });
    }
    
    /**获取验证码
     * @param observer 请求回调
     * @param url 请求地址
     * @param handler 结果处理
     */
    public void operateGetVerCode(SNRequestObserver observer, URI url, Handler handler){
        // Code 4 honours the showErrorDialog field, as do login, logoff and reset-password.
        task = new DoRequestAsyncTask(context, observer, 4, handler, progressType, showProgressDialog, showErrorDialog);
        if(dialogListener != null){
            task.setSNCustomDialogListener(dialogListener);
        }
        task.execute(new URI[] { url });
    }
    
    public void operateLogin(SNRequestObserver observer, URI url, Handler handler){
        
        // needToken defaults to true for login; logoff always passes false.
        operateLogin(observer, url, handler, true);
    }
    
    public void operateLogin(SNRequestObserver observer, URI url, Handler handler, boolean needToken){
        
        task = new DoRequestAsyncTask(context, observer, 1, handler, progressType, showProgressDialog, showErrorDialog, needToken);
        
        if(dialogListener != null){
            
            task.setSNCustomDialogListener(dialogListener);
        }
        
        task.execute(new URI[] {
            url
        });
    }
    
    public boolean operateLogoff(SNRequestObserver observer, URI url, Handler handler){
        
        return operateLogoff(observer, url, handler, null);
    }
    
    public boolean operateLogoff(SNRequestObserver observer, URI url, Handler handler, CookieStore cookieStore){
        
        return operateLogoff(observer, url, handler, cookieStore, false, false);
    }
    
    public boolean operateLogoff(SNRequestObserver observer, URI url, Handler handler, CookieStore cookieStore,
            boolean monitorRunningApp, boolean returnCookieStore){
        
        // When monitoring is asked for, up to 20 running tasks are scanned. If any task's base
        // activity belongs to a different package listed in SN_ACCOUNT_APPLIST_PKG, no request is
        // sent and true is returned. For example, with this app and a listed package both running,
        // the listed one matches and logoff is skipped.
        if(monitorRunningApp){
            
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(20);
            
            for(ActivityManager.RunningTaskInfo appProcess : appProcesses){
                
                if(!appProcess.baseActivity.getPackageName().equals(context.getPackageName())){
                    
                    String[] apps = SNAccountConfig.SN_ACCOUNT_APPLIST_PKG;
                    for(String app : apps){
                        if(app.equals(appProcess.baseActivity.getPackageName())){
                            return true;
                        }
                    }
                }
            }
        }
        
        // Logoff uses code 2 with no token, the given cookie store (null from the shorter
        // overloads) and the returnCookieStore flag.
        task =
                new DoRequestAsyncTask(context, observer, 2, handler, progressType, showProgressDialog, showErrorDialog,
                        false, cookieStore, returnCookieStore);
        if(dialogListener != null){
            task.setSNCustomDialogListener(dialogListener);
        }
        task.execute(new URI[] {
            url
        });
        // false only means the request was started, not that it succeeded.
        return false;
    }
    
    public boolean operateLogoff(SNRequestObserver observer, URI url, Handler handler, boolean monitorRunningApp){
        
        return operateLogoff(observer, url, handler, null, monitorRunningApp, false);
    }
    
    public boolean operateLogoff(SNRequestObserver observer, URI url, Handler handler, boolean monitorRunningApp,
            boolean returnCookieStore){
        
        return operateLogoff(observer, url, handler, null, monitorRunningApp, returnCookieStore);
    }
    
    public JSONObject operateQueryToGetAccountInfo(URI url, Handler handler){
        
        // Built with no observer and the progress-dialog flag false; only the task's helper
        // methods are used, never execute.
        task =
                new DoRequestAsyncTask(context, 7, handler, progressType, false, showErrorDialog, false,
                        null);
        // executeHttpResponse is a direct call, so the calling thread waits for the whole request
        // and response processing.
        String responString = task.transResponseForQuery(task.executeHttpResponse(url));
        Log.d("snaccountJar","Query account information responString = " + responString + "\n");
        JSONObject responJson = null;
        if(responString != null){
            try{
                responJson = new JSONObject(responString);
            }catch(JSONException e){
                Log.d("snaccountJar","ReLogin e = " + e.toString());
            }
        }
        // The Handler always receives what = 7. obj is null when the response was null or not
        // valid JSON, and the same object is returned.
        Message msg = new Message();
        msg.what = 7;
        msg.obj = responJson;
        handler.sendMessage(msg);
        return responJson;
    }
    
    public Bundle operateReLoginToGetToken(URI url, Handler handler){
        task =
                new DoRequestAsyncTask(context, 6, handler, progressType, false, showErrorDialog, false,
                        null);
        Bundle bundle = new Bundle();
        // The response goes through transResponseForLogin rather than the query variant.
        String responString = task.transResponseForLogin(task.executeHttpResponse(url));
        Log.d("snaccountJar","ReLogin responString = " + responString);
        JSONObject responJson = null;
        if(responString != null){
            try{
                responJson = new JSONObject(responString);
            }catch(JSONException e){
                Log.d("snaccountJar","ReLogin e = " + e.toString());
            }
        }
        Log.d("snaccountJar","ReLogin responJson = " + responJson);
        // The bundle stays empty unless the JSON has both errorCode and result. Then
        // errorCode_relogin is always set, possibly to null, and token_relogin is added only when
        // errorCode equals the string "0".
        if(responJson != null){
            if(responJson.has("errorCode") && responJson.has("result")){
                String errorCode = task.getStringByField(responJson,"errorCode");
                if(errorCode != null){
                    if("0".equals(errorCode)){
                        JSONObject jsonObject = JSONTool.getJsonFromJson(responJson,"result");
                        String token = JSONTool.getStrFromJson(jsonObject,"token");
                        bundle.putString("token_relogin", token);
                        Log.d("snaccountJar","ReLogin token = " + token);
                    }
                }
                bundle.putString("errorCode_relogin", errorCode);
            }
        }
        return bundle;
    }
    
    public void operateRegister(SNRequestObserver observer, URI url, Handler handler){
        task = new DoRequestAsyncTask(context, observer, 3, handler, progressType, showProgressDialog, true);
        if(dialogListener != null){
            task.setSNCustomDialogListener(dialogListener);
        }
        task.execute(new URI[] { url });
    }
    
    /**重置密码
     * @param observer 请求回调
     * @param url 请求地址
     * @param handler 结果处理
     */
    public void operateResetPWD(SNRequestObserver observer, URI url, Handler handler){
        task = new DoRequestAsyncTask(context, observer, 5, handler, progressType, showProgressDialog, showErrorDialog);
        if(dialogListener != null){
            task.setSNCustomDialogListener(dialogListener);
        }
        task.execute(new URI[] { url });
    }
    
    public void operateUpdateAccountAvatar(SNRequestObserver observer, URI url, File file, Handler handler){
        // Code 9. This task is not stored in task, so cancleAsyncTask cannot stop an upload. The
        // file is set before execute starts the task.
        FileUploadAsyncTask uploadTask = new FileUploadAsyncTask(context, observer, 9, handler, progressType, showProgressDialog, true);
        uploadTask.setFile(file);
        if(dialogListener != null){
            uploadTask.setSNCustomDialogListener(dialogListener);
        }
        uploadTask.execute(new URI[] { url });
    }
    
    public void operateUpdateAccountInfo(SNRequestObserver observer, URI url, Handler handler){
        task = new DoRequestAsyncTask(context, observer, 8, handler, progressType, showProgressDialog, true);
        if(dialogListener != null){
            task.setSNCustomDialogListener(dialogListener);
        }
        task.execute(new URI[] { url });
    }
    
    public void setCustomDialogListener(SNCustomDialogListener snCustomDialogListener){
        dialogListener = snCustomDialogListener;
        // Turning the progress dialog off affects only tasks created from now on; the current
        // task, if any, also receives the listener.
        showProgressDialog = false;
        if(task != null){
            task.setSNCustomDialogListener(snCustomDialogListener);
        }
    }
}
