/*
 * Runs an embedded AndServer web server inside a foreground service and holds a partial wake lock
 * for as long as the service lives. onCreate sets up the notification channel and the foreground
 * notification, takes the port from shared preferences and starts the server, whose start, stop
 * and error events rewrite the shared notification through A.updateNotification. onDestroy shuts
 * the server down, leaves the foreground state, releases the wake lock and broadcasts
 * "spark.fizz".
 */
package com.printer.example;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.printer.example.activity.MainActivity;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

public class HttpServerService extends Service {
    Server server;
    /**
     * Created in onCreate; the HTTP handler uses its own A from AAdapter, so only A's static
     * fields are common to both.
     */
    public static A serverMappings;

    /**
     * Lets a client bound through onBind reach this service object directly.
     */
    public class TrackerBinder extends Binder {
        HttpServerService getHttpServerService() {

            return HttpServerService.this;
        }
    }

    private final String TAG = "ned:HttpServerService";
    private final IBinder binder = new TrackerBinder();
    private ConnectivityManager connectivityManager;

    public HttpServerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "Binding");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "Unbinding");
        return super.onUnbind(intent);
    }

    final String CHANNEL_ID = "A_CHANNEL_ID";
    private static final int NOTIFICATION_ID = 4444;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "On Create");
        // getForegroundNotification also creates the channel that A.updateNotification later posts
        // to under the same ID, so it runs before the server starts.
        setWakeLock();
        startForeground(NOTIFICATION_ID, getForegroundNotification());

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String tag = "portMultiplier";
        String key = "portAvailable";
        int portMultiplier = sharedPref.getInt(tag, 0);
        int PORT=0;

        try {
            // The stored multiplier spaces ports ten apart: 0 gives 8080 and 2 gives 8100. When
            // nothing is stored, the multiplier defaults to 0.
            PORT = 8080 + (portMultiplier * 10);
            server = AndServer.webServer(getApplicationContext())
                    .port(PORT)
                    .timeout(100, TimeUnit.SECONDS)
                    .listener(new Server.ServerListener() {
                        @Override
                        public void onStarted() {
                            // A non-empty first argument updates only the server status line; the
                            // " " argument is ignored.
                            A.updateNotification("Listening on port : "+server.getPort()," ");
                        }
                        @Override
                        public void onStopped() {
                            A.updateNotification("Server has stopped listening"," ");
                        }
                        @Override
                        public void onException(Exception e) {
                            A.updateNotification(e.toString()," ");
                        }
                    })
                    .build();
            serverMappings = new A();
            // Must be set before startup(), because the listener callbacks post notifications
            // through this context.
            A.currentContext = this.getApplicationContext();
            server.startup();
            Log.i(TAG, "PORT : "+ server.isRunning());
            // portAvailable is written as true only when startup() returns without an
            // IllegalStateException; commit() writes synchronously.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(key, true);
            editor.commit();

        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught, and it is only logged while the service stays
            // in the foreground.
            Log.i(TAG, "Uh, oh");
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "OnStartCommand");
        return Service.START_REDELIVER_INTENT;  // restart the service and redeliver the last intent if it gets killed
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Destroying");
        server.shutdown();
        stopForeground(true);
        releaseWakeLock();
        // RebootListener starts TrackerService for any broadcast it is delivered.
        Intent broadcastIntent = new Intent("spark.fizz");
        sendBroadcast(broadcastIntent);
        super.onDestroy();
    }

    private PowerManager.WakeLock wakeLock = null;

    /**
     * Below Android 8.0 no channel is needed, and NotificationCompat ignores the channel ID.
     * Tapping reopens MainActivity and clears the activities above it; FLAG_UPDATE_CURRENT
     * refreshes an existing PendingIntent with request code 0.
     */
    protected Notification getForegroundNotification(){
        //Build Foreground service notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_NAME = "Channel One";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = null;
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ONE_NAME, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.MAGENTA);
            if(notificationManager != null){
                notificationManager.createNotificationChannel(notificationChannel);
            }

        };

        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent. getActivity(this, 0 , intent , PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setOngoing(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setContentText("Service running")
                .setSmallIcon(R.drawable.ic_stat_name)
                .build();


    }

    /**
     * The partial wake lock has no timeout and keeps the CPU running while the screen is off,
     * until onDestroy calls releaseWakeLock.
     */
    private void setWakeLock() {
        Log.i(TAG, "Acquiring PartialWakeLock");
        Context c = this.getApplicationContext();
        PowerManager powerManager = (PowerManager) c.getSystemService(Context.POWER_SERVICE);

        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        // The isHeld check avoids the exception that release() throws on a lock that is not held.
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.i(TAG, "Releasing WakeLock");
            wakeLock.release();
            Log.i(TAG, "Released WakeLock");
        }
    }

}
