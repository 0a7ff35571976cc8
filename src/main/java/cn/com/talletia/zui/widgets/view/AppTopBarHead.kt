/*
 * Renders an avatar header from an inflated layout holding a circular avatar image and a red
 * point, kept current through a local broadcast. Other code calls UpdateReceiver.updateAvatar or
 * updatePoint, which send an ACTION_UPDATE_AVATAR local broadcast. The receiver registered during
 * init reads the URL and the optional point flag, then calls loadAvatar and updatePoint.
 * Application lifecycle callbacks unregister the receiver when the activity passed as the
 * constructor context is destroyed. Tapping the view toggles the left drawer when that context
 * implements IDrawer.
 */
package cn.com.talletia.zui.widgets.view

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.zui.R

/**
 * Log tag shared by the view and its nested receiver.
 */
private const val TAG = "AppTopBarHead"

/**
 * 头像
 */
class AppTopBarHead @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(ctx, attrs, defStyleAttr) {

    /**
     * Non-null only while registered with LocalBroadcastManager; reset to null when the host
     * activity is destroyed.
     */
    private var updateReceiver: UpdateReceiver? = null

    /**
     * Used as both the error and placeholder image for avatars arriving by broadcast.
     */
    @DrawableRes
    private var defaultIcon: Int

    init {
        defaultIcon = R.drawable.ui_icon_head
        LayoutInflater.from(context).inflate(R.layout.ui_view_app_bar_head, this, true)
        setUpdateReceiver(ctx)

        // Does nothing when the context is not an IDrawer.
        setOnClickListener {
            (context as? IDrawer)?.let {
                if (it.isDrawerOpen()) {
                    it.closeLeftDrawer()
                } else {
                    it.openLeftDrawer()
                }
            }
        }
    }

    private fun setUpdateReceiver(ctx: Context) {
        // Prevents registering a second receiver for the same view.
        if (updateReceiver == null) {
            updateReceiver =
                    UpdateReceiver {
                        url: String?, show: Boolean? ->
                        if(!TextUtils.isEmpty(url)){
                            loadAvatar(url!!,defaultIcon)
                        }

                        // null means the broadcast carried no point flag, so the point keeps its
                        // current visibility.
                        if (show != null) {
                            updatePoint(show)
                        }
                    }

            val filter = IntentFilter(UpdateReceiver.ACTION_UPDATE_AVATAR)

            LocalBroadcastManager.getInstance(ctx).apply {
                registerReceiver(updateReceiver!!, filter)
            }

            Log.i(TAG, "registerReceiver($updateReceiver)")
        }

        // Only an Application context can register lifecycle callbacks, so only then is
        // unregistering on destroy set up.
        val applicationContext = ctx.applicationContext
        if (applicationContext is Application) {
            applicationContext.registerActivityLifecycleCallbacks(
                    object : Application.ActivityLifecycleCallbacks {
                        override fun onActivityPaused(activity: Activity?) {
                        }

                        override fun onActivityResumed(activity: Activity?) {
                        }

                        override fun onActivityStarted(activity: Activity?) {
                        }

                        override fun onActivityDestroyed(activity: Activity?) {
                            // Reacts only to the activity passed as this view's context; other
                            // activities being destroyed are ignored.
                            if ((activity == ctx) and (updateReceiver != null)) {
                                Log.i(TAG, "$activity registerReceiver($updateReceiver)")

                                LocalBroadcastManager.getInstance(ctx).apply {
                                    unregisterReceiver(updateReceiver!!)
                                }
                                updateReceiver = null
                            }
                            // The callback removes itself once its activity is gone, whether or
                            // not a receiver was still registered.
                            if (activity == ctx) {
                                applicationContext.unregisterActivityLifecycleCallbacks(this)
                            }
                        }

                        override fun onActivityStopped(activity: Activity?) {

                        }

                        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                        }

                        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
                        }
                    }
            )
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden point takes no layout space.
     */
    private fun updatePoint(show: Boolean) {
        if (show) {
            findViewById<TextView>(R.id.uiTopBarHeadPoint)?.apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.uiTopBarHeadPoint)?.apply {
                visibility = View.GONE

            }
        }
    }

    /**
     * 加载头像[url]，如果加载失败则显示[errorRes]资源,[errorRes]可以是资源id.
     */
    fun loadAvatar(url: String, @DrawableRes errorRes: Int) {
        Log.i(TAG, "loadAvatar $url")
        // errorRes is passed as both the error and the placeholder resource of the GlideOptions.
        GlideUtils.loadImage(context, url, findViewById<ImageView>(R.id.uiTopBarHeadIcon),
                GlideOptions.Builder().run {
                    donAnimate()
                    errorResId(errorRes)
                    circleCrop()
                    placeHolderResId(errorRes)
                    build()
                })
    }

    /**
     * 更新头像布局数据的广播，包括头像链接和红点。
     */
     class UpdateReceiver(private val update: (String?, Boolean?) -> Unit) : BroadcastReceiver() {

        companion object {
            /**
             * Sends only the point extra, so receivers get a null URL and keep the current avatar.
             */
            fun updatePoint(ctx: Context, show: Boolean) {
                Log.i(TAG, "AvatarUpdateReceiver updatePoint SHOW: $show")
                Intent(ACTION_UPDATE_AVATAR).apply {
                    putExtra(EXTRA_AVATAR_POINT, show)
                }.run {
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(this)
                }
            }

            /**
             * Sends only the URL extra, so receivers get a null point flag and leave the point as
             * it is.
             */
            fun updateAvatar(ctx: Context, url: String) {
                Log.i(TAG, "AvatarUpdateReceiver updateAvatar url: $url")
                Intent(ACTION_UPDATE_AVATAR).apply {
                    putExtra(EXTRA_AVATAR_URL, url)
                }.run {
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(this)
                }
            }

            /**
             * Both helpers share this single action; the extras present tell the receiver what
             * changed.
             */
            const val ACTION_UPDATE_AVATAR = "zte.broadcast.action.update_avatar"

            const val EXTRA_AVATAR_URL = "zte.broadcast.extra.url"

            const val EXTRA_AVATAR_POINT = "zte.broadcast.extra.point"
        }

        /**
         * Reads both optional extras and passes them to the callback; a null intent yields null
         * for both.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            val url: String? = intent?.getStringExtra(EXTRA_AVATAR_URL)
            Log.i(TAG, "onReceive url: $url")

            // only report the point state when the broadcast carries it
            val show: Boolean? = if (intent?.hasExtra(EXTRA_AVATAR_POINT) == true)
                intent.getBooleanExtra(EXTRA_AVATAR_POINT, false) else null
            Log.i(TAG, "onReceive show point: $show")

            update(url, show)

        }
    }
}
