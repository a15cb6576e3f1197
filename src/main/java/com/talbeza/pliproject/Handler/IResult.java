/*
 * Callback reporting a request's parsed JSON result or error message, keyed by request type.
 */
package com.talbeza.pliproject.Handler;

import org.json.JSONObject;

public interface IResult {
    void notifySuccess(String requestType, JSONObject response);
    void notifyError(String requestType, String response);
}
