// Stand-in for JPush (cn.jpush.android.api), a push service that is not rebuilt: there is no push
// server. It keeps the state the app sets (started or stopped, the alias) in the app's
// preferences, answers alias operations itself (alias rules: at most 40 bytes of letters, digits,
// Chinese characters and _@!#$&*+=.|; code 6003 for bad characters, 6004 for too long) and hands
// the results to the app's JPushMessageReceiver (the manifest's receiver of ACTION_RECEIVE_MESSAGE).
// deliverNotification / deliverMessage stand for the push server: they hand a push to the device
// as JPush would, once init has run and unless push is stopped.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import cn.jpush.android.helper.Logger;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /**
     * What a broadcast to the receiver carries: one of the OP_ values.
     */
    public static final String EXTRA_OP = "cn.jpush.android.OP";
    public static final String OP_ALIAS = "alias";
    public static final String OP_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String OP_NOTIFICATION_OPENED = "notification_opened";
    public static final String OP_MESSAGE = "message";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";

    private static final String PREFS = "jpush_stand_in";
    private static final String CHANNEL = "jpush";
    private static int nextMsgId = 1;
    private static boolean debugMode;
    private static boolean initialized;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * true: each operation is logged.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Until it is called in this process, pushes are not delivered.
     */
    public static void init(Context context) {
        initialized = true;
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    private static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    static int checkAlias(String alias) {
        if (alias == null) {
            return 6003;
        }
        if (alias.getBytes(StandardCharsets.UTF_8).length > 40) {
            return 6004;
        }
        return alias.matches("[\\w\\u4e00-\\u9fa5@!#$&*+=.|]+") ? 0 : 6003;
    }

    /**
     * The result comes to JPushMessageReceiver.onAliasOperatorResult with this sequence.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        int code = checkAlias(alias);
        if (code == 0) {
            prefs(context).edit().putString("alias", alias).apply();
        }
        sendAliasResult(context, sequence, code, alias);
    }

    /**
     * The old form: the result comes to the callback, on the main thread.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        int code = checkAlias(alias);
        if (code == 0) {
            prefs(context).edit().putString("alias", alias).apply();
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, alias, null));
    }

    public static void deleteAlias(Context context, int sequence) {
        String alias = getAlias(context);
        prefs(context).edit().remove("alias").apply();
        sendAliasResult(context, sequence, 0, alias);
    }

    private static void sendAliasResult(Context context, int sequence, int code, String alias) {
        if (debugMode) {
            Logger.i("JPushInterface", "alias " + alias + ", sequence " + sequence + ": code " + code);
        }
        context.sendBroadcast(toReceiver(context, OP_ALIAS)
                .putExtra(EXTRA_SEQUENCE, sequence).putExtra(EXTRA_ERROR_CODE, code).putExtra(EXTRA_ALIAS, alias));
    }

    private static Intent toReceiver(Context context, String op) {
        return new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName()).putExtra(EXTRA_OP, op);
    }

    /**
     * A notification arrives: it shows in the notification bar (a tap reports it opened to the
     * receiver) and the receiver hears of it. Returns false, showing nothing, while push is
     * stopped or not initialised.
     */
    public static boolean deliverNotification(Context context, String title, String alert, String extrasJson) {
        if (!initialized || isPushStopped(context)) {
            return false;
        }
        String msgId = String.valueOf(nextMsgId++);
        Intent arrived = toReceiver(context, OP_NOTIFICATION_ARRIVED).putExtra(EXTRA_MSG_ID, msgId)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extrasJson);
        Intent opened = new Intent(arrived).putExtra(EXTRA_OP, OP_NOTIFICATION_OPENED);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = Integer.parseInt(msgId);
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(alert)
                .setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
        context.sendBroadcast(arrived);
        return true;
    }

    /**
     * A custom message arrives at the receiver's onMessage. Returns false while push is stopped
     * or not initialised.
     */
    public static boolean deliverMessage(Context context, String message, String extrasJson) {
        if (!initialized || isPushStopped(context)) {
            return false;
        }
        context.sendBroadcast(toReceiver(context, OP_MESSAGE).putExtra(EXTRA_MSG_ID, String.valueOf(nextMsgId++))
                .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extrasJson));
        return true;
    }
}
