/*
 * Wraps the AndPermission library so callers can request one permission or a group of them and get
 * the result through a single listener. A Builder collects the prompt text, function name,
 * permissions, request code and listener; build() rejects a builder whose message and function
 * name are both empty. Each request logs itself, reports success at once if the permissions are
 * already held, and otherwise starts the system request after a 200 ms delay. A denial is reported
 * as failure, except when the permission is "always denied" for the second time or later (tracked
 * in MMKV): then a dialog offers to open the settings page. Log lines are built from string
 * resources and written through ZLogger.
 */
package cn.com.talletia.android.ztepermission

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.ztepermission.R
import cn.com.talletia.android.ztepermission.library.AndPermission
import cn.com.talletia.android.ztepermission.library.option.Option
import cn.com.talletia.android.ztepermission.library.runtime.Permission
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.zui.widgets.dialog.CommonDialog

/**
 * [方便使用本权限库的工具类]
 *
 * <p>
 *     [权限请求方法支持单一权限，与多个权限的统一调用]<br>
 *
 */
class PermissionHelper(myBuilder: Builder) {

    private val builder = myBuilder
    /**
     * Copied from the builder when the helper is constructed, so setPermissionListener must be
     * called before build(); reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    internal val permissionListener = myBuilder.permissionListener

    companion object {
        private val TAG = this.javaClass.simpleName

        /**
         * 请求权限成功
         */
        private const val REQUEST_SUCCESS_TYPE = 1
        /**
         * 请求权限失败
         */
        private const val REQUEST_FAILED_TYPE = -1
        /**
         * 请求中
         */
        private const val REQUEST_TYPE = 0

        /**
         * 权限请求状态码
         */
        const val REQ_CODE_PERMISSION = 1

        /**
         * [判断是否拥有某些权限]
         */
        fun hasPermissions(context: Context, permissions: Array<String?>?): Boolean {
            // Static check that needs no builder; it delegates straight to AndPermission.
            return AndPermission.hasPermissions(context, permissions)
        }

