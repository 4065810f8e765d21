/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): the address of a WiFi printer.
 */
package com.rt.printerlibrary.bean;

public class WiFiConfigBean {
    public final String ip;
    public final int port;

    public WiFiConfigBean(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
