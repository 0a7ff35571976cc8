/*
 * Shows user, group, public-account and business-account avatars in ImageViews. User avatars come
 * from the account service's database through the scheduler transformers. headIcon plus
 * avatarFileId forms a URL, saveLogoUrl stores it by id in PortraitPreferencesUtil, and
 * nullLogoSet tracks ids that still have none. fillPortrait maps an http(s) URL to its MD5 file
 * path and loads that file when it is complete; otherwise it downloads the image with account
 * headers. Group avatars gather member URLs and hand them to SaveGroupPortraitTask. Views are
 * tagged with the expected id or path so that rebound views are skipped, and running subscriptions
 * sit in compositeDisposable.
 */
package com.talletia.softda.util.avatar

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.framework.data.exception.ServiceApiFailureError

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.talletia.softda.R
import com.talletia.softda.appservice.util.KotlinServiceUtils
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil
import com.talletia.softda.util.FileUtil
import com.talletia.softda.util.MoaGlobalVarManager
import com.talletia.softda.util.SystemUtil
import com.talletia.softda.util.ThreadUtil
import com.talletia.softda.util.UcsLog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

import jp.wasabeef.glide.transformations.CropCircleTransformation

import org.greenrobot.eventbus.EventBus

/**
 * description:头像缓存管理器，用于管理头像。
 */
object PortraitKotlinUtil {

    private const val TAG = "PortraitKotlinUtil"

    /**
     * Used as a concurrent set: every write stores true, so only key presence matters. An id is
     * added before its details are looked up and removed once a non-empty avatar URL is saved. An
     * id left in it either had an empty headIcon or its lookup did not succeed.
     */
    val nullLogoSet = ConcurrentHashMap<String, Boolean>()

    /**
     * Holds the Rx subscriptions started here; the single and group fills delete their own entry
     * in doFinally once the query terminates.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Throttle flag for the logo-change broadcast: fillPortrait sets it false when it schedules
     * runnable, and runnable sets it back to true after posting, so at most one broadcast is
     * pending at a time.
     */
    var canSend:Boolean? = true


    /**
     * 防止同时发送太多个更新头像的通知，
     */
    var runnable = Runnable {
        // Posts a UserLogoChangeEvent with an empty id rather than a specific user, then reopens
        // the throttle so the next file found mid-save can schedule another broadcast.
        EventBus.getDefault().post(UserLogoChangeEvent(""))
        canSend = true
    }

    /**
     * Fills view with one user's avatar read from the local database. The view is tagged with id
     * first, and the image is only drawn if that tag still equals id when the query returns on the
     * main thread, so a recycled row shows only its current user.
     */
    fun fillSinglePortrait(context : Context, id: String, view: ImageView){
        view.setTag(R.id.head_user_id,id)
        // Marked as having no avatar until a non-empty headIcon is found; saveLogoUrl and the
        // explicit remove below clear the mark.
        nullLogoSet[id] = true
        // The disposable does not exist until subscribe returns, so doFinally reads it through
        // this one-slot array to delete it from compositeDisposable.
        val holder = arrayOfNulls<Disposable>(1)
        //from db
        val dispose = KotlinServiceUtils.getAccountService()!!.getAccountDetailsDB(id)
                .compose(FillSinglePortraitScheduler)
                .doFinally { holder[0]?.let { compositeDisposable.delete(it) } }
                .subscribe(
                      {   accountDetail ->
                          if(accountDetail!= null && !TextUtils.isEmpty(accountDetail.headIcon)){
                              val realImageUrl = if (accountDetail.avatarFileId != "") { "${accountDetail!!.headIcon}?avatarFileId=${accountDetail.avatarFileId}" } else accountDetail.headIcon
                              saveLogoUrl(accountDetail.employeeShortId, realImageUrl)
                              nullLogoSet.remove(accountDetail.employeeShortId)
                              // A later call for another id may have retagged the view while the
                              // query ran; only a tag matching this call's id loads the image.
                              val headUserId = view.getTag(R.id.head_user_id)
                              headUserId?.apply {
                                  if(headUserId.toString().equals(id))
                                      fillPortrait(context, realImageUrl, view, false)
                              }
                          }else{
                              // No details, or an empty headIcon, falls back to the default head
                              // drawable without the tag check used above.
                              view.setImageDrawable(context.getDrawable(R.drawable.ico_msg_user_head))
                          }
                          // Display names are registered under a sip: key built from the short id
                          // followed by SystemUtil.DOMAIN.
                          val key = "sip:${accountDetail!!.employeeShortId}${SystemUtil.DOMAIN}"
                          GroupModuleNameUtil.addName(key, accountDetail.name)
                          GroupModuleNameUtil.addNameEn(key,accountDetail.nameEn)
                      },
                      { error ->
                          if (ServiceApiFailureError::class.java.isAssignableFrom(error.javaClass)) {
                              // Only ServiceApiFailureError is handled: the id stays marked and
                              // the default head is shown, while other errors leave the view
                              // unchanged.
                              nullLogoSet[id] = true
                              view.setImageDrawable(context.getDrawable(R.drawable.ico_msg_user_head))
                              UcsLog.d(TAG, "fillSinglePortrait id=$id" + (error as ServiceApiFailureError).message)
                          }
                      }
                )
        // Assigned only after subscribe returns. A query that has already terminated is disposed
        // by then, and its doFinally found an empty holder, so the isDisposed check keeps that
        // finished subscription out of compositeDisposable.
        holder[0] = dispose
        if (!dispose.isDisposed) compositeDisposable.add(dispose)
    }