        /**
         * [预先初始化处理]
         */
        fun preInitPermission(context: Context) {
            // Lets callers initialise AndPermission early, before any request is made.
            AndPermission.init(context)
        }
    }

    /**
     * [PermissionHelper Builder]<br>
     */
    class Builder {

        //是否使用唤醒套件市场的提示文案,默认否
        internal var isLaunchApp = false
        //权限提示信息
        internal var message = ""
        //权限请求状态码
        internal var requestCode: Int = REQ_CODE_PERMISSION
        //单个权限请求
        internal var singlePermission: String = ""
        //中文功能名称
        internal var functionName: String = ""
        //英文名称，已废弃，业务方自身处理
        internal var functionNameEn: String = ""
        //多个权限
        internal var permissions: Array<String> = arrayOf()
        //权限结果监听
        internal lateinit var permissionListener: PermissionListener

        /**
         * [权限提示信息]
         */
        fun setMessage(msg: String): Builder {
            this.message = msg
            return this
        }

        /**
         * [权限功能名称]
         */
        fun setFunctionName(name: String): Builder {
            this.functionName = name
            return this
        }

        /**
         * [权限功能名称,英文]
         */
        @Deprecated("去掉英文，业务方自身处理")
        fun setFunctionNameEn(name: String): Builder {
            this.functionNameEn = name
            return this
        }

        /**
         * [单个权限]
         */
        fun setSinglePermission(permission: String): Builder {
            this.singlePermission = permission
            return this
        }

        /**
         * [多个权限]
         */
        fun setMulthplePermission(pers: Array<String>): Builder {
            this.permissions = pers
            return this
        }

        /**
         * [权限请求RequestCode]
         */
        fun setRequestCode(code: Int): Builder {
            this.requestCode = code
            return this
        }

        /**
         * [权限回调结果监听]
         */
        fun setPermissionListener(listener: PermissionListener): Builder {
            this.permissionListener = listener
            return this
        }

        /**
         * [设置是否为跳转套件市场时候的提示]
         */
        fun setLaunchApp(launchApp: Boolean): Builder {
            this.isLaunchApp = launchApp
            return this
        }

        /**
         * [最终构造器，通知生成PermissionHelper实例]
         */
        fun build(): PermissionHelper {
            // At least one of the two texts must be non-empty: message "" with functionName ""
            // throws, while message "" with functionName "Camera" passes.
            if (message.isEmpty() && functionName.isEmpty()) {
                throw NullPointerException("message and functionName can not null at the same")
            }
            return PermissionHelper(this)
        }
    }

    /**
     * [权限结果回调监听]<br>
     */
    interface PermissionListener {

        fun onFailed(context: Context?, permission: String?)

        fun onSuccess(context: Context?, permission: String?)
    }

    /**
     * [请求电话权限]<br>
     */
    private fun requestPhonePermission(context: Context, requestCode: Int?) {
        // The phone-state permission always uses the imei_message resource as its prompt, so any
        // message set on the builder is ignored on this path.
        val phoneAry = context.getString(StringUtil.getResId("imei_message", R.string::class.java))
        requestSinglePermissions(
            context,
            phoneAry,
            Permission.READ_PHONE_STATE,
            requestCode
        )
    }

    /***************************************************通用弹窗组装和业务处理*************************************************************/


    /**
     * [权限请求]
     */
    fun requestPermission(context: Context) {
        var message = builder.message
        val permissions = builder.permissions
        val singlePermission = builder.singlePermission
        val requestCode = builder.requestCode;
        // A non-empty single permission takes priority, and the permissions array is then ignored;
        // if both are empty, nothing is requested and the listener is never called.
        if (singlePermission.isNotEmpty()) {
            if (singlePermission == Permission.READ_PHONE_STATE) {
                requestPhonePermission(context, requestCode)
            } else {
                // As on the array path, an empty message falls back to the default text.
                if (message == "") {
                    message = context.getString(StringUtil.getResId("dialog_message", R.string::class.java))
                }
                requestSinglePermissions(context, message, singlePermission, requestCode)
            }

        } else if (permissions.isNotEmpty()) {
            if (message == "") {
                //若未设置message，则使用默认的提示信息
                message = context.getString(StringUtil.getResId("dialog_message", R.string::class.java))
            }
            // The message passed here is used only if the user denies, as the text of the settings
            // dialog.
            requestMulthplePermissions(context, message, permissions, requestCode)
        }
    }

    /**
     * [使用自定义message处理多个权限请求]
     */
    fun requestCustomPermissionWithMessage(context: Context) {
        // Unlike requestPermission, this always takes the array path, even when only a single
        // permission was set on the builder.
        var message = builder.message
        if (message == "") {
            message = context.getString(StringUtil.getResId("dialog_message", R.string::class.java))
        }
        requestMulthplePermissions(context, message, builder.permissions, builder.requestCode)
    }

    /**
     * [使用自定义message处理单个权限请求]
     */
    fun requestSingleCustomPermissionWithMessage(context: Context) {
        var message = builder.message
        if (message == "") {
            message = context.getString(StringUtil.getResId("dialog_message", R.string::class.java))
        }
        // Always takes the single-permission path with builder.singlePermission, even if it is
        // still the empty default.
        requestSinglePermissions(context, message, builder.singlePermission, builder.requestCode)
    }

    /**
     * [请求多个权限]
     */
    private fun requestMulthplePermissions(
        context: Context,
        message: String,
        permissions: Array<String>,
        requestCode: Int?
    ) {

        val functionName = builder.functionName

        //保存日志
        saveLogger(context, functionName, permissions)
        // Permissions that are already granted skip the system request: the success is logged and
        // onSuccess gets the array text, for example "[android.permission.CAMERA]".
        val hasPermission = AndPermission.hasPermissions(context, permissions)
        if (!hasPermission) {
            //根据context类型获取Option
            val option = getOption(context)
            //延迟200ms后发起权限请求
            Handler().postDelayed({
                // Runs 200 ms later on the Handler's looper, so the listener is called
                // asynchronously; onSuccess receives the text of the list the library reports as
                // granted.
                option!!.permission(permissions).onGranted {
                    //设置允许行为
                    saveLogger(context, functionName, permissions, REQUEST_SUCCESS_TYPE)
                    permissionListener?.onSuccess(context, it.toString())
                }.onDenied {
                    //设置拒绝行为
                    onDenided(context, message, it, functionName, requestCode)
                }.start()
            }, 200)
        } else {
            saveLogger(context, functionName, permissions, REQUEST_SUCCESS_TYPE)
            permissionListener?.onSuccess(context, permissions.contentToString())
        }

    }

    /**
     * [请求单个权限]
     */
    private fun requestSinglePermissions(
        context: Context,
        message: String,
        permission: String?,
        requestCode: Int?
    ) {
        //保存日志
        val functionName = builder.functionName
        // A null permission is not logged as a request, but the grant check and the listener call
        // below still run.
        if (null != permission) {
            saveLogger(context, functionName, permission)
        }
        //判断权限是否被授权
        val hasPermission = AndPermission.hasPermissions(context, permission)
        if (!hasPermission) {
            //根据context类型获取Option
            val option = getOption(context)
            //延迟200ms后发起权限请求
            Handler().postDelayed({
                option!!.permission(permission).onGranted {
                    //权限允许
                    saveLogger(context, functionName, permission!!, REQUEST_SUCCESS_TYPE)
                    permissionListener?.onSuccess(context, permission.toString())
                }.onDenied {
                    //设置拒绝行为
                    onDenided(context, message, it, functionName, requestCode)
                }.start()
            }, 200)

        } else {
            if (null != permission) {
                saveLogger(context, functionName, permission, REQUEST_SUCCESS_TYPE)
            }
            // With a null permission, Kotlin's nullable toString() passes the text "null" to
            // onSuccess.
            permissionListener?.onSuccess(context, permission.toString())
        }
    }

    /**
     * An Activity gets the Activity overload of AndPermission.with; any other context gets the
     * Context overload.
     */
    private fun getOption(context: Context): Option {
        var option: Option
        if (context is Activity) {
            option = AndPermission.with(context)
        } else if ((context as Any) is Fragment) {
            option = AndPermission.with(context as Fragment)
        } else {
            option = AndPermission.with(context)
        }

        return option
    }

    /**
     * Turns a String, an Array or a List into the display text from Permission.transformText; any
     * other type gives "". The result is used in log lines, dialog text and as the MMKV key.
     */
    private fun transformPermission2Name(context: Context, permissions: Any?): String {
        var permission: String = ""
        if (permissions is String) {
            permission = Permission.transformText(context, permissions as String?).toString()
        } else if (permissions is Array<*>) {
            permission = Permission.transformText(context, permissions as Array<String>).toString()
        } else if (permissions is List<*>) {
            permission = Permission.transformText(context, permissions as ArrayList<String>).toString()
        }

        return permission
    }

    /**
     * [权限拒绝，判断是否是不再提示]
     */
    internal fun onDenided(
        context: Context,
        message: String,
        permissions: List<String?>,
        functionName: String,
        requestCode: Int?
    ) {
        // The display name of the denied set is the MMKV key, so the stored flag applies to that
        // exact set of names and not to each permission on its own.
        val permission = transformPermission2Name(context, permissions)

        /**
         * 首次判定为不再提示时记录到MMKV并回调失败，
         * 之后再次判定为不再提示时弹出引导打开权限的对话框
         */
        if (AndPermission.hasAlwaysDeniedPermission(
                context,
                permissions.toList()
            )
        ) {
            // First "always denied" result, for example for a camera permission: no flag is stored
            // yet, so it is set to true and onFailed is called. Any later "always denied" result
            // for the same name finds true and shows the settings dialog. This class only ever
            // writes true, never false.
            val hasAlwaysDenied = getMmkv(permission)
            if (!hasAlwaysDenied) {
                putMmkv(permission, true)
                saveLogger(context, functionName, permissions, -1)
                permissionListener?.onFailed(context, permissions.toString())
            } else {
                showSettingDialog(context, message, permissions, functionName, requestCode)
            }

        } else {
            // An ordinary denial always reports failure and leaves the MMKV flag unchanged, so the
            // next request shows the system prompt again.
            saveLogger(context, functionName, permissions, -1)
            permissionListener?.onFailed(context, permissions.toString())
        }
    }

    /**
     * [获取MMKV 中的配置]<br>
     */
    private fun getMmkv(key: String): Boolean {
        // A key that has never been written reads as false, which means "not yet always denied".
        val hasAlwaysDenied = MmkvUtils.getBoolean(key, false)
        return hasAlwaysDenied
    }

    /**
     * [保持数据到MMKV]<br>
     */
    private fun putMmkv(key: String, hasAlwaysDenied: Boolean) {
        MmkvUtils.put(key, hasAlwaysDenied)
    }


    /**
     * [权限拒绝，引导用户打开权限]
     */
    private fun showSettingDialog(context: Context, message: String, permissions: List<String?>?, functionName: String, requestCode: Int?) {
        var newMessage = message
        // The message is formatted only if it contains "%"; otherwise it is shown exactly as
        // given.
        if (message.indexOf("%") > -1) {//设置权限提示
            //是否使用唤醒套件市场的提示文案
            val bLaunchApp = builder.isLaunchApp
            var permissionName: String? = if (null != permissions) transformPermission2Name(context, permissions) else null
            // Removes the list brackets from the name text, so "[Camera, Storage]" becomes
            // "Camera, Storage".
            permissionName = permissionName?.replace("[","")?.replace("]","")
            newMessage = if (bLaunchApp) {//套件市场的提示文案
                String.format(
                    context.getString(StringUtil.getResId("open_icenter_message", R.string::class.java)),
                    permissionName,
                    permissionName
                )
            } else {
                // The custom message receives three arguments (function name, permission name,
                // permission name), so its placeholders must fit that order; the launch-app text
                // above receives the permission name twice.
                String.format(message, functionName, permissionName, permissionName)
            }
        }
        val commonDialog = CommonDialog(context, true, true).apply {
            setContentText(newMessage)
            // The cancel-slot button shows the "confirm" text in blue and opens settings, while
            // the sure-slot button shows the "cancel" text in gray and reports failure. Keep the
            // text, colour and listener of each slot together when changing them.
            setCancelBtnText(context.getString(StringUtil.getResId("ztepermission_common_confirm", R.string::class.java)))
            setSureBtnText(context.getString(StringUtil.getResId("ztepermission_common_cancel", R.string::class.java)))
            // Touching outside cannot close the dialog, so the user must press one of the two
            // buttons.
            setCanceledOnTouchOutside(false)
            setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
                override fun btnClick(v: View?) {
                    dismiss()
                    if (permissions != null) {
                        saveLogger(context, functionName, permissions, -1)
                    }
                    // Declining in the dialog is the only path from the dialog back to the
                    // listener; the settings path below calls neither listener method.
                    permissionListener?.onFailed(context, permissions.toString())
                }
            })
            setSureBtnTextColor(ContextCompat.getColor(context, R.color.permission_btn_gray))
            setCancelBtnTextColor(ContextCompat.getColor(context, R.color.permission_btn_blue))
            setCancelBtnClicklistener(object : CommonDialog.BtnOnclick {
                override fun btnClick(v: View?) {
                    dismiss()
                    //设置权限,到设置界面
                    setPermission(context, requestCode)
                }
            })
            show()
        }
    }


    /**
     * [设置权限]
     */
    private fun setPermission(context: Context, requestCode: Int?) {
        // A null request code falls back to REQ_CODE_PERMISSION, which is 1.
        val code = requestCode ?: REQ_CODE_PERMISSION

        // Opens the permission settings page with the given code; this class does not check the
        // permission again when the user comes back.
        AndPermission.with(context)
            .runtime()
            .setting()
            .start(code);
    }

    /********************************************************日志处理***********************************************************/

    internal fun saveLogger(context: Context, functionName: String, permissions: Any, fromType: Int? = REQUEST_TYPE) {
        // For a context that is not an Activity, the context's class name is logged instead of
        // a component name.
        val cmp = (context as? Activity)?.componentName
        // Uses the Activity's component class name if the context is an Activity, otherwise the
        // context's own class name.
        val activity = cmp?.className ?: context.javaClass.name
        val permission = transformPermission2Name(context, permissions)
        var logMessage: String
        // fromType 0 (the default) logs a request using three format arguments. Every other value
        // logs a result: 1 means success, and anything else, including -1 and an explicit null,
        // means failure.
        if (fromType == REQUEST_TYPE) {
            val loggerMessage = context.getString(
                StringUtil.getResId("logger_message", R.string::class.java)
            )
            logMessage = String.format(loggerMessage, activity, functionName, permission)
        } else {
            var permissionResult: String;
            if (fromType == REQUEST_SUCCESS_TYPE) {
                permissionResult = context.getString(
                    StringUtil.getResId("request_permission_success", R.string::class.java)
                )
            } else {
                permissionResult = context.getString(
                    StringUtil.getResId("request_permission_failed", R.string::class.java)
                )
            }
            // The result template receives four arguments: component name, function name,
            // permission name and result text.
            logMessage = String.format(
                context.getString(
                    StringUtil.getResId("request_result_logger_message", R.string::class.java)
                ), activity, functionName, permission, permissionResult
            )
        }

        // Every request and every result goes through this single debug call, tagged with TAG from
        // the companion object.
        ZLogger.d(TAG, logMessage)

    }
}
