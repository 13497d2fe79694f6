/*
 * Adapts two parallel arrays, item names and drawable resource ids, into RecyclerView entries that
 * each show a rounded image and a label and report taps through OnItemClickListener. The item
 * count comes from the names array, so the images array must be at least as long. Each row's root
 * is sized to a quarter of the display width when its holder is created, so four fit across.
 * setOnItemClickListener must be called before any row is tapped, since the click handler calls
 * the listener directly.
 */
package com.vallatec.lianyin.view.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;

public class RoomDialogAdapter extends RecyclerView.Adapter<RoomDialogAdapter.MyViewHolder> {

    private String[] itemName;

    private int[] images;

    private LayoutInflater inflater ;

    private Context context ;

    private OnItemClickListener mOnItemClickListener ;

    public RoomDialogAdapter(String[] itemName , Context context , int[] images){

        this.itemName = itemName ;
        this.images = images ;
        this.context = context ;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return itemName.length;
    }

    @Override
    public @NonNull MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.room_dialog_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Captured as final so the click lambda reports this row's name.
        final String name = itemName[position];

        // Loads the resource id at the same index as the name, with 50dp rounded corners; if the
        // load fails, the launcher icon is shown instead.
        Glide.with(MyApplication.getContext())
                .load(images[position])
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(50))).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.item_image);
        holder.item_name.setText(name);
        // The lambda captures the bound position and passes it to the listener along with the
        // name.
        holder.conss.setOnClickListener(view -> mOnItemClickListener.onItemClick(position,name));
    }


    class MyViewHolder  extends RecyclerView.ViewHolder{

        ImageView item_image;

        TextView item_name;

        private ConstraintLayout conss ;

        MyViewHolder(View convertView) {
            super(convertView);
            item_image = convertView.findViewById(R.id.item_image);
            item_name = convertView.findViewById(R.id.item_name);
            conss = convertView.findViewById(R.id.Conss);

            // Sets the row root to 25% of the display width; e.g. a 1080px-wide display gives
            // 270px.
            ViewGroup.LayoutParams layoutParams = conss.getLayoutParams();
            layoutParams.width = new Double(BaseUtils.getDisplayWidth() * 0.25).intValue();
            conss.setLayoutParams(layoutParams);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row's index and its entry from itemName.
     */
    public interface OnItemClickListener{
        public void onItemClick(int position, String name);
    }

}
