/*
 * Shows the device's images in a four-column grid and lets the user pick one or many, optionally
 * preview or crop them, and hands the selection back to the caller through setResult. Most state
 * lives in the shared ImagePicker singleton: onCreate clears it, copies the intent extras into it
 * and registers this activity as its selection listener, and onDestroy removes that listener.
 * Folders arrive through onImagesLoaded once storage permission is granted, and the folder popup
 * then chooses which folder's images feed the grid adapter. In take-picture mode the grid is
 * skipped and the camera opens at once; onActivityResult then fixes the photo's rotation, picks
 * the saved file, and either crops it or returns it.
 */
package cn.com.talletia.commonutils.imagepicker.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.format.Formatter
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.R
import cn.com.talletia.commonutils.imagepicker.DataHolder
import cn.com.talletia.commonutils.imagepicker.ImageDataSource
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.SpaceItemDecoration
import cn.com.talletia.commonutils.imagepicker.adapter.ContentImageRecyclerAdapter
import cn.com.talletia.commonutils.imagepicker.adapter.ImageFolderAdapter
import cn.com.talletia.commonutils.imagepicker.bean.ImageFolder
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.util.BitmapUtil
import cn.com.talletia.commonutils.imagepicker.util.FileUtil
import cn.com.talletia.commonutils.imagepicker.view.FolderPopUpWindow
import cn.com.talletia.commonutils.imagepicker.view.SuperCheckBox
import cn.com.talletia.framework.data.logger.ZLogger

import java.io.File
import java.util.Arrays
import java.util.Comparator
import java.util.regex.Pattern

/**
 * <p>功能描述</p>【使用content方式来加载图片的grid界面】
 */
