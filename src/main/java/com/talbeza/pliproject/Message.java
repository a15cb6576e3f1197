/*
 * Immutable chat-row model built only through Builder. The builder fixes the row type at
 * construction, collects optional text, time and username through chained setters, and build()
 * copies them into a fresh Message. Values never set stay null.
 */
package com.talbeza.pliproject;

/**
 * One row of the chat screen: a message (peer or own) or the name header above a run of
 * messages from one side.
 */
public class Message {

    /**
     * Row type codes that getType() returns; each _ME variant marks the own side, matching its
     * peer counterpart.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_MESSAGE_ME = 1;
    public static final int TYPE_USERNAME = 2;
    public static final int TYPE_USERNAME_ME = 3;

    private int mType;
    private String mMessage;
    private String mTime;
    private String mUsername;

    /**
     * Private so that instances come only from Builder.build().
     */
    private Message() {}

    public int getType() {
        return mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTime() {
        return mTime;
    }

    public String getUsername() {
        return mUsername;
    }

    public static class Builder {
        private final int mType;
        private String mMessage;
        private String mTime;
        private String mUsername;

        public Builder(int type) {
            mType = type;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder time(String time) {
            mTime = time;
            return this;
        }

        public Builder username(String username) {
            mUsername = username;
            return this;
        }

        /**
         * Each call yields a new Message, so one builder can produce several rows with the same
         * values.
         */
        public Message build() {
            Message message = new Message();
            message.mType = mType;
            message.mMessage = mMessage;
            message.mTime = mTime;
            message.mUsername = mUsername;
            return message;
        }
    }
}
