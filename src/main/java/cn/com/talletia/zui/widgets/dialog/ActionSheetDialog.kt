/*
 * Builds and shows a bottom-anchored menu dialog whose rows are either plain text buttons or
 * checkbox rows. builder() must run first: it inflates the layout, caches the title, cancel,
 * scroll and list views, and creates the Dialog, and the setters and show() reach those through
 * !!, so calling them earlier throws. Items pile up in sheetItemList as they are added, but their
 * views are attached only when show() calls addItems(), which clears the container and lets each
 * item add itself given its index and the total count. The nested Builder calls builder() on
 * construction and forwards menu entries as text items.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.com.talletia.zui.R

/**
 * 底部菜单
 */
class ActionSheetDialog(private val context: Context) {
    /**
     * Read once in init; its width sets the sheet's minimum width and its height caps the scroll
     * area when there are many items.
     */
    private val display: Display // 屏幕对象信息
    private var dialog //显示的dialog
            : Dialog? = null
    private var lLayout_content: LinearLayout? = null
    private var sLayout_content: ScrollView? = null
    private var txt_title //菜单标题
            : TextView? = null
    private var txt_cancel //取消按钮
            : TextView? = null
    private var sheetItemList //菜单选项
            : MutableList<SheetDialogItem>? = null

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    /**
     * 创建弹窗布局
     * @return
     */
    fun builder(): ActionSheetDialog {
        // 获取Dialog布局
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_actionsheet, null)

        // Makes the inflated sheet at least as wide as the screen in pixels, so it spans the full
        // width instead of wrapping its content.
        contentView.minimumWidth = display.width

        // 获取自定义Dialog布局中的控件
        sLayout_content = contentView.findViewById<View>(R.id.sLayout_content) as ScrollView
        lLayout_content = contentView.findViewById<View>(R.id.lLayout_content) as LinearLayout
        txt_title = contentView.findViewById<View>(R.id.txt_title) as TextView
        txt_cancel = contentView.findViewById<View>(R.id.txt_cancel) as TextView

