// Stand-in for JPush (cn.jpush.android.api): a custom (pass-through) message pushed to the app,
// shown to nobody until the app does so.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    /**
     * The extras of the push, a JSON object as text.
     */
    public String extra;
}
