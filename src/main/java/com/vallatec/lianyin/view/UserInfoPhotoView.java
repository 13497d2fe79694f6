/*
 * Compound view that shows up to three photos from a list in fixed slots inflated from
 * three_photo_view. setPhotoBeans stores the list and hides every slot. It then reveals one slot
 * per list entry and hands that entry's URL to GlideUtils. getPhotoBeans returns the stored list,
 * or a new empty list if none has been set.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPhotoView extends ConstraintLayout {
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private List<PhotoBean> photoBeans;
    public UserInfoPhotoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserInfoPhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInfoPhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.three_photo_view,this,true);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
    }

    public List<PhotoBean> getPhotoBeans() {
        // Returns a fresh empty list rather than null when nothing has been set, so changes made
        // to that list are not kept.
        return photoBeans == null?new ArrayList<>():photoBeans;
    }

    public void setPhotoBeans(List<PhotoBean> photoBeans) {
        this.photoBeans = photoBeans;
        // Hiding all slots first stops photos from an earlier, longer list from lingering; e.g.
        // going from three photos to one leaves slots two and three hidden.
        imageView1.setVisibility(INVISIBLE);
        imageView2.setVisibility(INVISIBLE);
        imageView3.setVisibility(INVISIBLE);
                for (int i = 0; i < photoBeans.size(); i++) {
                    PhotoBean photoBean = photoBeans.get(i);
                    // The index picks the slot, and entries past the third match no case and are
                    // skipped, so a five-item list shows only the first three.
                    switch (i){
                        case 0:
                            imageView1.setVisibility(VISIBLE);
                            GlideUtils.getGlideUtils().glideLoadToRadius(getContext(),photoBean.getUrl(),imageView1);
                            break;
                        case 1:
                            imageView2.setVisibility(VISIBLE);
                            GlideUtils.getGlideUtils().glideLoadToRadius(getContext(),photoBean.getUrl(),imageView2);
                            break;
                        case 2:
                            imageView3.setVisibility(VISIBLE);
                            GlideUtils.getGlideUtils().glideLoadToRadius(getContext(),photoBean.getUrl(),imageView3);
                            break;
                    }
                }
    }
}
