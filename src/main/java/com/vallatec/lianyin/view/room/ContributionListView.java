/*
 * Shows up to three avatars from a wealth ranking list, one slot per rank, in a layout inflated
 * into this ConstraintLayout. The constructors chain into init, which inflates the layout and
 * caches the nine image views. setContributeList then hides every slot, reveals only as many slots
 * as the list has entries, and loads each avatar through GlideUtils. setContributeList relies on
 * the views that init looks up during construction.
 */
package com.vallatec.lianyin.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.WealthRankBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class ContributionListView extends ConstraintLayout {
    /**
     * Kept so setContributeList can pass it to the Glide loads.
     */
    private Context context;

    /**
     * Rank-one slot: the avatar, its background frame and a crown view; the second and third
     * groups below follow the same pattern.
     */
    private ImageView firstImg ;
    private ImageView firstImgBg ;
    private ImageView first_crow ;

    private ImageView secondImg ;
    private ImageView second_crow ;

    private ImageView secondImgBg ;

    private ImageView three_crow ;
    private ImageView threeImgBg ;
    private ImageView threeImg ;

    public ContributionListView(Context context ){
        this(context,null);
    }

    public ContributionListView(Context context , AttributeSet attrs ){
        this(context,attrs,0);
    }

    public ContributionListView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and
     * findViewById on this view finds them.
     */
    private void init(Context context ){
        LayoutInflater.from(context).inflate(R.layout.contribution_view,this,true);

        firstImg = findViewById(R.id.first_img);
        firstImgBg = findViewById(R.id.first_img_bg);
        first_crow = findViewById(R.id.first_crow);
        secondImg = findViewById(R.id.second_img);
        second_crow = findViewById(R.id.second_crow);
        secondImgBg = findViewById(R.id.second_img_bg);
        three_crow = findViewById(R.id.three_crow);
        threeImgBg = findViewById(R.id.three_img_bg);
        threeImg = findViewById(R.id.three_img);
    }


    /**
     * Resets all three slots to GONE first, so a list shorter than the previous one leaves no
     * stale avatars, then reveals slots by rank. Expects a non-null list; an empty list leaves
     * every slot hidden because no case matches.
     */
    public void setContributeList(List<WealthRankBean> rankBeans ){
        //1 2 3
        firstImg.setVisibility(View.GONE);
        firstImgBg.setVisibility(View.GONE);
        first_crow.setVisibility(View.GONE);

        secondImg.setVisibility(View.GONE);
        second_crow.setVisibility(View.GONE);
        secondImgBg.setVisibility(View.GONE);

        threeImg.setVisibility(View.GONE);
        three_crow.setVisibility(View.GONE);
        threeImgBg.setVisibility(View.GONE);

        WealthRankBean wealthRankBean;
        // Caps at three; e.g. a list of 5 gives len 3, and a list of 2 gives len 2.
        int len = rankBeans.size() <= 3 ? rankBeans.size() : 3;
        // Cases fall through with no break until case 1, so len 3 fills slots three, two and one
        // in that order, and len 2 fills two and one.
        switch (len){
            case 3:
                wealthRankBean = rankBeans.get(2);
                threeImg.setVisibility(View.VISIBLE);
                three_crow.setVisibility(View.GONE);
                threeImgBg.setVisibility(View.VISIBLE);
                GlideUtils.getGlideUtils().glideLoadToImg(context , wealthRankBean.getAvatar() , threeImg);
            case 2:
                wealthRankBean = rankBeans.get(1);
                secondImg.setVisibility(View.VISIBLE);
                second_crow.setVisibility(View.GONE);
                secondImgBg.setVisibility(View.VISIBLE);
                GlideUtils.getGlideUtils().glideLoadToImg(context , wealthRankBean.getAvatar() , secondImg);
            case 1:
                wealthRankBean = rankBeans.get(0);
                firstImg.setVisibility(View.VISIBLE);
                firstImgBg.setVisibility(View.VISIBLE);
                first_crow.setVisibility(View.GONE);
                GlideUtils.getGlideUtils().glideLoadToImg(context , wealthRankBean.getAvatar() , firstImg);
                break;
        }

    }


}
