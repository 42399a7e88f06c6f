/*
 * Handles incoming push messages. When the user has enabled push notifications in the default
 * shared preferences, onMessage hands the alert text to MainContext, stores a non-empty pushed URL
 * in the same preferences, and calls notify. notify then shows a notification that opens
 * SplashScreenActivity with the message's extras. The context passed to onMessage is kept in a
 * field for notify, so notify works only after onMessage has set it.
 */
package com.rensalia.pflegepro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.BundleSaveKeys;

import org.jboss.aerogear.android.unifiedpush.MessageHandler;

public class NotifyingHandler implements MessageHandler {

    public static final int NOTIFICATION_ID = 1;

    /**
     * This single instance is shared, so the context field holds the context of the last message
     * handled.
     */
    public static final NotifyingHandler instance = new NotifyingHandler();

    private Context context;

    @Override
    public void onMessage(Context context, Bundle message) {

        this.context = context;

        //check if push notification setting is checked or not
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference defaults to false, so nothing is handled until the user turns it on.
        boolean isPushNotificationChecked = sharedPrefs.getBoolean(context.getString(R.string.einstellungen_key_push_notification), false);


        if (!isPushNotificationChecked)
            return;


        String alert = message.getString("alert");

        //keep the message in the application context
        MainContext mainContext =  ((MainContext) context.getApplicationContext());

        mainContext.addMessage(alert);

        //save the url
        if (message.keySet().contains(BundleSaveKeys.PUSHED_URL.getValue()) && !message.getString(BundleSaveKeys.PUSHED_URL.getValue()).equals("")) {
            String pushedUrl = message.getString(BundleSaveKeys.PUSHED_URL.getValue());
            sharedPrefs.edit().putString(BundleSaveKeys.PUSHED_URL.getValue(), pushedUrl).commit();
        }


        notify(message);
    }


    private void notify(Bundle message) {


        // Get NotificationManager reference
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //get alert, pushed Mesage Title

        String strAlertMessage = message.getString("alert");
        String strAlertTitle = message.getString(BundleSaveKeys.PUSHED_MGS_TITILE.getValue());

        // The OpenedFromNotification flag and all the message extras are passed on to the splash
        // screen.
        Intent i = new Intent(context, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK).putExtra("OpenedFromNotification", true).putExtras(message);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with those of the newest message.
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            int importance = NotificationManager.IMPORTANCE_LOW;
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every message keeps a single channel.
            NotificationChannel mChannel = new NotificationChannel("3001", "Icare Wissen To Go", importance);
            mChannel.setDescription("Icare Wissen To Go notification Channel");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            notifyMgr.createNotificationChannel(mChannel);

            // Create a Notification and set the notification channel.
            notificationBuilder = new NotificationCompat.Builder(context, "3001");

        } else {
            // Below Android O notification channels do not exist, so no channel id is given.
            notificationBuilder = new NotificationCompat.Builder(context, (String) null);
        }

        notificationBuilder
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.push_notification)
                .setContentTitle(strAlertTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(strAlertMessage))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(strAlertMessage);

        notificationBuilder.setContentIntent(pi);
        // The fixed NOTIFICATION_ID makes each new push replace the previous notification instead
        // of adding another.
        notifyMgr.notify(NOTIFICATION_ID, notificationBuilder.build());

    }
}
