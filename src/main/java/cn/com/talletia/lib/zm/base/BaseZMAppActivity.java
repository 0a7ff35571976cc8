/*
 * Base activity that lays a watermark overlay over its window, offers lookups for the current mail
 * account, and gives empty defaults for the cache-clean and preload interfaces. initViewEvents
 * runs the parent's step and then initFragment. initFragment adds a full-screen ImageView to the
 * decor view, and WatermarkUtil draws the user number and display name on it in the language that
 * getWaterLanguage picks. initBaseLoader and initWithBaseOrder run the parent's setup steps in a
 * fixed order for callers that drive setup themselves.
 */
package cn.com.talletia.lib.zm.base;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.talletia.app.base.activity.BaseAppActivity;
import cn.com.talletia.lib.zm.action.UserActionListener;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.commonutils.enums.LanguageType;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.preloader.IPreLoader;
import cn.com.talletia.lib.zm.preloader.IViewData;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.router.watermark.WatermarkLanguage;
import cn.com.talletia.watermark.manager.WatermarkUtil;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseZMAppActivity extends BaseAppActivity implements UserActionListener, IViewData,
        IPreLoader<BaseZMAppActivity> {


    /**
     * 是否可见
     */
    public boolean isVisibility(){
        return forground;
    }

    /**
     * 当前用户
     */
    public EMailAccountInfo getCurrMailAccount(){
        return ZMailCurAccountManager.getIns().getAccount();
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        // This runs after the parent's view events, so the overlay is added after the content
        // already in the decor view.
        initFragment(this, getCurrMailAccount());
    }

    /**
     * 初始化水印浮层
     *
     * @param activity activity
     * @param currMailAccount 当前账号
     */
    public static void initFragment(Activity activity, EMailAccountInfo currMailAccount) {
        //绑定一个浮层view
        if (currMailAccount == null)
            return;
        // Both strings stay empty if there is no user info or the lookups below throw, and the
        // watermark is still shown with the empty values.
        String userName = "";
        String displayName = "";
        // The decor view is cast to FrameLayout, and the overlay is added as its last child at
        // MATCH_PARENT size, so it covers the whole window.
        FrameLayout contentFrameLayout = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView view = new ImageView(activity);
        view.setLayoutParams(layoutParams1);
        contentFrameLayout.addView(view);
        // A failure while reading the names is only printed, so the overlay view added above stays
        // in place either way.
        try {
            displayName = currMailAccount.getDisplayNameInListWithLanuage();
            if (currMailAccount.getUserInfo() != null) {
                userName = currMailAccount.getUserInfo().getUserNO();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WatermarkUtil.INSTANCE.showWatermark(view, userName, displayName, getWaterLanguage());
    }

    /**
     * 水印语言环境
     */
    public static WatermarkLanguage getWaterLanguage() {

        // A null language type gives Chinese; any language whose id differs from
        // LanguageType.CHINA's id gives English.
        if (ConfigList.getLanguageType() == null) {
            return WatermarkLanguage.CHINA;
        } else {
            return LanguageType.CHINA.getLangId().equals(ConfigList.getLanguageType().getLangId()) ?
                    WatermarkLanguage.CHINA : WatermarkLanguage.ENGLISH ;
        }
    }

    /**
     * 所有账号列表
     */
    protected List<EMailAccountInfo> getCurrMailAccountList() {
        return CurrUserManager.getIns().getCurrEMailAccountInfoList();
    }

    /**
     * 销毁标题栏
     * @param topBar    标题栏
     */
    public void onTopBarDestory(ZMailTopBar topBar) {
        if(topBar != null) {
            topBar.onDestory();
        }
    }

    @Override
    public BaseZMAppActivity viewData() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    @Override
    public BaseZMAppActivity onPrepared() {
        return null;
    }

    /**
     * Steps run in this order: content view, window feature, base init, then one UI branch chosen
     * by whether a support action bar exists.
     */
    public void initBaseLoader() {
        initContentView();
        initWindowFeature();
        initBase();

        // Without a support action bar the menu is set up; otherwise the action bar's custom view
        // and its events are set up.
        if(getSupportActionBar() == null){
            initMenu();
            initMenuEvents();
        }else{
            initActionBarCustomView();
            initActionBarEvents();
        }
    }

    /**
     * Data, then views, then view events, so the event step (which also adds the watermark) runs
     * after the views exist.
     */
    public void initWithBaseOrder() {
        initData();
        initViews();
        initViewEvents();
    }

    @Override
    public void onCacheCleanEnd() {
    }

    @Override
    public void onCacheCleaning() {
    }
}
