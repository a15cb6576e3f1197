/*
 * Builds a multipart/form-data body by hand for Volley. getBody() writes one part per text field
 * from getParams(), then one per file from getByteData(), then a closing line. The same boundary
 * separates the parts and is also announced by getBodyContentType() in the request header.
 * Subclasses override getParams() and getByteData() to supply content. The answer is wrapped with
 * its cache headers and handed unchanged to the listener on delivery.
 */
package com.talbeza.pliproject.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data request: the text fields of getParams() and the file parts of
 * getByteData(), each under its map key. The raw answer goes to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Set once per request from the clock, so the header and every delimiter in the body share one
     * value; a clock reading of 1234 gives "pli-1234".
     */
    private final String boundary = "pli-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * Returns no file parts by default, and getBody() skips the file loop on null, so a subclass
     * overrides this to attach files.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    /**
     * Text parts always come before file parts. Each part opens with "--" plus the boundary and
     * CRLF, and its content ends with CRLF before the next delimiter.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.type + "\r\n\r\n");
                    // File bytes go in raw, not text-encoded, between the part headers and the
                    // trailing CRLF.
                    bos.write(part.content);
                    write(bos, "\r\n");
                }
            }
            // The closing delimiter adds two trailing dashes; with no params and no files, the
            // body is this line alone.
            write(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
