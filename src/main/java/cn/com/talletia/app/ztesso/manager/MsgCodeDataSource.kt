/*
 * Keeps a single-sign-on session (token, secret key, user info and an expiry time) in an in-memory
 * model backed by an encrypted JSON file, and keeps login account fields in a key-value store.
 * saveData builds the model from a server response, caches it, and writes it to disk on an IO
 * thread through Gson and SSOEncryption. The getters return the cached field and otherwise decrypt
 * the file, which then refills the cache. When isMainApp is false, reads and writes go through a
 * content provider instead of the private file. localFileExists, isExpired and the writing flag
 * together decide whether the cache is rewritten to disk or treated as gone.
 */
package cn.com.talletia.app.ztesso.manager

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CancellationSignal

import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.text.format.DateFormat

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.util.mmkv.IMmkv
import cn.com.talletia.app.ztesso.crypto.SSODecryption
import cn.com.talletia.app.ztesso.crypto.SSOEncryption
import cn.com.talletia.app.ztesso.http.HttpConstant
import cn.com.talletia.app.ztesso.model.MsgCodeDataModel
import cn.com.talletia.app.ztesso.model.MsgCodeEmployeeInfo
import cn.com.talletia.app.ztesso.model.MsgCodeResponseDataModel
import cn.com.talletia.app.ztesso.util.SSOLogger
import cn.com.talletia.framework.data.utils.TraceUtil

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 功能描述：单点登录数据处理
 */
@SuppressLint("CheckResult")
object MsgCodeDataSource : MsgCodeDataSourceServices<MsgCodeDataModel> {

    /**
     * Keys in the SSO store; saveData puts the user id under the account key and an empty string
     * under the password key.
     */
    private const val PRE_LOGIN_ACCOUNT_KEY = "userNo"
    private const val PRE_LOGIN_PWD_KEY = "userPwd"
    private const val PRE_LOGIN_NAME_KEY = "userName"       // 姓名
    private const val PRE_LOGIN_ORIGIN_PWD_KEY = "userOriginPwd"       // 用户没加密的原始密码

    /**
     * saveData formats with this pattern and isExpired parses with it. It has no milliseconds, so
     * the stored expiry is cut to the second, and both sides use the device's default time zone.
     */
    private const val FORMAT_TIMESTAMP = "yyyyMMdd HH:mm:ss"
    private const val THOUSAND = 1000

    /**
     * Opened on first use, with the SSO file name as the first argument and that name's hash code,
     * as a string, as the second.
     */
    private val mmkv: IMmkv by lazy {
        MmkvUtils.getIMMKV(HttpConstant.getSSOFileName(), HttpConstant.getSSOFileName().hashCode().toString())
    }

    /**
     * Memory copy of the session. It is null until saveData or a successful file read, and clear
     * and clearAccount reset it. Every getter prefers it over the file.
     */
    private var dataModel: MsgCodeDataModel? = null

    /**
     * Set before the async write starts and cleared after writeDataToFile returns.
     * handleRemoveCache reads it, so a file that is missing during a write is not reported as
     * removed.
     */
    private var writeing: Boolean = false

