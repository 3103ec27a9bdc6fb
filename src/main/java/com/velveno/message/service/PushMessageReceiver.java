package com.velveno.message.service;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velveno.base.utils.push.TagAliasOperatorHelper;
import com.velveno.message.dao.MegeRepository;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Receives the pushes: an arriving notification is stored in the message list (its extras may carry
 * "type": "1" company, "0" platform, and "orderId" / "customerId"), a tapped one opens its details
 * (MsgDetailsFragment reads the notification's extras), and tag and alias results go to
 * TagAliasOperatorHelper.
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        String type = "0";
        String orderId = null;
        String customerId = null;
        try {
            JSONObject json = new JSONObject(message.notificationExtras == null ? "{}" : message.notificationExtras);
            type = json.optString("type", type);
            orderId = json.isNull("orderId") ? null : json.getString("orderId");
            customerId = json.isNull("customerId") ? null : json.getString("customerId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MegeRepository.getInstance(context.getApplicationContext())
                .insertTask(message.notificationTitle, message.notificationContent, orderId, type, customerId);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // a tapped notification opens the inbox, where the stored message is listed
        ARouter.getInstance().build("/main_msg/activity").navigation();
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
    }
}
