/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): a TCP link to a WiFi printer.
 */
package com.rt.printerlibrary.connect;

import com.rt.printerlibrary.bean.WiFiConfigBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class WiFiInterface implements PrinterInterface {
    private WiFiConfigBean config;
    private Socket socket;

    @Override
    public void setConfigObject(Object configObject) {
        config = (WiFiConfigBean) configObject;
    }

    @Override
    public void connect() throws IOException {
        socket = new Socket(config.ip, config.port);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return socket.getInputStream().read(buffer);
    }

    @Override
    public void writeMsg(byte[] msg) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(msg);
        out.flush();
    }
}
