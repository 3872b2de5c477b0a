// Stand-in for MobSDK / MobPush (com.mob), not served; no push cloud here: keeps tags and alias and lets a test deliver messages to the registered receivers.
package com.mob.pushsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tags and alias are kept here. getTags and getAlias return them and answer the registered
 * receivers through onTagsCallback / onAliasCallback (operation 0 = get, error code 0) with a null
 * Context, as no SDK context exists here. deliverCustomMessage, deliverNotifyMessage and
 * openNotifyMessage hand a message to the registered receivers, unless push is stopped; a notify
 * message is first shown as a status-bar notification, as the SDK shows it.
 */
public class MobPush {
    private static final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();
    private static final Set<String> tags = new LinkedHashSet<>();
    private static String alias;
    private static boolean pushStopped;
    private static boolean showBadge;

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void removePushReceiver(MobPushReceiver receiver) {
        receivers.remove(receiver);
    }

    public static List<MobPushReceiver> getPushReceivers() {
        return new ArrayList<>(receivers);
    }

    public static synchronized void addTags(String[] newTags) {
        if (newTags != null) {
            tags.addAll(Arrays.asList(newTags));
        }
    }

    public static synchronized void replaceTags(String[] newTags) {
        tags.clear();
        addTags(newTags);
    }

    public static synchronized void cleanTags() {
        tags.clear();
    }

    public static String[] getTags() {
        String[] current;
        synchronized (MobPush.class) {
            current = tags.toArray(new String[0]);
        }
        for (MobPushReceiver receiver : receivers) {
            receiver.onTagsCallback(null, current, 0, 0);
        }
        return current;
    }

    public static synchronized void setAlias(String newAlias) {
        alias = newAlias;
    }

    public static synchronized void deleteAlias() {
        alias = null;
    }

    public static String getAlias() {
        String current;
        synchronized (MobPush.class) {
            current = alias;
        }
        for (MobPushReceiver receiver : receivers) {
            receiver.onAliasCallback(null, current, 0, 0);
        }
        return current;
    }

    public static void stopPush() {
        pushStopped = true;
    }

    public static void restartPush() {
        pushStopped = false;
    }

    public static boolean isPushStopped() {
        return pushStopped;
    }

    public static void setShowBadge(boolean show) {
        showBadge = show;
    }

    public static boolean isShowBadge() {
        return showBadge;
    }

    public static void deliverCustomMessage(Context context, MobPushCustomMessage message) {
        if (pushStopped) {
            return;
        }
        for (MobPushReceiver receiver : receivers) {
            receiver.onCustomMessageReceive(context, message);
        }
    }

    public static void deliverNotifyMessage(Context context, MobPushNotifyMessage message) {
        if (pushStopped) {
            return;
        }
        if (context != null) {
            showNotification(context, message);
        }
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageReceive(context, message);
        }
    }

    /** The SDK shows a notify message in the status bar itself (app name as title, its content). */
    private static void showNotification(Context context, MobPushNotifyMessage message) {
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new android.app.NotificationChannel("mobpush", "MobPush", android.app.NotificationManager.IMPORTANCE_DEFAULT));
        android.app.Notification notification = new android.app.Notification.Builder(context, "mobpush")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getContent())
                .setNumber(showBadge ? 1 : 0)
                .setAutoCancel(true)
                .build();
        manager.notify(notificationId++, notification);
    }

    private static int notificationId = 1;

    public static void openNotifyMessage(Context context, MobPushNotifyMessage message) {
        for (MobPushReceiver receiver : receivers) {
            receiver.onNotifyMessageOpenedReceive(context, message);
        }
    }
}
