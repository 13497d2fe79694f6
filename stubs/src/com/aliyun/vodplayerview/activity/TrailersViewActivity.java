// Stand-in for the Aliyun player demo module's TrailersViewActivity (not served by the registry):
// plays the video at the given url full screen with the platform VideoView instead of the Aliyun
// player. Like any activity it must be declared in the manifest to be started.
package com.aliyun.vodplayerview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class TrailersViewActivity extends Activity {

    private static final String EXTRA_URL = "url";

    public static void call(Context context, String url) {
        Intent intent = new Intent(context, TrailersViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        // 播放完关闭
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }
}
