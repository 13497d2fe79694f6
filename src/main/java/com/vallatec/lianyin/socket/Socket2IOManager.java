package com.vallatec.lianyin.socket;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * socket starts null and is set only by setSocketOn. That method must run before connectSocket,
 * getSocket or disSocket.
 */
public class Socket2IOManager {
    public static final String TAG = "socket2.io";

    // 是否已连接
    public static String IS_CON = "isCon";
    // 接收服务器返回的消息
    public static String EMIT = "emit";
    // 发送至服务器的消息
    public static String EMIT_BAK = "emitBak";

    private boolean hasDisconnect = false;
    private String mKey;

    // 创建一个socket对象
    private Socket socket;
    // 收到消息后的回调
    private Emitter.Listener doEvent;

    // Socket连接
    private Emitter.Listener onConnect

            = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "socket" + "\nsocket服务器链接成功");
            if (socket != null) {
                socket.connect();
            }
        }
    };

    // Socket错误返回原因
    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The connect, error, timeout and disconnect handlers all call connect() again
            // whenever a socket exists.
            if (socket != null) {
                socket.connect();
            }
            // This reads args[0], so the error event must carry at least one argument.
            Log.d(TAG, "socket" + "\nsocket服务器链接错误,错误原因:" + args[0]);
        }
    };

    // Socket断开连接
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (socket != null) {
                socket.connect();
                Log.d(TAG, "socket" + "\nsocket != null");
            } else {
                Log.d(TAG, "socket" + "\nsocket == null");
            }
            Log.d(TAG, "socket" + "\nsocket服务器中断了");
        }
    };

    // Socket链接超时
    private Emitter.Listener onConnectTimeOut = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (socket != null) {
                socket.connect();
            }
            Log.d(TAG, "socket" + "\nsocket服务器链接超时");
        }
    };

    // 接收服务器的emit,并回发给服务器
    private Emitter.Listener socketEvent = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Each EMIT message is echoed back on EMIT_BAK before the callback receives the full
            // args array. args[0] must exist.
            Log.d(TAG, "socket" + "\n我接收到的消息:" + args[0]);
            // 我传递到服务器
            socket.emit(EMIT_BAK, args[0]);
            // 服务器返回到前端
            if (doEvent != null) {
                doEvent.call(args);
            }
        }
    };

    /**
     * 连接配置
     *
     * @param token
     * @param uid
     */
    public void setSocketOn(String token, int dent, String onlyDent, String uid) {
        IO.Options opts = new IO.Options();
        opts.forceNew =true;
        mKey = token;
        // A bad URL is logged and socket keeps its earlier value, which is null on the first
        // call.
        try {
            // Token and uid are URL-encoded into the query string, sent over TLS.
            String socketLocal = "wss://dev.example/ws/msg/11111/?token=" + URLEncoder.encode(token, "UTF-8")
                    + "&Uid=" + URLEncoder.encode(uid, "UTF-8");

            // 服务器地址
            socket = IO.socket(socketLocal, opts);
        } catch (URISyntaxException e) {
            Log.e(TAG, "socket" + "\nsocket地址错误", e);
        } catch (Exception e){
            Log.e(TAG, "socket" + "\nsocket创建失败", e);
        }
    }

    /**
     * @param doEvent 收到服务器消息后的回调
     */
    public void setSocketEvent(Emitter.Listener doEvent) {
        this.doEvent = doEvent;
    }

    /**
     * 返回 Socket
     */
    public Socket getSocket() {
        return socket;
    }

    /**
     * <p>
     * 连接Socket
     */
    public void connectSocket() {
        if (socket == null) {
            Log.e(TAG, "socket" + "\nsocket == null");
            return;
        }
        // socket链接
        socket.on("connect", onConnect);
        // 接收服务器发送过来的消息
        socket.on(EMIT, socketEvent);
        // 服务器断开
        socket.on("disconnect", onDisconnect);
        // socket.io连接超时
        socket.on("connect_timeout", onConnectTimeOut);
        // socket.io异常
        socket.on("error", onError);
        //socket.io连接异常
        socket.on("connect_error", onError);

        // Handlers are registered before connect() so that the first connect result and early
        // messages are not missed.
        socket.connect();
    }

    /**
     * <p>
     * 断开连接
     */
    public void disSocket() {
        // off() needs the same listener instances that connectSocket registered.
        socket.off("connect", onConnect);
        socket.off(EMIT, socketEvent);
        socket.off("disconnect", onDisconnect);
        socket.off("connect_timeout", onConnectTimeOut);
        socket.off("error", onError);
        socket.off("connect_error", onError);
        socket.disconnect();
    }
}
