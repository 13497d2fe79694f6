/*
 * Fills each local-video row. It loads the item's thumbnail file through Glide into image_view and
 * shows getDuration divided by 1000, so the duration is read as milliseconds and truncated, e.g.
 * 65999 shows as 65 seconds.
 */
package com.vallatec.lianyin.activity.home.user.vedio.video;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.TimeUtils;

import java.io.File;
import java.util.List;

public class LocalVideoAdapter extends BaseQuickAdapter<LocalVideoBean, BaseViewHolder> {

    public LocalVideoAdapter(@Nullable List<LocalVideoBean> data) {
        // Rows are inflated from item_local_video; the data list is marked nullable.
        super(R.layout.item_local_video, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LocalVideoBean item) {
        TextView tv=(TextView) helper.getView(R.id.video_tip);
        ImageView imageView = (ImageView) helper.getView(R.id.image_view);
        //加载视频缩略图
        RequestOptions related = new RequestOptions();
        // The launcher icon stands in while loading and on failure, and the thumbnail is decoded
        // at 130 by 130 pixels to keep row images small.
        related.error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .override(130,130);

        // thumbPath must be non-null, since the File constructor rejects a null path.
        File file = new File(item.getThumbPath());
        Glide
                .with(mContext)
                .load(Uri.fromFile(file))
                .apply(related)
                .into(imageView);
        //视频时长
        helper.setText(R.id.video_duration, TimeUtils.convertSecondsToTime(item.getDuration() / 1000));
        //标记可用
        if ((item.getDuration() / 1000) > 15) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.GONE);

        }
    }
}
