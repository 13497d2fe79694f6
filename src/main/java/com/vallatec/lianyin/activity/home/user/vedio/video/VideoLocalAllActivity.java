/*
 * Scans the public camera, movies and downloads directories, including subfolders, for files with
 * known video extensions. It builds one bean per file, newest first, shows them in a three-column
 * grid, and returns the chosen path. All scanning, including reading each file's duration, runs on
 * the main thread inside onCreate before the adapter is set. The view fields come from initBind,
 * which has to have run before onCreate's body uses recycler and empty.
 */
package com.vallatec.lianyin.activity.home.user.vedio.video;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 选择本地视频。UserVideoActivity / UserVideoFinishActivity 用 startActivityIfNeeded 打开，
 * 列出共享存储（相机、影片、下载目录）里的视频，点选一个后以结果码 11 返回 "video_path" 和 "poster_path"；
 * 封面与 UserVideoActivity.getVideoPath 一样取视频文件本身（Glide 取其首帧）。返回键不带结果。
 */
public class VideoLocalAllActivity extends BaseActivity {
    /**
     * Matched against the end of the lower-cased file name, so .MP4 matches as well.
     */
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".mov"};
    private ConstraintLayout conss;
    private TextView empty;
    private RecyclerView recycler;
    /**
     * Filled once by loadVideos and shared with the adapter; choose reads it by adapter position.
     */
    private final List<LocalVideoBean> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title_name = findViewById(R.id.title_name);
        title_name.setText("选择视频");
        ImageView title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(v -> finish());
        // Scanned before the adapter is created, so the grid starts with the full list.
        loadVideos();
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.setAdapter(new LocalVideoAdapter(videos) {
            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The position is read at click time, so it matches the item currently shown in
                // that cell.
                holder.itemView.setOnClickListener(v -> choose(videos.get(holder.getAdapterPosition())));
            }
        });
        // The empty view is shown only when no file matched.
        empty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 共享存储里的视频，新的在前 */
    private void loadVideos() {
        List<File> files = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), files);
        }
        // Newest first by last-modified time; Collections.sort is stable, so equal times keep
        // their scan order.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) {
            LocalVideoBean video = new LocalVideoBean();
            video.setPath(f.getAbsolutePath());
            video.setSize(f.length());
            video.setThumbPath(f.getAbsolutePath());
            video.setDuration(duration(f));
            videos.add(video);
        }
    }

    private static void collect(File dir, List<File> into) {
        // listFiles gives null for a missing or unreadable directory, so such folders are skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                // Recurses into subfolders such as the camera folder inside DCIM.
                collect(f, into);
            } else {
                String name = f.getName().toLowerCase(Locale.ROOT);
                for (String type : VIDEO_TYPES) {
                    if (name.endsWith(type)) {
                        into.add(f);
                        break;
                    }
                }
            }
        }
    }

    /** 时长（毫秒），读不出为 0 */
    private static int duration(File f) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(f.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Example: metadata "15320" gives 15320 ms. A value that does not parse throws
            // NumberFormatException, a RuntimeException, so the result is 0.
            return ms == null ? 0 : Integer.parseInt(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Runs in finally so the retriever is freed on every path; errors from release are
                // ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void choose(LocalVideoBean video) {
        // Both extras carry the same path, since loadVideos set thumbPath to the file path.
        setResult(11, new Intent().putExtra("video_path", video.getPath()).putExtra("poster_path", video.getThumbPath()));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_local_all;
    }

    @Override
    public void initBind() {
        conss = findViewById(R.id.conss);
        empty = findViewById(R.id.video_empty);
        recycler = findViewById(R.id.video_list);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }
}
