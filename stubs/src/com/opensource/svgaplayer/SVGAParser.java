// Stand-in for SVGAPlayer's SVGAParser (not served by the registry): parses nothing. An asset
// name completes with an entity; a URL is fetched on a worker thread and completes with an entity
// if it loads from this machine, else onError. Results arrive on the main looper, as in the real
// parser.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {

    public interface ParseCompletion {

        void onComplete(@NotNull SVGAVideoEntity videoItem);

        void onError();
    }

    private static final ExecutorService threadPool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "SVGAParser");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        mainHandler.post(() -> callback.onComplete(new SVGAVideoEntity()));
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        threadPool.execute(() -> {
            boolean loaded;
            try (InputStream in = url.openStream()) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // 只读完数据，不解析
                }
                loaded = true;
            } catch (IOException e) {
                loaded = false;
            }
            if (loaded) {
                mainHandler.post(() -> callback.onComplete(new SVGAVideoEntity()));
            } else {
                mainHandler.post(callback::onError);
            }
        });
    }
}
