package com.printer.example;

import android.content.Context;
import android.text.TextUtils;

import com.yanzhenjie.andserver.error.ParamValidateException;
import com.yanzhenjie.andserver.framework.MessageConverter;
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
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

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
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod method = request.getMethod();
        Object converter = request.getAttribute("http.message.converter");
        if (converter != null && (converter instanceof MessageConverter)) {
            MessageConverter msgConverter = (MessageConverter) converter;
        }
        MultipartRequest multipartRequest = null;
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        }
        RequestBody body = null;
        if (method.allowBody()) {
            body = request.getBody();
        }

        // "/" -> "String A.push(RequestBody body, String printer, HttpResponse response)"
        getPathVariable(path);
        String printer = request.getQuery("printer");
        if (TextUtils.isEmpty(printer)) printer = "A";
        String s_printer;
        try {
            s_printer = (String.valueOf(printer));
        } catch (Throwable e) {
            throw new ParamValidateException(e);
        }
        Object result = ((A) mHost).push(((RequestBody) body), s_printer, ((HttpResponse) response));
        return new ObjectView(true, result);
    }

}
