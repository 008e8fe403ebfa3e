/*
 * Converts between JSON and objects through one shared Gson instance; ProtocolRequest uses it to
 * parse responses. Every method catches all exceptions, prints them and returns a fallback (null,
 * or "" from toJson), so callers test the result instead of catching.
 */
package com.fentera.comi.toolbox;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ComiParser {

    private static final String tag = ComiParser.class.getSimpleName();

    private ComiParser() {
    }

    private static final Gson gson = new Gson();

    public static <T> T fromStream(InputStream inputStream, Class<T> resultClass){
        T data = null;
        if(inputStream != null){
            try {
                // The reader uses the platform default charset and is not closed here; the caller
                // owns the stream and must close it.
                data = gson.fromJson(new JsonReader(new InputStreamReader(inputStream)), resultClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static <T> T fromJson(String jsonString, Class<T> resultClass){
        T data = null;
        // Empty text returns null without calling Gson.
        if(!TextTool.isEmpty(jsonString)) {
            try {
                data = gson.fromJson(jsonString, resultClass);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return data;
    }

    public static String toJson(Object info){
        String jsonString = "";
        if(info != null) {
            try {
                jsonString = gson.toJson(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }

    public static byte[] toJsonBytes(Object info){
        byte[] bodyBytes = null;

        String jsonString = toJson(info);

        // toJson gives "" for null input or a failed conversion, which leads to a null array
        // rather than zero bytes.
        if(!TextTool.isEmpty(jsonString)){
            try {
                bodyBytes = jsonString.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                bodyBytes = jsonString.getBytes();
                e.printStackTrace();
            }
        }

        return bodyBytes;
    }

    public static byte[] toBytes(Object info) {
        return toJsonBytes(info);
    }

    public static String toJsonString(Object info) {
        return toJson(info);
    }
}
