/*
 * Checks how VolleyService reports failed requests through its IResult callback. Each test fires a
 * request at an address expected to have no listener, or at a local HttpServer with a scripted
 * reply. It then waits until notifyError has stored a message and compares that message. Success
 * callbacks are ignored, so every test here ends on the error path. The last test also counts live
 * Volley NetworkDispatcher threads to show that repeated string requests add none.
 */
package com.talbeza.pliproject.Handler;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;
import com.talbeza.pliproject.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VolleyServiceTest {

    /**
     * One-element array so the anonymous callback can store the latest error text; tests reset it
     * to null before each further request, so waitFor waits for the new reply and not the old one.
     */
    private final String[] error = new String[1];
    private final VolleyService service = new VolleyService(new IResult() {
        @Override
        public void notifySuccess(String requestType, JSONObject response) {
        }

        @Override
        public void notifyError(String requestType, String response) {
            error[0] = response;
        }
    }, RuntimeEnvironment.getApplication());

    @Test
    public void aRequestThatReachesNothingReportsNoConnection() throws Exception {
        service.getStringVolley("GETCALL", "http://127.0.0.1:9/air_freight/api/uauth/check");
        App.waitFor(() -> error[0] != null);
        assertEquals("Sorry, No Connection", error[0]);
    }

    @Test
    public void anEmptyGetBodyReportsResponseIsEmpty() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress() when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 200 status with no body at all, which the service must
            // report as an empty response.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            service.getStringVolley("GETCALL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            App.waitFor(() -> error[0] != null);
            assertEquals("Response Is Empty", error[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aMultipartPostReportsAnyErrorStatusWhateverItsBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean html = exchange.getRequestURI().getPath().equals("/html");
            byte[] body = (html ? "<html><body>Not Found</body></html>" : "{\"success\":false}").getBytes("UTF-8");
            // Both replies carry a body, JSON or HTML, yet the expected message names only the
            // status code: 503 for /json and 404 for /html.
            exchange.sendResponseHeaders(html ? 404 : 503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            service.postMultipartVolley("POSTCALL", base + "/json", new HashMap<>(), new HashMap<>());
            App.waitFor(() -> error[0] != null);
            assertEquals("Sorry, [503]", error[0]);
            error[0] = null;
            service.postMultipartVolley("POSTCALL", base + "/html", new HashMap<>(), new HashMap<>());
            App.waitFor(() -> error[0] != null);
            assertEquals("Sorry, [404]", error[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void stringRequestsStartNoDispatcherThreadsOfTheirOwn() throws Exception {
        service.getStringVolley("GETCALL", "http://127.0.0.1:9/air_freight/api/uauth/check");
        App.waitFor(() -> error[0] != null);
        // The baseline is taken after one request has completed, so any dispatchers the shared
        // queue starts are already counted.
        int dispatchers = dispatchers();
        error[0] = null;
        service.getStringVolley("GETCALL", "http://127.0.0.1:9/air_freight/api/uauth/check");
        App.waitFor(() -> error[0] != null);
        error[0] = null;
        service.postStringVolley("POSTCALL", "http://127.0.0.1:9/air_freight/api/uauth/attempt", new HashMap<>());
        App.waitFor(() -> error[0] != null);
        assertEquals(dispatchers, dispatchers());
    }

    private static int dispatchers() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only dispatcher threads still alive count, so ones that have ended do not change the
            // comparison.
            if (thread instanceof NetworkDispatcher && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }
}
