/*
 * Part of the backend stand-in: the chat's socket.io server (netty-socketio) on 127.0.0.1:3000,
 * where the app's ChatApplication connects as http://chat.example:3000. A client emits "pli_room"
 * with a JSON text {profile, myname, myuser, message, user, time}; the server sends "pli_chat" to
 * every client as a map with the same fields plus "usersender" (= myuser), and each client keeps
 * what is for it. The messages themselves are kept by Chat (chat/store). Every reseed drops the
 * clients of the earlier run, as a restarted server would.
 */
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

final class ChatServer {

    private static SocketIOServer server;

    /** Starts the server once per JVM; later calls disconnect the clients connected so far. */
    static synchronized void start() {
        if (server != null) {
            for (SocketIOClient client : server.getAllClients()) {
                client.disconnect();
            }
            return;
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(3000);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.addEventListener("pli_room", String.class, (client, text, ack) -> {
            JsonObject room = new JsonParser().parse(text).getAsJsonObject();
            Map<String, String> chat = new LinkedHashMap<>();
            for (String field : new String[]{"user", "message", "time", "myname", "profile"}) {
                chat.put(field, Store.str(room, field));
            }
            chat.put("usersender", Store.str(room, "myuser"));
            server.getBroadcastOperations().sendEvent("pli_chat", chat);
        });
        server.start();
    }
}
