package com.vallatec.lianyin.socket;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket client fixed to the RFC 6455 draft. Each callback here only logs under the "msocket"
 * tag, so any real handling has to come from a subclass.
 */
public class JWebSocketClient extends WebSocketClient {
    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.d("msocket","open");
    }

    @Override
    public void onMessage(String message) {
        Log.d("msocket","onMessage");

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("msocket","onClose");
    }

    @Override
    public void onError(Exception ex) {
        Log.d("msocket","onError");
    }
}
