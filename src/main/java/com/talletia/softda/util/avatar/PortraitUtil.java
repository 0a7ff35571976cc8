/*
 * Resolves an id (group URI, user URI or plain id) to a circular avatar shown in an ImageView, or
 * delivers it as a Bitmap to a listener, with a default drawable when nothing usable is known.
 * Group avatars are cached in PortraitPreferencesUtil as a merged image path plus the set of
 * member ids it was built from, and are rebuilt when that set no longer matches the group. Two
 * static queues feed background work: listQueue holds id batches for account-detail queries, and
 * each reply can enqueue head-image downloads on logoQueue. Downloads are saved under an
 * MD5-derived file path, and a sticky AllMemberLogoEvent is posted when one is stored or when the
 * logo queue is found empty.
 */
package com.talletia.softda.util.avatar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.account.Account;
import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;
import cn.com.talletia.router.account.data.AccountDetails;
import cn.com.talletia.router.watermark.WatermarkLanguage;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.callback.GetBitmapListener;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.MoaGroupService;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.LogUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

public class PortraitUtil {
    private static final String TAG = "PortraitUtil";
    /**
     * Threshold used by isIdsChanged: a cached member set smaller than this and smaller than the
     * group's id set counts as stale.
     */
    private static final int MAX_MEMBER = 4;
    /**
     * Batches of ids awaiting a detail query, filled by getDetailsBath in batches of at most 100
     * and drained one batch per background run by doQueryDetails.
     */
    private static ConcurrentLinkedQueue<List<String>> listQueue = new ConcurrentLinkedQueue<>();
    /**
     * Pending head-image downloads, filled by fillPortraitByUrl and doQueryDetails and drained one
     * entry per background run by doQueryLogo.
     */
    private static ConcurrentLinkedQueue<LogoIdData> logoQueue = new ConcurrentLinkedQueue<>();
    /**
     * Side length in pixels of 50dp, computed once when the class is initialised, so the global
     * app context must already be set before any method here is first used.
     */
    private static final int WITH = DisplayUtil.dp2px(MoaGlobalVarManager.getAppContext(), 50);

    /**
     * Queue entry pairing an id with the logo URL to download; toString feeds the error logs in
     * doQueryLogo.
     */
    private static class LogoIdData {
        public String id;
        public String logo;

        LogoIdData(String id, String logo) {
            this.id = id;
            this.logo = logo;
        }

        @Override
        public String toString() {
            return "LogoIdData{" +
                    "id='" + id + '\'' +
                    ", logo='" + logo + '\'' +
                    '}';
        }
    }

    /**
     * 用于头像的展示流程
     * 1. 传入群Id则查找对应的群头像，如果群头像查不到，则合并展示几个人员头像
     * 2. 传入人员Id则查找个人头像。
     * 3. 传入公众号Id则查找对应的公众号头像
     *
     * @param id ID
     *           可以是人员Id，群Id，也可以是公众号、头像的完整url
     */
    public static void fillIcenterPortrait(Context context, String id, @NonNull ImageView imageView) {
        // Empty id or null context or view returns without touching the view, so it keeps whatever
        // it showed before.
        if (TextUtils.isEmpty(id) || null == context || null == imageView) {
            return;
        }
        //判断上下文是否已被销毁
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        fillPortraitFromId(context, id, imageView);
    }