    override fun saveData(ctx: Context?, loginName: String, data: MsgCodeResponseDataModel?) {
        data ?: return

        val employeeId = data.user?.employeeId?.trim()
        SSOLogger.i("saveData 有效时间data.ttl--->${data.ttl}")

        val timestamp = System.currentTimeMillis()
        val expiredTimestamp = data.ttl?.times(THOUSAND)
        // Expiry is now + ttl·1000 − grace_period, so grace_period counts in milliseconds.
        // Example: ttl 7200, grace_period 60000 and now T give T + 7,140,000 ms, a little under
        // two hours ahead.
        val validTimestamp = data.grace_period?.let { gracePeriod -> expiredTimestamp?.let { it + timestamp - gracePeriod } }
        val timestampString = DateFormat.format(FORMAT_TIMESTAMP, Date(validTimestamp!!))

        SSOLogger.i(" saveData timestampString--->${timestampString}")
        // cryptoPassword and secretKey both get data.secretKey, and userId gets the trimmed
        // employeeId. The cache is set before the file write, so the getters see the new session
        // at once.
        dataModel = MsgCodeDataModel(
                userId = employeeId,
                userName = loginName.trim(),
                token = data.token,
                cryptoPassword = data.secretKey,
                timestamp = timestampString.toString(),
                secretKey = data.secretKey,
                sequence = data.sequence,
                userInfo = data.user
        )
        saveSSODataToFile(ctx, dataModel)
        val userId = data.user?.userId?.trim()
        // Stores the user id as the login account with an empty password.
        saveLoginInfo(userId!!, "")
        val userNo = data.user?.employeeId
        // localFileExists checks this account-id key. It gets employeeId when that is non-empty,
        // else userId, and without it the file counts as absent.
        if (!userNo.isNullOrEmpty()) {
            MmkvUtils.put("zte_msg_account_id", data.user?.employeeId!!)
        } else {
            MmkvUtils.put("zte_msg_account_id", data.user?.userId)
        }
    }