        // The listener reads dialog when clicked, and dialog is assigned a few lines below, so it
        // is set by the time any click can happen.
        txt_cancel!!.setOnClickListener { dialog!!.dismiss() }

        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog!!.setContentView(contentView)
        val dialogWindow = dialog!!.window
        // Anchors the window to the bottom edge, centred horizontally; the zero x and y below add
        // no offset from that anchor.
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.attributes = lp
        return this
    }

    /**
     * 设置对话框标题
     */
    fun setTitle(title: String?): ActionSheetDialog {
        // The title is only made visible here, so without a call its visibility is whatever the
        // layout declares.
        txt_title!!.visibility = View.VISIBLE
        txt_title!!.text = title
        return this
    }

    /**
     * 设置对话框是否能取消
     */
    fun setCancelable(cancelable: Boolean): ActionSheetDialog {
        // Controls whether the back key can close the dialog; touches outside are handled
        // separately by setCanceledOnTouchOutside.
        dialog!!.setCancelable(cancelable)
        return this
    }

    /**
     * 设置cancel的字体颜色
     */
    fun setCancelColor(color: Int) {
        // Takes a resolved colour int, not a resource id, and returns Unit, so it cannot be
        // chained like the other setters.
        txt_cancel!!.setTextColor(color)
    }

    /**
     * 设置cancle的可见性
     */
    fun setCancelVisible(visible: Boolean): ActionSheetDialog {
        txt_cancel!!.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 设置触摸窗口外面区域是否退出
     */
    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): ActionSheetDialog {
        dialog!!.setCanceledOnTouchOutside(canceledOnTouchOutside)
        return this
    }

    /**
     * @param item                    要添加的条目
     * @return
     */
    fun addSheetCheckBoxItem(item: CheckBoxSheetDialogItem): ActionSheetDialog {
        // The list is created lazily by every add method; getItems() returns null until the first
        // add. Items are shown in insertion order and duplicates are not filtered.
        if (sheetItemList == null) {
            sheetItemList = ArrayList()
        }
        sheetItemList!!.add(item)
        return this
    }

    /**
     * @param title                   每个条目显示的字体
     * @return
     */
    fun addSheetCheckBoxItem(
        title: String?,
        isChecked: Boolean,
        listener: OnSheetDialogItemListener?
    ): ActionSheetDialog {
        if (sheetItemList == null) {
            sheetItemList = ArrayList()
        }
        // The checkbox item inflates and wires its row view in its constructor, so the view exists
        // before show() runs.
        val item = CheckBoxSheetDialogItem(
            title, isChecked,
            listener
        )
        sheetItemList!!.add(item)
        return this
    }

    /**
     * @param title                   每个条目显示的字体
     * @param iconId                  每个条目左边显示的icon
     * @return
     */
    fun addSheetCheckBoxItem(
        title: String?,
        isChecked: Boolean,
        iconId: Int,
        listener: OnSheetDialogItemListener?
    ): ActionSheetDialog {
        if (sheetItemList == null) {
            sheetItemList = ArrayList()
        }
        val item = CheckBoxSheetDialogItem(
            title, isChecked, iconId,
            listener
        )
        sheetItemList!!.add(item)
        return this
    }

    /**
     * 添加条目
     * @return
     */
    fun addSheetTextItem(item: TextSheetDialogItem): ActionSheetDialog {
        if (sheetItemList == null) {
            sheetItemList = ArrayList()
        }
        sheetItemList!!.add(item)
        return this
    }

    /**
     * 添加条目，使用默认颜色
     * @return
     */
    fun addSheetTextItem(
        title: String?, listener: OnDialogItemClickListener? = null
    ): ActionSheetDialog {
        if (sheetItemList == null) {
            sheetItemList = ArrayList()
        }
        // This overload colours the text with R.color.Search_Edit.
        val textSheetItem = TextSheetDialogItem(
            title, listener
        )
        sheetItemList!!.add(textSheetItem)
        return this
    }

    /**
     * 添加条目，自定义条目颜色
     * @return
     */
    fun addSheetTextItem(
        title: String?, colorId: Int, listener: OnDialogItemClickListener? = null
    ): ActionSheetDialog {
        if (sheetItemList == null) {
            sheetItemList = ArrayList()
        }
        val textSheetItem = TextSheetDialogItem(
            title, colorId, listener
        )
        sheetItemList!!.add(textSheetItem)
        return this
    }

    /**
     * 返回所有条目
     * @return
     */
    fun getItems(): List<SheetDialogItem>? {
        // Returns the live list, so later adds are visible through the returned reference.
        return sheetItemList
    }


    /**
     * 添加条目
     */
    private fun addItems() {
        // 没有条目列表时不添加
        if (sheetItemList == null) {
            return
        }
        // 条目为空时不添加
        if (sheetItemList!!.size <= 0) {
            return
        }
        // 不少于7个条目时，限制高度为屏幕一半
        val size = sheetItemList!!.size
        // With seven or more items the scroll area is fixed to half the screen height, for example
        // 960 px on a 1920 px screen; with fewer it keeps the layout's height. The cast requires
        // the ScrollView's parent in the layout to be a LinearLayout.
        if (size >= 7) {
            val params = sLayout_content?.layoutParams as LinearLayout.LayoutParams
            params.height = display.height / 2
            sLayout_content!!.layoutParams = params
        }

        // 循环添加条目
        lLayout_content!!.removeAllViews()
        // removeAllViews above clears rows from a previous show(), so showing again does not
        // duplicate them, and reused item views are detached before being added back.
        var i = 0
        for (item in sheetItemList!!) {
            // Each item gets its zero-based position and the total, so it can skip the divider on
            // the last row: with size 3, positions 0 and 1 get a divider and 2 does not.
            item.addItem(lLayout_content, i++, size)
        }
    }

    /**
     * 显示弹窗界面
     */
    fun show() {
        // Rows are built right before showing, so items added after an earlier show() appear on
        // the next one.
        addItems()
        dialog!!.show()
    }

    /** 关闭正在显示的弹窗 */
    fun dismiss() {
        // cancel() is used instead of dismiss(), and only while showing, so repeated calls are
        // harmless.
        if (dialog!!.isShowing)
            dialog!!.cancel()
    }


    /** 表示对话框是否正在展示 */
    fun isShowing(): Boolean {
        return dialog!!.isShowing
    }

    /**
     * 底部弹窗item接口
     */
    interface ISheetItemDialog {
        /**
         * Returns null until a view has been set on the item.
         */
        fun getItemView(): View?
    }

    /**
     * 底部弹窗item
     */
    open inner class SheetDialogItem(var title: String?) : ISheetItemDialog {
        private var itemView: View? = null

        /**
         * 添加条目
         * @param itemViews 条目容器
         * @param position  下标
         * @param size      大小，为了设置分割线
         */
        open fun addItem(itemViews: ViewGroup?, position: Int, size: Int) {}

        override fun getItemView(): View? {
            return itemView
        }

        open fun setItemView(itemView: View?) {
            this.itemView = itemView
        }
    }

    /**
     * 带checkbox显示的继承自SheetDialogItem的实体
     */
    inner class CheckBoxSheetDialogItem : SheetDialogItem, CompoundButton.OnCheckedChangeListener {

        private val itemListener: OnSheetDialogItemListener?
        var viewLine: View? = null
        var textView: TextView? = null
        var icIcon: ImageView? = null
        var checkBox: CheckBox? = null
        /**
         * Holds only the initial state passed to the constructor; toggling the box does not update
         * it, so the current state must be read from checkBox.
         */
        var isChecked = false
        var iconId = 0

        constructor(title: String?, isChecked: Boolean, itemListener: OnSheetDialogItemListener?) : super(
            title
        ) {
            this.itemListener = itemListener
            this.isChecked = isChecked
            initialize()
        }

        constructor(
            title: String?,
            isChecked: Boolean,
            iconId: Int,
            itemListener: OnSheetDialogItemListener?
        ) : this(title, isChecked, itemListener) {
            this.iconId = iconId
            this.isChecked = isChecked
            initialize()
        }

        private fun initialize() {
            val inflate =
                LayoutInflater.from(context)
            setItemView(inflate.inflate(R.layout.dialog_actionsheet_item_view, null))
            textView = getItemView()?.findViewById<View>(R.id.tv_content) as TextView
            viewLine = getItemView()?.findViewById(R.id.view_line)
            checkBox = getItemView()?.findViewById(R.id.cb_select)
            icIcon = getItemView()?.findViewById(R.id.iv_image)

            //监听checkBox的改变
            checkBox!!.setOnCheckedChangeListener(this)
            // Tapping anywhere on the row flips the checkbox, which fires onCheckedChanged, so row
            // taps and box taps reach the listener the same way.
            getItemView()?.setOnClickListener {
                if (checkBox != null) {

                    checkBox!!.isChecked = !checkBox!!.isChecked
                }
            }
            textView!!.text = this.title
            // The change listener is already registered, so an initial true value fires
            // itemListener during construction, because the box changes from its default state.
            checkBox!!.isChecked = isChecked

            // The icon view is shown only for an iconId above zero.
            if (this.iconId > 0) {
                icIcon!!.visibility = View.VISIBLE
            } else {
                icIcon!!.visibility = View.GONE
            }
        }

        /**
         * Only forwards the change; the dialog stays open, so several boxes can be toggled in one
         * showing.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            itemListener?.onCheckedChanged(buttonView, isChecked)
        }


        override fun addItem(itemViews: ViewGroup?, position: Int, size: Int) {

            //除最后一个条目外，设置分割线
            if (position < size - 1) {
                // Divider on every row except the last: with size 4, positions 0 to 2 show it and
                // 3 hides it.
                viewLine!!.visibility = View.VISIBLE
            } else {
                viewLine!!.visibility = View.GONE
            }

            //添加到目录view中
            val layoutParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            // The same inflated view is reused on every show(); it can be added again only because
            // addItems() first removes it from the container.
            itemViews!!.addView(getItemView(), layoutParams)
        }
    }


    /**
     * 带TextView显示的继承自SheetDialogItem的实体
     */
    inner class TextSheetDialogItem : SheetDialogItem {
        /**
         * Created once in the constructor and reused on every show().
         */
        var textView: TextView
        var listener: OnDialogItemClickListener? = null

        constructor(title: String?, listener: OnDialogItemClickListener?) : super(
            title
        ) {
            this.listener = listener
            textView = TextView(context)
            textView.text = title
            textView.textSize = 18f
            textView.gravity = Gravity.CENTER
            //设置按钮背景
            textView.setBackgroundResource(R.drawable.public_background_image)
            //设置按钮文本颜色
            textView.setTextColor(ContextCompat.getColor(context, R.color.Search_Edit))
        }

        constructor(title: String?, colorId: Int, listener: OnDialogItemClickListener?) : super(
            title
        ) {
            this.listener = listener
            textView = TextView(context)
            textView.text = title
            textView.textSize = 18f
            textView.gravity = Gravity.CENTER
            //设置按钮背景
            textView.setBackgroundResource(R.drawable.public_background_image)
            //设置按钮文本颜色
            textView.setTextColor(ContextCompat.getColor(context, colorId))
        }

        /**
         * 添加条目
         * @param itemViews 条目view
         * @param position  下标
         * @param size      大小，为了设置分割线
         */
        override fun addItem(itemViews: ViewGroup?, position: Int, size: Int) {
            // 高度
            val res = context.resources
            val scale = res.displayMetrics.density
            // Converts 45 dp to pixels, rounding with +0.5: density 2.0 gives 90.5, so 90 px;
            // density 1.5 gives 68 px.
            val height = (45 * scale + 0.5f).toInt()
            textView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, height
            )
            // The dialog is dismissed before the listener runs, so the callback sees it already
            // closing and receives the outer ActionSheetDialog.
            textView.setOnClickListener {
                dismiss()
                listener?.onClick(it, this@ActionSheetDialog)
            }
            itemViews!!.addView(textView)
            // 除最后一个条目外，设置分割线
            if (position < size - 1) {
                // The divider is a separate 1 px view added after the text, only between rows, so
                // it counts as an extra child of the container.
                val line = View(context)
                line.setBackgroundResource(R.color.MDLINE)
                line.layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT, 1
                )
                itemViews.addView(line)
            }
        }
    }

    class Builder(private val context: Context) {
        /**
         * builder() runs as soon as the Builder is created, so every forwarding call below finds
         * the dialog and its views already set up.
         */
        private val dialog = ActionSheetDialog(context).builder()

        /**
         * 点击空白处以及返回键是否可以关闭dialog
         */
        fun cancelable(cancelable: Boolean): Builder {
            // A single flag drives both the back key and outside-touch behaviour.
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable)
            return this
        }

        // 添加按钮的字体颜色
        fun addMenu(
            @StringRes strId: Int,
            @ColorRes colorId: Int, listener: OnDialogItemClickListener?
        ): Builder {
            dialog.addSheetTextItem(context.getString(strId), colorId, listener = listener)
            return this
        }

        //添加按钮，使用默认字体颜色
        fun addMenu(@StringRes strId: Int, listener: OnDialogItemClickListener?): Builder {
            // Unlike addSheetTextItem's own default, this passes R.color.item_normal_color
            // explicitly.
            dialog.addSheetTextItem(
                context.getString(strId),
                R.color.item_normal_color,
                listener = listener
            )
            return this
        }

        fun cancel(): Builder {
            // The cancel entry is an ordinary text row, so it counts toward hasMenu() and toward
            // the seven-item height cap, and it sits wherever cancel() is called in the sequence.
            dialog.addSheetTextItem(context.getString(R.string.str_cancel),
                R.color.item_normal_color,
                listener = object : OnDialogItemClickListener {
                    override fun onClick(v: View?, dialog: ActionSheetDialog) {
                        dialog.dismiss()
                    }
                })
            return this
        }

        fun build(): ActionSheetDialog {
            return dialog
        }

        fun hasMenu(): Boolean {
            // False both when no item was ever added (list still null) and when the list is empty.
            return dialog.getItems()?.isNotEmpty() ?: false
        }

        fun show() {
            dialog.show()
        }
    }

    /**
     * 条目点击接口， 用于回调相应dialog
     */
    interface OnActionItemClickListener

    /**
     * 条目点击接口， 用于回调相应dialog
     */
    fun interface OnDialogItemClickListener {
        /**
         * 回调条目
         * @param dialog 弹窗对象
         */
        fun onClick(v: View?, dialog: ActionSheetDialog)
    }

    /**
     * 条目选中状态变化接口
     */
    interface OnSheetDialogItemListener : OnActionItemClickListener {
        /**
         * 回调条目
         */
        fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean)
    }

    /**
     * 条目颜色
     * @param value 颜色值
     */
    enum class SheetItemColor(val value: String) {
        /**
         * Each value is a colour string in #RRGGBB form.
         */
        Blue("#037BFF"), Red("#FD4A2E")
    }
}
