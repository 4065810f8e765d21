/*
 * Takes raw printer bytes from an HTTP request and hands them to the printer library, and keeps
 * the app's status notification in step with printer and server events. push decodes a JSON body
 * into a byte array and calls print, which sets up a thermal printer and writes the bytes through
 * the application's shared printer. updateWifiConfigBean followed by doConnect opens the WiFi
 * connection, and the observer callback either reconnects or adopts the connected interface.
 * Static fields carry state between the services and every A instance: the context, the WiFi
 * config, the printer and the two notification texts.
 */
package com.printer.example;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.printer.example.activity.MainActivity;
import com.printer.example.app.BaseApplication;
import com.rt.printerlibrary.bean.PrinterStatusBean;
import com.rt.printerlibrary.bean.WiFiConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.factory.connect.WiFiFactory;
import com.rt.printerlibrary.factory.printer.PrinterFactory;
import com.rt.printerlibrary.factory.printer.ThermalPrinterFactory;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.rt.printerlibrary.printer.RTPrinter;
import com.rt.printerlibrary.utils.PrintListener;
import com.rt.printerlibrary.utils.PrinterStatusPareseUtils;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class A implements PrinterObserver {

    /**
     * Expects a body such as {"p":"[27,64,200]"}, where p holds the text of a JSON array of
     * integers, and turns each element into one byte, so 200 is stored as -56 with the same bit
     * pattern. Any failure while parsing or printing gives status 400 and returns the exception
     * text; otherwise "Successful." is returned. An error while reading the body is thrown out of
     * the method instead.
     */
    String push(RequestBody body,
                       String printer, HttpResponse response)
            throws IOException {
        String stringbody = body.string();
        String result = "Successful.";
        try {
            Log.i("NEDa", new JSONObject(stringbody).toString());
            String dataString = new JSONObject(stringbody).getString("p");
            Log.d("NED-ba",dataString);

            JSONArray ja = new JSONArray(dataString);
            Log.d("NED-bb", ja.toString());
            byte[] pdata = new byte[ja.length()];
            Log.i("ned-l", String.valueOf(ja.length()));

            for (int i=0; i<ja.length(); i++) {
                // The element must come back from org.json as an Integer for this cast; a
                // fractional value such as 1.5 fails here and ends up in the catch below.
                pdata[i]=(byte) ((int) ja.get(i));
                Log.d("NED-xx",i + " : " + ja.get(i));
            }
            Log.d("ned -c", pdata.toString());

            // Looper.prepare throws when the thread already has a Looper, so a Looper is prepared
            // only for a request thread that has none.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            print(printer, pdata);
        } catch (Exception e) {
            Log.e("NED", e.toString());
            response.setStatus(HttpResponse.SC_BAD_REQUEST);
            result = e.toString();
        }

        // These CORS headers are set on both the success path and the 400 path.
        response.setHeader("Access-Control-Allow-Origin", "*");
        response.setHeader("Access-Control-Allow-Methods", "GET,HEAD,PATCH,PUT,POST,DELETE");
        response.setHeader("Access-Control-Allow-Headers", "Content-Type");

        return result;
    }

    /**
     * Set by the services before their server starts, and read by updateNotification.
     */
    static Context currentContext;
    private PrinterFactory printerFactory;

    /**
     * The printer argument is only logged. init() builds a fresh thermal printer and registers
     * this object as an observer, but the bytes are then written through the printer held by
     * BaseApplication, which also replaces the static rtPrinter.
     */
    public void print(String printer, byte[] pdata) {
        Log.i("AAA",printer + " :: " + arrayList.size());

        init();
        rtPrinter = BaseApplication.getInstance().getRtPrinter();
        rtPrinter.writeMsgAsync(pdata);
    }

    /**
     * Set by updateWifiConfigBean and read by doConnect and by the reconnect in
     * printerObserverCallback, so it must be set before either of them runs.
     */
    static WiFiConfigBean wiFiConfigBean;
    static ArrayList<String> arrayList = new ArrayList<>();
    static RTPrinter rtPrinter;
    static String serverStatus = "";
    static String printerStatus = "";

    public static void updateWifiConfigBean(String ip, int port) {
        wiFiConfigBean = new WiFiConfigBean(ip, port);
    }

    /**
     * Needs rtPrinter and wiFiConfigBean to be set first; TrackerService sets both before calling
     * this.
     */
    void doConnect() {
        connectWifi(wiFiConfigBean);
    }

    /**
     * The new printer gets the interface last reported in state 1, which stays null until
     * printerObserverCallback has seen that state.
     */
    private void init() {
        BaseApplication.instance.setCurrentCmdType(1);
        printerFactory = new ThermalPrinterFactory();
        rtPrinter = printerFactory.create();
        PrinterObserverManager.getInstance().add(this);
        rtPrinter.setPrinterInterface(currPrinterInterface);
    }

    private void connectWifi(WiFiConfigBean wiFiConfigBean) {
        WiFiFactory wiFiFactory = new WiFiFactory();
        PrinterInterface printerInterface = wiFiFactory.create();
        printerInterface.setConfigObject(wiFiConfigBean);
        rtPrinter.setPrinterInterface(printerInterface);
        try {
            rtPrinter.connect(wiFiConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PrinterInterface currPrinterInterface = null;
    /**
     * State 0 retries the WiFi connection with the stored config. State 1 keeps the reported
     * interface, so later init() calls reuse it, and installs the status listener. Other states
     * are ignored.
     */
    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int state) {
        switch (state) {
            case 0:
                // Reconnect over WiFi
                connectWifi(wiFiConfigBean);
                break;
            case 1:
                currPrinterInterface = printerInterface;
                rtPrinter.setPrinterInterface(printerInterface);
                setPrinterStatusListener();
                break;
        }
    }

    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {

    }

    private void setPrinterStatusListener() {
        if (rtPrinter == null) {
            return;
        }

        rtPrinter.setPrintListener(new PrintListener() {
            @Override
            public void onPrinterStatus(PrinterStatusBean StatusBean) {
                String statusStr = PrinterStatusPareseUtils.getPrinterStatusStr(StatusBean);
                Log.i("rongta", "onPrinterStatus: " + statusStr);
                if (!statusStr.isEmpty()) {
                }
            }
        });
    }

    /**
     * Sends the bytes over a plain TCP socket to port 9100 on the given host, bypassing the
     * printer library. Each failure's message becomes the notification title, because
     * updateNotification treats an empty first argument as a printer status.
     */
    public static void networkPrint(String server, byte[] pdata)
    {

            DataOutputStream outToServer = null;

            try
            {
                Socket clientSocket = new Socket(server, 9100);
                outToServer = new DataOutputStream(clientSocket.getOutputStream());
                outToServer.write(pdata);
                outToServer.flush();
            }
            catch (ConnectException e)
            {
                updateNotification("",e.getMessage());
                Log.e("TAG", e.toString(), e);
            }
            catch (UnknownHostException e)
            {
                updateNotification("",e.getMessage());
                Log.e("TAG", e.toString(), e);
            }
            catch (IOException e)
            {
                updateNotification("",e.getMessage());
                Log.e("TAG", e.toString(), e);
            }
            finally
            {
                try
                {
                    if (outToServer != null)
                        outToServer.close();
                }
                catch (Exception e)
                {
                    updateNotification("",e.getMessage());
                    Log.e("TAG", e.toString());
                }
            }
        }

    static final String CHANNEL_ID = "A_CHANNEL_ID";
    private static final int NOTIFICATION_ID = 4444;
    /**
     * An empty server string updates the printer status and anything else updates the server
     * status, with the other value kept. So a call like updateNotification("Listening on port :
     * 8080", " ") changes only the text line. The notification uses the same channel and ID 4444
     * as the services' foreground notification, so it replaces that notification's content.
     * currentContext must be set first.
     */
    public static void updateNotification(String server, String printer) {
        if (server.isEmpty())
            printerStatus = printer;
        else
            serverStatus = server;

        NotificationManager manager = (NotificationManager) currentContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(currentContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent. getActivity(currentContext, 0 , intent , PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(currentContext, CHANNEL_ID)
                .setOngoing(true)
                .setContentTitle(printerStatus)
                .setContentText(serverStatus)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_stat_name)
                .build();

        manager.notify(NOTIFICATION_ID, notification);
    }
}
