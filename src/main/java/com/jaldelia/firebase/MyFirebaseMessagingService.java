/*
 * Receives push messages and turns their data payload into system notifications while the main
 * activity is not in the foreground. onMessageReceived hands each message to a MessageWakeTask on
 * the handler, which parses the JSON and calls showNotification. showNotification picks the icon,
 * title, group and intent extras by message type: "c" incoming calls, "m" chat messages, "f"
 * friend requests, "gp" group posts and "gc" group comments. For "m", "gp" and "gc" it also
 * updates chat or group state before building. Any other type, or a call that is too old, leaves
 * the builder null and posts nothing.
 */
package com.jaldelia.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Reply;
import com.jaldelia.manager.SoundManager;

import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * A Handler built without a looper argument uses the creating thread's looper; the service is
     * created on the main thread, so MessageWakeTask runs there.
     */
    private Handler handler = new Handler();
    private NotificationManager notificationManager;

    //Vibration pattern when notification is received
    private long[] vibratePattern = {1000, 1000, 1000};

    /**
     * Messages without a data map are ignored, and while MainActivity is resumed nothing is
     * posted. The state updates made in showNotification, such as read receipts and storing group
     * posts, therefore also happen only in the background case.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            final Map data = remoteMessage.getData();
            final String messageType = remoteMessage.b();

            /*
                Show the notification only when the main activity is not resumed
             */
            if (!MainActivity.isActivityResumed()) {
                handler.post(new MessageWakeTask(this, data, messageType));
            }
        }

        if (remoteMessage.c() != null) {
        }
    }

    /**
     * Called from MessageWakeTask with the parsed payload; it builds one notification for a known
     * type and posts it under notificationId.
     */
    void showNotification(JSONObject json, String messageType) {

        NotificationCompat.Builder builder = null;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // -1 stays for "f", "gp" and "gc", so a new notification of any of those types replaces
        // the previous one; calls use 0 and chat messages use the chat id's hash.
        int notificationId = -1;

        Intent intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and delivers the
        // extras to it, instead of stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String message = json.optString("title");

        Bitmap largeIconBitmap = null;
        try {
            // If the drawable is not a BitmapDrawable the cast throws, the error is printed and
            // the notification is built without a large icon.
            largeIconBitmap = ((BitmapDrawable) getApplicationContext().getResources().getDrawable(R.drawable.circle_icon)).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageType.equals("c")) {
            notificationId = 0;
            intent.putExtra("type", "c");
            boolean startActivity;
            long date = json.optLong("date");
            long now = new Date().getTime();
            intent.putExtra("dataJson", json.optJSONObject("data").toString());

            // A call counts only if its date is missing (optLong gives 0) or lies within 60 000 ms
            // of now in either direction. For example, now minus date of 45 000 shows it and 90
            // 000 does not; in that case builder stays null, so no notification, activity start or
            // sound follows.
            if (date == 0)
                startActivity = true;
            else if (Math.abs(now - date) < 60000)
                startActivity = true;
            else startActivity = false;

            if (startActivity) {

                // Checked again because this runs later on the handler; NEW_TASK is required to
                // start an activity from a service context.
                if (!MainActivity.isActivityResumed()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                builder = new NotificationCompat.Builder(this)

                        .setLargeIcon(largeIconBitmap)
                        .setSmallIcon(R.drawable.incoming_call_green)
                        .setContentTitle("Incoming call")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setVibrate(vibratePattern)
                        .setPriority(Notification.PRIORITY_MAX);

                //Play incoming call alert
                SoundManager.getInstance().play(SoundManager.SoundType.IncomingCall);


            }


        } else if (messageType.equals("m")) {

            String chatId = json.optString("chat_id");
            long messageTS = json.optLong("ts");
            String activeUserID = PreferenceHelper.getInstance().getString(getApplicationContext(), "ACTIVE_USER_ID");
            // The read receipt goes out before the notification is built, using the active user id
            // kept in preferences.
            ChatManager.getInstance().sendReadReceipt(chatId, messageTS, activeUserID);

            // Using the chat id's hash gives each chat a single notification slot that newer
            // messages replace.
            notificationId = chatId.hashCode();
            intent.putExtra("chat_id", chatId);
            intent.putExtra("ts", messageTS);
            intent.putExtra("type", "m");

            builder = new NotificationCompat.Builder(this)

                    .setLargeIcon(largeIconBitmap)
                    .setSmallIcon(R.drawable.chats)
                    .setContentTitle("Message Received")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setGroup("chats_group")
                    .setVibrate(vibratePattern)
                    .setSound(Uri.parse("android.resource://com.jaldelia/" + R.raw.alert_tone));

        } else if (messageType.equals("f")) {
            intent.putExtra("user_id", json.optString("user_id"));
            intent.putExtra("type", "f");

            builder = new NotificationCompat.Builder(this)

                    .setLargeIcon(largeIconBitmap)
                    .setSmallIcon(R.drawable.contacts_button)
                    .setContentTitle("Friend Request Received")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setGroup("friends_group")
                    .setVibrate(vibratePattern)
                    .setSound(Uri.parse("android.resource://com.jaldelia/" + R.raw.alert_tone));


        } else if (messageType.equals("gp")) {
            intent.putExtra("type", "gp");
            JSONObject postJson = json.optJSONObject("group_post");
            // The post is parsed and stored, then attached to its group, and its id goes into the
            // intent extras.
            GroupPost groupPost = GroupRepository.getInstance().getPostStore().parseAndStore(postJson);
            GroupRepository.getInstance().addPostToGroup(groupPost);

            intent.putExtra("post_id", groupPost.getId());

            builder = new NotificationCompat.Builder(this)

                    .setLargeIcon(largeIconBitmap)
                    .setSmallIcon(R.drawable.chats)
                    .setContentTitle("Group post received")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setGroup("Group_post");


        } else if (messageType.equals("gc")) {
            intent.putExtra("type", "gc");
            JSONObject postJson = json.optJSONObject("group_post");
            // For a comment the parent post is parsed and stored too, but unlike "gp" it is not
            // added to its group; only the comment is attached to its post.
            GroupPost groupPost = GroupRepository.getInstance().getPostStore().parseAndStore(postJson);
            intent.putExtra("post_id", groupPost.getId());


            JSONObject commentJson = json.optJSONObject("group_post_comment");
            Reply groupComment = GroupRepository.getInstance().getCommentStore().parseAndStore(commentJson);
            GroupRepository.getInstance().addCommentToPost(groupComment);

            builder = new NotificationCompat.Builder(this)

                    .setLargeIcon(largeIconBitmap)
                    .setSmallIcon(R.drawable.chats)
                    .setContentTitle("Group post comment received")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setGroup("Group_post_comment");


        }

        if(builder!=null) {
            // A random request code makes a match with an earlier PendingIntent unlikely, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of notifications already shown.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // Creating a channel with an id that already exists adds no second channel, so it can
            // be repeated for every notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 a notification without a channel is not shown.
                notificationManager.createNotificationChannel(new NotificationChannel("jaldelia", "JaldeLia", NotificationManager.IMPORTANCE_HIGH));
                builder.setChannelId("jaldelia");
            }
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
        }
    }



}
