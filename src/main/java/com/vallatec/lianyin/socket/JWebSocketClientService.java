package com.vallatec.lianyin.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClientService extends Service {
    /**
     * The URI is built from the "socket_url" value in Hawk when the service is instantiated, so
     * that value must be stored before the service starts.
     */
    private URI uri = URI.create((String) Hawk.get("socket_url"));

    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();

    socket mSocket;
    /**
     * Only text messages and errors reach the registered listener. Open and close events are only
     * logged.
     */
    JWebSocketClient client = new JWebSocketClient(uri) {
        @Override
        public void onMessage(String message) {
            Log.d("msocket", message);
            // If no listener is registered yet, the message is logged and then dropped.
            if (mSocket != null) {
                mSocket.onMessage(message);
            }
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Log.d("msocket", "open");
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.d("msocket", "onClose");
        }

        @Override
        public void onError(Exception ex) {
            Log.d("msocket", "onError");
            if (mSocket != null) {
                mSocket.onError();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // connect runs the handshake on the client's own thread; a failure is reported through onError.
        client.connect();
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setSocketListen(socket doEvent) {
        mSocket = doEvent;
    }

    public interface socket {
        void onMessage(String message);

        void onError();
    }

    public void closeWebSocket() {
        if (client != null) {
            client.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        client.close();
    }

    /**
     * Local callers get the service instance itself, so they can register a listener and close the
     * socket.
     */
    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }
}