    private static void fillPortraitFromId(Context context, String id, @NonNull ImageView imageView) {
        // The group test runs before the user test, so an id matching both domains takes the group
        // path.
        if (id != null && id.contains("sip:") && id.contains(SystemUtil.GROUP_DOMAIN)) {
            //展示群头像
            GroupInfo group = GroupModuleDataCache.get(id);
            // Group not in the cache: show the default head drawable instead.
            if (group == null) {
                //若群对象为非法
                fillIcenterPortrait(context, R.drawable.ico_msg_user_head, imageView);
                return;
            }
            String owner = null;
            if (group != null) {
                owner = group.groupOwnerUri;
            }
            // A group with no member list shows only its owner's portrait, using the username part
            // of the owner URI.
            if (group.memberList == null || group.memberList.isEmpty()) {
                //单人群聊群头像
                owner = SystemUtil.getUsernameFromUriNumber(owner);
                PortraitKotlinUtil.INSTANCE.fillSinglePortrait(context, owner, imageView);
            } else {
                // The stored value under the group id is the merged image file path; it is reused
                // only when non-empty and the file still exists on disk.
                String portrait = PortraitPreferencesUtil.getString(id, "");
                if (TextUtils.isEmpty(portrait) || !new File(portrait).exists()) {
                    // No usable file: fetch the ids to portray, store them under the group id as
                    // the set the merge was built from, and merge a new image.
                    Set<String> portraitSet = MoaGroupService.getInstance().getGroupPortraitIds(group.groupUri);
                    List<String> portraitList = new ArrayList<>(portraitSet);
                    PortraitPreferencesUtil.setStringSet(id, portraitSet);
                    PortraitKotlinUtil.INSTANCE.fillGroupPortraitFromMerge(context, id, portraitList, imageView);
                } else {
                    // The file exists, but it is reused only while the stored member set still
                    // matches the group; the tag records which path the view shows.
                    if (!isIdsChanged(group)) {
                        imageView.setTag(R.id.head_image_url, portrait);
                        PortraitKotlinUtil.INSTANCE.fillGroupPortraitFromLocal(context, portrait, imageView);
                        UcsLog.d(TAG, " fillGroupPortraitFromLocal  uri=" + id + ",filePath=" + portrait);
                    } else {
                        // Members changed: same rebuild as above, storing the fresh id set before
                        // merging.
                        Set<String> portraitSet = MoaGroupService.getInstance().getGroupPortraitIds(group.groupUri);
                        List<String> portraitList = new ArrayList<>(portraitSet);
                        PortraitPreferencesUtil.setStringSet(id, portraitSet);
                        PortraitKotlinUtil.INSTANCE.fillGroupPortraitFromMerge(context, id, portraitList, imageView);
                        UcsLog.d(TAG, " fillGroupPortraitFromMerge uri=" + id + ",list=" + portraitList);
                    }
                }
            }
        } else if (id != null && id.contains("sip:") && id.contains(SystemUtil.DOMAIN)) {
            // User URI: reduce to the username; ids recorded as having no logo get the default
            // drawable without a load.
            String idStr = SystemUtil.getUsernameFromUriNumber(id);
            if (!hasHeadUrl(idStr)) {
                fillIcenterPortrait(context, R.drawable.ico_msg_user_head, imageView);
            } else {
                PortraitKotlinUtil.INSTANCE.fillSinglePortrait(context, idStr, imageView);
            }
        } else if (id != null) {
            //展示个人头像、公众号
            if (PortraitKotlinUtil.INSTANCE.getNullLogoSet().contains(id)) {
                fillIcenterPortrait(context, R.drawable.ico_msg_user_head, imageView);
            } else {
                PortraitKotlinUtil.INSTANCE.fillSinglePortrait(context, id, imageView);
            }
        }
    }

