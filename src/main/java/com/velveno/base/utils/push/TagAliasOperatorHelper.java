/*
 * Handles JPush tag, alias and mobile-number results through a lazily created singleton and
 * retries alias requests. JPushUtil sets the public status field to 1 before setAlias and to 2
 * before deleteAlias. onAliasOperatorResult reads that field to decide which delayed message to
 * cancel on success or to queue on error 6002. Delayed retries run on a main-looper handler that
 * uses the application context stored by init, and each result callback calls init before acting.
 */
package com.velveno.base.utils.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.helper.Logger;

public class TagAliasOperatorHelper {

    private static final String TAG = "JIGUANG-TagAliasHelper";

    /**
     * Application context set by init and used by the delayed handler; it is null until init runs
     * with a non-null context.
     */
    private Context context;

    private static TagAliasOperatorHelper mInstance;

    public int status = 1;//1:设置  2: 删除

    /**
     * Counts error-driven deletes. It starts at 1 and only ever increases, so at most five deletes
     * are sent over the instance's life.
     */
    private int repayNum = 1;//补偿次数

    /**
     * Created on first call; the synchronized block keeps two threads from both creating an
     * instance.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    private TagAliasOperatorHelper() {

    }

    /**
     * Runs on the main looper. Message 100 re-sends setAlias with arg1 as the sequence and obj as
     * the alias, and message 200 re-sends deleteAlias with arg1. Message 300 deletes first, then
     * queues message 100 sixty seconds later with the same sequence and alias.
     */
    private Handler delaySendHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int sequence;
            switch (msg.what) {
                case 100:
                    sequence = msg.arg1;
                    if (msg.obj != null) {
                        String alias = msg.obj.toString();
                        JPushInterface.setAlias(context, sequence, alias);
                    }

                    break;
                case 200:
                    sequence = msg.arg1;
                    JPushInterface.deleteAlias(context, sequence);

                    break;
                case 300:
                    sequence = msg.arg1;
                    if (msg.obj != null) {
                        String alias = msg.obj.toString();
                        JPushInterface.deleteAlias(context, sequence);//删除旧的的别名
                        Message message = Message.obtain();
                        message.what = 100;
                        message.arg1 = sequence;
                        message.obj = alias;
                        sendMessageDelayed(message, 1000 * 60);
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the application context rather than the one passed in, so the singleton holds no
     * activity or receiver. A null argument leaves the old context in place.
     */
    public void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    //设置tag相关的返回结果
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag results are only logged, but init still stores the context.
        int sequence = jPushMessage.getSequence();
        Logger.i(TAG, "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags());

        Logger.i(TAG, "tags size:" + jPushMessage.getTags().size());

        init(context);
    }

    //校验tag相关的返回结果
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Logger.i(TAG, "action - onCheckTagOperatorResult, sequence:"
                + sequence + ",checktag:" + jPushMessage.getCheckTag());

        init(context);
    }

    //设置alias相关的返回结果
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Logger.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        // init runs before any retry is queued, so the handler has a context when the message
        // fires.
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            Logger.i(TAG, "action - modify alias Success,sequence:" + sequence);
            Logger.i(TAG, sequence + " alias success");

            // On success, only the pending retry for the current operation kind is removed; with
            // status 1, a queued delete (message 200) stays queued.
            switch (status) {
                case 1:///<setAlias
                    delaySendHandler.removeMessages(100);//将悬而未决的任务移除
                    break;
                case 2:///<deleteAlias
                    delaySendHandler.removeMessages(200);//将悬而未决的任务移除
                    break;
            }

        } else if (jPushMessage.getErrorCode() == 6002) {

            // Error 6002 queues a retry in 60 seconds with the same sequence and the alias in obj;
            // message 200 ignores obj.
            String alias = jPushMessage.getAlias();
            Message message = Message.obtain();

            switch (status) {
                case 1:///<setAlias
                    message.what = 100;
                    message.arg1 = sequence;
                    message.obj = alias;
                    break;
                case 2:///<deleteAlias
                    message.what = 200;
                    message.arg1 = sequence;
                    message.obj = alias;
                    break;
            }


            delaySendHandler.sendMessageDelayed(message, 1000 * 60);
        } else {
            Logger.e(TAG, "Failed to  alias, errorCode:" + jPushMessage.getErrorCode());
            // Any other error code sends deleteAlias with the same sequence. repayNum rises from 1
            // to 6 across five such errors, after which the check fails and nothing more is sent.
            if (repayNum < 6) {///<最多补偿5次
                repayNum = repayNum + 1;
                JPushInterface.deleteAlias(context, sequence);//发起删除的请求
            }


        }
    }

    //设置mobile number相关的返回结果
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();

        Logger.i(TAG, "action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber());

        init(context);
    }



}
