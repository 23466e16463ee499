/*
 * A single shared instance sends the SDK's REST calls through one OkHttp client and keeps one web
 * socket reference. send builds the URL from host(), adds the identity headers that setUserToken
 * stored, and answers asynchronously through reply on OkHttp's callback thread; a successful login
 * reply itself updates the stored id and token. initSocket cancels the previous socket before
 * opening a new one, and SocketListener ignores failures of any socket that is no longer current,
 * so a late failure of an old socket cannot start a reconnect. destroyNetWork turns reconnecting
 * off before cancelling.
 */
package com.quadanex.robotsdk.conn.network;

import android.content.Context;
import android.text.TextUtils;

import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.robotsdk.conn.MasterRequest;
import com.quadanex.robotsdk.conn.listener.OnConnListener;
import com.quadanex.robotsdk.utils.NetConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The SDK's link to the robot cloud. Requests are REST calls on the cloud host (NetConfig.cloudHost,
 * or the server URL MasterRequest was given) with the user's token; each reply, or its failure,
 * reaches the OnConnListener under the request's CMD_ code with the reply's "code" as result
 * (-1 when the call failed). Pushes come over a web socket on the same host: text frames
 * {"method":..,"data":..} go to onPushMessege, binary frames (maps, robot position) to
 * MapParseCommon. The socket's state goes to the OnConnStatusListener; it reconnects after 5 s
 * when auto-reconnect is on.
 */
public class RobotNetWork {
    private static final String TAG = "RobotN/RobotNetWork";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final RobotNetWork INSTANCE = new RobotNetWork();

    public enum WsStatus {
        CONNECTING, CONNECT_SUCCESS, CONNECT_FAIL, DISCONNECT
    }

    public interface OnConnStatusListener {
        void onConnStatus(WsStatus wsStatus);
    }

    /**
     * Shared by REST calls and the socket: each waits up to 10 s to connect and up to 20 s between
     * reads.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private OnConnListener connListener;
    private OnConnStatusListener statusListener;
    private WebSocket webSocket;
    /**
     * Read by the failure handler and again by the delayed retry; destroyNetWork clears it so no
     * pending retry goes ahead.
     */
    private boolean autoReconnect;
    private int userId;
    /**
     * Never null, since setUserToken turns null into an empty string, so the authorization header
     * can always be added.
     */
    private String token = "";

    public static RobotNetWork getInstance() {
        return INSTANCE;
    }

    public void setOnConnListener(OnConnListener listener) {
        this.connListener = listener;
    }

    public void setOnConnStatusListener(OnConnStatusListener listener) {
        this.statusListener = listener;
    }

    public void setSocketAutoReConnect(boolean state) {
        this.autoReconnect = state;
    }

    public void setUserToken(int userId, String token) {
        this.userId = userId;
        this.token = token == null ? "" : token;
    }

    /** Base URL of the REST calls and the socket, without a trailing slash. */
    String host() {
        String host = TextUtils.isEmpty(NetConfig.cloudHost) ? MasterRequest.SERVER_URL : NetConfig.cloudHost;
        // An empty or null cloud host falls back to the server URL, and trailing slashes are
        // stripped so that send can join paths with a single '/'; a host ending in '//' loses
        // both.
        return host == null ? "" : host.replaceAll("/+$", "");
    }

    // ---- web socket ----

    public synchronized void initSocket(Context context) {
        // Cancelling first means only one socket is current, and the old socket's later failure is
        // treated as stale in onFailure.
        destroySocket();
        // Replacing only the leading http turns http into ws and https into wss; the user id goes
        // in the query, the token in a header.
        String url = host().replaceFirst("^http", "ws") + "/sweeper-websocket/ws?userId=" + userId;
        // Sent before the attempt, so a listener sees CONNECTING followed by CONNECT_SUCCESS or
        // CONNECT_FAIL.
        status(WsStatus.CONNECTING);
        try {
            webSocket = client.newWebSocket(new Request.Builder().url(url).addHeader("authorization", token).build(),
                    new SocketListener());
        } catch (IllegalArgumentException e) {
            Logger2.exception(TAG, "initSocket " + url, e);
            // OkHttp throws IllegalArgumentException for a URL it cannot parse; this is reported
            // as a failure, and no retry is scheduled on this path.
            status(WsStatus.CONNECT_FAIL);
        }
    }

    /**
     * Synchronised with initSocket and with the stale check in onFailure, so the webSocket field
     * is swapped and compared under one lock.
     */
    private synchronized void destroySocket() {
        if (webSocket != null) {
            webSocket.cancel();
            webSocket = null;
        }
    }

    public void destroyNetWork() {
        // Cleared before the cancel, so no retry is scheduled after the network is torn down.
        autoReconnect = false;
        destroySocket();
        status(WsStatus.DISCONNECT);
    }

    private void status(WsStatus wsStatus) {
        OnConnStatusListener listener = statusListener;
        if (listener != null) {
            listener.onConnStatus(wsStatus);
        }
    }

