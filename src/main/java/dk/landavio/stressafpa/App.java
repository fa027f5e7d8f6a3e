/*
 * Counts the app's started activities so that a low-importance "playing" notification is posted
 * when the last one stops while Track reports audio focus. The notification is cleared again when
 * an activity starts or playback stops. Each activity calls activityStart from onStart and
 * activityStop from onStop. Because the next activity starts before the previous one stops,
 * switching screens moves the count 1→2→1 and never reaches zero. onCreate sets up the billing
 * source and the track list in public fields, and isDualPanel chooses between one and two panes
 * for the info screens.
 */
package dk.landavio.stressafpa;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.DisplayMetrics;
import android.view.Display;

import dk.landavio.stressafpa.billing.BillingDataSource;

import java.util.List;

public class App extends Application {

	//displaying playing statusbar icon
    static int noActivities;
    /**
     * Shared by all the static calls: it is set only after activityStop posts notification 1, and
     * cleared whenever the notifications are cancelled.
     */
    static boolean notificationShown = false;

    Boolean supportIAB;

    public BillingDataSource billingDataSource;
    public List<Track> tracks;

    @Override
    public void onCreate() {
        super.onCreate();

        // Created once per process with the product ids track3 and track4; the two trailing
        // arguments are passed as null.
        billingDataSource = BillingDataSource.getInstance(this,
                new String[]{"track3", "track4"}, null, null);
        // The track list is built once per process from the application context.
        tracks = Track.initialize(this);
    }

    public static void activityStart(Context context){

        noActivities++;

        // Cancels on the first start (count 0→1) as well as whenever the flag says the
        // notification is up; cancelAll clears every notification of the app, not only id 1.
        if( noActivities == 1 || notificationShown){

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            notificationShown = false;
        }
    }

    /**
     * Called when playback ends; it removes the notification only if activityStop posted one, and
     * leaves the activity counter untouched.
     */
    public static void playingStops(Context context){

        if( notificationShown){

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            notificationShown = false;
        }
    }

    public static void activityStop(Context context){

        noActivities--;

        // Only the last stop posts. For example, with one screen open the count drops 1→0 and, if
        // audio focus is held, the notification appears.
        if( noActivities == 0 && Track.hasAudioFocus){

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "playing")
                    .setSmallIcon(R.drawable.app_icon_24)
                    .setContentTitle(context.getText(R.string.app_name))
                    .setContentText("Afspilles");

            // Tapping the notification opens MainActivity with its declared parent stack rebuilt,
            // so Back leads through the parents rather than straight out of the app.
            Intent goIntent = new Intent(context, MainActivity.class);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(goIntent);

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;

            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
            // there. FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending
            // intent.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }
            else{
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            flags
                    );
            notificationBuilder.setContentIntent(resultPendingIntent);

            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // From API 26 a notification is only posted on a channel, so the channel is created
            // first.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                mNotifyMgr.createNotificationChannel(new NotificationChannel("playing", context.getText(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            }

            // Builds the notification and issues it.
            mNotifyMgr.notify(1, notificationBuilder.build());

            notificationShown = true;
        }
    }

    /**
     * Decides between one and two panes. On API 13 and up it reads the device string resource: a
     * value containing "10" is two-pane in both orientations, and one containing "tablet" only in
     * landscape. Below API 13 an extra-large screen is always two-pane, and a large one only if it
     * is at least 900 dp wide; for example, 1800 px at density 2.0 gives exactly 900 dp.
     */
    public static boolean isDualPanel(FragmentActivity activity) {
        boolean isLandscape;
        boolean isLarge;
        boolean isXL;

        Configuration config = activity.getResources().getConfiguration();

        isLandscape = (config.orientation == Configuration.ORIENTATION_LANDSCAPE);

        // The mask keeps only the size bits of screenLayout, so isXL covers every size class above
        // large.
        int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isLarge = (size == Configuration.SCREENLAYOUT_SIZE_LARGE);
        isXL = (size > Configuration.SCREENLAYOUT_SIZE_LARGE);

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){

            String s_device = activity.getString(R.string.device);

            boolean isTab = s_device.contains("tablet");
            boolean isTab10 = s_device.contains("10");

            if( isTab10 || (isTab && isLandscape)) return true;

        }
        else if( isXL)
            return true;
        else if( isLarge){

            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density  = outMetrics.density;
            float dpWidth  = outMetrics.widthPixels / density;

            if( dpWidth >= 900.0f) return true;
        }

        return false;
    }
}