    /**
     * 保存数据到文件
     *
     * @param dataModel SSO本地数据模型
     */
    override fun saveSSODataToFile(ctx: Context?, dataModel: MsgCodeDataModel?) {
        //数据为空返回
        dataModel ?: return

        writeing = true
        // Encryption and the file or provider write run on an RxJava IO thread, so
        // saveSSODataToFile returns before the data is on disk.
        Observable.create<Any?> {
            val json = Gson().toJson(dataModel)
            val encodeResult = SSOEncryption.encrypt(json)

            writeDataToFile(ctx, encodeResult)
            writeing = false
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * 返回SSO本地数据模型
     *
     * @return SSO本地数据模型
     */
    fun readSSODataModel(ctx: Context?): MsgCodeDataModel? {
        // Memory first; the file is read, and the cache refilled, only when nothing is cached.
        return this.dataModel ?: readSSODataModelFromLocal(ctx)
    }

    private fun readSSODataModelFromLocal(ctx: Context?): MsgCodeDataModel? {
        val dataModel = readSSODataFromFile(ctx)
        if (dataModel != null) {
            refreshCacheFromLocal(dataModel)
        }
        return dataModel
    }

    /**
     * 从SSO文件中读取数据
     *
     * @return SSO本地数据模型
     */
    override fun readSSODataFromFile(ctx: Context?): MsgCodeDataModel? {
        /**
         * 如果是主应用，则直接读取本地文件
         */
        if (MsgCodeDataSource.isMainApp()) {
            //获取数据，如果文件不存在就直接返回null
            if (!MsgCodeDataSource.localFileExists(ctx)) return null
            // Only IOException is caught here, giving null; errors from decryption or Gson parsing
            // are not caught.
            var dataModel: MsgCodeDataModel? = null
            try {
                val dataModelString = File(getSSOFilePath(ctx), HttpConstant.getSSOFileName()).readText(Charsets.UTF_8)
                val ssoDecryptDataModel = SSODecryption.decrypt(dataModelString)
                SSOLogger.w("SSODataSource", "readSSODataFromFile ${isMainApp()} ")
                dataModel = Gson().fromJson(ssoDecryptDataModel, MsgCodeDataModel::class.java)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return dataModel
        } else {
            // Other apps get the data through the shared content provider.
            return getDataModelFromUri(ctx)
        }
    }

    /**
     * 保存登录的账号和密码
     * @param userNo 账号
     * @param pwd 密码
     */
    override fun saveLoginInfo(userNo: String, pwd: String) {
        getSSOMMKV().put(PRE_LOGIN_ACCOUNT_KEY, userNo)
        getSSOMMKV().put(PRE_LOGIN_PWD_KEY, pwd)
        SSOLogger.e("SSODataSource", "read login account from cache: $userNo = ${readLoginAccName()}")
    }

    /**
     * 保存登录没加密的原始账号和密码
     * @param userName 用户姓名
     * @param pwd 用户没加密的原始密码
     */
    override fun saveOriginLoginInfo(userName: String, pwd: String) {
        getSSOMMKV().put(PRE_LOGIN_NAME_KEY, userName)
        getSSOMMKV().put(PRE_LOGIN_ORIGIN_PWD_KEY, pwd)
    }

    /**
     * 读取SSO登录账号
     * @return 登录账号
     */
    override fun readLoginAccName(): String {
        val userNo = getSSOMMKV().getString(PRE_LOGIN_ACCOUNT_KEY)
        SSOLogger.d("SSODataSource", "readLoginUserNo: $userNo, $PRE_LOGIN_ACCOUNT_KEY")
        return userNo
    }

    /**
     * 读取SSO加密登录密码
     * @return 加密登录密码
     */
    override fun readLoginPwd(): String {
        val password = getSSOMMKV().getString(PRE_LOGIN_PWD_KEY)
        SSOLogger.d("SSODataSource", "readLoginPwd: $PRE_LOGIN_PWD_KEY")
        return password
    }

    /**
     * 返回mmkv 对象
     * @return [IMmkv]
     */
    fun getSSOMMKV(): IMmkv = mmkv

    /**
     * 读取登录密码
     */
    fun getPassword(): String? {
        // Reads the same key as readLoginPwd, without logging.
        val password = getSSOMMKV().getString(PRE_LOGIN_PWD_KEY)
        return password
    }

    /**
     * 从ContentProvider获取数据
     */
    private fun getDataModelFromUri(ctx: Context?): MsgCodeDataModel? {
        if (ctx == null) return null
        val uri = Uri.parse(getSSOFileUriString(ctx))
        val contentResolver = ctx.contentResolver
        // The provider's getType answer is itself parsed as the URI of the file to open. A null
        // answer leaves the result null.
        val uriString = contentResolver?.getType(uri)
        SSOLogger.w("SSODataSource", "getDataModelFromUri ${isMainApp()} = $uriString ")
        var result: MsgCodeDataModel? = null
        uriString?.let {
            result = getDataFromFile(ctx, Uri.parse(it))
        }
        SSOLogger.w("SSODataSource", "getDataModelFromUri result's value is ==$result ")
        // When nothing could be read, the main app is launched by the package name the provider
        // reports.
        if (result == null) startMainApp(ctx, getMainAppPackageName(ctx))

        return result
    }

    /**
     * 将加密读写数据写入文件
     */
    fun writeDataToFile(ctx: Context?, encodeResult: String) {
        /**
         * 如果是主应用,直接写入文件
         */
        if (MsgCodeDataSource.isMainApp()) {
            // Creates the data directory before writing; writeText replaces any earlier content.
            val file = File(getSSOFilePath(ctx))
            if (!file.exists()) {
                file.mkdirs()
            }
            //写入数据
            try {
                File(getSSOFilePath(ctx), HttpConstant.getSSOFileName()).writeText(encodeResult)
                SSOLogger.i("write data to file success")
            } catch (e: IOException) {
                SSOLogger.e("SSODataSource", "write data to file error", e)
            }
        } else {
            writeDataFromUri(ctx, encodeResult)
        }
    }

    /**
     * 从ContentProvider写入数据
     */
    private fun writeDataFromUri(ctx: Context?, encodeResult: String) {
        if (ctx == null) return
        val uri = Uri.parse(getSSOFileUriString(ctx))

        val contentResolver = ctx.contentResolver
        val values = ContentValues()
        // The encrypted text goes to the provider under the column sso_token.
        values.put("sso_token", encodeResult)
        contentResolver.insert(uri, values)
    }

    /**
     * Directory inside the app's files dir. The result is an empty string when ctx or its files
     * dir is null.
     */
    fun getSSOFilePath(ctx: Context?): String {
        return ctx?.filesDir?.absolutePath
                ?.let { it + File.separator }
                ?.let { it + ".cn.com.talletia.msg.data" }
                ?: ""
    }

    /**
     * 判断是否首次登录,
     */
    override fun judgeFirstLogin(ctx: Context?) {
        if (!isMainApp()){
            return
        }
        // The flag defaults to true, so the first call on a fresh store clears session and account
        // data and then stores false. clear leaves this key alone, so later calls skip the wipe.
        val isReInstall = getSSOMMKV().getBoolean("app_reinstall", true)
        println("judgeFirstLogin isReInstall = $isReInstall")
        SSOLogger.i("SSODataSource", "judgeFirstLogin isFirstInstall = $isReInstall")
        if (isReInstall) {
            SSOLogger.i("clear cache success judgeFirstLogin")
            SSOLogger.i("clear cache success judgeFirstLogin")
            clear(ctx)
            getSSOMMKV().put("app_reinstall", false)
        }
    }

    /**
     * 清空SSO本地数据
     */
    fun clearAccount(ctx: Context?): Boolean {
        // Unlike clear, this keeps the login account key and removes only the password. Both drop
        // the memory model and, in the main app, delete the file and the account-id key.
        SSOLogger.w("SSODataSource", "SSODataSource clearAccount---${TraceUtil.of()}")
        dataModel = null
        if (isMainApp()) {
            File(getSSOFilePath(ctx), HttpConstant.getSSOFileName()).delete()
            MmkvUtils.removeValueForKey("zte_msg_account_id")
        }
        getSSOMMKV().remove(PRE_LOGIN_PWD_KEY)
        return true
    }

    /**
     * 清空SSO本地数据
     */
    override fun clear(ctx: Context?): Boolean {
        SSOLogger.w("SSODataSource", "SSODataSource clear---${TraceUtil.of()}")
        dataModel = null
        if (isMainApp()) {
            File(getSSOFilePath(ctx), HttpConstant.getSSOFileName()).delete()
            MmkvUtils.removeValueForKey("zte_msg_account_id")
        }
        getSSOMMKV().remove(PRE_LOGIN_ACCOUNT_KEY)
        getSSOMMKV().remove(PRE_LOGIN_PWD_KEY)

        return true
    }

    /**
     * 从缓存获取用户信息{@link MsgCodeEmployeeInfo}
     *
     * @return 用户信息模型
     */
    override fun getSSOUserInfo(ctx: Context?): MsgCodeEmployeeInfo? {
        // Rewrites the file first if it counts as absent while the cached model is still valid. It
        // then prefers the cached field over a file read.
        refreshLocalFromCache(ctx)
        return dataModel?.userInfo ?: readSSOUserInfoFromLocal(ctx)
    }

    /**
     * 从本地获取Token
     *
     * @return token
     */
    override fun getSSOToken(ctx: Context?): String? {
        // Same order as getSSOUserInfo: restore the file if needed, then take the cached token
        // before reading the file.
        refreshLocalFromCache(ctx)
        return dataModel?.token ?: readSSOTokenFromLocal(ctx)
    }

    /**
     * 从本地获取加密Token
     *
     * @return 加密Token
     */
    override fun getSSOEToken(ctx: Context?): String? {
        refreshLocalFromCache(ctx)
        // Returns cryptoPassword, which saveData fills from the response's secretKey.
        return dataModel?.cryptoPassword ?: readSSOSecretKeyFromLocal(ctx)
    }

    /**
     * 判断SSO本地缓存数据是否过期
     *
     * @return true=存在且没有过期,false=已经过期
     */
    override fun cacheExistAndNotExpired(ctx: Context?): Boolean? {
        // This branch runs when there is no cached model or it is not expired. A missing file
        // outside a write returns false. Otherwise the answer is whether a token exists in memory
        // or in the file, and a model loaded from the file is not checked for expiry here.
        if (dataModel?.let { isExpired(it) } != true) {
            if (handleRemoveCache(ctx)) return false

            val token = dataModel?.token ?: readSSOTokenFromLocal(ctx)
            return token.isNullOrEmpty().not()
        }

        return false
    }

    private fun handleRemoveCache(ctx: Context?): Boolean {
        // Returns true only when the file counts as absent and no write is in progress.
        if (!MsgCodeDataSource.localFileExists(ctx)) {
            if (writeing) {
                return false
            } // 文件读写的时候先不删除
            return true
        }
        return false
    }

    /**
     * 从本地获取SecretKey
     *
     * @return 本地SecretKey
     */
    private fun readSSOSecretKeyFromLocal(ctx: Context?): String {
        val dataModel = readSSODataFromFile(ctx)
        dataModel?.let { refreshCacheFromLocal(it) }

        return this.dataModel?.cryptoPassword ?: ""
    }

    /**
     * 从本地获取Token
     *
     * @return 本地Token
     */
    private fun readSSOTokenFromLocal(ctx: Context?): String {
        val dataModel = readSSODataFromFile(ctx)
        // refreshCacheFromLocal ignores null, so a failed read leaves the previous cache in place
        // and its token is returned. With no cache the result is an empty string.
        refreshCacheFromLocal(dataModel)

        return this.dataModel?.token ?: ""
    }

    /**
     * 从缓存获取租户ID
     *
     * @return 租户ID
     */
    override fun getTenantId(ctx: Context): String? {
        refreshLocalFromCache(ctx)
        return dataModel?.userInfo?.tenantId ?: readTenantIdFromLocal(ctx)
    }

    override fun getSecretKey(ctx: Context?): String? {
        // Unlike the other getters, this does not call refreshLocalFromCache first.
        return dataModel?.secretKey ?: readSecretKeyFromLocal(ctx)
    }

    override fun getLoginName(ctx: Context): String {
        val userName = getSSOMMKV().getString(PRE_LOGIN_NAME_KEY)
        SSOLogger.d("SSODataSource", "readLoginUserNo: $userName, $PRE_LOGIN_NAME_KEY")
        return userName
    }

    override fun getLoginOriginPwd(ctx: Context): String {
        val originPwd = getSSOMMKV().getString(PRE_LOGIN_ORIGIN_PWD_KEY)
        SSOLogger.d("SSODataSource", "getLoginOriginPwd: $PRE_LOGIN_ORIGIN_PWD_KEY")
        return originPwd
    }

    /**
     * 从本地获取租户ID
     *
     * @return 租户ID
     */
    private fun readTenantIdFromLocal(ctx: Context?): String {
        val dataModel = readSSODataFromFile(ctx)
        dataModel?.let { refreshCacheFromLocal(it) }

        return this.dataModel?.userInfo?.tenantId ?: ""
    }

    private fun readSecretKeyFromLocal(ctx: Context?): String {
        val dataModel = readSSODataFromFile(ctx)
        dataModel?.let { refreshCacheFromLocal(it) }
        return this.dataModel?.secretKey ?: ""
    }

    /**
     * 从本地获取SSO用户信息[MsgCodeEmployeeInfo]
     *
     * @return 本地SSO用户信息
     */
    private fun readSSOUserInfoFromLocal(ctx: Context?): MsgCodeEmployeeInfo? {
        val dataModel = readSSODataFromFile(ctx)
        refreshCacheFromLocal(dataModel)

        return this.dataModel?.userInfo
    }

    /**
     * 从本地文件刷新缓存中的数据
     *
     * @param dataModel [MsgCodeDataModel]
     */
    private fun refreshCacheFromLocal(dataModel: MsgCodeDataModel?) {
        SSOLogger.w("SSODataSource", "refreshCacheFromLocal ${isMainApp()} = $dataModel ")
        if (dataModel == null) return
        // Null never overwrites the cache.
        this.dataModel = dataModel
    }

    /**
     * 从缓存刷新本地数据
     */
    private fun refreshLocalFromCache(ctx: Context?) {
        // Rewrites only when the file counts as absent and the cached model is non-null and
        // unexpired; isExpired treats null as expired.
        if (!MsgCodeDataSource.localFileExists(ctx) && !MsgCodeDataSource.isExpired(dataModel)) {
            saveSSODataToFile(ctx, dataModel)
        }
    }

    /**
     * 判断模型缓存文件是否存在
     *
     * @return true=存在,false=不存在
     */
    private fun localFileExists(ctx: Context?): Boolean {
        val userId: String = MmkvUtils.getString("zte_msg_account_id", "")
        // The file counts as present only if the account-id key written by saveData is non-empty.
        // After clear removes that key, a leftover file is ignored.
        return userId.isNotEmpty() && File(getSSOFilePath(ctx), HttpConstant.getSSOFileName()).exists()
    }

    /**
     * 判断令牌是否过期
     *
     * @return true=已过期,false=没有过期
     */
    private fun isExpired(dataModel: MsgCodeDataModel?): Boolean {
        SSOLogger.w("SSODataSource", "${isMainApp()} token expired time = ${dataModel?.timestamp}")
        SSOLogger.i("isExpired--model?.timestamp->${dataModel?.timestamp}")
        // Null, empty or unparsable timestamps count as expired. The token is valid only while now
        // is strictly before the stored time. Example: stored 10:00:00 and now 09:59:59 give a
        // negative difference, so the result is false.
        dataModel ?: return true
        try {
            if (!TextUtils.isEmpty(dataModel.timestamp)) {
                val sdf = SimpleDateFormat(FORMAT_TIMESTAMP)
                val date = sdf.parse(dataModel.timestamp)
                val longL = date.time
                if (System.currentTimeMillis() - longL < 0) {
                    return false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    fun isMainApp(): Boolean {
        // String.toBoolean on the literal "true" yields true.
        return "true".toBoolean()
    }

    /**
     * Per-package URI on the shared provider, used for getType, insert and the package-name query.
     */
    private fun getSSOFileUriString(ctx: Context) = "content://com.talletia.softda.SSOContentProvider/sso/" + ctx.packageName

    private fun getMainAppPackageName(ctx: Context): String {
        val uri = Uri.parse(getSSOFileUriString(ctx))
        // Passes the column name as the selection and reads package_name from the first row.
        val cursor = ctx.contentResolver.query(uri, null, "package_name", null, null)
        var result = ""
        if (cursor != null) {
            cursor.moveToFirst()
            result = cursor.getString(cursor.getColumnIndex("package_name"))
        }
        SSOLogger.w("SSODataSource", "getMainAppPackageName result's value is ==$result ")
        return result
    }

    private fun startMainApp(ctx: Context?, packageName: String) {
        ctx?.let {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when ctx is not an activity.
            val intent = ctx.packageManager?.getLaunchIntentForPackage(packageName)?.apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // 主应用未安装时没有启动Intent
            if (intent != null) {
                ctx.startActivity(intent)
            }
        }
    }

    private fun getDataFromFile(ctx: Context, returnUri: Uri): MsgCodeDataModel? {
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        parcelFileDescriptor = try {
            ctx.contentResolver.openFileDescriptor(returnUri, "r", CancellationSignal())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        var result: MsgCodeDataModel? = null
        // The cursor only confirms that the provider answers for this URI. It is closed unread,
        // and the file content comes from the descriptor.
        val cursor = ctx.contentResolver.query(returnUri, null, null, null, null)
        if (cursor != null) {
            cursor.moveToFirst()
            cursor.close()
            val bytes: ByteArray = FileInputStream(parcelFileDescriptor?.fileDescriptor).readBytes()
            // String(bytes) decodes with the platform default charset before decryption and Gson
            // parsing.
            val dataModelString = String(bytes)
            val ssoDecryptDataModel = SSODecryption.decrypt(dataModelString)
            result = Gson().fromJson(ssoDecryptDataModel, MsgCodeDataModel::class.java)
        }
        try {
            // The descriptor is closed whether or not the cursor was null.
            parcelFileDescriptor?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }
}