    private final class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            status(WsStatus.CONNECT_SUCCESS);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JSONObject push = new JSONObject(text);
                OnConnListener listener = connListener;
                if (listener != null) {
                    // optString gives an empty string for a missing key, so a push without data
                    // still reaches the listener; a frame that is not JSON is only logged.
                    listener.onPushMessege(push.optString("method"), push.optString("data"));
                }
            } catch (Exception e) {
                Logger2.exception(TAG, "push " + text, e);
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            // Binary frames bypass the OnConnListener and go to MapParseCommon for reassembly.
            MapParseCommon.getInstance().filterMessageToContent(bytes.toByteArray());
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            status(WsStatus.DISCONNECT);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            Logger2.error(TAG, "socket failure: " + t);
            synchronized (RobotNetWork.this) {
                // A failure of a socket already replaced or cancelled is stale: no status and no
                // retry.
                if (socket != webSocket) {
                    return;
                }
            }
            status(WsStatus.CONNECT_FAIL);
            if (autoReconnect) {
                // The retry runs on the main thread after 5 s, and only if reconnecting is still
                // on and this socket is still the current one; initSocket then cancels this failed
                // socket before it opens the next.
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                    if (autoReconnect && socket == webSocket) {
                        initSocket(null);
                    }
                }, 5000);
            }
        }
    }

    // ---- REST ----

    public void sendRequestPacketByPost(String path, String body, int cmd) {
        send("POST", path, body, null, cmd, null);
    }

    public void sendRequestPacketByPost(String path, String body, int cmd, String lang) {
        send("POST", path, body, null, cmd, lang);
    }

    public void sendRequestPacketByPost(String path, String body, Map<String, String> params, int cmd) {
        send("POST", path, body, params, cmd, null);
    }

    public void sendRequestPacketByGet(String path, String body, int cmd) {
        send("GET", path, body, null, cmd, null);
    }

    public void sendRequestPacketByGet(String path, String body, Map<String, String> params, int cmd) {
        send("GET", path, body, params, cmd, null);
    }

    public void sendRequestPacketByPut(String path, String body, int cmd) {
        send("PUT", path, body, null, cmd, null);
    }

    public void sendRequestPacketByDelete(String path, String body, int cmd) {
        send("DELETE", path, body, null, cmd, null);
    }

    /**
     * Stores the given id and token first, so this call and every later one carry them.
     */
    public void sendRequestPacketByDelete(String path, String body, String token, int userId, int cmd) {
        setUserToken(userId, token);
        send("DELETE", path, body, null, cmd, null);
    }

    void send(String method, String path, String body, Map<String, String> params, int cmd, String lang) {
        // A path starting with http is used as a full URL; otherwise it is joined to host(), e.g.
        // 'a/b' becomes host + '/a/b'. HttpUrl.parse gives null for an unparsable URL, which is
        // answered with result -1 and no network call.
        HttpUrl base = HttpUrl.parse(path.startsWith("http") ? path : host() + "/" + path);
        if (base == null) {
            reply(cmd, -1, "bad url: " + path);
            return;
        }
        HttpUrl.Builder url = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // OkHttp allows no body on GET, so GET sends none; other methods send the body, or an
        // empty JSON-typed body when it is null.
        RequestBody requestBody = method.equals("GET") ? null : RequestBody.create(body == null ? "" : body, JSON);
        Request.Builder request = new Request.Builder().url(url.build()).method(method, requestBody)
                .addHeader("factoryId", String.valueOf(MasterRequest.FACTORY_ID))
                .addHeader("userId", String.valueOf(userId))
                .addHeader("authorization", token)
                .addHeader("traceId", String.valueOf(System.currentTimeMillis()));
        if (lang != null) {
            request.addHeader("lang", lang);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.error(TAG, "request " + cmd + " failed: " + e);
                reply(cmd, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp's string() reads the whole body and closes it, so it can be read only
                // once.
                String text = response.body() == null ? "" : response.body().string();
                // The starting code is 0 for any 2xx and the HTTP status otherwise; a JSON "code"
                // field replaces it, e.g. HTTP 200 with {"code":401} reports 401.
                int code = response.isSuccessful() ? 0 : response.code();
                try {
                    JSONObject reply = new JSONObject(text);
                    code = reply.optInt("code", code);
                    // A login reply carries the user's id and token, which every later call sends.
                    JSONObject result = reply.optJSONObject("result");
                    if (cmd == MasterRequest.CMD_LOGIN && code == 0 && result != null && result.optJSONObject("data") != null) {
                        setUserToken(result.optInt("id"), result.optJSONObject("data").optString("AUTH"));
                    }
                } catch (Exception e) {
                    // A reply that is not JSON is still passed on, with the code taken from the
                    // HTTP status.
                    Logger2.error(TAG, "reply " + cmd + " is no JSON: " + text);
                }
                // Runs on OkHttp's background thread; listeners that touch views must move the
                // work to the UI thread themselves.
                reply(cmd, code, text);
            }
        });
    }

    private void reply(int cmd, int result, String text) {
        OnConnListener listener = connListener;
        if (listener != null) {
            listener.onResponse(cmd, result, text);
        }
    }
}
