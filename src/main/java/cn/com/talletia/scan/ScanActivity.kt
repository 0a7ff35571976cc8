package cn.com.talletia.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.talletia.framework.data.extension.errorToast
import cn.com.talletia.framework.data.extension.warningToast
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.uac.UacInterface
import cn.com.talletia.router.urltransit.UrlTransitInterface
import cn.com.talletia.scan.R
import cn.com.talletia.scan.view.ViewfinderView.ViewFinderCallback
import cn.com.talletia.scan.view.ZteCustomScanView.ScanViewCallback

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.cameraview.AspectRatio

import java.io.IOException
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.scan_activity.*

import pub.devrel.easypermissions.EasyPermissions

class ScanActivity : AppCompatActivity(), View.OnClickListener, ScanViewCallback, ViewFinderCallback, ScanErrorListener, EasyPermissions.PermissionCallbacks, MediaPlayer.OnErrorListener {

    companion object {
        const val REQUEST_CODE_QRCODE_PERMISSIONS = 1
        const val SELECT_IMAGE_CODE = 1001
    }

    private val TAG = javaClass.simpleName
    /**
     * Blocks a second read from being handled once one is accepted; it is cleared only in
     * onResume.
     */
    private var isProcessing: Boolean = false
    /**
     * Wall-clock millis taken in onResume; a read 2500 ms later yields the cost string "2500"
     * passed to the uac service.
     */
    private var start: Long = 0
    /**
     * Null when the beep could not be loaded, after a playback error, or after onDestroy; every
     * use goes through a safe call.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with the chosen language so resources resolve in it; a null base
        // is passed to super as null.
        super.attachBaseContext(newBase?.let { Languages.switchLanguage(it) })
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        Languages.setConfiguration(application)
        setContentView(R.layout.scan_activity)
        initUI()
        mediaPlayer = buildMediaPlayer()
    }

    private fun initUI() {
        iv_left.setOnClickListener(this)
        dynamic_code.setOnClickListener(this)
        gallery.setOnClickListener(this)
        ivFlash.setOnClickListener(this)
        val tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.text = resources.getString(R.string.scan_title)

        // The scan view reports reads and errors back through this activity, and the viewfinder
        // reports its frame size through onMeasure.
        zteScanview.mCallback = this

        viewfinderView.setCallback(this)
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume so that returning from a routed screen re-enables handling of
        // reads.
        isProcessing = false
        start = System.currentTimeMillis()
        // Set before checkCameraPermissions because that call may start the camera right away.
        zteScanview.aspectRatio = (AspectRatio.parse("16:9"))
        checkCameraPermissions()
    }

    private fun startScan() {
        zteScanview.setUsingCamera2Api(false)
        zteScanview.setShouldScanBarCodes(true)
        zteScanview.setAutoFocus(true)
        // 0: 闪光灯关闭
        zteScanview.flash = 0
        zteScanview.start()
        // QR mode is applied after start.
        zteScanview.setQrCodeMode(true)
    }

    override fun onPause() {
        super.onPause()
        // The camera stops on pause; onResume restarts it through the permission check.
        zteScanview.stop()
    }

    override fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    private fun checkCameraPermissions(){
        // With camera access granted, scanning starts now; otherwise it starts from
        // onPermissionsGranted. The storage check runs independently and uses the same request
        // code and message.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.tip_camera_permission),
                REQUEST_CODE_QRCODE_PERMISSIONS, Manifest.permission.CAMERA)
        } else {
            startScan()
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.tip_camera_permission),
                REQUEST_CODE_QRCODE_PERMISSIONS, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun handleUrl(url: String) {
        val urlTransitRouter = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_url_transit/urltransitService = ${urlTransitRouter?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        val urlTransitService: UrlTransitInterface = urlTransitRouter as UrlTransitInterface

        if (urlTransitService.isHandleUrl(url)) {
            urlTransitService.startUrlTransitActivity(url, this)
            return
        }

        if (url.startsWith("moa://")) {
            val messageRouter = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${messageRouter?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            val messageService: IMessageInterface = messageRouter as IMessageInterface
            messageService.parseMoaQRCode(url)
            // The scan screen closes once the message service has the code; the TwoDIMAuth branch
            // below leaves closing to the uac service.
            finish()
            return
        }

        if (url.startsWith("TwoDIMAuth")) {
            //扫码耗时
            val cost: String = (System.currentTimeMillis() - start).toString()
            // A WeakReference lets the uac service reach this activity without holding it
            // strongly.
            val activity = WeakReference<Activity>(this)
            val uacRouter = ARouter.getInstance().build("/cn_com_talletia_uac/uacService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_uac/uacService = ${uacRouter?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            val uacService: UacInterface = uacRouter as UacInterface
            uacService.handleResult(activity,url, cost)
            return
        }

        // Any URL not claimed above falls through to the HTML result page.
        openOtherScenes(url)
    }

    private fun openOtherScenes(url: String) {
        val h5Router = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${h5Router?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        val h5Service: IHtmlInterfce = h5Router as IHtmlInterfce
        h5Service.startScanResultActivity(url)
        // Closes the scan screen after opening the result page.
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_left -> {
                onBackPressed()
            }
            R.id.dynamic_code -> {
                val uacRouter = ARouter.getInstance().build("/cn_com_talletia_uac/uacService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_uac/uacService = ${uacRouter?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                val uacService = uacRouter as UacInterface //跳转动码Activity
                uacService.startDynamicActivity()
            }
            R.id.gallery -> {
                val intent = Intent()
                // The activity's own intent is replaced so that "isFromRN" is true while the
                // picker runs.
                intent.putExtra("isFromRN", true)   //boolean true:RN相册跳转 false：非RN相册跳转
                setIntent(intent)
                val messageRouter = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${messageRouter?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                val messageService: IMessageInterface = messageRouter as IMessageInterface
                // The picked images come back in onActivityResult under SELECT_IMAGE_CODE.
                messageService.openSelectImageActivity(this, SELECT_IMAGE_CODE, 1)
            }
            R.id.ivFlash -> {
                // 0: 关闭, 2: 常亮
                if (zteScanview.flash == 0) {
                    ivFlash.isSelected = true
                    zteScanview.flash = 2
                } else {
                    ivFlash.isSelected = false
                    zteScanview.flash = 0
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Scanning starts only when the camera permission is among the granted perms.
        if (perms.contains(Manifest.permission.CAMERA)) {
            startScan()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Every denial shows the camera warning, including a storage-only denial.
        warningToast(this, getString(R.string.camera_permission_denied))
    }

    /**
     * Called by ScanShortLinkHandler when processing fails.
     */
    override fun onScanError() {
        errorToast(this, R.string.app_open_fail)
    }

