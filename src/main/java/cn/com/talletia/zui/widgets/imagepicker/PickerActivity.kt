/*
 * Shows a media picker screen that lets the user choose images, videos or both from the device,
 * depending on the launch intent's "select_mode" extra. onCreate reads the launch intent, wires
 * the views, builds the grid adapter and the folder popup, and then checks permissions. A loader
 * then reports folders through onData, which fills the grid once. Selection changes reach the
 * bottom bar through the shared handler, and each selection ends in done(), which packs the paths
 * into the activity result. Camera, crop and preview screens are started for results, and
 * onActivityResult routes their answers by request code and result code.
 */
package cn.com.talletia.zui.widgets.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.adapter.FolderAdapter
import cn.com.talletia.zui.widgets.imagepicker.adapter.MediaGridAdapter
import cn.com.talletia.zui.widgets.imagepicker.adapter.SpacingDecoration
import cn.com.talletia.zui.widgets.imagepicker.data.DataCallback
import cn.com.talletia.zui.widgets.imagepicker.data.ImageLoader
import cn.com.talletia.zui.widgets.imagepicker.data.MediaLoader
import cn.com.talletia.zui.widgets.imagepicker.data.VideoLoader
import cn.com.talletia.zui.widgets.imagepicker.entity.Folder
import cn.com.talletia.zui.widgets.imagepicker.entity.Media
import cn.com.talletia.zui.widgets.imagepicker.utils.FileUtils
import cn.com.talletia.zui.widgets.imagepicker.utils.LanguageUtils
import cn.com.talletia.zui.widgets.imagepicker.utils.ScreenUtils
import cn.com.talletia.zui.widgets.imagepicker.view.SuperCheckBox

import java.io.Serializable

import pub.devrel.easypermissions.EasyPermissions

