/*
 * Adapter for one page of the emoji panel. It keeps a reference to the full list and shifts every
 * position by startIndex. Rows are inflated once and then reused through a tagged holder.
 */
package com.vallatec.lianyin.view.eomiji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

/**
 * 表情面板一页的网格: up to EmojiView.STICKER_PER_PAGE emoji starting at startIndex of the full
 * list. Clicks are handled by the GridView's item listener.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final List<EmojiBean> emojiBeans;
    private final int startIndex;

    public StickerAdapter(Context context, List<EmojiBean> emojiBeans, int startIndex) {
        this.context = context;
        this.emojiBeans = emojiBeans;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // This is the number of emoji left from startIndex, capped at the page size and never
        // below zero. With 50 emoji and startIndex 42, it gives 8 if a page holds at least 8. A
        // startIndex past the end gives 0.
        int count = emojiBeans.size() - startIndex;
        return Math.max(0, Math.min(count, EmojiView.STICKER_PER_PAGE));
    }

    @Override
    public EmojiBean getItem(int position) {
        // position is relative to the page, so startIndex turns it into an index in the full list.
        return emojiBeans.get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the full list, so it differs between pages.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row must be inflated. Otherwise the holder stored in
        // its tag is reused and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.emoji_item_layout, parent, false);
            holder = new ViewHolder();
            holder.emojiImg = convertView.findViewById(R.id.emojiImg);
            holder.emojiName = convertView.findViewById(R.id.emojiName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EmojiBean emojiBean = getItem(position);
        // Both the image and the name are set on every bind, so a reused row shows nothing left
        // over from its previous emoji.
        GlideUtils.getGlideUtils().glideLoadToEmoji(emojiBean.getImgId(), holder.emojiImg);
        holder.emojiName.setText(emojiBean.getName());
        return convertView;
    }

    /**
     * Holds the two child views found once per inflated row.
     */
    private static class ViewHolder {
        ImageView emojiImg;
        TextView emojiName;
    }
}
