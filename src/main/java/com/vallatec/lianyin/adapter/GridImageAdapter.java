/*
 * Drives a photo-picker grid of PhotoBean URLs in RecyclerView. While fewer than selectMax photos
 * are present, it adds a trailing "add" cell. getItemCount and isShowAddItem both depend on list
 * size: the cell at position list.size() is the camera type and calls onAddPicClick, and every
 * earlier cell loads a photo. All cells share the gv_filter_image layout and are sized square on
 * each bind. Subclasses must supply delIndex. The item-click listener is attached only to photo
 * cells bound after it is set.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public  abstract class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View type of the trailing add cell; TYPE_PICTURE marks photo cells.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private List<PhotoBean> list = new ArrayList<>();
    private Context context;
    /**
     * Defaults to 9 when the context-and-listener constructor is used, since only the first
     * constructor sets it.
     */
    private int selectMax = 9;
    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;
    private LayoutInflater mInflater;
    /**
     * 为1时添加按钮使用另一种图标
     */
    private int mType = -1;
    private boolean isUpdate = false;

    /**
     * Sets the photo limit and the add-icon style. mType of 1 selects the alternate add icon.
     */
    public GridImageAdapter(int maxSelectNum, int type, Context context
            , onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.selectMax = maxSelectNum;
        this.mType = type;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;

    }

    /**
     * This constructor leaves selectMax at 9 and mType at -1, so the add cell uses the default
     * icon.
     */
    public GridImageAdapter (Context context,
                             GridImageAdapter.onAddPicClickListener mOnAddPicClickListener
                             ,boolean isUpdate
            ) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.isUpdate = isUpdate;

    }
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * This replaces the reference without notifying, so the caller must trigger a refresh for the
     * grid to change.
     */
    public void setList(List<PhotoBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // One extra cell for the add button while below the limit. For example, with selectMax 9
        // and 4 photos there are 5 cells, the last at position 4; at 9 photos there are exactly 9
        // and no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        GridImageAdapter.ViewHolder viewHolder = new GridImageAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
        }
    }

    /**
     * 当添加按钮显示的时候，设置最后一个item为添加图片
     */
    private boolean isShowAddItem(int position) {
        int size = list.size();
        // The add cell is always the one just past the last photo. At the limit, no position
        // equals size, so none is shown.
        return position == size;
    }

    @Override
    public void onBindViewHolder(final GridImageAdapter.ViewHolder viewHolder, final int position) {
        ViewGroup.LayoutParams layoutParams = viewHolder.mImg.getLayoutParams();
        // Each cell is a square 23% of the display width, set again on every bind.
        layoutParams.height = (int) (BaseUtils.getDisplayWidth()*0.23);
        layoutParams.width = (int) (BaseUtils.getDisplayWidth()* 0.23);
        viewHolder.mImg.setLayoutParams(layoutParams);
        // The fiv_add overlay is toggled on every bind, so a recycled holder shows it only on the
        // add cell.
        viewHolder.itemView.findViewById(R.id.fiv_add).setVisibility(getItemViewType(position) == TYPE_CAMERA ? View.VISIBLE : View.GONE);
        if (getItemViewType(position) == TYPE_CAMERA) {
            if (mType == 1) {
                viewHolder.mImg.setImageResource(R.mipmap.my_icon_add3);
            }else{
                viewHolder.mImg.setImageResource(R.mipmap.my_icon_add2);
            }
            // The add tap is set on the image view, while photo taps below are set on the whole
            // item view.
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {

            PhotoBean media = list.get(position);
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(media.getUrl(),viewHolder.mImg);
            // Photo cells bound before setOnItemClickListener is called get no click handler until
            // they are bound again.
            if( mItemClickListener != null){
                viewHolder.itemView.setOnClickListener(v -> {
                    // The position is read at tap time, so it stays correct after earlier items
                    // move.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }

        }

    }

    /**
     * 删除子项
     */
     public abstract boolean delIndex(String url);

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener{
        void onItemClick(int position, View v);
    }

    /**
     * Optional. When null, photo cells get no click handler.
     */
    protected  OnItemClickListener mItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
