/*
 * Binds a list of Song objects to rows of the music_layout view, showing each song's title,
 * singer, formatted length and an upload-state icon. The adapter keeps a reference to the caller's
 * list, so changes to that list show after notifyDataSetChanged. Taps on the icon go to an
 * OnClickUpLoad callback set through setOnClickUpLoad.
 */
package com.vallatec.lianyin.activity.home.room.room.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.Song;

import java.util.List;

public class MusicAdapter extends BaseAdapter {
    private List<Song> songs;

    public MusicAdapter(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * Takes milliseconds and returns minutes:seconds, with the seconds padded to two digits. For
     * example, 65000 gives 65 seconds, so "1:05", and 600000 gives "10:00". Minutes are never
     * folded into hours, so 3600000 gives "60:00".
     */
    public static String formatTime(int time) {
        if ((time / 1000) % 60 < 10) {
            return time / 1000 / 60 + ":0" + time / 1000 % 60;
        } else {
            return time / 1000 / 60 + ":" + time / 1000 % 60;
        }
    }

    public void setOnClickUpLoad(OnClickUpLoad onClickUpLoad) {
        this.onClickUpLoad = onClickUpLoad;
    }

    private OnClickUpLoad onClickUpLoad;

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id changes when the list is reordered or an earlier
        // row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row the list passes in and inflates a new one only when there is
        // none.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_layout, parent, false);
        }
        Song song = songs.get(position);
        TextView musicName = convertView.findViewById(R.id.musicName);
        TextView musicSinger = convertView.findViewById(R.id.musicSinger);
        TextView musicDuring = convertView.findViewById(R.id.musicDuring);
        ImageView musicState = convertView.findViewById(R.id.musicState);

        musicName.setText(song.getSong());
        musicSinger.setText(song.getSinger());
        musicDuring.setText(formatTime(song.getDuration()));
        // Songs whose state is false get the upload icon, the others the done icon. The click
        // handler is set on each bind for this row's song and reads the state when clicked: false
        // reports an upload, true a delete.
        if (!song.isState()) {
            musicState.setImageResource(R.mipmap.icon_upload);
        } else {
            musicState.setImageResource(R.mipmap.icon_upload_succ);
        }
        musicState.setOnClickListener(v -> {
            // If no callback has been set, taps on the icon do nothing.
            if (onClickUpLoad != null) {
                if (!song.isState())
                    onClickUpLoad.onClickUpload(song, position);
                else
                    onClickUpLoad.onClickDelete(song, position);
            }
        });
        return convertView;
    }

    public interface OnClickUpLoad {
        void onClickUpload(Song song, int position);

        void onClickDelete(Song song, int position);
    }
}
