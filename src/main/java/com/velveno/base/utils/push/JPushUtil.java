/*
 * Wraps the JPush SDK to start and pause push, bind the signed-in user to a push alias, and unbind
 * it on logout. A sequence number and the alias are kept in a private preferences file named by
 * JPUSH_NAME. setJpushTeg increments and stores that number before sending setAlias with it, and
 * quitApp reads it back to delete the alias. Before each request the shared TagAliasOperatorHelper
 * status is set to 1 (set) or 2 (delete), so the alias callback there knows which pending retry to
 * cancel or queue.
 */
package com.velveno.base.utils.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.velveno.base.BaseApp;
import com.velveno.base.utils.SpUtils;

import java.util.HashSet;
import java.util.Set;

public class JPushUtil {

    /**
     * Name of the preferences file that holds the alias sequence under key userId and the alias
     * under key alias.
     */
    public static String JPUSH_NAME = "seedling_jpush";

    /**
     * Handler for delayed alias retries, bound to the looper of whichever thread first loads the
     * class. Message 100 re-runs setAliasInJpush with the alias in obj, and message 200 calls the
     * sequence-based setAlias with arg2 as the sequence.
     */
    private static final Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message mg) {
            switch (mg.what) {
                case 100:///<设置
                    String finalAlias = mg.obj.toString();
                    setAliasInJpush(BaseApp.Companion.getContext(), finalAlias);
                    break;
                case 200:
                    JPushInterface.setAlias(BaseApp.Companion.getContext(), mg.arg2, mg.obj.toString());
                    break;
            }

        }
    };

    /**
     * 初始化推送
     *
     * @param context
     */
    public static void initPush(Context context) {
        SpUtils<Boolean> sw = new SpUtils<>("push_tag", true);
        // The key defaults to true, so a user who never touched the switch gets push started.
        boolean isOpen = sw.getPreferen().getBoolean("push_tag", true);//用户是否关闭了推送开关
        if (!isOpen) {
            return;
        }
        // Wake is disabled and SDK debug logging is turned off before init runs.
        JCoreInterface.setWakeEnable(context, false);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);

    }

    /**
     * 打开，关闭通知
     *
     * @param context
     * @param isRemove 是否接收
     */
    public static void removePush(Context context, Boolean isRemove) {
        // The same flag drives wake enabling: true re-inits and resumes push, and false stops it.
        JCoreInterface.setWakeEnable(context, isRemove);
        if (isRemove) {
            JPushInterface.init(context);
            JPushInterface.resumePush(context);
        } else {
            JPushInterface.stopPush(context);
        }
    }

    /**
     * 保存极光账户
     *
     * @param context
     * @param jpushTeg
     */
    public static void setJpushTeg(final Context context, final String jpushTeg) {
        // Runs on a new thread that prepares its own looper, so reading, incrementing and writing
        // the sequence happen off the caller's thread.
        new Thread(() -> {
            Looper.prepare();
            // With nothing stored, the default of 100 is read, so the first call sends 101 and the
            // next sends 102.
            int sequence = getSliasTeg(context) + 1;//新的序号

            // The new sequence and alias are stored before the request, so quitApp can later
            // delete the alias using the same sequence.
            saveSliasTeg(context, jpushTeg, sequence);//保存新的信息


            initJPush(context, jpushTeg, sequence);//设置别名
            Looper.myLooper().quitSafely();
            Looper.loop();
        }).start();


    }

    /**
     * 清除极光账户
     */
    public static void delJpushTeg(final Context context, String jpushTeg, final int sliasTeg) {
        // Status 2 tells the helper's alias callback to treat the result as a delete. Nothing is
        // sent when the alias is empty, which is the case once an earlier quitApp has removed it.
        TagAliasOperatorHelper.getInstance().status = 2;
        if (!TextUtils.isEmpty(jpushTeg)) {
            JPushInterface.deleteAlias(context, sliasTeg);//删除旧的的别名
        }
    }

    /**
     * 初设置别名
     *
     * @param context
     * @param jpushTor
     */
    private static void initJPush(final Context context, String jpushTor, final int sequence) {
        String alias = "";
        Set<String> temp = new HashSet<>();
        if (!TextUtils.isEmpty(jpushTor)) {
            alias = jpushTor;
            temp.add(alias);
        }
        // A null or empty alias returns before the status changes, so nothing is sent and the
        // status keeps its previous value.
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        TagAliasOperatorHelper.getInstance().status = 1;
        JPushInterface.setAlias(context, sequence, jpushTor);

    }

    /**
     * 设置别名
     *
     * @param context
     * @param finalAlias
     */
    public static void setAliasInJpush(Context context, final String finalAlias) {
        // Code 0 cancels a queued retry. Any other code queues a retry 60 seconds later with the
        // same alias.
        JPushInterface.setAlias(context, finalAlias, (i, s, set) -> {
            if (i == 0) { //服务器给返回码 是0的时候 证明设置成功
                System.out.println("\u8a2d\u7f6e\u5225\u540d\u6210\u529f");
                mHandler.removeMessages(100);//将悬而未决的任务移除
            } else {
                System.out.println(i + "---" + s);
                // The alias travels in obj, and case 100 of mHandler reads it back for the retry.
                Message msg = Message.obtain();
                msg.what = 100;
                msg.obj = finalAlias;
                mHandler.sendMessageDelayed(msg, 1000 * 60);
            }
        });

    }

    /**
     * 持久化极光序号
     *
     * @param context
     * @param jpushTeg
     * @param temp
     */

    private static void saveSliasTeg(Context context, String jpushTeg, int temp) {
        // apply writes to disk asynchronously, but the in-memory values are visible at once to
        // getSliasTeg in the same process.
        SharedPreferences.Editor editor =
                context.getSharedPreferences(JPUSH_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("userId", temp);
        editor.putString("alias", jpushTeg);
        editor.apply();
    }

    /**
     * 获取历史序号
     *
     * @param context
     * @return
     */
    private static int getSliasTeg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(JPUSH_NAME, Context.MODE_PRIVATE);
        // 100 is the starting point when no sequence has been saved yet.
        return sp.getInt("userId", 100);
    }

    /**
     * 获取历史别名
     *
     * @param context
     * @return
     */
    private static String clearSliasTegStr(Context context) {
        SharedPreferences sp = context.getSharedPreferences(JPUSH_NAME, Context.MODE_PRIVATE);
        // Returns the stored alias (empty when none is stored) and removes only the alias key,
        // keeping the sequence.
        String str = sp.getString("alias", "");
        sp.edit().remove("alias").apply();
        return str;
    }

    /**
     * 用户退出app
     *
     * @param context
     */
    public static void quitApp(Context context) {
        // The badge is cleared first. The alias is then deleted with the last stored sequence and
        // its key removed, so a second quitApp sends no delete.
        clearBadgeStatu(context);
        int sequence = getSliasTeg(context);//获取历史序号
        delJpushTeg(context, clearSliasTegStr(context), sequence);
    }

    /**
     * 清除角标
     *
     * @param context
     */
    private static void clearBadgeStatu(Context context) {
        // Runs only for one manufacturer, by calling its launcher's badge provider with a count of
        // 0. Any exception, including a missing launch intent, is caught and printed.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            try {
                String packName = context.getPackageName();
                String launcherClassName = context.getPackageManager().getLaunchIntentForPackage(packName).getComponent().getClassName();
                Bundle localBundle = new Bundle();
                localBundle.putString("package", packName);
                localBundle.putString("class", launcherClassName);
                localBundle.putInt("badgenumber", 0);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void showToast(final String toast, final Context context) {
        // Posts to the main looper so any thread can call it.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show());
    }
}