    /**
     * A successful short-link handling closes the scan screen.
     */
    override fun onScanSuccess() {
        this.finish()
    }

    override fun onShortLinkInvalid() {
        errorToast(this, R.string.scan_error_short_link_invalid)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picker result that carries data is handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_IMAGE_CODE && data != null) {
            val mSelectPath = data.getStringArrayExtra("selectedImgs")
            if (mSelectPath != null) {
                if (mSelectPath.size == 0) {
                    return
                }
                // Only the first selected image is decoded; an empty array returns earlier.
                val result = ScanUtil.scanningImage(mSelectPath[0])
                // A null result or empty text counts as a failure. A success enters onBarCodeRead
                // like a camera read, so it obeys isProcessing and plays the beep.
                if (result != null && result.text.isNotEmpty()) {
                    //识别成功
                    onBarCodeRead(result.text)
                } else {
                    //识别不成功
                    Toast.makeText(this, R.string.decode_failed, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onMeasure() {
        // Copies the viewfinder frame's width and height scales onto the scan view.
        zteScanview.setWidthScale(viewfinderView.frameWidthScale)
        zteScanview.setHeightScale(viewfinderView.frameHeightScale)
    }

    override fun onBarCodeRead(barCode: String?) {
        if (barCode == null) {
            return
        }
        // Repeated reads arriving while one is being routed are dropped.
        if (isProcessing) {
            return
        }

        val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Beeps only in normal ringer mode; silent and vibrate modes stay quiet.
        when (audioService.ringerMode) {
            AudioManager.RINGER_MODE_NORMAL -> mediaPlayer?.start()
            AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE -> {
            }
        }
        // Set before routing, and never cleared in this method, so later reads are ignored until
        // onResume.
        isProcessing = true
        if (barCode.startsWith("TwoDIMAuth")) {
            //扫码耗时
            val cost: String = (System.currentTimeMillis() - start).toString()
            val activity = WeakReference<Activity>(this)

            val uacRouter = ARouter.getInstance().build("/cn_com_talletia_uac/uacService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_uac/uacService = ${uacRouter?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
            val uacService: UacInterface = uacRouter as UacInterface
            uacService.handleResult(activity,barCode, cost)
        } else {
            // The short-link handler gets the first chance; when process returns false, the text
            // goes to handleUrl.
            if (!ScanShortLinkHandler.getInstance().setErrorListener(this).process(barCode)) {
                handleUrl(barCode)
            }
        }
    }

    private fun buildMediaPlayer(): MediaPlayer? {
        // Loads the raw beep on the music stream at full volume without looping, and prepares it
        // synchronously.
        val mediaPlayer = MediaPlayer()
        try {
            // The `use` block closes the resource descriptor after setDataSource and prepare.
            resources.openRawResourceFd(R.raw.beep).use { file ->
                mediaPlayer.setDataSource(file.fileDescriptor, file.startOffset,
                    file.length)
                mediaPlayer.setOnErrorListener(this)
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mediaPlayer.isLooping = false
                mediaPlayer.setVolume(1.0f, 1.0f)
                mediaPlayer.prepare()
                return mediaPlayer
            }
        } catch (ioe: IOException) {
            // On IOException the half-built player is released and null is returned, so reads
            // proceed silently.
            mediaPlayer.release()
            return null
        }
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // After any playback error the player is released and nulled, so later reads play no beep;
        // returning true marks the error as handled.
        mediaPlayer?.release()
        mediaPlayer = null
        return true
    }
}
