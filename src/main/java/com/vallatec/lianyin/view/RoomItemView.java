/*
 * Renders one ranked room card in a room list and reports taps on it. init inflates the layout and
 * sizes the image squares so that three fit across the screen. setRoomBean switches the card
 * between a filled state and an empty placeholder. onClick forwards the stored bean to the
 * registered OnClickRoomListener. The static helpers rewrite full-width punctuation and convert
 * between full-width and half-width characters, and they touch no view state.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.opensource.svgaplayer.SVGAParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomItemView extends ConstraintLayout implements View.OnClickListener {
    private TextView roomListName;
    private OnClickRoomListener onClickRoomListener;
    private TextView roomListNum;
    private ImageView roomImg;
    private RelativeLayout roomImg_friend;
    private RelativeLayout roomImg_title,roomImgEmpty;
    private RelativeLayout online_num;
    private RoomBean roomBean;
    private Context context;
    private ConstraintLayout conss;
    private ImageView homeLock, lockBg;
    private SVGAParser parser;
    private ImageView  roomBeat_tips;
    private TextView title_name;

    public RoomItemView(Context context) {
        super(context);
        init(context);
    }

    public RoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Returns the room name TextView itself, not a measurement.
     */
    public TextView getTextHeight(){
        return  roomListName;
    }
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.room_item_layout, this, true);
        title_name =  findViewById(R.id.title_name);
        roomListName = findViewById(R.id.roomListName);
        conss = findViewById(R.id.conss);
        roomListNum = findViewById(R.id.roomListNum);
        roomImg = findViewById(R.id.roomImg);
        roomImg_title = findViewById(R.id.roomImg_title);
        online_num = findViewById(R.id.online_num);
        roomImg_friend = findViewById(R.id.roomImg_friend);
        homeLock = findViewById(R.id.homeLock);
        lockBg = findViewById(R.id.lockBg);
        roomImgEmpty = findViewById(R.id.roomImgEmpty);
        roomBeat_tips =  findViewById(R.id.roomBeat_tips);
        setOnClickListener(this);
        ViewGroup.LayoutParams params = roomImg_title.getLayoutParams();
        // Three equal squares fit across the display after 52 dp of spacing is taken off. For
        // example, on a 1080 px display where dip2px(52) returns 156, each side is (1080 - 156) /
        // 3 = 308 px.
        params.height = (BaseUtils.getDisplayWidth()-DpUtils.dip2px(52))/3;
        params.width = (BaseUtils.getDisplayWidth()-DpUtils.dip2px(52))/3;
        roomImg_title.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = roomImgEmpty.getLayoutParams();
        params2.height = (BaseUtils.getDisplayWidth()-DpUtils.dip2px(52))/3;
        params2.width = (BaseUtils.getDisplayWidth()-DpUtils.dip2px(52))/3;
        roomImgEmpty.setLayoutParams(params2);
    }
    /**
     * Maps the full-width brackets 【】 to [ ] and ！ ： to ! :, then deletes 『』 and trims the ends.
     * str must be non-null, or replaceAll throws NullPointerException.
     */
    public static String stringFilter(String str)  {
        //转换　　【　　】  ！　　：
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    //convert SBC case to DBC case
    public static String ToDBC(String input) {
        // Full-width forms U+FF01 to U+FF5E sit 65248 (0xFEE0) above ASCII, so subtracting it
        // gives U+0021 to U+007E. For example, full-width 'Ａ' U+FF21 becomes 'A' U+0041. The
        // ideographic space U+3000 is handled on its own and becomes a plain space.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }
    //convert DBC case to SBC case
    public static String ToSBC(String input) {
        // This is the reverse of ToDBC. A space becomes U+3000, and every char below 0x7F gains
        // 65248, so 'A' U+0041 becomes U+FF21. Chars at 0x7F and above are left unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }
    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean, int position) {
        // The bean is stored even when it is null, so a click on an empty card is ignored by
        // onClick.
        this.roomBean = roomBean;
        if (roomBean != null) {
            roomImgEmpty.setVisibility(INVISIBLE);
            homeLock.setVisibility(VISIBLE);
            lockBg.setVisibility(VISIBLE);
            roomImg.setVisibility(VISIBLE);
            online_num.setVisibility(VISIBLE);
            roomListNum.setVisibility(VISIBLE);
            // The avatar gets 8 dp rounded corners and falls back to the launcher icon if loading
            // fails. Both the source and the transformed images are cached on disk.
            Glide.with(MyApplication.getContext()).load(roomBean.getAvatar()).apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(8))).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL)).into(roomImg);
            roomListNum.setText(String.valueOf(roomBean.getOnline_user_count()));
            roomListName.setText(roomBean.getName());
            // The position is zero-based, so position 0 shows "TOP 1".
            title_name.setText(String.format("TOP %s", String.valueOf(position + 1)));
            // This overrides the VISIBLE set just above, so the lock icon and its background stay
            // visible only when the room has a non-empty password.
            if (EmptyUtils.isNotEmpty(roomBean.getPassword())) {
                homeLock.setVisibility(VISIBLE);
                lockBg.setVisibility(VISIBLE);
            } else {
                homeLock.setVisibility(INVISIBLE);
                lockBg.setVisibility(INVISIBLE);
            }
        } else {
            // In the placeholder state title_name keeps whatever text it had before, and
            // roomListNum stays visible with its previous count. Only the name is replaced, with
            // the no_room_name string.
            roomImgEmpty.setVisibility(VISIBLE);
            homeLock.setVisibility(INVISIBLE);
            lockBg.setVisibility(INVISIBLE);
            roomImg.setVisibility(INVISIBLE);
            online_num.setVisibility(INVISIBLE);
            roomListNum.setVisibility(VISIBLE);
            roomListName.setText(getResources().getString(R.string.no_room_name));
        }
    }

    public void setOnClickRoomListener(OnClickRoomListener onClickRoomListener) {
        this.onClickRoomListener = onClickRoomListener;
    }

    @Override
    public void onClick(View view) {
        // Once a non-null bean is bound, the listener must have been set, because it is called
        // without a null check.
        if (roomBean != null) {
            onClickRoomListener.onClickRoom(roomBean,this);
        }
    }

    public interface OnClickRoomListener {
        void onClickRoom(RoomBean roomBean, View view);
    }
}