    /**
     * 从本地加载群头像合成图.
     *
     * @param context
     * @param filePath 本地群头像合成图路径
     * @param view 群头像控件
     */

    fun fillGroupPortraitFromLocal(context: Context, filePath: String, view: ImageView) {
        //找不到对应的头像，则使用默认头像
        val errorResId = R.drawable.ico_msg_user_head
        // context must be an Activity or this cast throws. A finishing or destroyed Activity skips
        // the load, and isDestroyed is only queried from API 17, where it was added.
        val activity = context as Activity
        if (activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)) {
            return
        }
        // The view is wrapped in a weak reference before being handed to the Glide target.
        val activityNullable = WeakReference(view)
        if (activityNullable.get() == null) {
            return
        }
        // The caller must already have tagged the view with this exact filePath under
        // head_image_url; a different tag means the view now shows another image, and nothing is
        // loaded.
        val filePathTag = activityNullable.get()!!.getTag(R.id.head_image_url)
        if (filePathTag == null || filePathTag != filePath) {
            return
        }
        val loadPicTarget = LoadCirclePortraitFromLocalTarget(activityNullable, filePath, errorResId)
        // Loads the local file as a bitmap sized to the view's current width and height and
        // cropped to a circle, with the default head as placeholder and error image and no
        // animation.
        GlideUtils.loadImageIntoCustomTarget(
            context,
            filePath, loadPicTarget, GlideOptions.Builder().asBitmap()
                .override(activityNullable.get()!!.width, activityNullable.get()!!.height)
                .fitCenter()
                .placeHolderResId(errorResId)
                .errorResId(errorResId)
                .donAnimate()
                .transform(CropCircleTransformation())
                .build()
        )
    }

    /**
     * 获取群成员的头像地址，缺少的先从数据库查询，再合成群头像.
     *
     * @param context
     * @param groupUri 群URI
     * @param idList 参与群头像合成的成员id列表
     * @param view 群头像控件
     */

    fun fillGroupPortraitFromMerge(context: Context, groupUri: String, idList: List<String>, view: ImageView) {
            // Splits members into ids with no cached URL, which must be queried, and cached URLs
            // or local paths returned by getLogoUrl.
            val originIdList = ArrayList<String>()
            val logoUrlList = ArrayList<String>()
            for (id in idList) {
                val logoUrl = getLogoUrl(id)
                // The id "00000000" is never queried; whatever getLogoUrl returns for it, even an
                // empty string, goes into logoUrlList as is.
                if (TextUtils.isEmpty(logoUrl) && "00000000" != id) {
                    originIdList.add(id)
                } else {
                    logoUrlList.add(logoUrl)
                }
            }
            // When every member had a cached entry, the else branch merges at once without a
            // database query.
            if (!originIdList.isEmpty()) {
                for (key in originIdList) {
                    // Every queried id is marked before the lookup; a member whose record has an
                    // empty headIcon stays marked.
                    nullLogoSet[key] = true
                }
                val holder = arrayOfNulls<Disposable>(1)
                //from db
                val dispose = KotlinServiceUtils.getAccountService()!!.getAccountDetailsListDB(originIdList.toTypedArray())
                    .compose(FillGroupPortraitScheduler)
                    .doFinally { holder[0]?.let { compositeDisposable.delete(it) } }
                    .subscribe(
                            {  accountDetailList->
                                if(!accountDetailList.isEmpty()){
                                    // Fetched URLs are appended after the cached ones, so merge
                                    // order follows cache state rather than idList. For idList [a,
                                    // b, c] with only b cached and the database returning a then
                                    // c, logoUrlList becomes [url_b, url_a, url_c].
                                    for (accountDetail in accountDetailList) {
                                        if (!TextUtils.isEmpty(accountDetail.headIcon)) {
                                            nullLogoSet.remove(accountDetail.employeeShortId)
                                            val realImageUrl = if (accountDetail.avatarFileId != "") { "${accountDetail.headIcon}?avatarFileId=${accountDetail.avatarFileId}" } else accountDetail.headIcon
                                            logoUrlList.add(realImageUrl)
                                            saveLogoUrl(accountDetail.employeeShortId, realImageUrl)
                                        }
                                        val key = "sip:${accountDetail.employeeShortId}${SystemUtil.DOMAIN}"
                                        GroupModuleNameUtil.addName(key, accountDetail.name)
                                        GroupModuleNameUtil.addNameEn(key,accountDetail.nameEn)
                                    }
                                }
                                // Runs even for an empty result, merging only the cached URLs. On
                                // error, FillGroupPortraitErrorLogger only logs and no merge
                                // happens.
                                saveGroupPortrait(context, groupUri, logoUrlList, view)
                            },
                            FillGroupPortraitErrorLogger)
                holder[0] = dispose
                if (!dispose.isDisposed) compositeDisposable.add(dispose)
            } else {
                saveGroupPortrait(context, groupUri, logoUrlList, view)
            }
    }
    /**
     * 填充公众号头像.
     *
     * @param context
     * @param id 公众号id
     * @param logoUrl 头像url
     * @param imageView 公众号头像控件
     */

    fun fillPubAccPortrait(context: Context, id: String, logoUrl: String, imageView: ImageView) {
        // isPub set to true switches the placeholder and error drawable to icon_publicno.
        fillPortrait(context, logoUrl, imageView, true)
    }
    /**
     * 填充业务账号头像.
     *
     * @param context
     * @param logoUrl
     * @param imageView
     * @param isSession
     */
    fun fillBusinessAccountPortrait(context: Context, logoUrl: String, imageView: ImageView,isSession:Boolean) {
        // An http(s) logoUrl is mapped to its MD5-named local file; any other string is treated as
        // a local path already.
        val realFilePath = if (logoUrl.startsWith("http://") || logoUrl.startsWith("https://")) {
            FileUtil.getMD5ImageFilePath(logoUrl)
        } else logoUrl
        // The tag is set here, and each branch below loads only while the tag still equals
        // realFilePath.
        imageView.setTag(R.id.head_image_url, realFilePath)
        val tFile = File(realFilePath)
        if (tFile.exists()) {
            // With the file already on disk, isSession only chooses the placeholder and error
            // drawable (default_work_notify_icon instead of the default head); both branches then
            // run the same circle-cropped local load.
            if(isSession){
                val errorResId = R.drawable.default_work_notify_icon
                val activity = context as Activity
                if (activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)) {
                    return
                }
                val activityNullable = WeakReference(imageView)
                if (activityNullable.get() == null) {
                    return
                }
                val filePathTag = activityNullable.get()!!.getTag(R.id.head_image_url)
                if (filePathTag == null || filePathTag != realFilePath) {
                    return
                }
                val loadPicTarget = LoadCirclePortraitFromLocalTarget(activityNullable, realFilePath, errorResId)
                GlideUtils.loadImageIntoCustomTarget(
                    context,
                    realFilePath, loadPicTarget, GlideOptions.Builder().asBitmap()
                        .override(activityNullable.get()!!.width, activityNullable.get()!!.height)
                        .fitCenter()
                        .placeHolderResId(errorResId)
                        .errorResId(errorResId)
                        .donAnimate()
                        .transform(CropCircleTransformation())
                        .build()
                )
            }else{
                val errorResId = R.drawable.ico_msg_user_head
                val activity = context as Activity
                if (activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)) {
                    return
                }
                val activityNullable = WeakReference(imageView)
                if (activityNullable.get() == null) {
                    return
                }
                val filePathTag = activityNullable.get()!!.getTag(R.id.head_image_url)
                if (filePathTag == null || filePathTag != realFilePath) {
                    return
                }
                val loadPicTarget = LoadCirclePortraitFromLocalTarget(activityNullable, realFilePath, errorResId)
                GlideUtils.loadImageIntoCustomTarget(
                    context,
                    realFilePath, loadPicTarget, GlideOptions.Builder().asBitmap()
                        .override(activityNullable.get()!!.width, activityNullable.get()!!.height)
                        .fitCenter()
                        .placeHolderResId(errorResId)
                        .errorResId(errorResId)
                        .donAnimate()
                        .transform(CropCircleTransformation())
                        .build()
                )
            }
            return
        } else {
            // No local file: the image is fetched from logoUrl itself, not from the derived path.
            val errorResId = R.drawable.ico_msg_user_head
            val activity = context as Activity
            if (activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)) {
                return
            }
            val activityNullable = WeakReference(imageView)
            if (activityNullable.get() == null) {
                return
            }
            val filePathTag = activityNullable.get()!!.getTag(R.id.head_image_url)
            if (filePathTag == null || filePathTag != realFilePath) {
                return
            }
            val loadPicTarget = LoadAndSaveCirclePortraitTarget(activityNullable, realFilePath, errorResId)
            // The request carries the current account's user id in X-Emp-No and the SSO token in
            // X-Auth-Value; both must be present or the !! throws. LoadAndSaveCirclePortraitTarget
            // receives realFilePath.
            GlideUtils.loadImageIntoCustomTarget(context,
                GlideUrl(logoUrl, LazyHeaders.Builder().addHeader(
                    "X-Emp-No", AccountApiUtils.getCurrAccount(true)!!.userId!!).addHeader("X-Auth-Value", AccountApiUtils.getSSOToken(MoaGlobalVarManager.getAppContext())!!).build()),
                    loadPicTarget,
                    GlideOptions.Builder().asBitmap().fitCenter().transform(CropCircleTransformation()).placeHolderResId(errorResId).errorResId(errorResId).build())
        }
    }




    /**
     * 填充获取到的头像.
     *
     * @param context
     * @param realImageUrl 头像路径，可能是本地路径也可能是网络路径
     * @param imageView 头像控件
     * @param isPub 是否是公众号，true是，false不是
     */
    private fun fillPortrait(context: Context, realImageUrl: String, imageView: ImageView, isPub: Boolean) {
        // Same mapping as in fillBusinessAccountPortrait: a URL, including one with avatarFileId,
        // maps to an MD5 file path, while a local path returned by getLogoUrl passes through
        // unchanged.
        val realFilePath = if (realImageUrl.startsWith("http://") || realImageUrl.startsWith("https://")) {
            FileUtil.getMD5ImageFilePath(realImageUrl)
        } else realImageUrl
        // Public accounts fall back to icon_publicno and users to the default head.
        val errorResId = if (isPub) R.drawable.icon_publicno else R.drawable.ico_msg_user_head
        imageView.setTag(R.id.head_image_url, realFilePath)

        // The tag is written before this early exit, so even a view in a closing Activity records
        // the newest path.
        if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            return
        }
        val tFile = File(realFilePath)
        if (tFile.exists()) {
            // A file that is still being written is not decoded. Instead, a throttled
            // UserLogoChangeEvent is scheduled one second later so listeners can redraw once the
            // file is complete; only a caller that finds canSend true schedules it.
            if (FileUtil.fileIsSaveing(realFilePath)) {
                UcsLog.d(TAG, "fillPortrait filePath:$realFilePath fileSize:${tFile.length()}")
                if (canSend == true) {
                    canSend = false
                    imageView.postDelayed(runnable, 1000)
                }

                // About 100 ms later, the file size is logged again from the single-thread
                // executor for comparison with the size logged above; nothing is loaded here.
                imageView.postDelayed({
                    ThreadUtil.executeSingle {
                        var lastFile = File(realFilePath)
                        UcsLog.d(TAG, "fillPortrait filePath:$realFilePath lastFile fileSize:${lastFile.length()}")
                    }
                }, 100)
            } else {
                //如果页面已经销毁了，就不再发送此任务
                val activityNullable = WeakReference(imageView)
                // On this path the context must be an Activity or the cast throws.
                val activity = context as Activity
                if (activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)) {
                    return
                }
                if (activityNullable.get() == null) return
                val filePathTag = activityNullable.get()!!.getTag(R.id.head_image_url)
                if (filePathTag == null || filePathTag != realFilePath) return

                // An existing, fully saved file gets a circle-cropped bitmap load sized to the
                // view.
                val loadPicTarget = LoadCirclePortraitFromLocalTarget(activityNullable, realFilePath, errorResId)
                GlideUtils.loadImageIntoCustomTarget(
                    context,
                    realFilePath, loadPicTarget,
                    GlideOptions.Builder().asBitmap()
                        .override(activityNullable.get()!!.width,activityNullable.get()!!.height)
                        .fitCenter()
                        .placeHolderResId(errorResId)
                        .errorResId(errorResId)
                        .donAnimate()
                        .transform(CropCircleTransformation())
                        .build()
                )
            }
        } else {
            //如果页面已经销毁了，就不再发送此任务
            var activityNullable = WeakReference(imageView)
            val activity = context as Activity
            if (activity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)) {
                return
            }
            if (activityNullable.get() == null) return
            val filePathTag = activityNullable.get()!!.getTag(R.id.head_image_url)
            if (filePathTag == null || filePathTag != realFilePath) return

            // Missing file: realImageUrl is downloaded with the account headers, and the target is
            // given realFilePath, the MD5 path that getLogoUrl and getLogoLocal check.
            val loadPicTarget = LoadAndSaveCirclePortraitTarget(activityNullable, realFilePath, errorResId)
            GlideUtils.loadImageIntoCustomTarget(
                context,
                GlideUrl(realImageUrl, LazyHeaders.Builder().addHeader(
                    "X-Emp-No", AccountApiUtils.getCurrAccount(true)!!.userId!!).addHeader("X-Auth-Value", AccountApiUtils.getSSOToken(MoaGlobalVarManager.getAppContext())!!).build()),
                loadPicTarget,
                GlideOptions.Builder().asBitmap().fitCenter().transform(CropCircleTransformation()).placeHolderResId(errorResId).errorResId(errorResId).build())
        }
    }

    /**
     * 保存群头像.
     *
     * @param groupUri 群URI
     * @param logoUrlList 群头像列表
     * @param imageView 群头像控件
     */
    private fun saveGroupPortrait(context: Context, groupUri: String, logoUrlList: List<String>, imageView: ImageView) {
        // Merging runs on ThreadUtil's executor through SaveGroupPortraitTask, so callers return
        // before the group image exists.
        ThreadUtil.execute(SaveGroupPortraitTask(groupUri, logoUrlList,context,imageView))
    }

    /**
     * 保存头像地址并设置该用户 不是空头像.
     *
     * @param id 用户唯一标识
     * @param logoUrl 该用户头像地址
     */
    fun saveLogoUrl(id: String?, logoUrl: String?) {
        // Keyed by id, so a new URL for the same id replaces the stored one; clearing the
        // nullLogoSet mark records that the user now has an avatar.
        PortraitPreferencesUtil.setString(id, logoUrl)
        if (nullLogoSet.containsKey(id)) {
            nullLogoSet.remove(id)
        }
    }

    /**
     * 获取头像地址.如果没有则返回空，如果本地已有下载好的头像文件则返回本地路径.
     *
     * @param id 用户唯一标识
     * @return 头像地址
     */
    fun getLogoUrl(id: String): String {
        // An empty id short-circuits to an empty result without reading preferences.
        if (id.isEmpty()) {
            return ""
        }
        // Returns one of three values for stored URL u: the path FileUtil.getMD5ImageFilePath(u)
        // when that file exists and is not still being saved, otherwise u itself, or "" when
        // nothing is stored.
        val tLogoUrl = PortraitPreferencesUtil.getString(id, "")
        var filePath: String
        //优先使用已下载完成的本地文件
        if (tLogoUrl!!.isNotEmpty()) {
            filePath = FileUtil.getMD5ImageFilePath(tLogoUrl)
            val tFile = File(filePath)
            if (tFile.exists() && !FileUtil.fileIsSaveing(filePath)) {
                return filePath
            }
        }
        return tLogoUrl
    }

    /**
     * 获取本地头像文件路径，不存在则返回空.
     *
     * @param id 用户唯一标识
     * @return 头像地址
     */
    fun getLogoLocal(id: String): String {
        // Unlike getLogoUrl, this returns the local path even while the file is still being saved,
        // and "" rather than the URL when no file exists.
        val tLogoUrl = PortraitPreferencesUtil.getString(id, "")
        val filePath: String
        if (tLogoUrl!!.isNotEmpty()) {
            filePath = FileUtil.getMD5ImageFilePath(tLogoUrl)
            val tFile = File(filePath)
            if (tFile.exists()) {
                return filePath
            }
        }
        return ""
    }

    /**
     * 用于更改用户信息后强制更新用户头像.
     *
     * @param uri 用户号码或xmpp号码
     */
    fun forceUpdateAccountDetail(uri: String) {
        if (uri.isEmpty()) {
            return
        }
        // The uri is reduced to a user name, which keys the database query, the preference store
        // and nullLogoSet; the display names below are still registered under the full uri.
        val id = SystemUtil.getUsernameFromUriNumber(uri)
        UcsLog.i(TAG, "forceUpdateAccountDetail id=$id")
        // The query is started from a ThreadUtil task, and results arrive on Schedulers.single()
        // rather than the main thread.
        ThreadUtil.execute{
            val dispose = KotlinServiceUtils.getAccountService()!!.getAccountDetailsDB(id)
                .compose(ForceUpdateAccountDetailScheduler)
                .subscribe(
                        {   accountDetail ->
                            if(accountDetail == null) return@subscribe
                            val headIcon = accountDetail.headIcon
                            if (TextUtils.isEmpty(headIcon)) {
                                // An empty headIcon marks the id as having no avatar but leaves
                                // any previously stored URL in place.
                                nullLogoSet[id] = true
                            } else {
                                val realImageUrl = if (accountDetail.avatarFileId != "") { "$headIcon?avatarFileId=${accountDetail.avatarFileId}" } else headIcon
                                val oldLogoUrl = PortraitPreferencesUtil.getString(id, "")
                                // Only a URL that differs from the stored one, ignoring case,
                                // counts as a change. Then it is saved,
                                // PortraitUpdateUtil.changeGroupHead is called with id, and a
                                // UserLogoChangeEvent for id is posted; an unchanged URL posts no
                                // logo event.
                                if (TextUtils.isEmpty(oldLogoUrl) || !oldLogoUrl!!.equals(realImageUrl, ignoreCase = true)) {
                                    saveLogoUrl(id, realImageUrl)
                                    PortraitUpdateUtil.changeGroupHead(id)
                                    EventBus.getDefault().post(UserLogoChangeEvent(id))
                                }
                            }
                            GroupModuleNameUtil.addName(uri, accountDetail.name)
                            GroupModuleNameUtil.addNameEn(uri,accountDetail.nameEn)

                            if ("channel" == "iepms" || "channel" == "supplier") {
                                if (!TextUtils.isEmpty(accountDetail.name) || !TextUtils.isEmpty(accountDetail.nameEn))
                                    EventBus.getDefault().post(UserNameChangeEvent(id))
                            } else {
                                EventBus.getDefault().post(UserNameChangeEvent(id))
                            }
                        },
                        { error ->
                            if (ServiceApiFailureError::class.java.isAssignableFrom(error.javaClass)) {
                                UcsLog.e(TAG, "forceUpdateAccountDetail id=$id" + (error as ServiceApiFailureError).message)
                            }
                        }
                    )
            compositeDisposable.add(dispose)
        }

    }

    /**
     * Marks every id, loads all details in one database query and stores each non-empty avatar URL
     * before calling back on Schedulers.single(). onSuccess gets only the non-null details,
     * possibly fewer than requested or none, and reqId is passed back unchanged so the caller can
     * match replies.
     */
    fun batchGetDetails(reqId : String,list : List<String>,callBack : AccountDetailsListener){
        for(id in list)
            nullLogoSet[id] = true
        // from db
        val dispose = KotlinServiceUtils.getAccountService()!!.getAccountDetailsListDB(list.toTypedArray())
            .compose(BatchGetDetailsScheduler)
            .subscribe(
                {   accountDetails ->
                    if(accountDetails.isNotEmpty()){
                        for(accountDetail in accountDetails){
                            if (!TextUtils.isEmpty(accountDetail.headIcon)) {
                                // Same URL rule as fillSinglePortrait; ids without a headIcon stay
                                // in nullLogoSet.
                                val realImageUrl = if (accountDetail.avatarFileId != "") { "${accountDetail.headIcon}?avatarFileId=${accountDetail.avatarFileId}" } else accountDetail.headIcon
                                saveLogoUrl(accountDetail.employeeShortId, realImageUrl)
                            }
                        }
                    }
                    callBack.onSuccess(reqId,accountDetails)
                },
                { error ->
                    if (ServiceApiFailureError::class.java.isAssignableFrom(error.javaClass)) {
                        UcsLog.e(TAG, "fillGroupPortrait error=" + (error as ServiceApiFailureError).message)
                    }
                    // onError is called for every error type; only a ServiceApiFailureError is
                    // logged first.
                    callBack.onError(reqId)
                }
            )
        compositeDisposable.add(dispose)
    }
}
