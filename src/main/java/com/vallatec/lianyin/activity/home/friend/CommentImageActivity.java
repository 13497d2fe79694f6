/*
 * Shows a full-screen, swipeable pager of photos read from Hawk storage under "image_list",
 * starting at the index passed in the launching intent's "position" extra. A page callback keeps a
 * text label showing the current page as "index/total". An inner RecyclerView adapter turns each
 * PhotoBean URL into an image page. Views come from ButterKnife through initBind, and onCreate
 * loads the list before initView hands it to the adapter.
 */
package com.vallatec.lianyin.activity.home.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.update.UserPhotoActivity;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class CommentImageActivity extends BaseActivity {
    @BindView(R.id.photoImg)
    ViewPager2 photoImg;
    @BindView(R.id.userPhotoInfo)
    TextView userPhotoInfo;
    /**
     * Start page from the intent; -1 when the extra is absent.
     */
    int position;
    /**
     * Replaced in onCreate by whatever Hawk holds, which may be null if nothing was stored.
     */
    private List<PhotoBean> photoBeans = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this,getResources().getColor(R.color.transparent),false);
        // Must run before initView because the adapter keeps this exact list reference.
        photoBeans = Hawk.get("image_list");
        position = getIntent().getIntExtra("position",-1);
        initView();
    }

    private void initView() {
        photoAdapter = new PhotoAdapter(this,photoBeans);
        photoImg.setAdapter(photoAdapter);
        // Registered before setCurrentItem so the jump to the start page can update the counter
        // label.
        photoImg.registerOnPageChangeCallback(onPageChangeCallback);
        photoImg.setCurrentItem(position);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    /**
     * Closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image;
    }

    /**
     * Turns the zero-based page into a one-based counter, for example page 2 of a 5-photo list
     * shows "3/5"; the label is left unchanged when the list is null.
     */
    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if(photoBeans!=null){
                userPhotoInfo.setText((position+1)+"/"+photoBeans.size());
            }
        }
    };

    /**
     * Each page reuses photo_layout. Item count and binding both read the list given at
     * construction.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder>{
        private Context context;
        private List<PhotoBean> photoList;
        /**
         * Borrowed from UserPhotoActivity; taps on a page do nothing while it is null.
         */
        private UserPhotoActivity.OnClickListener onClickListener;
        public PhotoAdapter(Context context, List<PhotoBean> photoList){
            this.context=context;
            this.photoList=photoList;
        }

        public void setOnClickListener(UserPhotoActivity.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
            // Guards against a position past the list end, in which case the page is left as it
            // was bound before.
            if(photoList.size()>position){
                // Image loading is delegated to GlideUtils using the bean's URL.
                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(photoList.get(position).getUrl(),holder.photoImg);
                holder.photoImg.setOnClickListener(v->{
                    if (onClickListener!=null){
                        onClickListener.onclick();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the pager shows no pages instead of crashing.
            return photoList == null ? 0 : photoList.size();
        }


        class ViewPagerViewHolder extends RecyclerView.ViewHolder{
            ImageView photoImg;
            public ViewPagerViewHolder(@NonNull View itemView) {
                super(itemView);
                // Looks up the page's own photoImg inside the inflated item, not the activity's
                // pager with the same id.
                photoImg = itemView.findViewById(R.id.photoImg);
            }
        }
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
