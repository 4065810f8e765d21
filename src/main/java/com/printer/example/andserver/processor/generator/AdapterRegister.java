package com.printer.example.andserver.processor.generator;

import android.content.Context;

import com.printer.example.AAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

/**
 * Found by AndServer through the asset com.printer.example.andserver: routes the group
 * "default", the one that AndServer.webServer(context) serves, to AAdapter.
 */
public final class AdapterRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        if ("default".equals(group)) {
            register.addAdapter(new AAdapter());
        }
    }
}
