/*
 * A process-wide emoji panel. init stores the context, container and chat tag, inflates the panel,
 * adds one tab icon per valid emotion package, and binds a ViewPager to an EmotionPagerAdapter. A
 * page-change listener records the selected page, and each rebuild reapplies it. setDeleteBtn and
 * notifyDataChange act only once an adapter exists. onDestroy empties the container and lists and
 * drops the singleton.
 */
package com.talletia.softda.emotion.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.talletia.softda.R;
import com.talletia.softda.emotion.EmotionDataCache;
import com.talletia.softda.emotion.adapter.EmotionPagerAdapter;
import com.talletia.softda.sdk.emotion.bean.EmotionPackage;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;

import java.util.LinkedList;
import java.util.List;

public class EmojiModualImpl implements EmojiModual {
    private final String tag = this.getClass().getSimpleName();
    /**
     * volatile is required for the double-checked locking in getInstance, so that other threads
     * never see a partly built instance.
     */
    private static volatile EmojiModual instance = null;

    private Context mContext;
    ViewGroup container;
    private View modualView;
    /**
     * This list is cleared only in onDestroy, so each initViewPager call appends another set of
     * icons.
     */
    private List<ImageView> tabList = new LinkedList<>();
    private List<EmotionPackage> packages = new LinkedList<>();
    /**
     * The index survives repeated init calls on the same object. A new object made after onDestroy
     * starts again at 0.
     */
    private int currentIndex = 0;
    private String chatTag;

    EmotionPagerAdapter pagerAdapter = null;

    private EmojiModualImpl() {

    }

    @Override
    public void onDestroy() {
        if (container != null) {
            container.removeAllViews();
        }
        packages.clear();
        tabList.clear();
        // After this, getInstance builds a new object. Any reference already held still points to
        // this emptied one.
        instance = null;
    }

    public static EmojiModual getInstance() {
        if (instance == null) {
            synchronized (EmojiModualImpl.class) {
                if (instance == null) {
                    instance = new EmojiModualImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context mContext, ViewGroup container, String chatTag) {
        UcsLog.i(tag, "Enter into init(context=" + mContext + ", container=" + container + ", chatTag="+chatTag);
        this.mContext = mContext;
        this.chatTag = chatTag;
        this.container = container;

        // With a null container the fields are still replaced but no view is built, so any adapter
        // from an earlier init stays in place.
        if (container == null) {
            return;
        }

        if (modualView == null) {
            initViewPager();
        } else {
            // On re-init the earlier panel view is emptied before inflating again.
            if (modualView instanceof ViewGroup) {
                ((ViewGroup) modualView).removeAllViews();
            }
            initViewPager();
        }
    }

    public void initViewPager() {
        UcsLog.i(tag, "====>ViewThread run() start... isNeedLooper=");

        //获取的的inflater获取其中的布局
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a non-null root, inflate attaches the layout to container and returns container
        // itself. The cast therefore needs container to be a LinearLayout, and modualView ends up
        // referring to container, so the removeAllViews in init empties the container.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.view_emoji_chat_layout, container);
        modualView = rootView;
        ViewPager viewPager = rootView.findViewById(R.id.emotion_pager);
        HorizontalScrollView horizontalScrollView = rootView.findViewById(R.id.scroll_page_tab);
        LinearLayout llTab = (LinearLayout) rootView.findViewById(R.id.ll_page_tab);

        packages.clear();
        // The tab icons and the pager pages are both built from this one snapshot of the cache.
        packages.addAll(EmotionDataCache.getValidEmotionPackList());
        UcsLog.i(tag, "ViewThread run startpackageList=" + packages);
        llTab.removeAllViews();
        LinearLayout.LayoutParams params = generateLp();
        // One params object is shared by every icon. The margin is 5 raw pixels, not dp.
        params.rightMargin = 5;
        for (EmotionPackage ep : packages) {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(params);
            int imgPadding = DisplayUtil.dip2px(5.0F);
            iv.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
            // Only packages of type 1 get an icon image. Other tabs are added as padded, empty
            // ImageViews.
            if (ep.type == 1) {
                iv.setImageResource(R.drawable.ic_edit_face_now);
            }
            llTab.addView(iv);
            tabList.add(iv);
        }

        //创建适配器
        pagerAdapter = new EmotionPagerAdapter(mContext, chatTag, inflater, packages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new EmotionPageChangeListener());
        // This restores the page that was selected before the panel was rebuilt.
        viewPager.setCurrentItem(currentIndex);
    }


    @NonNull
    private LinearLayout.LayoutParams generateLp() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setDeleteBtn(boolean bDelete) {
        if (pagerAdapter != null) {
            pagerAdapter.setBtnDelete(bDelete);
        }
    }

    @Override
    public void notifyDataChange() {
        // Before the first initViewPager there is no adapter, and both the refresh and the cache
        // read are skipped.
        if (pagerAdapter != null) {
            packages.clear();
            packages.addAll(EmotionDataCache.getValidEmotionPackList());
            pagerAdapter.setDataList(packages);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    //页面切换监听，记录当前页索引
    private class EmotionPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected position is kept; scroll offsets and scroll states are ignored.
            currentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