class ContentImageGridActivity : ImageBaseActivity(), ImageDataSource.OnImagesLoadedListener, ContentImageRecyclerAdapter.OnImageItemClickListener, ImagePicker.OnImageSelectedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Shared singleton assigned in onCreate; it holds the selection, folders, mode flags and
     * camera output file that every handler reads, so it must be set before any other callback
     * runs.
     */
    private lateinit var imagePicker: ImagePicker

    /**
     * Created with no data in onCreate and filled later by onImagesLoaded, folder clicks or
     * insertImage.
     */
    private lateinit var mRecyclerAdapter: ContentImageRecyclerAdapter

    private lateinit var mImageFolderAdapter: ImageFolderAdapter //图片文件夹的适配器
    private lateinit var mFolderPopupWindow: FolderPopUpWindow//ImageSet的PopupWindow

    /**
     * Local copy of the folders from the last onImagesLoaded; mBtnDir does nothing while it is
     * empty, and insertImage writes into its first entry.
     */
    private var mImageFolders: MutableList<ImageFolder> = ArrayList()//所有的图片文件夹


    /**
     * Mirrored into imagePicker.isShowCamera, which shifts grid positions by one in
     * onImageItemClick.
     */
    private var showCamera: Boolean = false
    /**
     * When true, the activity opens the camera at once and finishes after the photo is handled,
     * instead of building the grid; saved across recreation under EXTRAS_TAKE_PICKERS.
     */
    private var directPhoto = false

    /** 是否原图 */
    private var isOrigin: Boolean = false

    /**
     * Read from EXTRAS_SINGLE_MODE but saved under the literal key "SINGLE";
     * imagePicker.isMultiMode is set to its opposite.
     */
    private var singleMode: Boolean = false
    /**
     * Copied into imagePicker.isCrop; when that is set, a single pick or a direct photo goes
     * through ImageCropActivity before returning.
     */
    private var crop: Boolean = false

    /**
     * onRestoreInstanceState
     * @param savedInstanceState Bundle
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Runs after onCreate, so these activity fields replace what onCreate read from the
        // intent, while the imagePicker flags keep the values onCreate gave them. When the key is
        // missing, crop defaults to true here, but the intent read in onCreate defaults to false.
        super.onRestoreInstanceState(savedInstanceState)
        directPhoto = savedInstanceState.getBoolean(EXTRAS_TAKE_PICKERS, false)
        singleMode = savedInstanceState.getBoolean("SINGLE", false)
        crop = savedInstanceState.getBoolean(EXTRAS_CROP, true)
    }

    /**
     * onSaveInstanceState
     * @param outState Bundle
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys must match those read in onRestoreInstanceState.
        outState.putBoolean(EXTRAS_TAKE_PICKERS, directPhoto)
        outState.putBoolean("SINGLE", singleMode)
        outState.putBoolean(EXTRAS_CROP, crop)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_image_grid)
        imagePicker = ImagePicker.INSTANCE
        // Clearing resets whatever a previous picker session left in the singleton, so it has to
        // come before the intent extras are copied in.
        imagePicker.clear()//需要进行初始化
        // Default multi mode; replaced by !singleMode only when the intent carries extras.
        imagePicker.isMultiMode = true
        // Paired with removeOnImageSelectedListener in onDestroy.
        imagePicker.addOnImageSelectedListener(this)

        // Runs only when extras exist; otherwise multi mode is kept, with no camera cell and no
        // crop.
        intent?.takeIf { it.extras != null }?.run {
            if (this.getSerializableExtra(EXTRAS_IMAGES) != null) {
                // Unchecked cast; these images become the preselected set, which the
                // onImageSelected call below reflects in the buttons.
                val images = this.getSerializableExtra(EXTRAS_IMAGES) as ArrayList<ImageItem>
                imagePicker.selectedImages = images
            }
            showCamera = this.getBooleanExtra(EXTRAS_SHOW_CAMERA, false)
            imagePicker.isShowCamera = showCamera
            directPhoto = this.getBooleanExtra(EXTRAS_TAKE_PICKERS, false)
            singleMode = this.getBooleanExtra(EXTRAS_SINGLE_MODE, false)
            imagePicker.isMultiMode = !singleMode
            // Hidden in single mode; the single-pick result built in onImageItemClick carries no
            // EXTRA_IS_ORIGIN.
            val mBtnOrigin = findViewById<SuperCheckBox>(R.id.mBtnOrigin)
            mBtnOrigin.visibility = if (singleMode) View.GONE else View.VISIBLE
            crop = this.getBooleanExtra(EXTRAS_CROP, false)
            imagePicker.isCrop = crop;//是否需要裁剪图片
        }

        findViewById<RelativeLayout>(R.id.mBtnBack).setOnClickListener(this)
        findViewById<Button>(R.id.mBtnOk).setOnClickListener(this)
        findViewById<Button>(R.id.mBtnDir).setOnClickListener(this)
        findViewById<SuperCheckBox>(R.id.mBtnOrigin).setOnCheckedChangeListener(this)
        findViewById<Button>(R.id.mBtnPre).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.mRecyclerView)
            .addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(this@ContentImageGridActivity, 4f).toInt()))
        // Both adapters start empty; onImagesLoaded supplies their data.
        mRecyclerAdapter = ContentImageRecyclerAdapter(this, null)
        mImageFolderAdapter = ImageFolderAdapter(this, null)

        // The elvis branch runs when directPhoto is false, because takeIf then yields null. In the
        // true branch no grid or popup is set up at all.
        directPhoto?.takeIf { it }?.run {
            // Without the permission the request is made and the camera opens later from
            // onRequestPermissionsResult.
            if (!checkPermission(Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this@ContentImageGridActivity, arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA)
            } else {
                imagePicker.takePicture(this@ContentImageGridActivity, ImagePicker.REQUEST_CODE_TAKE)
            }
        } ?: run {
            // Called directly to set the Ok and Preview buttons for the current count, e.g.
            // preselected images from EXTRAS_IMAGES enable both.
            onImageSelected(0, null, false)
            // Initializes mFolderPopupWindow; mBtnDir rebuilds it on each press anyway.
            createPopupFolderList()//创建相册选择列表

            // Loading waits for storage permission; this activity is passed as the listener, so
            // the folders come back through onImagesLoaded.
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this@ContentImageGridActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_PERMISSION_STORAGE)
            } else {
                //加载所有图片
                ImageDataSource(this@ContentImageGridActivity, null, this)
            }
        }
    }


    /**
     * onRequestPermissionsResult
     * @param requestCode Int
     * @param permissions Array<out String>
     * @param grantResults IntArray
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each request asks for a single permission, so only grantResults[0] is checked.
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageDataSource(this@ContentImageGridActivity, null, this)
            } else {
                Toast.makeText(applicationContext, getString(R.string.no_permission_album), Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.takePicture(this, ImagePicker.REQUEST_CODE_TAKE)
            } else {
                Toast.makeText(applicationContext, getString(R.string.no_permission_camera), Toast.LENGTH_SHORT).show()
                // In direct mode nothing else is on screen, so the activity ends without setting a
                // result, which Android reports as RESULT_CANCELED; in grid mode the user stays.
                if (directPhoto!!) {//如果是拍照直接启动
                    finish()
                }
            }
        }
    }

    /**
     * onClick
     * @param v View
     */
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnBack -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            R.id.mBtnOk -> {
                val intent = Intent()
                // Returns the whole selection together with the original-size flag under
                // RESULT_CODE_ITEMS.
                intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker.selectedImages as ArrayList<*>)
                intent.putExtra(ImagePicker.EXTRA_IS_ORIGIN, isOrigin)
                setResult(ImagePicker.RESULT_CODE_ITEMS, intent)
                finish()
            }
            R.id.mBtnDir -> {
                // Empty until onImagesLoaded delivers at least one folder.
                if (mImageFolders.isEmpty()) {
                    //没有任何图片
                    ZLogger.i(TAG, "phone no images")
                    return
                }

                // The popup is rebuilt on each press, so its margin is taken from the footer's
                // height as measured by now rather than the height it had in onCreate.
                createPopupFolderList()
                mImageFolderAdapter.refreshData(mImageFolders)//刷新数据
                if (mFolderPopupWindow.isShowing) {
                    mFolderPopupWindow.dismiss()
                } else {
                    mFolderPopupWindow.showAtLocation(findViewById<RelativeLayout>(R.id.mFooterBar), Gravity.NO_GRAVITY, 0, 0)
                    //默认选择当前选择的上一个
                    val index: Int = mImageFolderAdapter.selectIndex
                    // Scrolls the list so one folder above the selected one is visible; for
                    // example selectIndex 3 gives setSelection(2), and 0 stays 0.
                    mFolderPopupWindow.setSelection(if (index == 0) index else index - 1)
                }
            }
            R.id.mBtnPre -> {
                val intent = Intent(this, ImagePreviewActivity::class.java)
                // Unlike grid clicks, which pass the folder's items through DataHolder, this
                // passes the selection list itself, opened at its first item.
                intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0)
                intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imagePicker.selectedImages as ArrayList<ImageItem>)
                intent.putExtra(ImagePicker.EXTRA_IS_ORIGIN, isOrigin)
                intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
                startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
            }
            else -> {}
        }
    }


    /**
     * 创建弹出的ListView
     */
    @SuppressLint("SetTextI18n")
    private fun createPopupFolderList() {
        // A new window is made on each call, so its item listener must be attached every time.
        mFolderPopupWindow = FolderPopUpWindow(this, mImageFolderAdapter)
        mFolderPopupWindow.setOnItemClickListener(object : FolderPopUpWindow.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                mImageFolderAdapter.selectIndex = position//更新索引
                // Keeps the picker's current folder in step with the grid, so onImageItemClick
                // indexes currentImageFolderItems in the folder being shown.
                imagePicker.currentImageFolderPosition = position
                mFolderPopupWindow.dismiss()

                // The row's item is read back from the popup's own adapter and cast to
                // ImageFolder.
                val imageFolder: ImageFolder = adapterView?.adapter?.getItem(position) as ImageFolder
                /** 刷新数据 */
                mRecyclerAdapter.refreshData(imageFolder.images)
                /** 更新目录名称 */
                findViewById<Button>(R.id.mBtnDir).text = imageFolder.name
                //滚动到最上方
                findViewById<RecyclerView>(R.id.mRecyclerView).smoothScrollToPosition(0)
            }
        })
        findViewById<RelativeLayout>(R.id.mFooterBar).let {
            // The footer's height is 0 until layout has run, as during onCreate.
            mFolderPopupWindow.setMargin(it.height)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onImagesLoaded(imageFolders: List<ImageFolder>) {
        ZLogger.i(TAG, "imageFolders:$imageFolders")
        //缓存数据
        this.mImageFolders.clear()
        this.mImageFolders.addAll(imageFolders)
        //将文件夹数据存储到ImagePicker中
        imagePicker.imageFolders = imageFolders
        //设置数据集
        if (mImageFolders.isNullOrEmpty()) { //默认选择加载到的图片，没有图片即为null
            // With no folders the grid is emptied; otherwise the first folder is shown and its
            // name goes on mBtnDir.
            mRecyclerAdapter.refreshData(null);
        } else {
            mRecyclerAdapter.refreshData(imageFolders[0].images);
            findViewById<Button>(R.id.mBtnDir).text = imageFolders[0].name
        }
        // The listener, the four-column layout manager and the adapter are attached here, so the
        // grid has no layout manager until the first load arrives.
        mRecyclerAdapter.setOnImageItemClickListener(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).let {
            it.layoutManager = GridLayoutManager(this@ContentImageGridActivity, 4)
            it.adapter = mRecyclerAdapter
        }
        // Feeds the popup the same folders.
        mImageFolderAdapter.refreshData(mImageFolders)

    }

    /**
     * With the camera cell at grid position 0, positions shift by one: clicking position 3 selects
     * folder item 2.
     */
    override fun onImageItemClick(view: View?, imageItem: ImageItem?, position: Int) {
        //根据是否有相机按钮确定位置
        val i: Int = (if (imagePicker.isShowCamera) {
            position - 1
        } else {
            position
        })
        if (imagePicker.isMultiMode) {
            val intent = Intent(this, ImagePreviewActivity::class.java)
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, i)
            // The folder's items travel through DataHolder under this key instead of as an extra,
            // so the preview has to read the same key.
            DataHolder.INSTANCE.save("dh_current_image_folder_items", imagePicker.currentImageFolderItems)
            intent.putExtra(ImagePicker.EXTRA_IS_ORIGIN, isOrigin)
            startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)//如果是多选，点击图片进入预览界面
        } else {
            // Single mode replaces any earlier selection with the clicked item, then either crops
            // or returns at once.
            imagePicker.clearSelectedImages()
            imagePicker.addSelectedImageItem(i, imagePicker.currentImageFolderItems!![i], true)
            if (imagePicker.isCrop) {
                startActivityForResult(Intent(this, ImageCropActivity::class.java), ImagePicker.REQUEST_CODE_CROP)//单选需要裁剪，进入裁剪界面
            } else {
                val intent = Intent()
                intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker.selectedImages as ArrayList<*>)
                setResult(ImagePicker.RESULT_CODE_ITEMS, intent)
                finish()
            }
        }
    }


    /**
     * Uses the arguments only for logging; the footer is rebuilt from
     * imagePicker.selectImageCount. With 2 selected and a limit of 9, Ok shows the select_complete
     * text filled with "2" and "9" and both buttons are enabled; with 0 both are disabled.
     */
    @SuppressLint("SetTextI18n")
    override fun onImageSelected(position: Int, item: ImageItem?, isAdd: Boolean) {
        item?.run {
            ZLogger.d(TAG, "position:$position name:${name} isAdd:$isAdd");
        }
        if (imagePicker.selectImageCount > 0) {
            findViewById<Button>(R.id.mBtnOk).text = getString(R.string.select_complete, imagePicker.selectImageCount.toString(), imagePicker.selectLimit.toString())
            findViewById<Button>(R.id.mBtnOk).isEnabled = true
            findViewById<Button>(R.id.mBtnPre).isEnabled = true
        } else {
            findViewById<Button>(R.id.mBtnOk).text = getString(R.string.complete)
            findViewById<Button>(R.id.mBtnOk).isEnabled = false
            findViewById<Button>(R.id.mBtnPre).isEnabled = false
        }
        findViewById<Button>(R.id.mBtnPre).text = resources.getString(R.string.preview_count, imagePicker.selectImageCount.toString())
        //原图大小实时显示
        val box = findViewById<SuperCheckBox>(R.id.mBtnOrigin)
        // The size label follows the selection only while the box is checked.
        if (box.isChecked) {
            resetOriginSize()
        }
    }

    /**
     * Checking sets isOrigin and shows the total size; unchecking restores the plain label.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.mBtnOrigin -> if (isChecked) {
                isOrigin = true
                resetOriginSize()
            } else {
                isOrigin = false
                findViewById<SuperCheckBox>(R.id.mBtnOrigin).text = getString(R.string.origin_picture)
            }
        }

    }

    /**
     * 计算原图大小
     */
    private fun resetOriginSize() {
        // Sizes are summed as Long; for example 1,500,000 and 2,000,000 bytes give 3,500,000,
        // which Formatter turns into a short readable string.
        var size = 0L
        imagePicker.selectedImages.forEach {
            size += it.size
        }
        val readableFileSize = Formatter.formatFileSize(this@ContentImageGridActivity, size)
        findViewById<SuperCheckBox>(R.id.mBtnOrigin).text = this.getString(R.string.origin_picture_size, readableFileSize)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ZLogger.i(TAG, "requestCode${requestCode} resultCode${resultCode}")
        if (requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {//图片预览
            // Back from the preview carries the original-size flag; setting isChecked fires
            // onCheckedChanged only when the state changes, and the grid is redrawn because the
            // selection may have changed in the preview.
            if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                //预览中心点击返回
                isOrigin = data!!.getBooleanExtra(ImagePicker.EXTRA_IS_ORIGIN, false);
                findViewById<SuperCheckBox>(R.id.mBtnOrigin).isChecked = isOrigin

                mRecyclerAdapter.notifyDataSetChanged()
            } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                //预览中心点击完成
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);//返回数据
                // Done in the preview passes its data straight to the caller.
                finish()
            }
        } else if (requestCode == ImagePicker.REQUEST_CODE_CROP) {//裁剪
            // Every crop result ends this activity; a result code other than these two leaves the
            // result unset.
            if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                setResult(Activity.RESULT_CANCELED)
            } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                setResult(ImagePicker.RESULT_CODE_ITEMS, data)
            }
            finish()
        } else if (requestCode == ImagePicker.REQUEST_CODE_TAKE) {//拍照
            // In direct mode the photo becomes the only selected item.
            if (directPhoto) {
                if (resultCode == Activity.RESULT_OK) {
                    val imageFile: File? = processImage();
                    val imageItem = ImageItem()
                    imageItem.path = imageFile?.absolutePath
                    imagePicker.clearSelectedImages();
                    imagePicker.addSelectedImageItem(0, imageItem, true)

                    if (imagePicker.isCrop) {
                        startActivityForResult(Intent(this, ImageCropActivity::class.java), ImagePicker.REQUEST_CODE_CROP)//需要裁剪，进入裁剪界面
                    } else {
                        val intent = Intent()
                        intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker.selectedImages as ArrayList<*>)
                        setResult(ImagePicker.RESULT_CODE_ITEMS, intent)
                        finish()
                    }
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            } else {
                // In grid mode the photo is added only below the limit, e.g. with a limit of 9 and
                // 9 already selected it is not selected; the activity stays open.
                if (resultCode == Activity.RESULT_OK) {
                    val imageFile: File? = processImage();
                    //需要手动选中已经拍摄的图片
                    val selectImageCount = imagePicker.selectImageCount
                    if (selectImageCount < imagePicker.selectLimit) {
                        val imageItem = ImageItem()
                        imageItem.path = imageFile?.absolutePath
                        imagePicker.addSelectedImageItem(0, imageItem, true)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Removed before super so the singleton stops calling back into a destroyed activity.
        imagePicker.removeOnImageSelectedListener(this)
        super.onDestroy()
    }

    /**
     * 图片的处理
     */
    private fun processImage(): File? {
        // The first try fixes rotation and chooses the file to keep; if it throws, the untouched
        // capture file is returned with no cleanup. The second try removes duplicates, deletes the
        // capture file and registers the kept file, and its errors are only logged.
        val takeImageFile = imagePicker.takeImageFile
        var newFile: File? = null
        try {  //修正拍照图片的旋转角度
            val path = takeImageFile?.path
            val degree: Int = BitmapUtil.getPhotoDegree(path)
            ZLogger.d(TAG, "image range:$degree")
            // Rotates the capture file in place only when a nonzero degree is reported.
            if (degree != 0) {
                BitmapUtil.rotaingPictureZero(degree, path)
            }

            val camPath = File(Environment.getExternalStorageDirectory(), "/DCIM/camera/")
            val newFiles: Array<File> = camPath.listFiles()
            // Sorted by last-modified time, so the newest file in the camera folder is last.
            Arrays.sort(newFiles, FileComparator())
            newFile = newFiles[newFiles.size - 1]
            val lastFilePath = newFile.getName()
            val takeFileName = takeImageFile!!.name

            // A newer camera-folder file from the same date is taken as the camera app's own copy;
            // otherwise the capture is copied into that folder under its own name.
            if (isGenerateImage(lastFilePath, takeFileName)) {
                ZLogger.d(TAG, "use auto generate image:${newFile.absolutePath}")
            } else {
                val copyFilePath = "${camPath}/${takeImageFile.name}"
                FileUtil.copyFileToFile(takeImageFile, copyFilePath)
                /** 使用复制的文件 */
                newFile = File(copyFilePath);
                ZLogger.d(TAG, "use copy image:${copyFilePath}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return takeImageFile
        }

        try { //删除多余的文件
            val picturePath = File(Environment.getExternalStorageDirectory(), "/Pictures/")
            val newPictureFiles: Array<File> = picturePath.listFiles()
            Arrays.sort(newPictureFiles, FileComparator());
            // Guards the last-index read when the Pictures folder has no files.
            if (newPictureFiles.isNotEmpty()) {
                val lastPictureFile = newPictureFiles[newPictureFiles.size - 1];
                val lastPictureFileName = lastPictureFile.getName()
                val takeFileName = takeImageFile?.name
                // The newest Pictures file is deleted only when its name passes the same
                // date-and-later-time test.
                if (isGenerateImage(lastPictureFileName, takeFileName!!)) {
                    lastPictureFile.delete();
                    ZLogger.d(TAG, "delete duplicated image in Pictures:${lastPictureFile.getAbsoluteFile()}")
                }
            }

            // The capture file itself is removed once the kept file has been chosen.
            val delete = takeImageFile!!.delete();
            ZLogger.d(TAG, "delete takeFile success:$delete")
            insertImage(newFile)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return newFile
    }


    /**
     * 判断是否是系统生成的图片文件
     */
    private fun isGenerateImage(lastFileName: String, takeFileName: String): Boolean {
        // True only when both dates match and the last file's time is strictly later: times 120000
        // and 120003 give true, equal times give false. A name that does not match parses as (0,
        // 0), so it matches another date only when both names fail to parse, and then the equal
        // times give false.
        val take = getDateAndTime(takeFileName)
        val last = getDateAndTime(lastFileName)
        ZLogger.d(TAG, "take:${take.first} ${take.second}, last:${last.first} ${last.second}")
        if (take.first != last.first) {
            return false
        }
        if (last.second > take.second) {
            return true
        }
        return false
    }

    /**
     * 获取图片文件名中的日期和时间
     */
    private fun getDateAndTime(fileName: String): Pair<Int, Int> {
        // find() matches anywhere in the name, and the unescaped dot accepts any character before
        // "jpg". An eight-digit group is at most 99999999, which fits in an Int.
        val pattern = Pattern.compile("IMG_(\\d{8})_(\\d{6}).jpg")
        val matcher = pattern.matcher(fileName)
        return if (matcher.find()) {
            val date = matcher.group(1).toInt()
            val time = matcher.group(2).toInt()
            Pair(date, time)
        } else {
            Pair(0, 0)
        }
    }


    /**
     * 插入到图库
     * @param destFile File?
     */
    private fun insertImage(destFile: File?) {
        // On API levels above 28 the new file is also inserted by hand at the front of the first
        // folder and made its cover, and the grid shows that folder even if another was open. This
        // indexes mImageFolders[0], so at least one folder must be loaded.
        ImagePicker.galleryAddPic(this, destFile)
        run {
            if (Build.VERSION.SDK_INT > 28) { //高于9.0的系统，需要手动插入数据
                val imageItem = ImageItem()
                imageItem.path = destFile?.absolutePath
                imageItem.name = destFile?.name
                imageItem.size = destFile?.length() ?: 0
                mImageFolders[0].cover = imageItem
                mImageFolders[0].images?.add(0, imageItem)
                //目前采用部分刷新的方式
                mRecyclerAdapter.refreshData(mImageFolders[0].images)
                findViewById<Button>(R.id.mBtnDir)?.text = mImageFolders[0].name;
            }
        }
    }


    /**
     * Sorts ascending by lastModified, so the newest file is last. Files with equal times compare
     * as equal.
     */
    inner class FileComparator : Comparator<File> {
        override fun compare(file1: File, file2: File): Int {
            // Long.compareTo orders the timestamps directly and cannot overflow the way
            // subtracting them and converting the difference to Int could.
            return file1.lastModified().compareTo(file2.lastModified())
        }
    }

    /**
     * Keys shared by the intent extras and the saved state, plus the request codes used in
     * onRequestPermissionsResult.
     */
    companion object {
        private const val TAG = "ContentImageGrid"

        const val EXTRAS_IMAGES = "IMAGES"
        const val EXTRAS_SINGLE_MODE = "SINGLE_MODE"
        const val EXTRAS_TAKE_PICKERS = "TAKE" //标识是否是用户启动的直接拍照
        const val EXTRAS_CROP = "CROP"
        const val EXTRAS_SHOW_CAMERA = "CAMERA"
        /**
         * The two permission codes only need to differ from each other so
         * onRequestPermissionsResult can tell the requests apart.
         */
        const val REQUEST_PERMISSION_STORAGE = 0x01
        const val REQUEST_PERMISSION_CAMERA = 0x02
    }
}
