package com.vallatec.lianyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.Backend;

/**
 * The start command (README): the host's part only. Starts the backend stand-in on its default port, resolves the
 * manifest's LAUNCHER activity through the package manager, starts it, prints the texts its window shows and writes
 * a PNG of it. Not a test of its own (its name keeps it out of the default test run).
 */
public class AppLaunch extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launch() throws Exception {
        backend.stop();
        backend = Backend.start(Backend.DEFAULT_PORT);
        System.setProperty("lianyin.api", backend.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        idle();
        System.out.println("[start] backend " + backend.baseUrl());
        System.out.println("[start] " + app.getClass().getSimpleName() + " -> " + cls.getName());
        for (String t : texts(activity)) {
            System.out.println("[screen] " + t);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/launch.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[start] screenshot " + out.getAbsolutePath());
    }
}
