package com.printer.example;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.printer.example.activity.MainActivity;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.yanzhenjie.andserver.Server;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PrintServerTest {
    /**
     * These are the same five numbers that PRINT_BODY lists as text in "p", so a post of
     * PRINT_BODY should arrive at the printer as exactly these bytes.
     */
    private static final byte[] BYTES = {27, 64, 72, 105, 10};
    private static final String PRINT_BODY = "{\"p\":\"[27,64,72,105,10]\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServerSocket printer;
    private ServiceController<TrackerService> service;
    private Socket link;

    public PrintServerTest() throws Exception {
        // Port 0 makes the system pick a free port, which startWithPrinter passes as the "port"
        // extra; binding to loopback keeps the socket off the network.
        printer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Makes accept throw SocketTimeoutException after 5 s instead of hanging a test whose
        // service never connects.
        printer.setSoTimeout(5000);
    }

    @After
    public void stop() throws Exception {
        // The service is stopped and its server awaited first, so that the next test's server
        // finds port 8080 free.
        if (service != null) {
            stopService();
        }
        printer.close();
        if (link != null) {
            link.close();
            Thread.sleep(200); // the app's attempt to reconnect is refused
        }
        // as in a new process, the printer library keeps no observer of another test's server
        Field observers = PrinterObserverManager.class.getDeclaredField("observers");
        observers.setAccessible(true);
        ((List<?>) observers.get(PrinterObserverManager.getInstance())).clear();
    }

    /**
     * Up to 100 rounds of running queued main-looper tasks and then sleeping 50 ms, which is about
     * 5 s. It returns quietly on timeout, so callers assert the condition themselves afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4444);
    }

    private void startService(Intent intent) throws Exception {
        // create then startCommand(flags 0, startId 1) runs the service's onCreate and
        // onStartCommand on the main looper.
        service = Robolectric.buildService(TrackerService.class, intent).create().startCommand(0, 1);
        await(() -> "Listening on port : 8080".equals(notification().extras.getString(Notification.EXTRA_TEXT)));
        assertEquals("Listening on port : 8080", notification().extras.getString(Notification.EXTRA_TEXT));
    }

    private void stopService() throws Exception {
        // The server is taken before destroy because service is cleared next, and the wait still
        // needs it.
        Server server = service.get().server;
        service.destroy();
        service = null;
        await(() -> !server.isRunning());
    }

    private void startWithPrinter() throws Exception {
        // The extras point the service at the test printer, and accept then takes the link that
        // the service opens, failing after 5 s.
        startService(new Intent(app, TrackerService.class).putExtra("ip", "127.0.0.1").putExtra("port", printer.getLocalPort()));
        link = printer.accept();
    }

    private static String post(String body) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST carrying the written body.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8080/").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes(UTF_8));
        // Every response, error responses included, must carry this CORS header.
        assertEquals("*", http.getHeaderField("Access-Control-Allow-Origin"));
        // getInputStream throws for codes of 400 and above, so the body of an error comes from the
        // error stream. The result looks like "200 Successful.".
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        return http.getResponseCode() + " " + new String(in.readAllBytes(), UTF_8);
    }

    private static byte[] read(Socket link, int count) throws Exception {
        link.setSoTimeout(5000);
        byte[] got = new byte[count];
        InputStream in = link.getInputStream();
        // A single read may return fewer bytes than asked for, so this loops until count bytes are
        // in. A stalled link throws after the 5 s timeout.
        for (int n = 0; n < count; ) {
            n += in.read(got, n, count - n);
        }
        return got;
    }

    @Test
    public void printsPostedBytesAndRefusesBodyWithoutP() throws Exception {
        startWithPrinter();
        // A body without "p" must be answered 400 with the JSON exception's text. Only the later
        // valid post is expected to print.
        assertTrue(post("{\"q\":\"[1,2,3]\"}").startsWith("400 org.json.JSONException"));
        assertEquals("200 Successful.", post(PRINT_BODY));
        assertArrayEquals(BYTES, read(link, 5));
    }

    @Test
    public void screenStartsServiceWithTypedAddress() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listener exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ip)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.port)).setText("9100");
        activity.findViewById(R.id.start).performClick();
        // Robolectric only records the start request without running the service, and
        // getNextStartedService takes that recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrackerService.class.getName(), started.getComponent().getClassName());
        assertEquals("127.0.0.1", started.getStringExtra("ip"));
        assertEquals(9100, started.getIntExtra("port", 0));

        ((EditText) activity.findViewById(R.id.port)).setText("");
        // With the port field now empty, the next recorded intent must carry no "port" extra at
        // all.
        activity.findViewById(R.id.start).performClick();
        assertFalse(shadowOf(app).getNextStartedService().hasExtra("port"));
    }

    @Test
    public void notificationOpensScreen() throws Exception {
        startService(new Intent(app, TrackerService.class));
        // getSavedIntent gives the intent wrapped by the notification's PendingIntent, which must
        // open MainActivity.
        Intent opened = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void restartsOnBootAndWhenDestroyed() throws Exception {
        // The boot broadcast alone must lead to a start request for TrackerService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        startService(new Intent(app, TrackerService.class));
        // After destroy, the test expects a new start request for the service once the main looper
        // is idled.
        stopService();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reconnectsWhenPrinterDropsLink() throws Exception {
        startWithPrinter();
        post(PRINT_BODY);
        read(link, 5);
        // Dropping the link from the printer side must make the service open a new connection,
        // which is accepted on the next line and must receive the next print.
        link.close();
        link = printer.accept();
        post(PRINT_BODY);
        assertArrayEquals(BYTES, read(link, 5));
    }

    @Test
    public void networkPrintSendsToPort9100AndShowsErrors() throws Exception {
        startService(new Intent(app, TrackerService.class));
        // Binds the real port 9100 on loopback, so this test fails if another process already
        // holds it.
        try (ServerSocket port9100 = new ServerSocket(9100, 50, InetAddress.getLoopbackAddress())) {
            port9100.setSoTimeout(5000);
            A.networkPrint("127.0.0.1", BYTES);
            try (Socket received = port9100.accept()) {
                assertArrayEquals(BYTES, read(received, 5));
            }
        }
        // Port 9100 is closed by now, so the test expects a connection refusal to show in the
        // notification title.
        A.networkPrint("127.0.0.1", BYTES);
        assertTrue(notification().extras.getString(Notification.EXTRA_TITLE).contains("refused"));
    }
}
