/*
 * A Volley request whose response body is parsed from JSON into a ProtocolResult subclass. Builder
 * gathers the URL, query parameters, headers, body and result class, then build() appends the
 * parameters to the URL and copies the rest into the request's package-private fields. Volley
 * later calls getHeaders and getBody to send the request and parseNetworkResponse to turn the
 * bytes into a result marked as coming from the network.
 */
package com.fentera.comi.task.protocol;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParseException;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public class ProtocolRequest<T extends ProtocolResult> extends Request<T> {

    private static final String tag = ProtocolRequest.class.getSimpleName();

    public ProtocolRequest(int method, String url) {
        super(method, url, null);
    }

    /**
     * Empty by default and replaced only when Builder holds a non-empty map, so getHeaders never
     * returns null.
     */
    Map<String, String> headers = Collections.emptyMap();

    ProtocolBody body = null;
    Class<T> resultClass;


    @Override
    public final Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        // Decodes with the charset named in the response headers; any failure falls back to the
        // platform default charset.
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        } catch (Exception e){
            jsonString = new String(response.data);
        }

        T dataResult = null;
        try {
            // ComiParser.fromJson catches its own exceptions and returns null for empty or invalid
            // JSON, so dataResult can be null here.
            dataResult = ComiParser.fromJson(jsonString, resultClass);
        } catch (JsonParseException e){
            // an unparsable response leaves the result null
        }

        if (dataResult != null) {
            dataResult.mDataSource = ProtocolResult.DATA_FROM_NET;
            dataResult.mStatusCode = response.statusCode;
        }

        // A null result is still delivered as a success, so callers must check for null rather
        // than expect an error; cache headers come from the same response.
        return Response.success(dataResult, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
    }

    @Override
    public final Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        new StringBuilder("func getBody : thread id = ").append(Thread.currentThread().getId());
        // With no body set, Volley's default body is used; a set body's getBody result is sent
        // unchanged, even when it is null.
        return body != null ? body.getBody() : super.getBody();
    }

    public static class Builder<T extends ProtocolResult>  {
        public int method = Method.DEPRECATED_GET_OR_POST;  // volley deprecated POST or GET with -1
        private Map<String, String> headers = null;
        private Map<String, String> params = null;
        public ProtocolBody body = null;

        private final String url;
        private final Class<T> resultClass;

        public Builder(String url, Class<T> resultClass) {
            this.url = url;
            this.resultClass = resultClass;
        }

        /**
         * Example: url "list" with params {page=1} becomes "list?page=1", and a url already ending
         * in "?" gets no second one. Keys and values are appended as given, in the map's iteration
         * order.
         */
        public final ProtocolRequest<T> build(){
            String builtUrl = url;
            if(params != null && params.size() > 0){
                StringBuilder strBuild = new StringBuilder(builtUrl);
                // An empty url gets no "?", so the result starts directly with the first key.
                if(!TextTool.isEmpty(builtUrl) && !builtUrl.endsWith("?")){
                    strBuild.append("?");
                }

                int counter = 0;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if(counter > 0){
                        strBuild.append("&");
                    }
                    strBuild.append(entry.getKey()).append("=").append(entry.getValue());
                    counter ++;
                }
                builtUrl = strBuild.toString();
            }
            ProtocolRequest<T> request = new ProtocolRequest<T>(method, builtUrl);
            request.resultClass = this.resultClass;
            request.body = this.body;
            // An empty headers map is ignored, so the request keeps its empty default.
            if(headers != null && headers.size() > 0){
                request.headers = headers;
            }
            return request;
        }
    }

}
