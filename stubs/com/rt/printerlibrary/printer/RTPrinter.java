/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): a printer reached through its
 * PrinterInterface. A link's state and what the printer sends go to PrinterObserverManager, the
 * latter to the PrintListener too.
 */
package com.rt.printerlibrary.printer;

import android.util.Log;

import com.rt.printerlibrary.bean.PrinterStatusBean;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.rt.printerlibrary.utils.PrintListener;

import java.io.IOException;
import java.util.Arrays;

public class RTPrinter {
    private PrinterInterface printerInterface;
    private volatile PrintListener printListener;

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public void setPrintListener(PrintListener printListener) {
        this.printListener = printListener;
    }

    public void connect(Object configObject) throws IOException {
        final PrinterInterface link = printerInterface;
        link.setConfigObject(configObject);
        link.connect();
        PrinterObserverManager.getInstance().printerObserverCallback(link, 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(link);
            }
        }).start();
    }

    private void read(PrinterInterface link) {
        byte[] buffer = new byte[256];
        try {
            for (int n; (n = link.read(buffer)) > 0; ) {
                byte[] msg = Arrays.copyOf(buffer, n);
                PrinterObserverManager.getInstance().printerReadMsgCallback(link, msg);
                PrintListener listener = printListener;
                if (listener != null) {
                    listener.onPrinterStatus(new PrinterStatusBean(msg));
                }
            }
        } catch (IOException e) {
            Log.e("RTPrinter", e.toString());
        }
        PrinterObserverManager.getInstance().printerObserverCallback(link, 0);
    }

    public void writeMsgAsync(final byte[] msg) {
        final PrinterInterface link = printerInterface;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    link.writeMsg(msg);
                } catch (Exception e) {
                    Log.e("RTPrinter", "not printed: " + e);
                }
            }
        }).start();
    }
}
