/*
 * Lets the user pick images from the device's folders or take a photo, and hands the chosen
 * ImageItem list back to its caller through setResult. onCreate copies the launch extras into the
 * shared ImagePicker singleton (single or multi mode, crop, camera tile) and wires the buttons. It
 * then loads folders through ImageDataSource, which calls back onImagesLoaded to fill the grid,
 * asking for storage permission first where needed. Selection state lives in ImagePicker, which
 * notifies this activity through onImageSelected between onCreate and onDestroy. Taps lead to
 * preview, crop or an immediate result, and results from those screens and the camera come back
 * through onActivityResult.
 */
package cn.com.talletia.commonutils.imagepicker.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.R
import cn.com.talletia.commonutils.imagepicker.DataHolder
import cn.com.talletia.commonutils.imagepicker.ImageDataSource
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.adapter.ImageFolderAdapter
import cn.com.talletia.commonutils.imagepicker.adapter.ImageRecyclerAdapter
import cn.com.talletia.commonutils.imagepicker.bean.ImageFolder
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.view.FolderPopUpWindow

class ImageGridActivity : ImageBaseActivity(), ImageDataSource.OnImagesLoadedListener, ImageRecyclerAdapter.OnImageItemClickListener, ImagePicker.OnImageSelectedListener, View.OnClickListener {

    /**
     * onCreate reads single mode from the intent under SINGLE_MODE, while saved state stores it
     * under EXTRAS_SINGLE.
     */
    companion object{
        const val EXTRAS_IMAGES = "IMAGES"
        const val EXTRAS_TAKE_PICKERS = "TAKE"
        const val SINGLE_MODE = "single_model"
        const val EXTRAS_SINGLE: String = "SINGLE"
        const val EXTRAS_CROP: String = "CROP"
        const val EXTRAS_IS_SHOW_CAMERA = "is_show_camera"
        /**
         * These codes tell the two permission requests apart in onRequestPermissionsResult.
         */
        const val REQUEST_PERMISSION_STORAGE = 0x01
        const val REQUEST_PERMISSION_CAMERA = 0x02
    }

    /**
     * Set to the shared singleton in onCreate; the selection and folder data read by the other
     * handlers live there.
     */
    private var imagePicker: ImagePicker? = null
    /**
     * Updated only from a preview screen returning RESULT_CODE_BACK, and passed on to every
     * preview launch.
     */
    private var isOrigin = false  //是否选中原图
    /**
     * When true, the camera opens during onCreate, and a cancelled camera result that carries no
     * data closes this screen.
     */
    private var directPhoto: Boolean = false

    /** 是否单选  */
    private var singleMode: Boolean = false

    /** 是否裁剪  */
    private var crop: Boolean = false

    private var mFooterBar: View? = null      //底部栏
    private var mBtnOk: Button? = null        //确定按钮
    private var mBtnDir: Button? = null       //文件夹切换按钮
    private var mBtnPre: Button? = null       //预览按钮
    private var mRecyclerAdapter: ImageRecyclerAdapter? = null   //图片展示Adapter
    private var mImageFolderAdapter: ImageFolderAdapter? = null    //图片文件夹的Adapter
    private var mFolderPopupWindow: FolderPopUpWindow? = null  //ImageSet的PopupWindow
    /**
     * Stays null until onImagesLoaded runs, so btn_dir only logs before loading finishes.
     */
    private var mImageFolders: MutableList<ImageFolder>? = null   //所有的图片文件夹
    private var mRecyclerView: RecyclerView? = null
    private var mGridView: GridView? = null   //图片展示控件
    /**
     * Defaults to true; when on, the camera tile takes the first grid slot, shifting every image
     * position by one.
     */
    private var isShowCamera = true


