/*
 * Shows each Song as a list row with its name, its singer (or "未知" when blank), an mm:ss duration,
 * a play control and a delete control. The delete control appears only for non-empty paths that do
 * not contain "http". Taps on either control go to the OnClickUpLoad callback. Play taps also
 * store the row index in mPosition, which setPosition can set from outside. getView draws that row
 * with a translucent background and white text, and every other row transparent with grey singer
 * and duration.
 */
package com.vallatec.lianyin.activity.home.room.room.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.Song;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {

    private List<Song> songs;
    private OnClickUpLoad onclickupload;
    /**
     * -1 matches no row because positions start at 0, so no row is highlighted until play is
     * tapped or setPosition is called.
     */
    private int mPosition = -1;
    private Activity activity;

    public MusicListAdapter(List<Song> songs, Activity activity) {
        this.songs = songs;
        this.activity = activity;
    }

    /**
     * mm:ss 格式的时间
     *
     * @param duration
     */
    public static String formatTime(int duration) {
        // duration is in milliseconds: 125000 gives 125 s, so 2 minutes and 5 seconds, and the
        // seconds are padded to "2:05". Minutes are not wrapped at 60, so 3700000 gives "61:40".
        if (duration / 1000 % 60 < 10) {
            return duration / 1000 / 60 + ":0" + duration / 1000 % 60;
        } else {
            return duration / 1000 / 60 + ":" + duration / 1000 % 60;
        }
    }

    public void setOnClickUpLoad(OnClickUpLoad onclickupload) {
        this.onclickupload = onclickupload;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int i) {
        return songs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row view is reused when one is passed in, so every view and listener below is
        // set again on each bind.
        View inflate = view;
        if (view == null) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_list_layout, viewGroup, false);
        }
        final Song song = songs.get(position);

        TextView musicName = inflate.findViewById(R.id.musicName);
        TextView musicSinger = inflate.findViewById(R.id.musicSinger);
        TextView musicDuring = inflate.findViewById(R.id.musicDuring);
        TextView musicState = inflate.findViewById(R.id.musicState);
        TextView music_start = inflate.findViewById(R.id.music_start);
        ConstraintLayout item_bg = inflate.findViewById(R.id.item_bg);
        // With an empty path, musicState is hidden.
        if (!StringUtil.isEmpty(song.getPath())) {
            // Any path containing "http" anywhere counts as remote and gets no delete control;
            // other non-empty paths show it.
            if (song.getPath().contains("http")) {
                musicState.setVisibility(View.GONE);
            } else {
                musicState.setVisibility(View.VISIBLE);
            }
        } else {
            musicState.setVisibility(View.GONE);
        }
        musicName.setText(song.getSong());

        String singer = song.getSinger();
        musicSinger.setText(EmptyUtils.isEmpty(singer) ? "未知" : singer);
        musicDuring.setText(formatTime(song.getDuration()));

        // The listener captures this bind's song and position. Setting mPosition here does not
        // redraw the list, so the highlight moves only when rows are next bound.
        music_start.setOnClickListener(v -> {
            mPosition = position;
            if (onclickupload != null) {
                onclickupload.onClickPlay(song, position);
            }
        });


        musicState.setOnClickListener(v -> {
            if (onclickupload != null) {
                onclickupload.onClickDel(song, position);
            }
        });

        // Both branches set every colour because a recycled row keeps the colours of the row it
        // last showed.
        if (mPosition == position) {
            item_bg.setBackgroundResource(R.color.bantouming);
            musicName.setTextColor(activity.getResources().getColor(R.color.white));
            musicSinger.setTextColor(activity.getResources().getColor(R.color.white));
            musicDuring.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            item_bg.setBackgroundResource(R.color.transparent);
            musicName.setTextColor(activity.getResources().getColor(R.color.white));
            musicSinger.setTextColor(activity.getResources().getColor(R.color.color_B7B7B7));
            musicDuring.setTextColor(activity.getResources().getColor(R.color.color_B7B7B7));
        }

        inflate.setOnClickListener(v -> {

        });

        return inflate;
    }


    /**
     * Receives row taps; onClickDel comes from the musicState control and onClickPlay from
     * music_start, each with the bound Song and its list position.
     */
    public interface OnClickUpLoad {

        void onClickDel(Song song, int position);

        void onClickPlay(Song song, int position);
    }


}
