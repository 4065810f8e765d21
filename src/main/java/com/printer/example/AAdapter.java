/*
 * Sends POST requests on the path "/" to an APushHandler, which calls push on the one A instance
 * created with this adapter. No CrossOrigin rule is attached, so the CORS headers come only from
 * what push sets on the response. getMappingMap and getHost give the AndServer framework this
 * single mapping and its host.
 */
package com.printer.example;

import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AAdapter extends MappingAdapter {

    private A mHost;
    private Map<Mapping, RequestHandler> mMappingMap;

    public AAdapter() {
        mHost = new A();
        // LinkedHashMap keeps the mappings in the order they were added.
        mMappingMap = new LinkedHashMap<>();

        Mapping mapping_root = new Mapping();
        Path path_root = new Path();
        path_root.addRule("/");
        mapping_root.setPath(path_root);
        Method method_root = new Method();
        method_root.addRule("POST");
        mapping_root.setMethod(method_root);
        Addition addition_root = new Addition();
        CrossOrigin crossOrigin_root = null;
        APushHandler handler_root = new APushHandler(mHost, mapping_root, addition_root, crossOrigin_root);
        mMappingMap.put(mapping_root, handler_root);
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected A getHost() {
        return mHost;
    }
}
