// Stand-in for JPush (cn.jpush.android.api): a notification pushed to the device.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /**
     * The extras of the push, a JSON object as text.
     */
    public String notificationExtras;
}
