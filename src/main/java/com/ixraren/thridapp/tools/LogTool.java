/*
 * Sends messages to android.util.Log under one fixed tag. Each message is prefixed with the
 * calling file name without its extension, the method name and the line number, all read from the
 * current thread's stack trace. printLogThrowable also writes the full stack trace as a second
 * entry.
 */
package com.ixraren.thridapp.tools;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogTool {
	public static final String TAG = "snaccount";
	public static final int LEVEL_NOT_PRINT = 0;
	public static final int LEVEL_ERROR = 1;
	public static final int LEVEL_WARNING = 2;
	public static final int LEVEL_INFO = 3;
	public static final int LEVEL_DEBUG = 4;
	public static final int LEVEL_VERBOSE = 5;
	
	public static final int gLogLevel = LEVEL_VERBOSE;
	
	
	public static String getCallerInfo(){   
	    //正在执行的线程的StackTraceElement列表  
	    StackTraceElement[] sElements = Thread.currentThread().getStackTrace();
	    if(sElements!=null && sElements.length > 4){
		    // Index 4 skips the stack-reading frames, this method and the printLog method, so it
		    // is only right when called directly from one of the print methods; for example, a
		    // call from method run in Foo.java gives "Foo.run(Line12): ".
		    StackTraceElement caller = sElements[4];
		    String fileName = caller.getFileName();
		    if(fileName!=null){
			    int index=fileName.indexOf('.');  
			    // A name starting with '.' is kept whole, and a null name prints as "null".
			    if(index>0){  
				    fileName=fileName.substring(0,index);
			    }
		    }
		    
		    return fileName+"."
		    		+caller.getMethodName()
		    		+"(Line"+caller.getLineNumber()+"): ";
	    }else{
	    	return "";
	    }
	} 
    
	public static String getInfoFromThrowable(Throwable e){
		// 输出Throwable的具体信息
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		// The leading line break makes the trace start on its own line in the log.
		String result = "\r\n" + writer.toString();
		return result;
	}
	
	public static void printLogD(String text){
		Log.d(TAG, getCallerInfo() + text);
	}
	public static void printLogE(Exception e){
		Log.e(TAG, getCallerInfo() + e);
	}
	public static void printLogE(String text){
		Log.e(TAG, getCallerInfo() + text);
	}
	public static void printLogI(String text){
 		Log.i(TAG, getCallerInfo() + text);
	}
	public static void printLogThrowable(Throwable e){
		// Concatenation prints "null" for a null throwable, so only the trace dump needs the
		// guard.
		Log.e(TAG, getCallerInfo() + e);
		if(e!=null){
			Log.e(TAG, getInfoFromThrowable(e));
		}
	}
	public static void printLogV(String text){
		Log.v(TAG, getCallerInfo() + text);
	}
	public static void printLogW(String text){
		Log.w(TAG, getCallerInfo() + text);
	}
}