    /**
     * 群组头像缓存中的loginID 和群组中的loginID 是否一致
     *
     * @param groupInfo
     * @return true 不一致
     */
    public static boolean isIdsChanged(GroupInfo groupInfo) {
        // Example: cached {a,b} and group ids {a,b,c} gives 2 < 4 and 2 < 3, so true; cached
        // {a,b,c,d} with ten group ids containing all four gives false; any cached id missing from
        // the group gives true. A null or empty set on either side also gives true.
        Set<String> portraitSet = PortraitPreferencesUtil.getStringSet(groupInfo.groupUri);
        if (null == portraitSet || portraitSet.isEmpty()) {
            return true;
        }
        Set<String> idsSet = GroupModuleDataCache.getAllIdOfGroup(groupInfo.groupUri);
        if (null == idsSet || idsSet.isEmpty()) {
            return true;
        }
        if (portraitSet.size() < MAX_MEMBER && portraitSet.size() < idsSet.size()) {
            return true;
        }
        for (String id : portraitSet) {
            if (!idsSet.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 记住头像url值
     *
     * @param id       String
     * @param headUrl String
     * @return boolean 如果原有的人员头像url值不同，返回true
     */
    public static boolean saveUserHeadUrl(String id, String headUrl) {
        String oldUrl = PortraitPreferencesUtil.getString(id, "");
        //如果用户头像url没变，则不更新缓存，直接返回false
        if (!TextUtils.isEmpty(oldUrl) && oldUrl.toLowerCase().equals(headUrl.toLowerCase())) {
            return false;
        }
        // After saving, group heads that include this id are refreshed and listeners are told the
        // user logo changed; the true result lets doQueryDetails enqueue a download.
        PortraitKotlinUtil.INSTANCE.saveLogoUrl(id, headUrl);
        PortraitUpdateUtil.changeGroupHead(id);
        //post user logo change event
        EventBus.getDefault().post(new UserLogoChangeEvent(id));
        return true;
    }

    /**
     * 根据不同的id获取bitmap
     *
     * @param id
     * @param getBitmapListener
     */
    public static void getIcenterBitmap(String id, @NonNull GetBitmapListener getBitmapListener) {
        // Classification uses substrings only: "gm" together with ':' and '@' means group, ':'
        // with '@' means user, anything else is passed on unchanged.
        if (null != id && id.contains("gm") && id.contains(":") && id.contains("@")) {
            //群头像
            getGroupBitmap(id, getBitmapListener);
        } else if (null != id && id.contains(":") && id.contains("@")) {
            //个人头像
            int sipNumEnd = id.indexOf("@");
            // The number is the text between the first ':' and the first '@', so "sip:12345@host"
            // yields "12345".
            int sipNumBegin = id.indexOf(":");
            String number = id.substring(sipNumBegin + 1, sipNumEnd);
            getUserBitmap(number, getBitmapListener);
        } else if (null != id) {
            //公众号
            getUserBitmap(id, getBitmapListener);
        }

    }

    /**
     * 获取公众号头像
     * @param logo
     * @param getBitmapListener
     */
    public static void getPubAccountBitmap(String logo, GetBitmapListener getBitmapListener) {
        // Empty logo reports failure at once without starting a load.
        if (TextUtils.isEmpty(logo)) {
            if (getBitmapListener != null) {
                getBitmapListener.onFailure();
            }
            return;
        }

        // Glide loads the logo as a circle-cropped bitmap with no animation and hands it to the
        // listener.
        GlideUtils.INSTANCE.loadImage(MoaGlobalVarManager.getAppContext(), logo, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                UcsLog.d(TAG, " getUserBitmap got bitmap");
                if (getBitmapListener != null && resource != null) {
                    getBitmapListener.onSuccess(resource);
                } else if (getBitmapListener != null) {
                    getBitmapListener.onFailure();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                //do nothing
            }
        }, new GlideOptions.Builder().asBitmap().transform(new CircleCrop()).donAnimate().build());
    }

    /**
     * 获取商务账号logo
     *
     * @param logoUrl
     * @param getBitmapListener
     */
    public static void getBusinessAccountBitmap(String logoUrl, GetBitmapListener getBitmapListener) {
        // Same flow as getPubAccountBitmap, but with the default head drawable as placeholder
        // while loading.
        if (!TextUtils.isEmpty(logoUrl)) {
            GlideUtils.INSTANCE.loadImage(MoaGlobalVarManager.getAppContext(), logoUrl, new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (getBitmapListener != null && resource != null) {
                        getBitmapListener.onSuccess(resource);
                    } else if (getBitmapListener != null) {
                        getBitmapListener.onFailure();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    //do nothing
                }
            }, new GlideOptions.Builder().transform(new CircleCrop()).donAnimate().asBitmap().placeHolderResId(R.drawable.ico_msg_user_head).build());
        } else {
            if (getBitmapListener != null) {
                getBitmapListener.onFailure();
            }
        }
    }

    /**
     * 获取账号头像
     *
     * @param id
     * @param getBitmapListener
     */
    private static void getUserBitmap(final String id, final GetBitmapListener getBitmapListener) {
        // Only digit-only ids go on to a load; the URL is the one stored under that id, or empty
        // when none was saved.
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            String logoUrl = PortraitPreferencesUtil.getString(id, "");
            GlideUtils.INSTANCE.loadImage(MoaGlobalVarManager.getAppContext(), logoUrl, new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                    if (getBitmapListener != null && resource != null) {
                        getBitmapListener.onSuccess(resource);
                    } else if (getBitmapListener != null) {
                        getBitmapListener.onFailure();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    //do nothing
                }
            }, new GlideOptions.Builder().donAnimate().transform(new CircleCrop()).build());
        } else {
            if (getBitmapListener != null) {
                getBitmapListener.onFailure();
            }
        }
    }

    private static void getGroupBitmap(String id, GetBitmapListener getBitmapListener) {
        // The value stored under the group id is loaded as the image, with the channel logo as
        // placeholder; unlike the other bitmap getters, this one also reports failure from
        // onLoadFailed.
        String logoUrl = PortraitPreferencesUtil.getString(id, "");
        int defaultID = R.drawable.img_logo_channel;
        UcsLog.d(TAG, " getGroupBitmap groupUri:" + id + " url:" + logoUrl);
        GlideUtils.INSTANCE.loadImage(MoaGlobalVarManager.getAppContext(), logoUrl, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                UcsLog.d(TAG, " getGroupBitmap got bitmap");
                if (getBitmapListener != null && resource != null) {
                    getBitmapListener.onSuccess(resource);
                } else if (getBitmapListener != null) {
                    getBitmapListener.onFailure();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                //do nothing
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                UcsLog.d(TAG, " getGroupBitmap got bitmap error url:" + logoUrl);
                getBitmapListener.onFailure();
            }
        }, new GlideOptions.Builder().asBitmap().transform(new CircleCrop()).placeHolderResId(defaultID).donAnimate().build());
    }

    /***
     * 给view设置水印
     * @param decorView
     * @param mActivity
     */
    public static void setViewWaterMark(View decorView, Activity mActivity) {
        WatermarkLanguage language;
        // The language chosen here decides both the watermark language and which account name is
        // shown.
        if (MainService.isShowCNNameByLocaleAndVersionType()) {
            language = WatermarkLanguage.CHINA;
        } else {
            language = WatermarkLanguage.ENGLISH;
        }

        String shortId = "";
        String loginUserName = "";
        // With no current account, the watermark is drawn with empty id and name.
        Account account = AccountApiUtils.getCurrAccount(true);
        if (account != null) {
            shortId = account.getUserId();
            if (language == WatermarkLanguage.CHINA) {
                loginUserName = account.getNameZn();
            } else {
                // A missing English name becomes an empty string.
                if (account.getNameEn() != null) {
                    loginUserName = account.getNameEn();
                } else {
                    loginUserName = "";
                }
            }
        }
        // No watermark service means no watermark at all.
        if (KotlinServiceUtils.getWatermarkService() != null) {
            KotlinServiceUtils.getWatermarkService().showWatermark(decorView, shortId, loginUserName, language);
        }
    }

    /**
     * 打开名片
     *
     * @param context
     * @param msg
     */
    public static void openNameCard(Context context, String msg) {
        KotlinServiceUtils.openNameCard(context, msg);
    }

    /**
     * 展示公众号头像
     *
     * @param context
     * @param accountId
     * @param logoUrl
     * @param headImage
     */
    public static void fillIcenterPubAccountPortrait(Context context, String accountId, String logoUrl, @NonNull ImageView headImage) {
        // Empty logo URL shows the public-account icon drawable instead of loading.
        if (TextUtils.isEmpty(logoUrl)) {
            fillIcenterPortrait(context, R.drawable.icon_publicno, headImage);
        } else {
            PortraitKotlinUtil.INSTANCE.fillPubAccPortrait(context, accountId, logoUrl, headImage);
        }
    }

    /**
     * 展示圆形头像
     *
     * @param context
     * @param id
     * @param headImage
     */
    public static void fillIcenterPortrait(Context context, int id, @NonNull ImageView headImage) {
        // Draws a drawable resource id as a circular avatar.
        ImageCacheUtil.loadCircleAvatar(context, id, headImage);
    }

    /**
     * 根据url拉取头像
     *
     * @param context
     * @param id
     * @param imageUrl
     * @param imageView
     */
    public static void fillPortraitByUrl(Context context, String id, String imageUrl, ImageView imageView) {
        if (!imageUrl.startsWith("http://")) {
            ImageCacheUtil.loadCircleAvatarlocal(context, imageUrl, imageView);
            return;
        }
        // A download is cached under a file path derived from the MD5 of its URL; if that file
        // exists it is shown directly.
        String path = FileUtil.getMD5ImageFilePath(imageUrl);
        if (new File(path).exists()) {
            ImageCacheUtil.loadCircleAvatarlocal(context, path, imageView);
        } else {
            // No cached file yet: the default head is shown now, and, unless the id is recorded as
            // having no logo, a download is queued so a later call finds the file.
            ImageCacheUtil.loadCircleAvatar(context, R.drawable.ico_msg_user_head, imageView);
            if (!hasHeadUrl(id)) {
                return;
            }
            LogoIdData newData = new LogoIdData(id, imageUrl);
            logoQueue.offer(newData);
            doQueryLogo();
        }
    }

    /**
     * 获取商务帐号logo
     *
     * @param context
     * @param logoUrl
     * @param imageView
     * @param b
     */
    public static void fillBusinessAccountLogo(Context context, String logoUrl, @NonNull ImageView imageView, boolean b) {
        // With no logo URL, b picks the default: the work-notify icon when true, the default head
        // otherwise.
        if (TextUtils.isEmpty(logoUrl)) {
            if (b) {
                fillIcenterPortrait(context, R.drawable.default_work_notify_icon, imageView);
            } else {
                fillIcenterPortrait(context, R.drawable.ico_msg_user_head, imageView);
            }
        } else {
            PortraitKotlinUtil.INSTANCE.fillBusinessAccountPortrait(context, logoUrl, imageView, b);
        }
    }

    public static void fillChatBoxLogo(Context context, String logoUrl, @NonNull ImageView imageView) {
        ImageCacheUtil.loadChatBoxCircleAvatar(context, logoUrl, imageView);
    }

    /**
     * 强制更新头像
     *
     * @param id
     * @param type
     */
    public static void forceUpdatePortrait(String id, int type) {
        PortraitKotlinUtil.INSTANCE.forceUpdateAccountDetail(id);
    }

    /**
     * True unless the id is in the no-logo set, so ids never checked count as having a head URL.
     */
    public static boolean hasHeadUrl(String id) {
        return !PortraitKotlinUtil.INSTANCE.getNullLogoSet().contains(id);
    }

    /**
     * Each run polls one batch on a worker thread; the callback calls this method again on
     * success, on an empty reply and on error, so the chain continues until listQueue is empty.
     * Each call from getDetailsBath starts its own run, so several chains can drain the queue at
     * once.
     */
    private static void doQueryDetails() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (listQueue == null || listQueue.isEmpty()) {
                    return;
                }
                // The request id ties the log lines of one batch together and is passed to the
                // batch query.
                String reqId = StringUtils.getUniqueStrId();
                UcsLog.d(TAG, "doQuery 2 reqId=" + reqId + ",listQueue.size()=" + listQueue.size());
                final List<String> list = listQueue.poll();
                if (list == null || list.isEmpty()) {
                    return;
                }
                PortraitKotlinUtil.INSTANCE.batchGetDetails(reqId, list, new AccountDetailsListener() {
                    @Override
                    public void onSuccess(String reqId, List<AccountDetails> data) {
                        UcsLog.d(TAG, "doQuery 3 onSuccess reqId=" + reqId + ",size=" + (data == null ? 0 : data.size()));
                        if (data == null || data.isEmpty()) {
                            doQueryDetails();
                            return;
                        }
                        for (AccountDetails rsp : data) {
                            String logoUrl = rsp.getHeadIcon();
                            // Only URLs starting with "http" in any case are used; a download is
                            // queued only when saveUserHeadUrl reports a changed URL, but
                            // doQueryLogo is started for every such URL, and with an empty queue
                            // it just posts AllMemberLogoEvent.
                            if (!TextUtils.isEmpty(logoUrl) && logoUrl.toLowerCase().startsWith("http")) {
                                if (PortraitUtil.saveUserHeadUrl(rsp.getEmployeeShortId(), logoUrl)) {
                                    LogoIdData newData = new LogoIdData(rsp.getEmployeeShortId(), logoUrl);
                                    logoQueue.offer(newData);
                                }
                                doQueryLogo();
                            }
                            //cache data
                            String uri = "sip:" + rsp.getEmployeeShortId() + SystemUtil.DOMAIN;
                            GroupModuleNameUtil.addName(uri, rsp.getName());
                            GroupModuleNameUtil.addNameEn(uri, rsp.getNameEn());
                        }
                        doQueryDetails();
                    }

                    @Override
                    public void onError(String reqId) {
                        UcsLog.d(TAG, "doQuery 3 onError reqId=" + reqId);
                        doQueryDetails();
                    }
                });
            }
        });
    }

    public static void getDetailsBath(List<String> idList) {
        if (idList == null || idList.size() == 0) {
            return;
        }
        UcsLog.d(TAG, "getDetailsBath start idList" + idList.size());
        // Batches of 100: for example 250 ids are queued as 100, 100 and 50.
        List<List<String>> list = groupListByQuantity(idList, 100);
        if (list != null && !list.isEmpty()) {
            for (int index = 0; index < list.size(); index++) {
                listQueue.offer(list.get(index));
            }
        }
        doQueryDetails();
    }

    /**
     * Each run handles one queue entry and does not reschedule itself; every offer to logoQueue is
     * followed by a call here.
     */
    private static void doQueryLogo() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // An empty queue is taken as all logos done and posts the sticky event.
                if (logoQueue == null || logoQueue.isEmpty()) {
                    EventBus.getDefault().postSticky(new AllMemberLogoEvent());
                    return;
                }
                LogoIdData data = logoQueue.poll();
                if (data == null) {
                    return;
                }
                Bitmap bitmap = null;
                try {
                    String path = FileUtil.getMD5ImageFilePath(data.logo);
                    File file = new File(path);
                    Account account = AccountApiUtils.getCurrAccount(true);
                    // A download happens only when the target file is missing and a current
                    // account exists; the request carries the account's user id and SSO token as
                    // headers and asks for a circle-cropped bitmap of WITH by WITH pixels.
                    if (!file.exists() && account != null) {
                        GlideUrl glideUrl = new GlideUrl(data.logo,
                                new LazyHeaders.Builder()
                                        .addHeader("X-Emp-No", account.getUserId())
                                        .addHeader("X-Auth-Value", AccountApiUtils.getSSOToken(MoaGlobalVarManager.getAppContext())).build());
                        bitmap = GlideUtils.INSTANCE.loadImageAsBitmap(MoaGlobalVarManager.getAppContext(), glideUrl,
                                new GlideOptions.Builder().asBitmap().circleCrop().override(WITH, WITH).build(), 3);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    UcsLog.e(TAG, "doQueryLogo error data=" + data);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    UcsLog.e(TAG, "doQueryLogo error data=" + data);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    UcsLog.e(TAG, "doQueryLogo error data=" + data);
                }
                // Only a live bitmap is written to the MD5 path, after which the sticky event
                // tells listeners a new logo is on disk.
                if (bitmap != null && !bitmap.isRecycled()) {
                    FileUtil.saveBitmap2File(bitmap, FileUtil.getMD5ImageFilePath(data.logo));
                    EventBus.getDefault().postSticky(new AllMemberLogoEvent());
                }
            }
        });
    }


    /**
     * 请求并存储登录用户的原始头像
     *
     * @param loginUserId
     * @param originImg
     */
    public static void saveLoginUserOriginPortrait(final String loginUserId, final String originImg) {
        // Works only for the logged-in user; any other id returns at once.
        String userId = LoginUtil.getLoginUserId();
        if (!loginUserId.equals(userId)) {
            return;
        }
        String logoUrl = PortraitPreferencesUtil.getString(userId, "");
        // The square copy's path is the MD5 path of the stored logo URL with its extension
        // replaced, e.g. ".../abc.png" becomes ".../abc_square.jpg"; a path with no '.' gives up.
        String path = FileUtil.getMD5ImageFilePath(new LogoIdData(userId, logoUrl).logo);
        int index = path.lastIndexOf('.');
        if (index < 0) {
            return;
        }
        path = path.replace(path.substring(index), "_square.jpg");
        // Skip when the square file exists and the stored URL equals originImg ignoring case.
        if (new File(path).exists() && logoUrl.toLowerCase().equals(originImg.toLowerCase())) {
            return;
        }
        ThreadUtil.execute(new Runnable() {

            // Field of the runnable holding the original image URL to fetch.
            LogoIdData dataNew = new LogoIdData(userId, originImg);

            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // The request sends the current account's user id and SSO token as headers;
                    // any exception here, including from the account lookup, is caught below and
                    // only logged.
                    GlideUrl glideUrl = new GlideUrl(dataNew.logo,
                            new LazyHeaders.Builder()
                                    .addHeader("X-Emp-No", AccountApiUtils.getCurrAccount(true).getUserId())
                                    .addHeader("X-Auth-Value", AccountApiUtils.getSSOToken(MoaGlobalVarManager.getAppContext())).build());
                    // Unlike doQueryLogo there is no circle crop, so the saved copy stays square
                    // at WITH by WITH pixels.
                    bitmap = GlideUtils.INSTANCE.loadImageAsBitmap(MoaGlobalVarManager.getAppContext(), glideUrl,
                            new GlideOptions.Builder().asBitmap().override(WITH, WITH).errorResId(R.drawable.ico_msg_user_head).build(),
                            0);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, e.getMessage());
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The save path is derived from originImg, not from the stored logo URL
                    // checked above, again with the extension replaced by "_square.jpg".
                    String pathLogo = FileUtil.getMD5ImageFilePath(dataNew.logo);
                    int index = pathLogo.lastIndexOf('.');
                    if (index < 0) {
                        return;
                    }
                    pathLogo = pathLogo.replace(pathLogo.substring(index), "_square.jpg");
                    FileUtil.saveBitmap2File(bitmap, pathLogo);
                }
            }
        });
    }

    /**
     * 以固定数量分组集合，最后一组的数量没有达到固定数量时取剩余的元素
     *
     * @param list
     * @param quantity 分割个数
     * @return
     */
    public static List<List<String>> groupListByQuantity(List<String> list, int quantity) {
        // quantity must be above zero, since the loop steps by it. Example: 5 items with quantity
        // 2 give i = 0 and 2 with full groups, then at i = 4, 4 + 2 > 5 so quantity becomes 1 and
        // the last group is [4,5). An empty list returns an empty result.
        List<List<String>> groupList = new ArrayList<>();
        int listSize = list.size();
        int runCount = listSize;
        for (int i = 0; i < runCount; i += quantity) {
            if (i + quantity > listSize) {
                quantity = listSize - i;
            }
            // Each group is copied out of the subList view, so the batches do not depend on the
            // source list afterwards.
            List<String> tmpList = new ArrayList<String>(list.subList(i, i + quantity));
            groupList.add(tmpList);
        }
        return groupList;
    }
}
