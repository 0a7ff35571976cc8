/*
 * Lets the user send a bug report: the text box shows a live character count, and the upload
 * button, once a network is present, packages the module logs together with the typed description
 * into one file through LogHttpManager, then uploads it. One lazily built CustomUploadDialog moves
 * through package, normal, progress and finish modes, and each step replaces its button listeners.
 * The Disposable fields keep the running package and upload jobs so that dialog buttons and
 * onDestroy can cancel them.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import cn.com.talletia.android.util.isNetworkConnected
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.app.base.logger.http.LogHttpManager
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.widget.CustomUploadDialog
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.router.watermark.IWatermark

import io.reactivex.disposables.Disposable

import java.text.DecimalFormat

import kotlin.math.log10
import kotlin.math.pow

private const val TAG: String = "SettingBugReportActivity"

class SettingBugReportActivity : BaseActivity(), IWatermark {

    /**
     * Holds only the latest job from each call: a second upload overwrites the older handle, which
     * can then no longer be disposed from here.
     */
    private var cancelZipDisposable: Disposable? = null
    private var uploadDisposable: Disposable? = null
    /**
     * Created on first use and reused for every upload after that, so each step must set its
     * listeners again rather than rely on earlier ones.
     */
    private val uploadDialog by lazy { CustomUploadDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting_bugreport)

        initView()
    }

    private fun initView() {
        // 返回键
        findViewById<TextView>(R.id.bugReportBackButton).setOnClickListener { finish() }

        // With no connection, only a toast appears and no packaging starts.
        findViewById<Button>(R.id.bugReportUpload).setOnClickListener { view ->
            val context = view.context
            if (isNetworkConnected(context)) {
                // 已连接网络
                showUploadDialog()
            } else {
                // 未连接网络
                val toast = Toast.makeText(
                    this,
                    R.string.app_log_network_connect,
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
        }
        findViewById<EditText>(R.id.bugReportDescriptionEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val view = findViewById<AppCompatTextView>(R.id.bugReportTextCount)
                // Shows the current length against a fixed 100, for example "37/100"; nothing here
                // stops input beyond that.
                view.text = "${s?.length}/${100}"
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun showUploadDialog() {
        val logHttpManager = LogHttpManager.getInstance(MFLog.config)

        // 打包中
        val description = findViewById<EditText>(R.id.bugReportDescriptionEdit).text.toString()
        // The error lambda picks the hint text: a LogException with LOG_EMPTY gets the not-found
        // text, any other LogException gets the unknown-error text, and any other throwable gets
        // the compress-failed text.
        cancelZipDisposable = logHttpManager.zipModuleLog(onError = {
            val hintText = when(it) {
                is LogException -> {
                    // 2000: no log found to package
                    if(it.code == LogException.LOG_EMPTY) {
                        getString(R.string.setting_tips_log_not_found)
                    } else {
                        getString(R.string.setting_tips_unknown_error)
                    }
                }
                else -> {
                    getString(R.string.setting_bugreport_dialog_compress_failed)
                }
            }
            uploadDialog.switchToFinishModel(hintText)
            uploadDialog.setRightButtonClickListener {
                uploadDialog.dismiss()
            }
        }, description = description,
            onSuccess = { file, cancelZip ->
                // 打包成功，进入待上传状态
                val hintText = String.format(
                    getString(R.string.setting_bugreport_dialog_hint),
                    readableFileSize(file.length())
                )
                uploadDialog.switchToNormalModel(hintText)
                uploadDialog.setLeftButtonClickListener {
                    // Runs the cancel callback that zipModuleLog hands back with the file, before
                    // the dialog is closed.
                    cancelZip.invoke()
                    uploadDialog.dismiss()
                }
                uploadDialog.setRightButtonClickListener {
                    // A zero-byte package closes the dialog without starting an upload.
                    if (file.length() > 0) {
                        // Updates go through runOnUiThread so the dialog is touched on the main
                        // thread, whichever thread reports progress; the first argument is the
                        // total and the second is the amount done.
                        val progressCallback: (run1: Long, run2: Long) -> Unit = {inTotal, inProgress ->
                            runOnUiThread {
                                uploadDialog.switchToProgressModel((getString(R.string.setting_bugreport_dialog_uploading)))
                                uploadDialog.setProgressMaxLength(inTotal.toInt())
                                uploadDialog.setProgressPosition(inProgress.toInt())
                            }
                        }
                        // The version name falls back to an empty string when the package info is
                        // null.
                        uploadDisposable = logHttpManager.uploadLogToICenter(
                            packageManager?.getPackageInfo(packageName, 0)?.versionName ?: "",
                            file, progressCallback, {
                                // 上传成功, 弹出信息提示框
                                uploadDialog.switchToFinishModel(getString(R.string.setting_bugreport_dialog_upload_success))
                                // 将已上传的问题描述清0
                                findViewById<EditText>(R.id.bugReportDescriptionEdit).setText("")
                            }, {
                                ZLogger.w(TAG, "Log upload failed", it)
                                // 上传失败
                                uploadDialog.switchToFinishModel(getString(R.string.setting_bugreport_dialog_upload_failed))
                            })
                        // Only this button disposes the upload. The right button below just closes
                        // the dialog and leaves the upload running.
                        uploadDialog.setLeftButtonClickListener {
                            uploadDialog.dismiss()
                            uploadDisposable?.dispose()
                        }
                        uploadDialog.setRightButtonClickListener {
                            uploadDialog.dismiss()
                        }
                        // Resets the bar to 0 of 0 until the first progress callback gives the
                        // real total.
                        uploadDialog.switchToProgressModel(getString(R.string.setting_bugreport_dialog_uploading))
                        uploadDialog.setProgressMaxLength(0)
                        uploadDialog.setProgressPosition(0)
                    } else {
                        uploadDialog.dismiss()
                    }
                }
            })
        // The dialog cannot be dismissed by back or an outside touch. While packaging, its left
        // button is the only way out, and it disposes the package job.
        uploadDialog.show()
        uploadDialog.setCancelable(false)
        uploadDialog.setCanceledOnTouchOutside(false)
        uploadDialog.switchToPackageModel(getString(R.string.setting_bugreport_dialog_compressing))
        uploadDialog.setLeftButtonClickListener {
            cancelZipDisposable?.dispose()
            uploadDialog.dismiss()
        }
    }

    /**
     * Disposing both jobs here keeps their callbacks from reaching the dialog or views after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelZipDisposable?.dispose()
        uploadDisposable?.dispose()
    }

    /**
     * Divides by the largest power of 1024 not above size. For 1536, log10(1536)/log10(1024) ≈
     * 1.06, which truncates to 1, and 1536/1024 = 1.5 gives "1.5 KB". For 500 the group is 0,
     * giving "500 B". A size of zero or less returns "0" with no unit.
     */
    private fun readableFileSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(
            size / 1024.0.pow(digitGroups.toDouble())
        ) + " " + units[digitGroups]
    }

}
