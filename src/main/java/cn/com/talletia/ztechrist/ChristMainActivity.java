/*
 * Shows a swipeable carousel of topic entries passed in through the "topics" intent extra, which
 * actionStart fills. onCreate reads the list, and addFragmentView turns each usable entry into an
 * image or H5 fragment inside a ViewPager through ADFragmentAdapter. When there are several pages,
 * a row of dot indicators is added. The page-change listener keeps mCurrentPagePosition and the
 * dot highlight in step with the visible page. onResume and onDestroy call into the application
 * object held by the ADChristImpl singleton.
 */
package cn.com.talletia.ztechrist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.ztechrist.R;
import cn.com.talletia.ztechrist.entity.TopicEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Christ的主界面
 *
 */
public class ChristMainActivity extends AppCompatActivity {
    private static final String TAG = "ChristMainActivity";
    private List<ImageView> views;
    private RelativeLayout rootView;
    private CustomViewPager viewpager;
    private LinearLayout llDot;
    private List<TopicEntity> entities;
    /**
     * Fragments shown by the pager; onCreate hands the empty list to the first adapter, and
     * addFragmentView fills it.
     */
    private List<Fragment> list;
    private ADFragmentAdapter adFragmentAdapter;

    /**
     * Set to true once any page has been selected by the pager.
     */
    private boolean mIsChanged = false;

    /**
     * Index of the selected page, which is also the index of the highlighted dot.
     */
    private int mCurrentPagePosition = 0;

    /**
     * Counts received entities, not added fragments, so entries skipped in addFragmentView still
     * count here.
     */
    private int fragmentSize = 0;

    private static final String EXTRA_LIST = "topics";
    private static final int POINT_LENGTH = 3;
    /**
     * Dot highlighted at first, matching setCurrentItem(0) in addFragmentView.
     */
    private static final int FIRST_ITEM_INDEX = 0;

    private Bitmap blurBg = null;

    /**
     * The list is cast to Serializable, so callers must pass a Serializable list implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static void actionStart(Context context, List<TopicEntity> entities) {
        Intent intent = new Intent(context, ChristMainActivity.class);
        intent.putExtra(EXTRA_LIST, (Serializable) entities);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_main);
        views = new ArrayList<>();
        rootView = findViewById(R.id.rl_root);
        viewpager = findViewById(R.id.vp_viewpager);
        llDot = findViewById(R.id.ll_dot);
        list = new ArrayList<>();
        // The pager gets an adapter over the still-empty list here; addFragmentView replaces it
        // once the entries are known.
        adFragmentAdapter = new ADFragmentAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adFragmentAdapter);
        viewpager.setCurrentItem(1);
        viewpager.setOffscreenPageLimit(3);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pPosition) {
                Log.i(TAG, "pPosition-->" + pPosition);
                mIsChanged = true;
                mCurrentPagePosition = pPosition;
                // Page position maps directly to a dot index because one dot is added per
                // fragment, in the same order.
                updateDotViewState(mCurrentPagePosition);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Pages are built only when the extra exists and holds at least one entry; otherwise the
        // pager stays empty and no dots are drawn.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_LIST)) {
            entities = (List<TopicEntity>) getIntent().getSerializableExtra(EXTRA_LIST);
            if (entities != null && !entities.isEmpty()) {
                addFragmentView();
            }
        }
    }

    /**
     * 动态加载fragment视图
     */
    private void addFragmentView() {
        fragmentSize = entities.size();
        for (int i = 0; i <fragmentSize; i++) {
            TopicEntity entity = entities.get(i);
            // Image entries are kept only if the URL for the current language is non-empty. H5
            // entries are always kept, and entries of neither type are skipped.
            if (entity.isImgType()) {
                ADImgFragment imgFragment = new ADImgFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("param", entity);
                imgFragment.setArguments(bundle);
                // For example, when the application's isEn flag is true, getEnUrl is checked
                // instead of getUrl.
                String imgUrl = ADChristImpl.getInstance().application.isEn?entity.getEnUrl():entity.getUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    list.add(imgFragment);
                }
            } else if (entity.isH5Type()) {
                ADH5Fragment h5Fragment = new ADH5Fragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("param", entity);
                h5Fragment.setArguments(bundle);
                list.add(h5Fragment);
            }
        }

        if (!list.isEmpty()) {
            Log.i(TAG, "getTopics----" +  list.size());
            // A fresh adapter is set so the pager picks up the filled list; it starts at page 0
            // and keeps up to four pages on each side alive.
            adFragmentAdapter = new ADFragmentAdapter(getSupportFragmentManager(), list);
            viewpager.setAdapter(adFragmentAdapter);
            viewpager.setCurrentItem(0);
            viewpager.setOffscreenPageLimit(4);

            int pointLen = list.size();
            // A single page gets no dots, so updateDotViewState then loops over zero children.
            if (pointLen > 1) {
                addDotView(pointLen, FIRST_ITEM_INDEX);
            }
        }
    }

    private void addDotView(int dotLen, int defaultIndex) {
        for (int i = 0; i < dotLen; i++) {

            // The cast requires the root of view_dot to be an ImageView.
            View view = LayoutInflater.from(this).inflate(R.layout.view_dot, null);
            ImageView imageView = (ImageView) view;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 30-pixel left margin (raw pixels, not dp) spaces the dots apart.
            params.setMargins(30, 0, 0, 0);
            llDot.addView(imageView, params);

            // For example, with three fragments and defaultIndex 0, dot 0 is selected and dots 1
            // and 2 are normal.
            if (i == defaultIndex) {
                imageView.setImageResource(R.drawable.ico_dot_selected);
            } else {
                imageView.setImageResource(R.drawable.ico_dot_normal);
            }
        }
    }

    /**
     * 根据索引位置更新dot状态
     *
     * @param position 需要高亮的dot索引
     */
    private void updateDotViewState(int position) {
        // Every dot is repainted, so only the one at position stays selected, whichever dot was
        // selected before.
        int count = llDot.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) llDot.getChildAt(i);
            if (i == position) {
                imageView.setImageResource(R.drawable.ico_dot_selected);
            } else {
                imageView.setImageResource(R.drawable.ico_dot_normal);
            }
        }

    }

    private void initBackground() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onDestroy");
        ADChristImpl.getInstance().application.setADChristHideAllLocal(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ADChristImpl.getInstance().application.onDestroy();
        // The bitmap is recycled only when it exists and has not been recycled already.
        if (null != blurBg && !blurBg.isRecycled()) {
            blurBg.recycle();
        }
        Log.i(TAG, "onDestroy");
    }

}
