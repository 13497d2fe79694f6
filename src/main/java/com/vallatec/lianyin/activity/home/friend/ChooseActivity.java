/*
 * Lets the user choose selection criteria (a gender, an age range and two tag groups) and hands
 * them back to the caller as an activity result. onCreate reads earlier choices from the launching
 * intent, highlights a gender tile through selected(), sets the seekbar and fills the two
 * horizontal tag lists in initRecycle. Each tag list opens ChooseYLTagsInfoActivity for a result,
 * either with from 1 and request 777 or with from 2 and request 888. onActivityResult then
 * rebuilds the matching lists and adapter from the returned beans. The finish button checks the
 * ages and returns every selection under its own result keys.
 */
package com.vallatec.lianyin.activity.home.friend;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.TagsListBean2;
import com.vallatec.kwan.bean.TagsListBean3;
import com.vallatec.kwan.bean.TagsYLListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.vedio.authencation.UserAuthencationActivity;
import com.vallatec.lianyin.activity.login.ChooseYLTagsInfoActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.SeekBarPressure;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.wode369.videocroplibrary.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ChooseActivity extends BaseActivity {

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.choose_sex)
    RelativeLayout choose_sex;
    @BindView(R.id.choose_sex_icon)
    ImageView choose_sex_icon;
    @BindView(R.id.choose_sex_text)
    TextView choose_sex_text;
    @BindView(R.id.choose_boy)
    RelativeLayout choose_boy;
    @BindView(R.id.choose_boy_icon)
    ImageView choose_boy_icon;
    @BindView(R.id.choose_boy_text)
    TextView choose_boy_text;
    @BindView(R.id.choose_girl)
    RelativeLayout choose_girl;
    @BindView(R.id.choose_girl_icon)
    ImageView choose_girl_icon;
    @BindView(R.id.choose_girl_text)
    TextView choose_girl_text;
    @BindView(R.id.doubleSeekbar)
    SeekBarPressure doubleSeekbar;
    @BindView(R.id.choose_age)
    TextView choose_age;
    @BindView(R.id.recycler_ylq)
    RecyclerView recycler_ylq;
    @BindView(R.id.choose_ylq_add)
    ImageView choose_ylq_add;
    @BindView(R.id.recycler_xz)
    RecyclerView recycler_xz;
    @BindView(R.id.choose_add)
    ImageView choose_add;

    /**
     * Display strings of the tags picked through request 777; sent to the picker and returned
     * under "tags".
     */
    List<String> tagsSelectedList = new ArrayList<>();
    /**
     * Values (getVal) of those same picks, kept index-aligned with tagsSelectedList because both
     * are filled in one loop.
     */
    List<Integer> tagsSelectedIntList = new ArrayList<>();
    /**
     * Values of the tags picked through request 888, rebuilt from xzListbean entries whose use
     * flag is 1.
     */
    List<Integer> tagsXzSelectedList = new ArrayList<>();
    /**
     * Starting copies that initRecycle uses only to seed the two adapters.
     */
    List<String> userYLQTags = new ArrayList<>();
    List<String> userXzTags = new ArrayList<>();
    /**
     * Age range as two strings, low then high, e.g. ["18","45"]; empty when no range was passed in
     * and the seekbar has not moved.
     */
    List<String> ageList = new ArrayList<>();

    /**
     * Full bean list from the 888 picker, unused entries included; returned under "xzListbean".
     */
    List<TagsListBean3.TagsBean> xzListbean = new ArrayList<>();
    /**
     * Read from the intent and returned as received; nothing in this class changes it.
     */
    List<TagsListBean2.TagsBean> tagListbean = new ArrayList<>();

    CommonAdapter<String> mRecyclexzAdapter;
    CommonAdapter<String> mRecycleylqAdapter;
    /**
     * Tile views indexed 0 boy, 1 girl and 2 the any-gender tile, matching the positions that
     * selected() takes.
     */
    RelativeLayout chooseBg[];
    ImageView chooseIcon[];
    TextView chooseText[];

    /**
     * "M", "F" or empty for no gender; sent to the picker and returned under "sex".
     */
    private String selectGender = "";

    /**
     * Request code checked in onRequestPermissionsResult.
     */
    final int CAMERA_OK = 88;
    private String sex;
    private int from;
    private UserBean userBean;

    @OnClick({R.id.choose_sex, R.id.finish, R.id.choose_boy, R.id.title_back,
            R.id.choose_girl, R.id.choose_ylq_add, R.id.choose_add})
    public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.title_back:
                    finish();
                    break;
                case R.id.choose_sex:
                    // The empty string is the any-gender choice, which onCreate maps back to tile
                    // 2.
                    selectGender = "";
                    selected(2);
                    break;
                case R.id.choose_boy:
                    selectGender = "M";
                    selected(0);
                    break;
                case R.id.choose_girl:
                    selectGender = "F";
                    selected(1);
                    break;
                case R.id.choose_ylq_add:
                    // Request 777 with from 1 routes the answer to the second branch of
                    // onActivityResult. The current picks go along so the picker can show them.
                    Intent intent2 = new Intent(this, ChooseYLTagsInfoActivity.class);
                    intent2.putExtra("gender",selectGender);
                    intent2.putExtra("from",1);
                    intent2.putExtra("tags",(Serializable) tagsSelectedList);
                    intent2.putExtra("tagsint",(Serializable) tagsSelectedIntList);
                    startActivityForResult(intent2, 777);
                    break;
                case R.id.choose_add:
                    // Same picker for the other tag group, using from 2 and request 888; only the
                    // values list is sent.
                    Intent intent3 = new Intent(this, ChooseYLTagsInfoActivity.class);
                    intent3.putExtra("gender",selectGender);
                    intent3.putExtra("from",2);
                    intent3.putExtra("tagsxz",(Serializable) tagsXzSelectedList);
                    startActivityForResult(intent3, 888);
                    break;
                case R.id.finish:
                    //年龄不能低于18
                    if (ageList.size()>0){
                        // Each entry must parse as an integer from 18 to 60. For example,
                        // ["17","30"] stops at 17, shows a toast and keeps the screen open with no
                        // result set. An empty list skips the check.
                        for (int i = 0; i < ageList.size(); i++) {
                            if (Integer.parseInt(ageList.get(i).toString())<18
                                    || Integer.parseInt(ageList.get(i).toString())>60){
                                ToastUtil.ToastShowCenter(this,"年龄不能小于18岁或大于60岁");
                                return;
                            }
                        }

                    }

                    // The input came under keys such as "tagsSelectedList" and "ageList", but the
                    // result uses other names ("tags", "tagsint", "xz", "age"), so the caller must
                    // read these keys.
                    Intent intent = new Intent();
                    intent.putExtra("xzListbean",(Serializable) xzListbean);
                    intent.putExtra("tagListbean",(Serializable) tagListbean);
                    intent.putExtra("tags",(Serializable) tagsSelectedList);
                    intent.putExtra("tagsint",(Serializable) tagsSelectedIntList);
                    intent.putExtra("xz",(Serializable)tagsXzSelectedList);
                    intent.putExtra("sex",selectGender);
                    intent.putExtra("age",(Serializable)ageList);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarUtils.setStatusBarNull(this,getResources().getColor(R.color.transparent),false);

        tagListbean = (List<TagsListBean2.TagsBean>) getIntent().getSerializableExtra("tagListbean");
        xzListbean = (List<TagsListBean3.TagsBean>) getIntent().getSerializableExtra("xzListbean");
        tagsSelectedList = (List<String>) getIntent().getSerializableExtra("tagsSelectedList");
        tagsSelectedIntList = (List<Integer>) getIntent().getSerializableExtra("tagsSelectedIntList");
        // A missing extra becomes an empty list, so later size() and add() calls on these lists
        // need no null check.
        if (tagsSelectedList == null) {
            tagsSelectedList = new ArrayList<>();
        }
        if (tagsSelectedIntList == null) {
            tagsSelectedIntList = new ArrayList<>();
        }

        tagsXzSelectedList = (List<Integer>) getIntent().getSerializableExtra("tagsXzSelectedList");
        if (tagsXzSelectedList == null) {
            tagsXzSelectedList = new ArrayList<>();
        }

        ageList = (List<String>) getIntent().getSerializableExtra("ageList");
        if (ageList == null) {
            ageList = new ArrayList<>();
        }
        // May be null, in which case no tile is highlighted and selectGender stays empty.
        sex = getIntent().getStringExtra("sex");
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();


        // These arrays must exist before selected() runs below. They hold the views bound by
        // ButterKnife.
        chooseBg = new RelativeLayout[]{choose_boy,choose_girl,choose_sex};
        chooseIcon = new ImageView[]{choose_boy_icon,choose_girl_icon,choose_sex_icon};
        chooseText = new TextView[]{choose_boy_text,choose_girl_text,choose_sex_text};
        // Any value other than "M", "F" or empty still sets selectGender but highlights no tile.
        if (sex !=null){
            selectGender = sex;
            switch (sex) {
                case "M":
                    selected(0);
                    break;
                case "F":
                    selected(1);
                    break;
                case "":
                    selected(2);
                    break;
            }
        }

        initRecycle();

        // Index 0 is the low end and index 1 the high end, the order the seekbar listener writes
        // them in.
        if (ageList.size() > 0){
            doubleSeekbar.setProgressLow(Double.valueOf(ageList.get(0)));
            doubleSeekbar.setProgressHigh(Double.valueOf(ageList.get(1)));
            choose_age.setText(ageList.get(0)+ "-" + ageList.get(1));
        }

        doubleSeekbar.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressBefore() {

            }

            @Override
            public void onProgressChanged(SeekBarPressure seekBar, final double progressLow, final double progressHigh) {
                //滑动时同步值
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            // The list is cleared and refilled, so after each move it holds
                            // exactly two entries. Progress is rounded: 17.6 and 45.2 become "18"
                            // and "45", shown as "18-45". This runs through runOnUiThread because
                            // it updates choose_age.
                            if (ageList != null) {
                                ageList.clear();
                            }
                            ageList.add(String.valueOf(Math.round(progressLow)));
                            ageList.add(String.valueOf(Math.round(progressHigh)));
                            choose_age.setText(Math.round(progressLow) + "-" + Math.round(progressHigh));

                    }
                });
            }

            @Override
            public void onProgressAfter() {

            }
        });
    }

    private void initRecycle() {
        // A span count of 1 with HORIZONTAL orientation gives a single scrolling row of tags.
        recycler_ylq.setNestedScrollingEnabled(false);
        mRecycleylqAdapter = createylqAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recycler_ylq.setLayoutManager(micLayoutManager);

        if (tagsSelectedList!=null){
            for (int x = 0; x < tagsSelectedList.size(); x++) {
                userYLQTags.add(tagsSelectedList.get(x));
            }
            // Hides the add button when exactly three tags are shown; any other count keeps it
            // visible.
            choose_ylq_add.setVisibility(userYLQTags.size() == 3 ? View.GONE : View.VISIBLE);
        }
        mRecycleylqAdapter.addAll(userYLQTags);
        recycler_ylq.setAdapter(mRecycleylqAdapter);


        recycler_xz.setNestedScrollingEnabled(false);
        mRecyclexzAdapter = createxzAdapter();
        LinearLayoutManager wheelLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recycler_xz.setLayoutManager(wheelLayoutManager);

        if (xzListbean!=null){
            for (int x = 0; x <xzListbean.size() ; x++) {
                // Only entries whose use flag is 1 are shown at start.
                if (xzListbean.get(x).getUse() == 1){
                    userXzTags.add(xzListbean.get(x).getTag());
                }
            }
            choose_add.setVisibility(userXzTags.size() == 3 ? View.GONE : View.VISIBLE);
        }
        mRecyclexzAdapter.addAll(userXzTags);
        recycler_xz.setAdapter(mRecyclexzAdapter);
    }

    /**
     * Shows each tag with every '#' removed, e.g. "#ab#" becomes "ab". Tapping any item reopens
     * the request-888 picker in the same way as choose_add.
     */
    public CommonAdapter<String> createxzAdapter() {
        return new CommonAdapter<String>(this, R.layout.user_item_choose) {
            @Override
            protected void convert(final ViewHolder holder, String bean, int position) {
                TextView item_name = (TextView) holder.getView(R.id.item_name);
                item_name.setText(bean.replace("#",""));

                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChooseActivity.this, ChooseYLTagsInfoActivity.class);
                        intent.putExtra("gender",selectGender);
                        intent.putExtra("from",2);
                        intent.putExtra("tagsxz",(Serializable) tagsXzSelectedList);
                        startActivityForResult(intent, 888);
                    }
                });

            }
        };
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && resultCode == RESULT_OK) {

             // xzListbean keeps the whole returned list, so the caller later receives the unused
             // entries too.
             xzListbean = (List<TagsListBean3.TagsBean>) data.getSerializableExtra("tags");

            if (mRecyclexzAdapter!=null){
                mRecyclexzAdapter.clear();
            }
            if (tagsXzSelectedList!=null){
                tagsXzSelectedList.clear();
            }
            for (int i = 0; i < xzListbean.size(); i++) {
                if (xzListbean.get(i).getUse()==1){
                    mRecyclexzAdapter.add(xzListbean.get(i).getTag());
                    tagsXzSelectedList.add(xzListbean.get(i).getVal());
                }
            }
            // The count uses the values list, which gets one entry per tag added to the adapter.
            choose_add.setVisibility(tagsXzSelectedList.size() == 3 ? View.GONE : View.VISIBLE);
            mRecyclexzAdapter.notifyDataSetChanged();
        } else if (requestCode == 777 && resultCode == RESULT_OK) {

            // The 777 answer is read as the same bean type. Tag strings and values go into
            // parallel lists, and tagListbean is left as received.
            List<TagsListBean3.TagsBean> tagxzs = (List<TagsListBean3.TagsBean>) data.getSerializableExtra("tags");
            if (mRecycleylqAdapter!=null){
                mRecycleylqAdapter.clear();
            }
            if (tagsSelectedList!=null){
                tagsSelectedList.clear();
            }
            if (tagsSelectedIntList!=null){
                tagsSelectedIntList.clear();
            }
            for (int s = 0; s <tagxzs.size() ; s++) {
                if (tagxzs.get(s).getUse()==1){
                    mRecycleylqAdapter.add(tagxzs.get(s).getTag());
                    tagsSelectedList.add(tagxzs.get(s).getTag());
                    tagsSelectedIntList.add(tagxzs.get(s).getVal());
                }
            }
                choose_ylq_add.setVisibility(tagsSelectedList.size() == 3 ? View.GONE : View.VISIBLE);
                mRecycleylqAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders items the same way as createxzAdapter, but a tap reopens the request-777 picker and
     * passes both current lists.
     */
    public CommonAdapter<String> createylqAdapter() {
        return new CommonAdapter<String>(this, R.layout.user_item_choose) {
            @Override
            protected void convert(final ViewHolder holder, String bean, int position) {
                TextView item_name = (TextView) holder.getView(R.id.item_name);
                item_name.setText(bean.replace("#",""));

                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChooseActivity.this, ChooseYLTagsInfoActivity.class);
                        intent.putExtra("gender",selectGender);
                        intent.putExtra("from",1);
                        intent.putExtra("tags",(Serializable) tagsSelectedList);
                        intent.putExtra("tagsint",(Serializable) tagsSelectedIntList);
                        startActivityForResult(intent, 777);
                    }
                });

            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    public ConstraintLayout getLayout() {
        return this.conss;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the authentication screen only when request CAMERA_OK (88) comes back with its
        // first permission granted.
        if (requestCode == CAMERA_OK && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, UserAuthencationActivity.class));
        }
    }

    @PermissionSuccess(requestCode = 1001)
    public void openSuccess(){

    }
    /**
     * Called through PermissionGen when request 1001 is refused; shows a toast asking the user to
     * grant the permission in settings.
     */
    @PermissionFail(requestCode = 1001)
    public void openFail() {
        ToastUtils.ToastShow("权限获取失败,请先设置权限");
    }

    @Override
    public void initBind() {
        // Fills every @BindView field; those views are null until this runs.
        ButterKnife.bind(this);
    }

    public CommonAdapter<TagsYLListBean.TagsBean> createFocusAdapter() {
        return new CommonAdapter<TagsYLListBean.TagsBean>(this, R.layout.tag_item_yl) {
            @Override
            protected void convert(final ViewHolder holder, TagsYLListBean.TagsBean bean, int position) {

            }
        };
    }

    /**
     * Highlights the tile at position and dims the other two by swapping background, text color
     * and icon. For example, selected(1) marks girl and resets boy and the any-gender tile. A
     * position outside 0 to 2 dims all three.
     */
    private void selected(int position) {
        for (int i = 0; i < 3; i++) {
            if (position == i) {
                chooseBg[i].setBackgroundResource(R.mipmap.choose_bg_true);
                chooseText[i].setTextColor(getResources().getColor(R.color.choose_selected));
                switch (i){
                    case 0:
                        chooseIcon[i].setImageResource(R.mipmap.choose_boy_true);
                        break;
                    case 1:
                        chooseIcon[i].setImageResource(R.mipmap.choose_girl_true);
                        break;
                    case 2:
                        chooseIcon[i].setImageResource(R.mipmap.choose_sex_true);
                        break;
                }
            } else {
                chooseText[i].setTextColor(getResources().getColor(R.color.choose_select));
                switch (i) {
                    case 0:
                        chooseIcon[i].setImageResource(R.mipmap.choose_boy_false);
                        break;
                    case 1:
                        chooseIcon[i].setImageResource(R.mipmap.choose_girl_false);
                        break;
                    case 2:
                        chooseIcon[i].setImageResource(R.mipmap.choose_sex_false);
                        break;
                }
                chooseBg[i].setBackgroundResource(R.mipmap.choose_bg_false);

            }
        }
    }

}