class PickerActivity : AppCompatActivity(), DataCallback,
    View.OnClickListener, EasyPermissions.PermissionCallbacks,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the launch intent and is set first in onCreate, because every helper reads its extras
     * with a non-null assertion.
     */
    var argsIntent: Intent? = null//源数据
    var recyclerView: RecyclerView? = null//图片列表集合
    var gridAdapter: MediaGridAdapter? = null//图片适配器
    private var mFolderAdapter: FolderAdapter? = null//文件夹选择器
    var mFolderPopupWindow: ListPopupWindow? = null//弹出actionBar
    var done: TextView? = null//完成
    var upload: Button? = null//上传图片
    var categoryBtn: Button? = null//图片分类
    var originBtn: SuperCheckBox? = null//原图
    var preview: Button? = null//预览
    /**
     * Holds the first folder's list as shown in the grid. While it is non-empty, setView ignores
     * later loader callbacks, and a 1991 result reloads the grid from it.
     */
    var imageList: ArrayList<Media> = ArrayList()//全部图片集合


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The language configuration is applied before setContentView, so the inflated layout
        // should pick up the configured strings.
        LanguageUtils.setConfiguration(this)
        argsIntent = intent
        setContentView(R.layout.ui_media_picker_main)
        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        findViewById<View>(R.id.btn_back).setOnClickListener(this)

        done = findViewById<View>(R.id.done) as TextView
        upload = findViewById<View>(R.id.upload) as Button
        categoryBtn = findViewById<View>(R.id.category_btn) as Button
        originBtn = findViewById<View>(R.id.origin_btn) as SuperCheckBox
        preview = findViewById<View>(R.id.preview) as Button

        done?.setOnClickListener(this)
        upload?.setOnClickListener(this)
        categoryBtn?.setOnClickListener(this)
        preview?.setOnClickListener(this)
        originBtn?.setOnCheckedChangeListener(this)

        // The setup order matters: views must be bound before the title and bottom bars read them.
        // The adapters must exist before checkPermissions, which can start a loader whose onData
        // uses both.
        setTitleBar()
        setBottomBar()
        createAdapter()
        createFolderAdapter()

        checkPermissions()
    }


    /**
     * set title bar
     */
    private fun setTitleBar() {
        // Mode 100 uses the image titles, 101 (the default) uses the mixed titles and 102 uses the
        // video titles. Any other value leaves the layout's own texts in place.
        when (argsIntent!!.getIntExtra("select_mode", 101)) {
            100 -> {
                findViewById<TextView>(R.id.left_title).text = getString(R.string.select_image_title)
                findViewById<TextView>(R.id.tv_imagepicker_title).text = getString(R.string.all_image)

            }
            101 -> {
                findViewById<TextView>(R.id.left_title).text = getString(R.string.pic_title_left)
                findViewById<TextView>(R.id.tv_imagepicker_title).text = getString(R.string.all_dir_name)

            }
            102 -> {
                findViewById<TextView>(R.id.left_title).text = getString(R.string.select_video_title)
                findViewById<TextView>(R.id.tv_imagepicker_title).text = getString(R.string.all_video)

            }
        }
        // The "done" view triggers select-all in onClick, so it is hidden when only one item can
        // be picked.
        done!!.visibility = if (isSingleMode()) View.GONE else View.VISIBLE
    }

    /**
     * set bottom bar
     */
    private fun setBottomBar() {
        val isShowOrigin = argsIntent!!.getBooleanExtra("show_origin", false)
        if (originBtn != null) {
            originBtn!!.visibility = if (isShowOrigin) View.VISIBLE else View.GONE
        }
        // In single mode the footer is hidden, so a pick is completed straight from the item click
        // handler instead of the upload button.
        findViewById<View>(R.id.footer).visibility = if (isSingleMode()) View.GONE else View.VISIBLE
    }

    /**
     * get is single mode status
     */
    private fun isSingleMode(): Boolean {
        return argsIntent!!.getBooleanExtra("single_mode", false)
    }

    /**
     * get is can crop status
     */
    private fun isCanCrop(): Boolean {
        return argsIntent!!.getBooleanExtra("crop", false)
    }



    /**
     * create main photo list adapter
     */
    private fun createAdapter() {
        // The span count feeds both the grid layout and the spacing decoration, so columns and
        // gaps stay consistent. For example, 3 gives three columns.
        val spanCount = argsIntent!!.getIntExtra("grid_span_count", 3)
        val gridLayoutManager = GridLayoutManager(this, spanCount)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.addItemDecoration(SpacingDecoration(spanCount, 4))
        recyclerView?.setHasFixedSize(true)
        // This starts as an empty list, and the adapter fills it as the user selects. The
        // "default_list" extra is passed separately as previews.
        val defaultSelects: ArrayList<Media> = ArrayList()

        val previews =
            argsIntent!!.getParcelableArrayListExtra<Media>("default_list")
        // The count limit defaults to 40. The same extra is read again in setButtonText and when
        // opening the preview.
        val maxSelectCount = argsIntent!!.getIntExtra("max_select_count", 40)
        val maxSelectSize = argsIntent!!.getLongExtra(
            "max_select_size",
            31457280L  //可选照片最大30M
        )


        //创建照片列表适配器
        gridAdapter = MediaGridAdapter(
            defaultSelects,
            this,
            previews,
            maxSelectCount,
            maxSelectSize,
            spanCount,
            isSingleMode(),
            handler
        )


        recyclerView?.adapter = gridAdapter
    }




    /**
     * create folder select window adapter
     */
    private fun createFolderAdapter() {
        mFolderAdapter = FolderAdapter(ArrayList<Folder>(), this)
        //创建文件夹内部adapter
        mFolderPopupWindow = ListPopupWindow(this)
        mFolderPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        mFolderPopupWindow?.setAdapter(mFolderAdapter)
        // The popup is sized to 60% of the screen height. For example, a 2000-pixel screen gives
        // 1200.
        mFolderPopupWindow?.height = (ScreenUtils.getScreenHeight(this) * 0.6).toInt()
        // The popup is anchored to the footer, so it opens next to the bottom bar that holds the
        // category button.
        mFolderPopupWindow?.anchorView = findViewById(R.id.footer)
        mFolderPopupWindow?.isModal = true


        //文件夹选择
        mFolderPopupWindow?.setOnItemClickListener { _, _, position, _ ->
            mFolderAdapter?.selectIndex = position
            // The category label takes the chosen folder's name, and the grid is replaced with
            // that folder's media before the popup closes.
            categoryBtn?.text = mFolderAdapter!!.getItem(position).name
            gridAdapter?.updateAdapter(mFolderAdapter?.getSelectMedias())
            mFolderPopupWindow!!.dismiss()
        }
    }


    private fun checkPermissions() {
        val perms = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // The loader starts only when both permissions are held. Otherwise EasyPermissions asks
        // with request code 119, and a grant comes back through onPermissionsGranted, which loads
        // the media.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            getMediaData()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.READ_EXTERNAL_STORAGE),
                119,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }


    /** 获取手机里的照片、视频资源 */
    private fun getMediaData() {
        // The select mode is also used as the loader id, so each mode has its own loader in this
        // activity's LoaderManager.
        val selectMode = argsIntent!!.getIntExtra("select_mode", 101)
        when (selectMode) {
            //新版图片视频
            101
            -> {
                //启动loader加载器，进行媒体数据的加载
                LoaderManager.getInstance(this)
                    .initLoader(selectMode, null, MediaLoader(this, this))
            }
            //单图片
            100 -> {
                //加载图片
                LoaderManager.getInstance(this)
                    .initLoader(selectMode, null, ImageLoader(this, this))
            }

            //全部视频
            102 -> {
                LoaderManager.getInstance(this)
                    .initLoader(selectMode, null, VideoLoader(this, this))
            }
            else ->{}

        }

    }





    /**
     * callback from media loader or image loader
     */
    override fun onData(data: ArrayList<Folder>) {
        //图片列表展示
        setView(data)
        //左上角文件夹选择展示
        categoryBtn?.text = data[0].name
        // The folder list is refreshed on every callback, while the grid is filled only once by
        // setView.
        mFolderAdapter?.updateAdapter(data)
    }

    /**
     * Fills the grid from the first folder of the loader result and installs the item click
     * handling.
     */
    private fun setView(data: ArrayList<Folder>) {
        //如果不为空则不需要
        if (!imageList.isEmpty()) return
        val showCamera = argsIntent!!.getBooleanExtra("show_camera", false)
        val medias = data[0].medias
        //拍照入口
        if (showCamera) medias.add(
            0, Media(
                "",
                "", 0, 0, 0, 0, ""
            )
        )
        imageList = medias
        gridAdapter?.updateAdapter(medias)
        //设置选择后ActionBar上显示文字
        setButtonText()
        //绑定每条item点击事件
        gridAdapter?.setOnItemClickListener(object :
            MediaGridAdapter.OnRecyclerViewItemClickListener {
            /**
             * @param v        itemView
             * @param viewType item 类型，1 为拍照入口
             */
            override fun onItemClick(
                v: View?,
                viewType: Int,
                data: Media?,
                selectMedias: ArrayList<Media>?
            ) {
                // The camera entry opens TakePhotoActivity under request code 300. The photo comes
                // back through onActivityResult.
                if (viewType == 1) { //拍照
                    val intent = Intent(this@PickerActivity, TakePhotoActivity::class.java)
                    intent.putExtra("check", true)
                    startActivityForResult(intent, 300)
                } else {    //选择照片
                    // Cropping takes priority over single mode. With crop enabled, a tapped item
                    // goes to ImageCropActivity under request code 500, and done() is not called
                    // here.
                    if (isCanCrop()) {
                        val intent = Intent(
                            this@PickerActivity,
                            ImageCropActivity::class.java
                        )
                        intent.putExtra(
                            "ImagePath",
                            data?.path
                        )
                        intent.putExtra(
                            "check",
                            true
                        )
                        startActivityForResult(
                            intent, 500
                        )
                    } else if (isSingleMode()) {
                        // In single mode the tap itself finishes the picker with the adapter's
                        // current selection.
                        done(gridAdapter?.getSelectMedias())
                    } else {
                        setButtonText()
                    }
                }
            }
        })


    }

    /**
     * 设置ActionBar上展示数据
     */
    public fun setButtonText() {
        // Rebuilds the bottom bar from the adapter's current selection. It is called after loads,
        // item taps, handler messages and preview results.
        val maxSelectCount = argsIntent!!.getIntExtra("max_select_count", 40)
        // With nothing selected, the upload button is made unclickable and dimmed, and preview is
        // disabled. Otherwise the label shows the selection count.
        if (gridAdapter?.getSelectMedias()?.size == 0) {
            upload?.text =
                getString(R.string.document_upload_image_only)
            upload?.isClickable = false
            upload?.alpha = 0.9f
            upload?.setBackgroundResource(R.drawable.ui_shape_bg_button_blue_gradient_pressed)
            preview?.isEnabled = false
        } else {
            upload?.text =
                getString(
                    R.string.document_upload_image,
                    gridAdapter?.getSelectMedias()?.size
                )
            upload?.isClickable = true
            upload?.alpha = 1f
            upload?.setBackgroundResource(R.drawable.ui_action_btn)
            preview?.isEnabled = true
        }
        // The size text is only recomputed while "original" is checked. For example, two items of
        // 1000 and 2000 sizes give a total of 3000, which FileUtils formats with a unit.
        if (originBtn != null && originBtn!!.isChecked) {
            var total = 0L
            if (gridAdapter?.getSelectMedias() != null) {
                total = gridAdapter?.getSelectMedias()?.map { it.size }?.sum() ?: 0L
            }
            originBtn?.text = getString(R.string.origin_picture_size,FileUtils().getSizeByUnit(total))
        }

    }



    /**
     * Builds the result intent from the selected media: the Media list, their paths and the
     * "original" flag.
     */
    fun done(result: ArrayList<Media>?) {
        val strArray = ArrayList<String>()
        if (result != null && result.isNotEmpty()) {
            val size = result.size
            for (i in 0 until size) {
                strArray.add(result[i].path)
            }

        }
        // The extension check runs only when exactly one path is selected. An empty selection or
        // two or more go straight to the else branch.
        if (strArray.size==1) {
            val fileUtils = FileUtils()
            val isCanUp = fileUtils.isAllowUp(fileUtils.getFileExtension(strArray[0]))
            if (!isCanUp){
                Toast.makeText(
                    this,
                    R.string.document_upload_file_not_allowed,
                    Toast.LENGTH_SHORT
                )
                    .show()
                // A disallowed single file shows a toast and returns before finish(), so the
                // picker stays open.
                return
            }else{
                val intent = Intent()
                intent.putParcelableArrayListExtra(
                    "select_result", result
                )
                intent.putStringArrayListExtra(
                    "select_path_result", strArray
                )
                intent.putExtra(
                    "select_origin",
                    originBtn!!.isChecked
                )
                setResult(Activity.RESULT_OK, intent)
            }
        }else{
            // This branch also covers an empty or null result. It returns RESULT_OK with an empty
            // path list.
            val intent = Intent()
            intent.putParcelableArrayListExtra(
                "select_result", result
            )
            intent.putStringArrayListExtra(
                "select_path_result", strArray
            )
            intent.putExtra(
                "select_origin",
                originBtn!!.isChecked
            )
            setResult(Activity.RESULT_OK, intent)
        }

        finish()
    }

    /**
     * The grid adapter receives this handler. Any message it posts, whatever its content,
     * refreshes the bottom bar on the thread whose looper was current when the activity was
     * constructed.
     */
    public var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            setButtonText()
        }
    }


    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.btn_back -> //返回
                finish()

            // The category button toggles the folder popup between shown and dismissed.
            R.id.category_btn -> //图片分类
                if (mFolderPopupWindow!!.isShowing) {
                    mFolderPopupWindow!!.dismiss()
                } else {
                    mFolderPopupWindow!!.show()
                }

            R.id.upload -> //上传
                done(gridAdapter?.getSelectMedias())

            // The "done" view does not finish the picker. It shows a toast and asks the adapter to
            // select every item.
            R.id.done -> {
                Toast.makeText(this, R.string.select_all, Toast.LENGTH_SHORT).show()
                gridAdapter?.selectAllMedias()
            }

            R.id.preview -> {//预览
                // The preview opens only with at least one selection. The list is passed as a
                // Serializable extra and the count limit is passed along, and the answer returns
                // under request code 200.
                val count = if(gridAdapter?.getSelectMedias()!=null) gridAdapter?.getSelectMedias()!!.size else 0
                if(count <= 0){
                    Toast.makeText(this,getString(R.string.select_null),Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent(this,PreviewActivity::class.java)
                intent.putExtra("max_select_count",argsIntent!!.getIntExtra("max_select_count",40))
                intent.putExtra("pre_raw_List", gridAdapter?.getSelectMedias() as Serializable?)
                startActivityForResult(intent, 200)
            }

        }
    }

    /**
     * When checked, the total-size label is recomputed. When unchecked, the label goes back to the
     * plain "original" text.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.id == R.id.origin_btn) {
            if (isChecked) {
                setButtonText()
            } else {
                if (originBtn != null) originBtn!!.text = getString(R.string.origin_picture)
            }
        }
    }



    override fun onDestroy() {
        // Glide's in-memory cache is cleared when the picker is destroyed, which drops the
        // thumbnails it loaded.
        GlideUtils.clearMemoryCache(this)
        super.onDestroy()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The results are forwarded so that EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this)
    }
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        getMediaData()

    }

    /**
     * On denial only a toast is shown and no loader starts, so the grid stays empty.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Toast.makeText(this,"---【onPermissionsDenied】---读取视频图片出错",Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Result code 0, which is RESULT_CANCELED, from any child screen closes the whole picker.
        if(resultCode == 0){
            finish()
        }else{
            //拍照返回
            if(resultCode == 1991){
                Log.e(PickerActivity::class.java.simpleName,"我是返回")
                gridAdapter?.updateAdapter(imageList)
                //标记为未选取
                gridAdapter?.updateSelectAdapter(null)
            }else if(requestCode == 200){
                var selectedList: ArrayList<Media>? = null
                if (data != null) selectedList = data.getParcelableArrayListExtra("select_result")
                when (resultCode) {
                    1990 -> {
                        if (gridAdapter!=null) gridAdapter!!.updateSelectAdapter(selectedList)
                        setButtonText()
                    }
                    19901026 -> done(selectedList)
                }
            }else if(requestCode == 300){
                Log.e(PickerActivity::class.java.simpleName,"拍照的图片是$data")
                val selectedList = data?.getParcelableArrayListExtra<Media>("select_result")
                if(isCanCrop()) {
                    //裁剪
                    val intent = Intent(
                        this,
                        ImageCropActivity::class.java
                    )
                    intent.putExtra(
                        "ImagePath",
                        selectedList?.get(0)?.path
                    )
                    startActivityForResult(
                        intent,
                        500
                    )
                }else{
                    //完成
                    done(selectedList)
                }

            }else if(requestCode == 500){

                Log.e(PickerActivity::class.java.simpleName,"裁剪后的的图片是${data?.getStringExtra("extra_crop_path_result")}")

                setResult(Activity.RESULT_OK, data)
                finish()
            }

        }


    }

}
