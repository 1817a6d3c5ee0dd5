/*
 * Turns each incoming Firebase message into a local notification on a high-importance channel. The
 * text comes from the "message" data key, and the title is fixed. When the text mentions "sent
 * you", a changed mobile number or an activation, a tap intent opening MainActivity is attached,
 * depending on the id and type saved in SavePref. Otherwise the notification is posted with no tap
 * action. Request codes and notification ids both come from getrandomid.
 */
package com.ralrorex.keysdis.Firebase_Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.LocalDatabase.SavePref;
import com.ralrorex.keysdis.R;

import java.util.Random;

public class Notification_Receive extends FirebaseMessagingService {

    final String CHANNEL_ID = "default";
    final String CHANNEL_NAME = "Default";
    /**
     * Instance fields, overwritten on every incoming message rather than kept per notification.
     */
    String title = "", message = "";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d("notification_______", "onMessageReceived:data " + remoteMessage.getData());
        Log.d("notification_______", "onMessageReceived:message " + remoteMessage);
        Log.d("notification_______", "onMessageReceived:body " + remoteMessage.getData().get("message"));

        title="Northwind Keys Distribution";
       // Null when the data payload has no "message" key; the notification is then still posted,
       // with empty text and no tap intent.
       this.message = remoteMessage.getData().get("message");
        PendingIntent pendingIntent = null;
        if (this.message != null) {
            Log.d("messagereceived", "onMessageReceived: "+this.message);

            SavePref savePref=new SavePref(this);
            // "sent you" is matched case-sensitively, while "changed mobile number" is matched
            // after lowercasing, so "Changed Mobile Number" also qualifies.
            if(this.message.contains("sent you")||this.message.toLowerCase().contains("changed mobile number")){
                // With an empty saved id no intent is built, and the notification posts without a
                // tap action.
                if(!savePref.getid().equals("")){
                    Intent intent=null;
                    // Every type branch, including the fallback, builds the same MainActivity
                    // intent, so the saved type does not change where a tap leads.
                    if(savePref.gettype().equals("OUTLET")){
                        intent = new Intent(this, MainActivity.class);
                    }else if(savePref.gettype().equals("SUPER STOCKIST")){
                        intent = new Intent(this, MainActivity.class);
                    }else if(savePref.gettype().equals("SUPER DISTRIBUTOR")){
                        intent = new Intent(this, MainActivity.class);
                    }else{
                        intent = new Intent(this, MainActivity.class);
                    }
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and clears
                    // activities above it, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // From Android 12 a PendingIntent must declare its mutability, so FLAG_MUTABLE
                    // is passed there; older versions get no flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this, getrandomid(),
                                intent, PendingIntent.FLAG_MUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this, getrandomid(),
                                intent, 0);
                    }
                }
            }else if(this.message.contains("activated")) {
                if(savePref.gettype().equals("OUTLET")){
                    Intent intent = new Intent(this, MainActivity.class);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this, getrandomid(),
                                intent, PendingIntent.FLAG_MUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this, getrandomid(),
                                intent, 0);
                    }
                }
            }
        }
        // The channel is created on every message from Android 8; creating a channel with an
        // existing id does not add a second one.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // The second setSmallIcon replaces the first, so the key icon is what shows. The priority
        // set here only matters below Android 8; from then on, the channel's high importance
        // governs.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.ic_baseline_notifications_24).setSmallIcon(R.drawable.icon_ionic_md_key).setContentTitle(title).setContentText(this.message).setAutoCancel(true).setPriority(Notification.PRIORITY_DEFAULT).setContentIntent(pendingIntent).build();
        // Adds the default vibration on top of whatever defaults the builder already set.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // A fresh id from 0 to 999, so two notifications that draw the same number share an id and
        // the later one replaces the earlier.
        notificationManager.notify(getrandomid(), notification);

    }

    /**
     * Creates a new Random on each call and returns a value from 0 to 999 inclusive; it is used
     * both for notifications and PendingIntent request codes.
     */
    public int getrandomid() {
        Random rand = new Random();

        // Generating random numbers
        int randomId = rand.nextInt(1000);
        return randomId;
    }

    /**
     * Only calls the superclass; the new token is not stored or sent anywhere here.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
