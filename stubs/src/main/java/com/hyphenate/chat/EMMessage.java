/*
 * Stand-in for the Hyphenate chat SDK (not served here): a text message between two users.
 */
package com.hyphenate.chat;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    private final String from;
    private final String to;
    private final Direct direct;
    private final long msgTime;
    private final EMTextMessageBody body;

    private EMMessage(String from, String to, Direct direct, long msgTime, EMTextMessageBody body) {
        this.from = from;
        this.to = to;
        this.direct = direct;
        this.msgTime = msgTime;
        this.body = body;
    }

    /** A text message from the logged-in user to toUser. */
    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), toUser, Direct.SEND,
                System.currentTimeMillis(), new EMTextMessageBody(content));
    }

    /** The same message as its receiver holds it. */
    EMMessage receivedCopy() {
        return new EMMessage(from, to, Direct.RECEIVE, msgTime, body);
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
