package com.talbeza.pliproject.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of every backend answer: the success flag, the payload and, where the call gives
 * them, the session token, a message for the user and a count.
 */
public class DApi {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("response")
    @Expose
    private DResponse response;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("count")
    @Expose
    private Integer count;

    public Boolean getSuccess() {
        return success;
    }

    public DResponse getResponse() {
        return response;
    }

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCount() {
        return count;
    }
}
