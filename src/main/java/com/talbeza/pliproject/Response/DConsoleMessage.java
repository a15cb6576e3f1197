/*
 * Gson fills the private fields from the JSON keys named in @SerializedName, and the getters only
 * read them back. Every value arrives as a string, including the id, the date and the read flag.
 * Sender and recipient names come under four separate keys: FrName, ToName, FullName and
 * UserFullName. Any key absent from the JSON leaves its field null.
 */
package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one message between two users, as the inbox, outbox, detail and new-message
 * calls give it. IsOpen is "0" until the recipient has read it.
 */
public class DConsoleMessage {

    @SerializedName("MsgID")
    @Expose
    private String msgID;
    /**
     * The date stays in the backend's own text format; nothing here parses it.
     */
    @SerializedName("MsgDate")
    @Expose
    private String msgDate;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("FrName")
    @Expose
    private String frName;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("ToName")
    @Expose
    private String toName;
    @SerializedName("UserFullName")
    @Expose
    private String userFullName;
    @SerializedName("UserImage")
    @Expose
    private String userImage;
    /**
     * Kept as a string, so a read check compares text such as "0" rather than a number.
     */
    @SerializedName("IsOpen")
    @Expose
    private String isOpen;
    /**
     * Attachment name and link; both stay null when the JSON omits these keys.
     */
    @SerializedName("AttachName")
    @Expose
    private String attachName;
    @SerializedName("AttachUrl")
    @Expose
    private String attachUrl;

    public String getMsgID() {
        return msgID;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getFrName() {
        return frName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getToName() {
        return toName;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getAttachName() {
        return attachName;
    }

    public String getAttachUrl() {
        return attachUrl;
    }
}
