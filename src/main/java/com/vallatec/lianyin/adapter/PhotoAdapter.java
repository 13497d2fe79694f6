/*
 * RecyclerView adapter that shows a list of image URLs, each in a holder with the image and an
 * overlay icon. On every bind it reads a VoiceListBean from Hawk; when that record lists videos,
 * position 0 shows the overlay. The showAllPhoto flag, fixed at construction, selects which
 * GlideUtils loading method draws the image. Tapping an image reports its URL and index to an
 * optional listener.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.kwan.bean.VoiceListBean;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.GlideUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder> {
    private Context context;

    private List<String> photoList;

    /**
     * true loads images through glideLoadToUrlSmashEgg; false loads them through
     * glideLoadToUrlNormal.
     */
    private boolean showAllPhoto;

    public PhotoAdapter(Context context, List<String> photoList, boolean showAllPhoto) {
        this.context = context;
        this.photoList = photoList;
        this.showAllPhoto = showAllPhoto;


    }

    @NonNull
    @Override
    public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //  你应该 new 一个 View 然后 返回ViewPagerHolder
        ViewPagerViewHolder holder;
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_layout_friend, viewGroup, false);
        holder = new ViewPagerViewHolder(view);
        return holder;
    }

    VoiceListBean VoiceBean;
    /**
     * Set from the Hawk record during binding; it decides whether position 0 shows the overlay
     * icon.
     */
    private boolean hasVideo = false;

    @Override
    public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, final int position) {
        // The record is read from Hawk on every bind, so a value saved there later takes effect on
        // the next bind.
        VoiceBean = (VoiceListBean) Hawk.get("VoiceBean");
        // getItemCount returns photoList.size(), so this guard only matters if the list shrinks
        // without the adapter being notified.
        if (photoList.size() > position) {
            if (VoiceBean != null && VoiceBean.getVideo().size() > 0) {
                hasVideo = true;
            }
            if (hasVideo && position == 0) {
                holder.photo_start.setVisibility(View.VISIBLE);
            } else {
                holder.photo_start.setVisibility(View.INVISIBLE);
            }
            if (showAllPhoto) {
                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(photoList.get(position), holder.photoImg);
            } else {
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(photoList.get(position), holder.photoImg);
            }
        }
        // The listener is read when the click happens, so one set after binding still receives the
        // click.
        holder.photoImg.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onclick
                        (photoList.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    public interface OnClickListener {
        void onclick(String url, int index);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class ViewPagerViewHolder extends RecyclerView.ViewHolder {

        ImageView photoImg;
        ImageView photo_start;

        public ViewPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImg = itemView.findViewById(R.id.photoImg);
            photo_start = itemView.findViewById(R.id.photo_start);

        }
    }
}
