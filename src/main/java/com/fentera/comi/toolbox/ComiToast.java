/*
 * Shows short toasts 60 dp above the bottom of the screen, reusing one Toast so a new message
 * replaces the one on screen instead of queueing behind it. The context comes from ComiApplication
 * once, when the class loads; without it every call does nothing.
 */
package com.fentera.comi.toolbox;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.Toast;

import com.fentera.comi.ComiApplication;

public class ComiToast {

    private static final String tag = ComiToast.class.getSimpleName();

    private static Context context = null;
    private static Toast toast = null;

    private ComiToast() {
    }

    static {
        context = ComiApplication.context;
    }

    private static boolean hasContext(){
        return context != null;
    }

    public static void showTextRes(int resTextId){
        if(hasContext()){
            try {
                String tempString = context.getResources().getString(resTextId);
                showText(tempString);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showText(CharSequence text){
        if(hasContext() && !TextTool.isEmpty(text)){
            // Created on first use and only updated afterwards; Toast.makeText needs a Looper
            // thread, such as the main thread, for this first call.
            if(toast == null){
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            }
            toast.setText(text);
            toast.setGravity(Gravity.BOTTOM, 0, ConvertTool.dpToPx(60));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void show(int resTextId) {
        showTextRes(resTextId);
    }

    public static void show(CharSequence text) {
        showText(text);
    }

    public static void showToast(int resTextId) {
        showTextRes(resTextId);
    }

    public static void showToast(CharSequence text) {
        showText(text);
    }
}
