// Stand-in for NIM UIKit's EmoticonPickerView (UIKit source module, not served): a grid of Unicode emoji plus a delete
// key (the UIKit's emoji images and stickers are not part of this app). A tap reports the emoji text, or "/DEL", to the
// listener given to show().
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * show() builds the seven-column grid only on its first call. Later calls just replace the
 * listener, which the click handler reads from the field, so taps reach the newest listener. A
 * grid position indexes EMOJIS directly, and the last entry is the delete key, which is drawn with
 * its own glyph but reported as "/DEL".
 */
public class EmoticonPickerView extends LinearLayout {

    private static final String DELETE_KEY = "/DEL";

    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E",
            "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83E\uDD14", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\uD83C\uDF39", "\u2764\uFE0F", "\uD83C\uDF89", "\uD83C\uDF81", DELETE_KEY
    };

    private IEmoticonSelectedListener listener;
    private GridView grid;

    public EmoticonPickerView(Context context) {
        super(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (grid == null) {
            grid = new GridView(getContext());
            grid.setNumColumns(7);
            grid.setAdapter(new EmojiAdapter());
            grid.setOnItemClickListener((parent, view, position, id) -> {
                if (this.listener != null) {
                    this.listener.onEmojiSelected(EMOJIS[position]);
                }
            });
            addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return EMOJIS.length;
        }

        @Override
        public Object getItem(int position) {
            return EMOJIS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(24);
            text.setText(DELETE_KEY.equals(EMOJIS[position]) ? "\u232B" : EMOJIS[position]);
            return text;
        }
    }
}
