/*
 * Wraps one dialog layout with a title, content text, two buttons split by a cutline and a
 * progress section, and offers setters that look views up by id on each call. The constructor sets
 * the layout and narrows the window to the screen width minus 50dp. Four switch methods change
 * mode only by toggling visibility and colors. Normal shows content and the right button; package
 * shows content and only the left button; progress swaps the content for the progress section;
 * finish shows content with only the right button.
 */
package cn.com.talletia.app.settings.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import cn.com.talletia.app.settings.R

/**
 * 主要用于数据上传的对话框，以及升级包下载对话框
 */
class CustomUploadDialog(private var activity: Activity) :
    Dialog(activity, R.style.setting_upload_dialog) {

    // 视图的宽度距离屏幕的偏移量
    private val widthOffset = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        50f,
        activity.resources.displayMetrics
    )

    init {
        // The layout must be set here, before any setter runs, because every setter finds its
        // views inside it.
        setContentView(R.layout.setting_dialog_view_upload)

        val point = Point()
        // getSize gives the display size in pixels, the same unit as widthOffset.
        activity.windowManager.defaultDisplay.getSize(point)
        val attributes = window!!.attributes
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 1080px at density
        // 3 gives 1080 - 150 + 0.5 = 930.5, which becomes 930.
        attributes.width = (point.x - widthOffset + 0.5f).toInt()
        // The edited attributes are assigned back so that the window applies the new width.
        window!!.attributes = attributes
    }

    // 设置对话框的标题
    fun setTitleText(text: String) {
        val title: TextView = findViewById(R.id.custom_upload_dialog_title)
        title.text = text
    }

    // 设置对话框的内容
    fun setContentText(text: String) {
        val content: TextView = findViewById(R.id.custom_upload_dialog_content)
        content.text = text
    }

    // 设置对话框的左边按钮内容
    fun setLeftButtonText(text: String) {
        val leftButton: Button = findViewById(R.id.custom_upload_dialog_cancel)
        leftButton.text = text
    }

    // 设置对话框的右边按钮内容
    fun setRightButtonText(text: String) {
        val rightButton: Button = findViewById(R.id.custom_upload_dialog_confirm)
        rightButton.text = text
    }

    // 设置对话框的左边按钮内容的颜色
    fun setLeftButtonTextColor(@ColorInt color: Int) {
        val leftButton: Button = findViewById(R.id.custom_upload_dialog_cancel)
        leftButton.setTextColor(color)
    }

    // 设置对话框的右边按钮内容的颜色
    fun setRightButtonTextColor(@ColorInt color: Int) {
        val rightButton: Button = findViewById(R.id.custom_upload_dialog_confirm)
        rightButton.setTextColor(color)
    }

    // 设置对话框内容框是否可见
    // param visibility like View.VISIBLE, INVISIBLE or GONE
    fun setContentVisibility(visibility: Int) {
        // GONE removes the content's space from the layout, while INVISIBLE keeps that space
        // empty.
        val content: TextView = findViewById(R.id.custom_upload_dialog_content)
        content.visibility = visibility
    }

    // 设置两个按钮之间经线是否隐藏
    // param visibility like View.VISIBLE, INVISIBLE or GONE
    fun setButtonCutlineVisibility(visibility: Int) {
        val cutline: TextView = findViewById(R.id.custom_upload_dialog_cutline)
        cutline.visibility = visibility
    }

    // 设置对话框左边按钮是否可见
    // param visibility like View.VISIBLE, INVISIBLE or GONE
    fun setLeftButtonVisibility(visibility: Int) {
        val cutline: Button = findViewById(R.id.custom_upload_dialog_cancel)
        cutline.visibility = visibility
    }

    // 设置对话框右边按钮是否可见
    // param visibility like View.VISIBLE, INVISIBLE or GONE
    fun setRightButtonVisibility(visibility: Int) {
        val cutline: Button = findViewById(R.id.custom_upload_dialog_confirm)
        cutline.visibility = visibility
    }

    // 设置左边按钮点击监听实现
    fun setLeftButtonClickListener(clickListener: View.OnClickListener) {
        // Each call replaces the button's earlier listener, because a View holds only one
        // OnClickListener.
        findViewById<Button>(R.id.custom_upload_dialog_cancel)
            .setOnClickListener(clickListener)
    }

    // 设置右边按钮点击监听实现
    fun setRightButtonClickListener(clickListener: View.OnClickListener) {
        findViewById<Button>(R.id.custom_upload_dialog_confirm)
            .setOnClickListener(clickListener)
    }

    // 设置进度部分的布局是否可见
    // param visibility like View.VISIBLE, INVISIBLE or GONE
    fun setProgressLayoutVisibility(visibility: Int) {
        val progressLayout: LinearLayout = findViewById(R.id.custom_upload_dialog_progress_layout)
        progressLayout.visibility = visibility
    }

    // 设置进度提示文字
    fun setProgressHint(text: String) {
        val hintText: TextView = findViewById(R.id.custom_upload_dialog_progress_hint)
        hintText.text = text
    }

    // 设置进度条的位置
    fun setProgressPosition(position: Int) {
        val progressBar: ProgressBar = findViewById(R.id.custom_upload_dialog_progress_progress)
        // ProgressBar clamps the position to its range, so set the max first when the position
        // could exceed the current max.
        progressBar.progress = position
    }

    // 设置进度条的总长度
    fun setProgressMaxLength(length: Int) {
        val progressBar: ProgressBar = findViewById(R.id.custom_upload_dialog_progress_progress)
        // Lowering max below the current progress also pulls the progress down to the new max.
        progressBar.max = length
    }

    // 切换到普通模式的对话框
    fun switchToNormalModel(text: String) {
        // Normal mode does not touch the left button's visibility, so a left button hidden by
        // finish mode stays hidden here.
        findViewById<TextView>(R.id.custom_upload_dialog_content).text = text
        findViewById<TextView>(R.id.custom_upload_dialog_content).visibility = View.VISIBLE
        findViewById<TextView>(R.id.custom_upload_dialog_cutline).visibility = View.VISIBLE
        findViewById<Button>(R.id.custom_upload_dialog_confirm).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.custom_upload_dialog_progress_layout).visibility =
            View.GONE

        // Gray marks the left button as secondary next to the visible right button. The other
        // modes turn it blue.
        findViewById<Button>(R.id.custom_upload_dialog_cancel).setTextColor(
            ContextCompat.getColor(activity, R.color.gray)
        )
    }

    // 切换到准备更新状态，主要是下载升级包时使用
    fun switchToPackageModel(text: String) {
        findViewById<TextView>(R.id.custom_upload_dialog_content).text = text
        findViewById<TextView>(R.id.custom_upload_dialog_content).visibility = View.VISIBLE
        // Hiding the confirm button and the cutline leaves the left button as the only action,
        // which is why it turns blue below.
        findViewById<TextView>(R.id.custom_upload_dialog_cutline).visibility = View.GONE
        findViewById<Button>(R.id.custom_upload_dialog_confirm).visibility = View.GONE
        findViewById<Button>(R.id.custom_upload_dialog_cancel).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.custom_upload_dialog_progress_layout).visibility =
            View.GONE

        findViewById<Button>(R.id.custom_upload_dialog_cancel).setTextColor(
            ContextCompat.getColor(activity, R.color.color_blue_button)
        )
    }

    // 切换成进度模式对话框
    fun switchToProgressModel(text: String) {
        // Progress mode writes its text into the progress hint rather than the content view, which
        // is hidden here.
        findViewById<TextView>(R.id.custom_upload_dialog_progress_hint).text = text
        findViewById<TextView>(R.id.custom_upload_dialog_content).visibility = View.GONE
        findViewById<TextView>(R.id.custom_upload_dialog_cutline).visibility = View.GONE
        findViewById<Button>(R.id.custom_upload_dialog_confirm).visibility = View.GONE
        // The left button stays visible during progress so the user still has a button to press
        // while a download or upload runs.
        findViewById<Button>(R.id.custom_upload_dialog_cancel).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.custom_upload_dialog_progress_layout).visibility =
            View.VISIBLE

        findViewById<Button>(R.id.custom_upload_dialog_cancel).setTextColor(
            ContextCompat.getColor(activity, R.color.color_blue_button)
        )
    }

    /**
     * 更新完成后，切换到完成对话框形式，并且变化成右按钮（对话框的右边的按钮）
     * param text 显示文字内容
     */
    fun switchToFinishModel(text: String) {
        // Finish mode allows dismissal by back press again.
        setCancelable(true)
        // Only the content text changes here. The left button's color and the progress hint keep
        // whatever earlier modes set.
        findViewById<TextView>(R.id.custom_upload_dialog_content).text = text
        // Hiding the left button and the cutline leaves the right button as the single way to
        // close the finished dialog.
        findViewById<Button>(R.id.custom_upload_dialog_cancel).visibility = View.GONE
        findViewById<TextView>(R.id.custom_upload_dialog_cutline).visibility = View.GONE

        findViewById<TextView>(R.id.custom_upload_dialog_content).visibility = View.VISIBLE
        findViewById<Button>(R.id.custom_upload_dialog_confirm).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.custom_upload_dialog_progress_layout).visibility =
            View.GONE
    }
}
