// Stand-in for the video trimmer module's VideoTrimmerActivity (not served by the registry): the
// module trims with native ffmpeg, which is not available here, so the activity hands the chosen
// video back untrimmed: it finishes at once with RESULT_OK and "clippingPath" = the given file. It is
// started for result with the module's request code, and like any activity it must be declared in the
// manifest to be started.
package com.wode369.videocroplibrary.features.trim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VideoTrimmerActivity extends Activity {

    private static final String VIDEO_PATH_KEY = "video-file-path";
    private static final int VIDEO_TRIM_REQUEST_CODE = 0x001;

    public static void call(Activity from, String videoPath) {
        Intent intent = new Intent(from, VideoTrimmerActivity.class);
        intent.putExtra(VIDEO_PATH_KEY, videoPath);
        from.startActivityForResult(intent, VIDEO_TRIM_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("clippingPath", getIntent().getStringExtra(VIDEO_PATH_KEY)));
        finish();
    }
}
