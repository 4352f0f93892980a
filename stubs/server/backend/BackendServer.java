// Stand-in for the app's backend, which can't be had: one small server on 127.0.0.1 with in-memory
// state. It answers the /api/ endpoints (Api), the Socket.IO events login, poll, event and
// presences, and the media upload/download of the S3 calls, all on one free port; the app is
// pointed at it with -Djaldelia.server=http://127.0.0.1:PORT (url()).
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    final Api api = new Api(this);
    /** Socket.IO clients by user id, once they sent a valid "login". */
    final Map<String, Set<SocketIOClient>> online = new ConcurrentHashMap<>();
    /** Events held for each user, newest last: "h" history (messages, calls), "l" activity log. */
    final Map<String, List<JSONObject>> history = new ConcurrentHashMap<>();
    final Map<String, List<JSONObject>> log = new ConcurrentHashMap<>();
    /** Objects put by the media upload, by "bucket/key". */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The places service and static map of the location screen (GET /maps/api/...). */
    final PlacesApi places = new PlacesApi();
    /** The session id of each connection whose last request is a long poll (GET ...&sid=S). */
    private final Map<Channel, String> polls = new ConcurrentHashMap<>();
    private SocketIOServer io;
    private int port;

    public synchronized BackendServer start() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAllowCustomRequests(true);
        // Long-polling only, with no websocket upgrade: netty-socketio's upgrade sends a single
        // noop to the waiting poll, so a client whose next poll went out just before the probe's
        // answer waits for that poll while the server waits for the upgrade, then drops it.
        config.setTransports(Transport.POLLING);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "api", new HttpHandler());
                pipeline.addBefore(AUTHORIZE_HANDLER, "polls", new PollTracker());
            }
        });
        io.addEventListener("login", String.class, (client, data, ack) -> onLogin(client, new JSONObject(data)));
        io.addEventListener("poll", String.class, (client, data, ack) -> onPoll(client, new JSONObject(data)));
        io.addEventListener("event", String.class, (client, data, ack) -> onEvent(client, new JSONObject(data)));
        io.addDisconnectListener(client -> {
            online.values().forEach(set -> set.remove(client));
            // netty-socketio leaves the closed session's waiting poll unanswered; it is ended here,
            // as a Socket.IO server does, or it holds one of the client's few connections to this host.
            String session = client.getSessionId().toString();
            polls.forEach((channel, sid) -> { if (sid.equals(session)) channel.close(); });
            // The user's last socket closed: friends hear it went offline (31).
            String id = client.get("user_id");
            if (id != null && online.getOrDefault(id, new HashSet<>()).isEmpty()) ContactsApi.presence(this, id, false);
        });
        io.start();
        return this;
    }

    public void stop() {
        if (io != null) io.stop();
    }

    /** The address the app's server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public Api api() {
        return api;
    }

    private void onLogin(SocketIOClient client, JSONObject data) throws JSONException {
        JSONObject user = api.userByToken(data.optString("user_id"), data.optString("token"));
        JSONObject reply = new JSONObject();
        reply.put("success", user != null);
        if (user != null) {
            String id = user.getString("_id");
            online.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(client);
            client.set("user_id", id);
            api.touch(user);
            // The user's first socket: friends hear it came online (31).
            if (online.get(id).size() == 1) ContactsApi.presence(this, id, true);
        }
        client.sendEvent("login", reply.toString());
        if (user != null) sendPresences();
    }

    /** "poll" {user_id, token, h, l}: answers the held events newer than each cursor, newest first. */
    private void onPoll(SocketIOClient client, JSONObject data) throws JSONException {
        JSONObject user = api.userByToken(data.optString("user_id"), data.optString("token"));
        if (user == null) return;
        if (data.has("online")) api.touch(user);
        String id = user.getString("_id");
        JSONObject reply = new JSONObject();
        reply.put("h", since(history.get(id), Long.parseLong(data.optString("h", "-1"))));
        reply.put("l", since(log.get(id), Long.parseLong(data.optString("l", "-1"))));
        client.sendEvent("poll", reply.toString());
    }

    private static JSONArray since(List<JSONObject> events, long cursor) throws JSONException {
        JSONArray out = new JSONArray();
        if (events == null) return out;
        synchronized (events) {
            for (int i = events.size() - 1; i >= 0; i--) {
                JSONObject e = events.get(i);
                // The first sync (cursor -1) only needs the newest entry to set the cursor.
                if (cursor < 0 && out.length() > 0 || cursor >= 0 && e.optLong("date") <= cursor) break;
                out.put(new JSONObject(e.toString()).put("time_ago", System.currentTimeMillis() - e.optLong("date")));
            }
        }
        return out;
    }

    /** "event" {receiver_id, type, data, id}: relayed to the receiver from the sender. */
    private void onEvent(SocketIOClient client, JSONObject data) throws JSONException {
        String from = client.get("user_id");
        if (from == null) return;
        deliver(data.optString("receiver_id"), from, data.optInt("type"), data.opt("data"), false);
    }

    /**
     * Holds an event for the user and sends it to the user's open sockets. History events (chat
     * messages, calls) go to "h", activity (friend requests, group events) to "l".
     */
    public JSONObject deliver(String to, String from, int type, Object data, boolean activity) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("id", Api.newId());
        event.put("type", type);
        event.put("sender", from);
        event.put("receiver_id", to);
        event.put("date", api.now());
        if (data != null) event.put("data", data.toString());
        List<JSONObject> held = (activity ? log : history).computeIfAbsent(to, k -> new ArrayList<>());
        synchronized (held) {
            held.add(event);
        }
        for (SocketIOClient c : online.getOrDefault(to, new HashSet<>())) {
            c.sendEvent("event", event.toString());
        }
        return event;
    }

    /** Tells every logged-in socket which users are online. */
    void sendPresences() throws JSONException {
        JSONArray ids = new JSONArray();
        for (Map.Entry<String, Set<SocketIOClient>> e : online.entrySet()) {
            if (!e.getValue().isEmpty()) ids.put(e.getKey());
        }
        for (Set<SocketIOClient> set : online.values()) {
            for (SocketIOClient c : set) c.sendEvent("presences", ids.toString());
        }
    }

    /** Notes which connection's last request is a long poll of which session, until it closes or asks again. */
    private class PollTracker extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (msg instanceof FullHttpRequest) {
                FullHttpRequest req = (FullHttpRequest) msg;
                List<String> sid = new QueryStringDecoder(req.uri()).parameters().get("sid");
                if (sid != null && "GET".equals(req.method().name())) {
                    polls.put(ctx.channel(), sid.get(0));
                } else {
                    polls.remove(ctx.channel());
                }
            }
            super.channelRead(ctx, msg);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            polls.remove(ctx.channel());
            super.channelInactive(ctx);
        }
    }

    /** Plain HTTP beside Socket.IO: POST /api/NAME, and PUT/GET of uploaded media (/bucket/key). */
    private class HttpHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) throws JSONException, java.io.IOException {
            String uri = req.uri();
            String path = uri.contains("?") ? uri.substring(0, uri.indexOf('?')) : uri;
            String method = req.method().name();
            byte[] body = new byte[req.content().readableBytes()];
            req.content().readBytes(body);
            int code = 200;
            byte[] out;
            String type = "application/json";
            try {
                if (path.startsWith("/api/")) {
                    Map<String, String> query = query(uri);
                    JSONObject params = body.length > 0 ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject(query);
                    Object reply = api.handle(path.substring(5), params);
                    out = reply.toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/maps/api/")) {
                    Object reply = places.handle(path.substring(10), query(uri));
                    if (reply instanceof byte[]) type = "image/png";
                    out = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
                } else if ("PUT".equals(method)) {
                    objects.put(path.substring(1), body);
                    out = new byte[0];
                } else if (objects.containsKey(path.substring(1))) {
                    out = objects.get(path.substring(1));
                    type = "application/octet-stream";
                } else {
                    code = 404;
                    out = "{\"reason\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
                }
            } catch (Api.Failure f) {
                code = f.code;
                out = f.body.toString().getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException | JSONException e) {
                // A fault of the stand-in itself: answered at once (as a server error would be),
                // so the app does not wait for its timeout; the trace shows in the test output.
                e.printStackTrace();
                code = 500;
                out = new JSONObject().put("reason", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
            }
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(code), Unpooled.wrappedBuffer(out));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
            res.headers().set(HttpHeaderNames.CONTENT_LENGTH, out.length);
            // The connection is closed after each reply; saying so keeps clients from reusing it.
            res.headers().set(HttpHeaderNames.CONNECTION, "close");
            if ("PUT".equals(method)) res.headers().set("ETag", "\"" + md5(body) + "\"");
            ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }
    }

    /** S3's ETag of a plain PUT: the hex MD5 of the body, which the client checks. */
    static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(body)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String uri) {
        Map<String, String> q = new LinkedHashMap<>();
        int i = uri.indexOf('?');
        if (i < 0) return q;
        for (String pair : uri.substring(i + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
