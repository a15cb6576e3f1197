/*
 * Sends HTTP requests through Volley, as multipart POST, form POST or GET, and reports each
 * outcome to the single IResult given to the constructor, tagged with the caller's requestType.
 * Every request goes to the queue held by VolleySingleton, so calls return at once and the
 * listeners run when Volley delivers the reply. A reply body is parsed into a JSONObject for
 * notifySuccess; failures become short "Sorry, ..." texts for notifyError, built from the HTTP
 * status when a multipart reply carries one, otherwise from the VolleyError subclass. Exceptions
 * thrown while building or queuing a request are caught and dropped, and a non-JSON reply is only
 * printed, so some calls end with no callback.
 */
package com.talbeza.pliproject.Handler;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talbeza.pliproject.Method.MAppHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyService {

    /**
     * May be null; every callback site checks it first, so with a null callback results are simply
     * not delivered.
     */
    private IResult mResultCallback = null;
    private Context mContext;
    /**
     * Each call replaces this reference; a request already handed to the queue still runs and
     * reports.
     */
    private StringRequest stringRequest;
    private RequestQueue requestQueue;
    /**
     * Shared by both multipart methods and replaced on each call, like the string request field.
     */
    private VolleyMultipartRequest multipartRequest;

    /**
     * Both are kept for every request this instance sends; the context reaches VolleySingleton and
     * the drawable-to-bytes conversion.
     */
    public VolleyService(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * Sends the text fields in params plus one JPEG file part per entry of paramsData, then
     * reports through the callback.
     */
    public void postMultipartVolley(final String requestType, String url, final Map<String, String> params, final Map<String, Drawable> paramsData) {
        try {
            // If building or queuing throws, the catch at the end discards it and no callback
            // fires for this call.
            multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // Decodes the raw bytes with the platform default charset before JSON parsing.
                    String resultResponse = new String(response.data);
                    try {
                        // A body that is not a JSON object throws here and is only printed, so no
                        // callback runs.
                        JSONObject result = new JSONObject(resultResponse);
                        if (mResultCallback != null) {
                            // Reached only after parsing succeeds, so notifySuccess always
                            // receives a non-null object.
                            mResultCallback.notifySuccess(requestType, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Non-null when the server answered with a status; timeouts and connection
                    // failures arrive without one and fall to the type checks below.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        // Error bodies are decoded with the default charset, the same as
                        // successful ones.
                        String resultResponse = new String(networkResponse.data);
                        try {
                            JSONObject result = new JSONObject(resultResponse);
                            // The message depends only on the status code, not on the body
                            // contents; a body that is not JSON gets the bare status.
                            if (networkResponse.statusCode == 404) {
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [404]Resource not found");
                                }
                            } else if (networkResponse.statusCode == 401) {
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [401]");
                                }
                            } else if (networkResponse.statusCode == 400) {
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [400]Check your inputs");
                                }
                            } else if (networkResponse.statusCode == 500) {
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [500]Something is getting wrong");
                                }
                            } else {
                                // Any other status, for example 403, yields "Sorry, [403]".
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [" + networkResponse.statusCode + "]");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, [" + networkResponse.statusCode + "]");
                            }
                        }
                    } else {
                        // Order matters: NoConnectionError is a subclass of NetworkError in
                        // Volley, so testing NetworkError first would hide it. A VolleyError of
                        // none of these types produces no callback.
                        if (error instanceof TimeoutError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Time Out");
                            }
                        } else if (error instanceof NoConnectionError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, No Connection");
                            }
                        } else if (error instanceof AuthFailureError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Auth Failure");
                            }
                        } else if (error instanceof ServerError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Server Error");
                            }
                        } else if (error instanceof NetworkError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Network Error");
                            }
                        } else if (error instanceof ParseError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Parse Error");
                            }
                        }
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Supplies the caller's map unchanged as the text fields of the multipart
                    // body.
                    return params;
                }

                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    // This local map shadows the params argument and holds only the file parts.
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                    // Numbers the file names: the first entry becomes image_1.jpg, the second
                    // image_2.jpg, following the map's iteration order.
                    Integer index = 1;
                    // An empty paramsData leaves the map empty, so only the text fields are sent.
                    for (Map.Entry<String, Drawable> entry : paramsData.entrySet()) {
                        System.out.println(entry.getKey() + "/" + entry.getValue());
                        // Each Drawable is turned into bytes by MAppHelper and sent as image/jpeg,
                        // using the entry's key as the field name.
                        params.put(entry.getKey(), new VolleyMultipartRequest.DataPart("image_" + index + ".jpg", MAppHelper.getFileDataFromDrawable(mContext, entry.getValue()), "image/jpeg"));
                        index++;
                    }
                    return params;
                }
            };
            // Multipart and string requests all use the shared VolleySingleton queue.
            VolleySingleton.getInstance(mContext).addToRequestQueue(multipartRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Same response parsing and error mapping as postMultipartVolley; here paramsData is a map of
     * strings.
     */
    public void postMultipartVolley2(final String requestType, String url, final Map<String, String> params, final Map<String, String> paramsData) {
        try {
            multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // As in the first multipart method, a non-JSON body is only printed and
                    // produces no callback.
                    String resultResponse = new String(response.data);
                    try {
                        JSONObject result = new JSONObject(resultResponse);
                        if (mResultCallback != null) {
                            mResultCallback.notifySuccess(requestType, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse networkResponse = error.networkResponse;
                    // Status messages match postMultipartVolley, for example a 400 with a JSON
                    // body gives "Sorry, [400]Check your inputs".
                    if (networkResponse != null) {
                        String resultResponse = new String(networkResponse.data);
                        try {
                            JSONObject result = new JSONObject(resultResponse);
                            if (networkResponse.statusCode == 404) {
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [404]Resource not found");
                                }
                            } else if (networkResponse.statusCode == 401) {
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [401]");
                                }
                            } else if (networkResponse.statusCode == 400) {
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [400]Check your inputs");
                                }
                            } else if (networkResponse.statusCode == 500) {
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [500]Something is getting wrong");
                                }
                            } else {
                                if (mResultCallback != null) {
                                    mResultCallback.notifyError(requestType, "Sorry, [" + networkResponse.statusCode + "]");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, [" + networkResponse.statusCode + "]");
                            }
                        }
                    } else {
                        // Same type checks in the same order as the first multipart method, so
                        // NoConnectionError is still caught before NetworkError.
                        if (error instanceof TimeoutError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Time Out");
                            }
                        } else if (error instanceof NoConnectionError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, No Connection");
                            }
                        } else if (error instanceof AuthFailureError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Auth Failure");
                            }
                        } else if (error instanceof ServerError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Server Error");
                            }
                        } else if (error instanceof NetworkError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Network Error");
                            }
                        } else if (error instanceof ParseError) {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Sorry, Parse Error");
                            }
                        }
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Returns the caller's map unchanged as the multipart text fields.
                    return params;
                }

                @Override
                protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                    Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                    Integer index = 1;
                    for (Map.Entry<String, String> entry : paramsData.entrySet()) {
                        System.out.println(entry.getKey() + "/" + entry.getValue());
                        index++;
                    }
                    return params;
                }
            };
            // Goes to the same singleton queue that the string requests in this class use.
            VolleySingleton.getInstance(mContext).addToRequestQueue(multipartRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Sends params as a form-encoded POST body and parses the reply into a JSONObject for
     * notifySuccess.
     */
    public void postStringVolley(final String requestType, String url, final Map<String, String> params) {
        try {
            // Takes the queue straight from VolleySingleton instead of calling addToRequestQueue
            // as the multipart methods do.
            requestQueue = VolleySingleton.getInstance(mContext).getRequestQueue();
            stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A null or empty reply produces no callback at all here, while
                        // getStringVolley reports it as an error.
                        if (response != null && response.length() > 0) {
                            // Non-JSON text throws and is only printed, again with no callback.
                            JSONObject object = new JSONObject(response);
                            if (mResultCallback != null) {
                                mResultCallback.notifySuccess(requestType, object);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Status codes are not inspected here; an HTTP error reply is reported only by
                    // its VolleyError subclass, in the same order as the multipart handlers.
                    if (error instanceof TimeoutError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Time Out");
                        }
                    } else if (error instanceof NoConnectionError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, No Connection");
                        }
                    } else if (error instanceof AuthFailureError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Auth Failure");
                        }
                    } else if (error instanceof ServerError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Server Error");
                        }
                    } else if (error instanceof NetworkError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Network Error");
                        }
                    } else if (error instanceof ParseError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Parse Error");
                        }
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley encodes these key/value pairs as the request body.
                    return params;
                }
            };
            // Timeout of 0 ms with Volley's default retry count and multiplier; each retry adds
            // timeout times multiplier, and 0 plus 0 times the multiplier stays 0.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            // Queued here; the listeners above run later, when Volley delivers the result.
            requestQueue.add(stringRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Issues a GET with no body and hands the parsed reply, or an error text, to the callback.
     */
    public void getStringVolley(final String requestType, String url){
        try {
            requestQueue = VolleySingleton.getInstance(mContext).getRequestQueue();
            stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Unlike postStringVolley, a null or empty reply is reported through
                        // notifyError rather than ignored.
                        if (response != null && response.length() > 0) {
                            JSONObject object = new JSONObject(response);
                            if (mResultCallback != null) {
                                // requestType comes back unchanged, so one IResult can tell
                                // several concurrent requests apart.
                                mResultCallback.notifySuccess(requestType, object);
                            }
                        } else {
                            if (mResultCallback != null) {
                                mResultCallback.notifyError(requestType, "Response Is Empty");
                            }
                        }
                    } catch (JSONException e) {
                        // Non-JSON text ends here with only a stack trace and no callback.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error mapping is identical to postStringVolley: no status codes, only the
                    // exception type.
                    if (error instanceof TimeoutError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Time Out");
                        }
                    } else if (error instanceof NoConnectionError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, No Connection");
                        }
                    } else if (error instanceof AuthFailureError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Auth Failure");
                        }
                    } else if (error instanceof ServerError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Server Error");
                        }
                    } else if (error instanceof NetworkError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Network Error");
                        }
                    } else if (error instanceof ParseError) {
                        if (mResultCallback != null) {
                            mResultCallback.notifyError(requestType, "Sorry, Parse Error");
                        }
                    }
                }
            });
            // Same zero-timeout policy as postStringVolley, so any retry also keeps a 0 ms
            // timeout.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            requestQueue.add(stringRequest);
        } catch (Exception e){
        }
    }

}
