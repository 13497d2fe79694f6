/*
 * Shows the PK rules as one image fetched from the web server, in a centred dialog that its close
 * button dismisses. onCreate downloads the image to a file with Glide and hands it to a
 * SubsamplingScaleImageView with zoom turned off. onMsgNotice reacts to PK status updates: status
 * -1 just closes the dialog, while 0, 1 and 2 replace it with the join, gift-opening or result
 * dialog through PkDialogFactory.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.RoomPkBean;

import java.io.File;

public class PkRuleDialog extends PkBaseDialog implements View.OnClickListener{
    /**
     * Arguments are matched by type, so their order does not matter; if several of one kind are
     * passed, the last one is kept.
     */
    public PkRuleDialog(@NonNull Context context, Object... objs) {
        super(context, R.style.CustomBlackDialog);
        mUserBean = ComPreUtils.getInstance().getPreferenceUserBean();
        for (Object obj : objs) {
            if (obj instanceof RoomBean) {
                mRoomBean = (RoomBean) obj;
            }
            if (obj instanceof RoomPkBean) {
                mRoomPkBean = (RoomPkBean) obj;
            }
        }
        mContext = context;
    }

    @SuppressLint("CheckResult")
    @Override
    void onCreate() {
        setContentView(R.layout.dialog_pk_rule);
        ImageView iv_rule_close;
        SubsamplingScaleImageView pv_pk_rule;

        iv_rule_close = (ImageView) findViewById(R.id.iv_rule_close);
        iv_rule_close.setOnClickListener(this);
        pv_pk_rule = (SubsamplingScaleImageView) findViewById(R.id.pv_pk_rule);
        pv_pk_rule.setMinimumScaleType(4);
        pv_pk_rule.setZoomEnabled(false);

        // downloadOnly yields a local file instead of a decoded bitmap. The subsampling view then
        // loads it by file Uri and does its own decoding.
        Glide.with(mContext).load(HttpConfig.getWebUrl() + "images/pk_mode_rule.png")
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        pv_pk_rule.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });

    }

    @Override
    boolean isCancel() {
        return true;
    }

    @Override
    int getLocation() {
        return Gravity.CENTER;
    }

    @Override
    boolean isAnim() {
        return false;
    }


    @Override
    public void onMsgNotice(Object... objs) {
        super.onMsgNotice(objs);
        try {
            Log.e("onMsgNotice" + getClass().getSimpleName(), "args = " + objs[0]);
            String methodName = (String) objs[0];
            if ((objs[1] instanceof RoomPkBean)) {
                RoomPkBean roomPkBean = (RoomPkBean) objs[1];
                switch (roomPkBean.getStatus()) {
                    case -1:
                        dismiss();
                        break;
                    case 0:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_JOIN, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                    case 1:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_OPEN_GIFT, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                    case 2:
                        PkDialogFactory.startPkDialog(getContext(), PkDialogFactory.PK_RESULT, mRoomBean, mRoomPkBean);
                        dismiss();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the close button is registered, so any click closes the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