    /**
     * Runs after onCreate has already copied the flags into ImagePicker, so these fields change
     * here without ImagePicker being updated; crop defaults to true.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        directPhoto = savedInstanceState.getBoolean(EXTRAS_TAKE_PICKERS, false)
        singleMode = savedInstanceState.getBoolean(EXTRAS_SINGLE, false)
        crop = savedInstanceState.getBoolean(EXTRAS_CROP, true)
    }

    /**
     * Only the three mode flags are saved; isShowCamera and isOrigin are not.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRAS_TAKE_PICKERS, directPhoto)
        outState.putBoolean(EXTRAS_SINGLE, singleMode)
        outState.putBoolean(EXTRAS_CROP, crop)
    }

    @SuppressLint("WrongViewCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_grid)
        imagePicker = ImagePicker.INSTANCE
        // Runs before the extras below are applied, so whatever clear() does cannot undo the
        // preselected images or the mode flags set afterwards.
        imagePicker?.clear()
        // Registered so selection changes reach onImageSelected; onDestroy removes it.
        imagePicker?.addOnImageSelectedListener(this)
        val intent: Intent? = intent
        if (intent != null && intent.extras != null) {
            directPhoto = intent.getBooleanExtra(EXTRAS_TAKE_PICKERS, false) // 默认不是直接开拍
            isShowCamera = intent.getBooleanExtra(EXTRAS_IS_SHOW_CAMERA, true) // 默认显示相机
            // Without camera permission the picture is taken later in onRequestPermissionsResult;
            // either way the grid setup below still runs.
            if (directPhoto) { // 如果是直接拍照
                if (!checkPermission(Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA)
                } else {
                    imagePicker?.takePicture( this, ImagePicker.REQUEST_CODE_TAKE)
                }
            }

            // Preselected images arrive as a serialized ArrayList and become the picker's current
            // selection.
            if (intent.getSerializableExtra(EXTRAS_IMAGES)!=null) {
                val images: ArrayList<ImageItem> = intent.getSerializableExtra(EXTRAS_IMAGES) as ArrayList<ImageItem>
                imagePicker?.selectedImages = images
            }

            singleMode = intent.getBooleanExtra(SINGLE_MODE, false)
            crop = intent.getBooleanExtra(EXTRAS_CROP, true)
        }
        // On recreation single mode is taken from the saved bundle, while crop is read again from
        // the intent.
        if (savedInstanceState != null && intent!=null) {
            singleMode = savedInstanceState.getBoolean(EXTRAS_SINGLE, false)
            crop = intent.getBooleanExtra(EXTRAS_CROP, true)
        }
        // These flags steer the rest of the screen: multi mode shows the OK and preview buttons
        // and sends grid taps to preview.
        imagePicker?.isMultiMode =  !singleMode
        imagePicker?.isCrop = crop
        imagePicker?.isShowCamera = isShowCamera
        mRecyclerView = findViewById(R.id.recycler)
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        mBtnOk = findViewById(R.id.btn_ok)
        mBtnOk!!.setOnClickListener(this)
        mBtnDir = findViewById(R.id.btn_dir)
        mBtnDir!!.setOnClickListener(this)
        mBtnPre = findViewById(R.id.btn_preview)
        mBtnPre!!.setOnClickListener(this)
        mGridView = findViewById(R.id.gridview)
        mFooterBar = findViewById(R.id.footer_bar)
        if (imagePicker!!.isMultiMode) {
            mBtnOk!!.setVisibility(View.VISIBLE)
            mBtnPre!!.setVisibility(View.VISIBLE)
        } else {
            mBtnOk!!.setVisibility(View.GONE)
            mBtnPre!!.setVisibility(View.GONE)
        }
        mImageFolderAdapter = ImageFolderAdapter(this, null)
        mRecyclerAdapter = ImageRecyclerAdapter(this, null)
        // Called once by hand so the button text and enabled state match any preselected count; it
        // needs mBtnOk and mBtnPre, so it must come after the lookups above.
        onImageSelected(0, null, false)
        // JELLY_BEAN is API 16, so only API 17 and up check storage permission; older versions
        // load directly. ImageDataSource is given this activity as listener and reports back
        // through onImagesLoaded.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //有权限，去进行加载图片
                ImageDataSource(this, null, this)
            } else {
                //需要请求权限
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_PERMISSION_STORAGE)
            }
        } else {
            //有权限，去进行加载图片
            ImageDataSource(this, null, this)
        }
    }

    /**
     * Only the first grant result is checked; a denial shows a toast and leaves the grid empty or
     * the camera unopened.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageDataSource(this, null, this)
            } else {
                showToast("权限被禁止，无法选择本地图片")
            }
        }else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker?.takePicture( this, ImagePicker.REQUEST_CODE_TAKE)
            } else {
                showToast("权限被禁止，无法打开相机")
            }
        }
    }

    /**
     * Unregisters from the singleton so it stops calling back into this destroyed activity.
     */
    override fun onDestroy() {
        imagePicker?.removeOnImageSelectedListener(this)
        super.onDestroy()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_ok) {
            val intent = Intent()
            // The cast requires selectedImages to be a non-null ArrayList, or it throws.
            intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker?.selectedImages as ArrayList<ImageItem>)
            setResult(ImagePicker.RESULT_CODE_ITEMS, intent) //多选不允许裁剪裁剪，返回数据
            finish()
        } else if (v.id == R.id.btn_dir) {
            // The folder list is null until images have loaded.
            if (mImageFolders == null) {
                Log.i("ImageGridActivity", "您的手机没有图片")
                return
            }
            //点击文件夹按钮
            createPopupFolderList()
            mImageFolderAdapter?.refreshData(mImageFolders)  //刷新数据
            if (mFolderPopupWindow!!.isShowing) {
                mFolderPopupWindow?.dismiss()
            } else {
                mFolderPopupWindow?.showAtLocation(mFooterBar, Gravity.NO_GRAVITY, 0, 0)
                //默认选择当前选择的上一个，当目录很多时，直接定位到已选中的条目
                var index: Int = mImageFolderAdapter!!.selectIndex
                // Selects the row above the current one so the chosen folder shows below it:
                // selectIndex 5 gives setSelection(4), and 0 stays 0.
                index = if (index == 0) index else index - 1
                mFolderPopupWindow?.setSelection(index)
            }
        } else if (v.id == R.id.btn_preview) {
            //点击预览按钮
            val intent = Intent(this, ImagePreviewActivity::class.java)
            // Preview starts at the first selected image; EXTRA_FROM_ITEMS marks that the
            // selection, not a folder, is being previewed.
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0)
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imagePicker?.selectedImages as ArrayList<ImageItem>)
            intent.putExtra(ImagePicker.EXTRA_IS_ORIGIN, isOrigin)
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
            startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
        } else if (v.id == R.id.btn_back) {
            //点击返回按钮
            finish()
        }
    }

    /**
     * 创建弹出的ListView
     */
    private fun createPopupFolderList() {
        // A new window is built on every folder-button tap and bound to the shared folder adapter.
        mFolderPopupWindow =
            FolderPopUpWindow(
                this,
                mImageFolderAdapter
            )
        mFolderPopupWindow?.setOnItemClickListener(object :
            FolderPopUpWindow.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                l: Long
            ) {
                // Storing the position in ImagePicker makes getCurrentImageFolderItems, used by
                // onImageItemClick, index into the folder now shown.
                mImageFolderAdapter?.setSelectIndex(position)
                imagePicker?.currentImageFolderPosition = position
                mFolderPopupWindow?.dismiss()
                val imageFolder = adapterView?.adapter?.getItem(position) as ImageFolder
                mRecyclerAdapter?.refreshData(imageFolder.images)
                mBtnDir?.setText(imageFolder.name)
                mRecyclerView?.smoothScrollToPosition(0)   //滑动到最顶部
            }
        })
        // Uses the footer bar's measured height, which is set by the time the user can tap the
        // button.
        mFolderPopupWindow?.setMargin(mFooterBar!!.height)
    }

    /**
     * Shows the first folder by default, and an empty list clears the grid; the adapter and
     * three-column layout are attached only here.
     */
    override fun onImagesLoaded(imageFolders: MutableList<ImageFolder>) {
        mImageFolders = imageFolders
        imagePicker?.setImageFolders(imageFolders)
        if (imageFolders.size == 0) {
            mRecyclerAdapter?.refreshData(null)
        } else {
            mRecyclerAdapter?.refreshData(imageFolders.get(0).images)
        }
        mRecyclerAdapter?.setOnImageItemClickListener(this)
        mRecyclerView?.layoutManager = GridLayoutManager(this, 3)
        mRecyclerView?.adapter = mRecyclerAdapter
        mImageFolderAdapter?.refreshData(imageFolders)
    }

    /**
     * With the camera tile shown, tapping grid position 3 maps to item 2 of the current folder.
     */
    override fun onImageItemClick(view: View?, imageItem: ImageItem?, position: Int) {
        //根据是否有相机按钮确定位置
        val newPosition = if (imagePicker!!.isShowCamera) {
            position - 1
        } else {
            position
        }
        if (imagePicker!!.isMultiMode) {
            val intent = Intent(this, ImagePreviewActivity::class.java)
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, newPosition)
            // The folder's item list goes to preview through DataHolder under this key rather than
            // as an intent extra.
            DataHolder.INSTANCE.save("dh_current_image_folder_items", imagePicker?.getCurrentImageFolderItems())
            intent.putExtra(ImagePicker.EXTRA_IS_ORIGIN, isOrigin)
            startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW) //如果是多选，点击图片进入预览界面
        } else {
            // Single mode replaces any earlier selection with just the tapped item.
            imagePicker?.clearSelectedImages()
            // The !! throws if the current folder has no item list.
            imagePicker?.addSelectedImageItem(newPosition, imagePicker?.getCurrentImageFolderItems()!![newPosition], true)
            if (imagePicker!!.isCrop) {
                val intent = Intent(this, ImageCropActivity::class.java)
                startActivityForResult(intent, ImagePicker.REQUEST_CODE_CROP) //单选需要裁剪，进入裁剪界面
            } else {
                val intent = Intent()
                intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker?.selectedImages as ArrayList<ImageItem>)
                setResult(ImagePicker.RESULT_CODE_ITEMS, intent) //单选不需要裁剪，返回数据
                finish()
            }
        }
    }


    /**
     * With 2 selected and a limit of 9, the OK button text is select_complete formatted with 2 and
     * 9; with none selected both buttons are disabled.
     */
    @SuppressLint("StringFormatMatches")
    override fun onImageSelected(position: Int, item: ImageItem?, isAdd: Boolean) {
        if (imagePicker!!.getSelectImageCount() > 0) {
            mBtnOk!!.setText(getString(R.string.select_complete, imagePicker?.getSelectImageCount(), imagePicker?.selectLimit))
            mBtnOk!!.setEnabled(true)
            mBtnPre!!.setEnabled(true)
        } else {
            mBtnOk!!.setText(getString(R.string.complete))
            mBtnOk!!.setEnabled(false)
            mBtnPre!!.setEnabled(false)
        }
        mBtnPre!!.setText(resources.getString(R.string.preview_count, imagePicker?.getSelectImageCount()))
        // Both the raw and the camera-shifted positions are refreshed: with the camera tile on,
        // position 4 refreshes rows 4 and 5.
        mRecyclerAdapter?.notifyItemChanged(position)  //选中状态发生变化，刷新状态

        mRecyclerAdapter?.notifyItemChanged(if (imagePicker!!.isShowCamera) position + 1 else position) //选中状态发生变化，刷新状态
    }

    /**
     * RESULT_CODE_BACK only brings back the origin flag and keeps this screen open; data must be
     * present there, or the !! throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //如果是预览，回来的直接 保存就可以了
        if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            isOrigin = data!!.getBooleanExtra(ImagePicker.EXTRA_IS_ORIGIN, false)
        } else {
            //因为可能直接从预览界面按确定回来，所以这里要判断
            if (data != null) {
                //拍照返回
                if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.REQUEST_CODE_TAKE) {
                    handleActivityResultEvent()
                }
                if (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) != null) {
                    setResult(ImagePicker.RESULT_CODE_ITEMS, data)
                }
                finish()
            } else if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.REQUEST_CODE_TAKE) {
                handleActivityResultEvent()
            } else if (directPhoto) {
                finish()
            }
        }
    }

    /**
     * Relies on takeImageFile set by takePicture; the new file is added to the gallery and becomes
     * the only selected item returned.
     */
    private fun handleActivityResultEvent() {
        //通知图库新增了拍摄的图片
        ImagePicker.galleryAddPic(this, imagePicker?.takeImageFile)
        val imagePath: String = imagePicker?.takeImageFile!!.getAbsolutePath()
        val item = ImageItem()
        item.setPath(imagePath)

        imagePicker?.clearSelectedImages()
        imagePicker?.addSelectedImageItem(0, item, true)
        val intent = Intent()
        intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker?.selectedImages as ArrayList<ImageItem>)
        setResult(ImagePicker.RESULT_CODE_ITEMS, intent) //返回拍照结果
        //关闭页面
        finish()
    }
}
