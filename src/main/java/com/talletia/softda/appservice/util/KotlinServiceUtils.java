/*
 * Gives the app one static entry point to services in other modules, plus helpers that open pages
 * through those services. Most getters look a service up by its ARouter path on first use and keep
 * it in a static field, so later calls reuse the same object; a null lookup is not kept and is
 * tried again on the next call. The helpers call these getters and forward their arguments, and a
 * single static UiConfig slot is shared through setUiConfig, getUiConfig and clearUiConfig.
 */
package com.talletia.softda.appservice.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.com.talletia.account.Account;
import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.IAccountServer;
import cn.com.talletia.app.AppConfigApiUtils;
import cn.com.talletia.app.AppMainInterface;
import cn.com.talletia.router.account.AccountInterface;
import cn.com.talletia.router.base.IZTEBaseInterface;
import cn.com.talletia.router.favorite.FavoriteInterface;
import cn.com.talletia.router.html.H5WorkbenchParams;
import cn.com.talletia.router.html.IHtmlInterfce;
import cn.com.talletia.router.projects.ProjectInterface;
import cn.com.talletia.router.rn.RNContainerConfig;
import cn.com.talletia.router.rn.RNContainerInterface;
import cn.com.talletia.router.rn.RNServiceParams;
import cn.com.talletia.router.search.ZTESearchService;
import cn.com.talletia.router.settings.SettingInterface;
import cn.com.talletia.router.space.EnumWikiSource;
import cn.com.talletia.router.space.SpaceInterface;
import cn.com.talletia.router.transform.IMessageCard;
import cn.com.talletia.router.urltransit.UrlTransitInterface;
import cn.com.talletia.router.watermark.WatermarkInterface;
import cn.com.talletia.router.watermark.WatermarkLanguage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.MainService;
import com.talletia.softda.appservice.bean.RNParam;
import com.talletia.softda.appservice.bean.UiConfig;
import com.talletia.softda.work_notify.util.WorkNotifyConst;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KotlinServiceUtils {
    /**
     * Cached services; each stays null until its getter first resolves it.
     */
    private static WatermarkInterface watermarkService;
    private static IAccountServer iAccountServer;
    private static ProjectInterface projectService;
    private static SpaceInterface spaceInterface;
    private static AccountInterface accountService;
    private static RNContainerInterface rnContainerService;
    private static ZTESearchService searchService;
    private static IMessageCard messageCard;
    private static UrlTransitInterface urlTransitInterface;
    private static FavoriteInterface favoriteInterface;
    private static IZTEBaseInterface zteBaseService;
    private static SettingInterface settingService;
    public static WatermarkInterface getWatermarkService() {
        if(watermarkService==null){
            // The cast assumes the object registered at this path implements WatermarkInterface; a
            // null result leaves the field null so the next call looks it up again.
            watermarkService =  (WatermarkInterface)ARouter.getInstance().build(
                    "/cn_com_talletia_watermark/watermarkService").navigation();
        }
        return watermarkService;
    }
    public static IAccountServer getAccountServer(){
        if(iAccountServer==null){
            // Comes from AccountApiUtils rather than ARouter, but is cached the same way.
            iAccountServer = AccountApiUtils.getServer();
        }
        return iAccountServer;
    }
    public static ProjectInterface getProjectService(){
        if(projectService==null){
            projectService = (ProjectInterface) ARouter.getInstance().build("/cn_com_talletia_app_project/projectService").navigation();
        }
        return projectService;
    }
    public static SpaceInterface getSpaceService(){
        if(spaceInterface==null){
            spaceInterface = (SpaceInterface)ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation();
        }
        return spaceInterface;
    }
    public static AppMainInterface getAppMainService(){
        // Not cached: AppConfigApiUtils is asked on every call.
        return AppConfigApiUtils.getServer();
    }
    public static AccountInterface getAccountService() {
        if(accountService==null){
            accountService = (AccountInterface)  ARouter.getInstance().
                    build("/cn_com_talletia_app_account/accountService").navigation();
        }
        return accountService;
    }
    public static RNContainerInterface getRnContainerService() {
        if(rnContainerService==null){
            rnContainerService = (RNContainerInterface) ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation();
        }
        return rnContainerService;
    }
    public static ZTESearchService getSearchService(){
        if(searchService==null){
            searchService = (ZTESearchService)ARouter.getInstance().
                    build("/cn_com_talletia_app_ztesearch/searchService").navigation();
        }
        return searchService;
    }
    /**
     * Shared bottom-item config; null until setUiConfig is called and null again after
     * clearUiConfig.
     */
    private static UiConfig myUiConfig;
    public static IMessageCard getMessageCardService() {
        if(messageCard == null){
            messageCard = (IMessageCard)ARouter.getInstance().build("/cn_com_talletia_transform/messageCard").navigation();
        }
        return messageCard;
    }

    public static UrlTransitInterface getUrlTransService(){
        if(urlTransitInterface==null){
            urlTransitInterface = (UrlTransitInterface)ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation();
        }
        return urlTransitInterface;
    }
    public static FavoriteInterface getFavoriteInterface(){
        if(favoriteInterface==null){
            favoriteInterface = (FavoriteInterface)ARouter.getInstance().build("/com_example_ztefavorite/favoriteservice").navigation();
        }
        return favoriteInterface;
    }

    public static IZTEBaseInterface getZteBaseService() {
        if(zteBaseService == null){
            zteBaseService = (IZTEBaseInterface)ARouter.getInstance().build("/cn_com_talletia_base/zteBaseService").navigation();
        }
        return zteBaseService;
    }

    public static SettingInterface getSettingService() {
        if(settingService == null){
            settingService = (SettingInterface)ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation();
        }
        return settingService;
    }

    /**
     * Opens what a work notice links to: the page of its view, in the H5 container under the
     * notice's title. A notice without a page opens nothing.
     */
    public static void openWorkNotify(String messageId){
        //messageId：所点通知的msg_body（WorkNotifyUtil.getMsgBody）
        JSONObject body;
        // messageId is parsed as the notice's JSON body; text that is not a JSON object ends the
        // call with nothing opened.
        try {
            body = new JSONObject(messageId);
        } catch (JSONException e) {
            return;
        }
        JSONObject view = body.optJSONObject(WorkNotifyConst.VIEW);
        // A missing view object and a view without a url both give an empty string, so both stop
        // at the check below; only a non-empty url opens a page.
        String url = view == null ? "" : view.optString(WorkNotifyConst.URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        H5WorkbenchParams params = new H5WorkbenchParams();
        params.setBaseUrl(url);
        // The title is optional: without it only the url is set on the params before the page
        // opens.
        JSONObject title = body.optJSONObject(WorkNotifyConst.TITLE);
        if (title != null) {
            params.setTitle(title.optString(WorkNotifyConst.ZH));
            params.setTitleEn(title.optString(WorkNotifyConst.EN));
        }
        ((IHtmlInterfce) ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation())
                .startHtmlActivity(params);
    }
    public static void setViewWaterMark(View view, Activity activity) {
        WatermarkLanguage currentLanguage;
        // Chinese is chosen when MainService's locale and version check allows Chinese names,
        // English otherwise, and the same choice later picks the Chinese or English user name.
        if(MainService.isShowCNNameByLocaleAndVersionType()){
            currentLanguage = WatermarkLanguage.CHINA;
        }else{
            currentLanguage = WatermarkLanguage.ENGLISH;
        }
        Account account = AccountApiUtils.getCurrAccount(true);
        // Without a current account the watermark is still requested, with an empty id and an
        // empty name.
        String userId = "";
        String userName = "";
        if(account != null){
            userId = account.getUserId();
            if(currentLanguage == WatermarkLanguage.CHINA){
                userName = account.getNameZn();
            }else{
                userName = account.getNameEn();
            }
        }
        // Skipped when the watermark service cannot be resolved through ARouter.
        if(KotlinServiceUtils.getWatermarkService()!=null){
            KotlinServiceUtils.getWatermarkService().showWatermark(view,userId,userName,currentLanguage);
        }
    }

    public static void openNameCard(Context context, String userID) {
        // Both overloads only forward the user id to the account service's head-icon click
        // handler.
        KotlinServiceUtils.getAccountService().onHeadIconClick(userID);
    }
    public static void openNameCard(Activity activity, String userID, int selectState){
        getAccountService().onHeadIconClick(userID);
    }

    public static void gotoRnPage(RNParam param){
        if(param == null){
            return;
        }
        // Copies appId, icon URL, app name, the package as component name, and the param key and
        // value from the RNParam.
        RNServiceParams params=new RNServiceParams();
        params.setAppId(param.appId);
        params.setIconUrl(param.iconUrl);
        params.setAppName(param.appName);
        params.setComponentName(param.appPackage);
        params.setParamKey(param.paramKey);
        params.setParamValue(param.paramValue);
        getRnContainerService().startRNServiceActivity(params, new RNContainerConfig(false,true,false),null);
    }

    public static boolean isHandleUrl(String url) {
       // The URL transit service decides which URLs it handles; startUrlTransActivity then opens
       // such a URL through the same service.
       return KotlinServiceUtils.getUrlTransService().isHandleUrl(url);
    }

    public static void openWorkShare(Activity activity, String messageId) {
        KotlinServiceUtils.getMessageCardService().openMessageCard(activity,messageId);
    }
    public static void startUrlTransActivity(String url, Activity act) {
        getUrlTransService().startUrlTransitActivity(url,act);
    }
    public static void openWikiUrl(String spaceId, String spaceType, Context context) {
        // Marks the open as coming from a message by passing EnumWikiSource.SOURCE_MESSAGE.
        KotlinServiceUtils.getSpaceService().openWiKiUri(context,spaceId,spaceType, EnumWikiSource.SOURCE_MESSAGE);
    }
    /**
     * 传入titleList
     *
     * @param titleList List<String>
     */
    public static void onShareMsgNotify(ArrayList<String> titleList){
        KotlinServiceUtils.getSpaceService().shareMessageNotify(titleList);
    }

    /**
     * 设置底部项配置
     *
     * @param UiConfig 项配置
     */
    public static void setUiConfig(UiConfig UiConfig) {
        // Replaces any earlier config; the object is stored as given, so later changes to it are
        // what getUiConfig returns.
        KotlinServiceUtils.myUiConfig = UiConfig;
    }

    /**
     * 获取底部项配置
     *
     * @return 项配置
     */
    public static UiConfig getUiConfig() {
        return myUiConfig;
    }

    /**
     * 清除底部项配置
     */
    public static void clearUiConfig() {
        KotlinServiceUtils.myUiConfig = null;
    }
}
