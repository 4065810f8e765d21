/*
 * Handles one mapped request by reading its body and the printer query parameter, then calling
 * A.push on the host and wrapping the returned string in an ObjectView. The A used here is the
 * adapter's own instance, so it shares only A's static fields with the services.
 */
package com.printer.example;

import android.text.TextUtils;

import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;

public final class APushHandler extends MappingHandler {

    private Object mHost;

    public APushHandler(Object obj, Mapping mapping, Addition addition, CrossOrigin crossOrigin) {
        super(obj, mapping, addition, crossOrigin);
        mHost = obj;
    }

    @Override
    protected View onHandle(HttpRequest request,
                                HttpResponse response)
            throws Throwable {
        HttpMethod method = request.getMethod();
        RequestBody body = null;
        // The body stays null for methods that carry none; the mapping only accepts POST, so push
        // always receives a body.
        if (method.allowBody()) {
            body = request.getBody();
        }

        // "/" -> "String A.push(RequestBody body, String printer, HttpResponse response)"
        String printer = request.getQuery("printer");
        // A missing or empty printer parameter falls back to "A"; the value is only logged later,
        // by print.
        if (TextUtils.isEmpty(printer)) printer = "A";
        Object result = ((A) mHost).push(body, printer, response);
        return new ObjectView(true, result);
    }

}
