/*
 * Holds, in one process-wide instance, the state the picker screens share: the mode flags, the
 * loaded folders and which one is shown, the current selection and the file a camera shot is
 * written to. Screens read and change it through INSTANCE. addSelectedImageItem changes the
 * selection and notifies every registered listener. takePicture records takeImageFile before
 * starting the camera, so the result handler can find the photo. clear resets the per-session data
 * but keeps the mode settings and listeners.
 */
package cn.com.talletia.commonutils.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.com.talletia.commonutils.imagepicker.bean.ImageFolder;
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;
import cn.com.talletia.commonutils.imagepicker.util.ProviderUtil;

/**
 * 图片选择的状态: the mode of the picker screens, the folders loaded, the images selected and the
 * photo being taken, shared by the grid, preview and crop screens.
 */
public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";
    public static final String EXTRA_IS_ORIGIN = "extra_is_origin";

    /**
     * Request codes go to startActivityForResult and result codes to setResult; all five differ,
     * so one onActivityResult can tell them apart.
     */
    public static final int REQUEST_CODE_TAKE = 1001;
    public static final int REQUEST_CODE_CROP = 1002;
    public static final int REQUEST_CODE_PREVIEW = 1003;
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    /**
     * Eager singleton; the private constructor below keeps it the only instance.
     */
    public static final ImagePicker INSTANCE = new ImagePicker();

    /** Told when an image is added to or taken from the selection. */
    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    private boolean multiMode = true;
    private boolean crop = true;
    private boolean showCamera = true;
    /**
     * Nothing in this class enforces the limit; ImageRecyclerAdapter checks it before adding.
     */
    private int selectLimit = 9;
    private File takeImageFile;
    /**
     * Never null: setSelectedImages and clear both put an empty list in place of null, so the
     * count and contains calls need no null check.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Null until folders are set, and again after clear.
     */
    private List<ImageFolder> imageFolders;
    private int currentImageFolderPosition = 0;
    private final List<OnImageSelectedListener> listeners = new ArrayList<>();

    private ImagePicker() {
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    public List<ImageFolder> getImageFolders() {
        return imageFolders;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    public int getCurrentImageFolderPosition() {
        return currentImageFolderPosition;
    }

    public void setCurrentImageFolderPosition(int currentImageFolderPosition) {
        this.currentImageFolderPosition = currentImageFolderPosition;
    }

    /** The images of the folder shown now, or an empty list before any folder is loaded. */
    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        // The folder's own list is returned, not a copy, so changes to it change that folder; only
        // the null and too-large-index cases get a fresh empty list.
        if (imageFolders == null || currentImageFolderPosition >= imageFolders.size()
                || imageFolders.get(currentImageFolderPosition).getImages() == null) {
            return new ArrayList<>();
        }
        return imageFolders.get(currentImageFolderPosition).getImages();
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<ImageItem> selectedImages) {
        this.selectedImages = selectedImages == null ? new ArrayList<>() : selectedImages;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    public boolean isSelect(ImageItem item) {
        // Matches by ImageItem.equals, which compares paths ignoring case, so an item loaded again
        // with the same path counts as selected.
        return selectedImages.contains(item);
    }

    /** Adds (isAdd) or removes the item, then tells the listeners. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            // Adding checks neither duplicates nor the limit; callers decide that.
            selectedImages.add(item);
        } else {
            // remove takes out the first item whose path matches.
            selectedImages.remove(item);
        }
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException.
        for (OnImageSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onImageSelected(position, item, isAdd);
        }
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /** Forgets the selection, the folders and the photo being taken; the listeners stay. */
    public void clear() {
        // A new list rather than clear(), so a list handed out earlier by getSelectedImages keeps
        // its contents.
        selectedImages = new ArrayList<>();
        imageFolders = null;
        currentImageFolderPosition = 0;
        takeImageFile = null;
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts the camera to write a new IMG_yyyyMMdd_HHmmss.jpg under the public Pictures folder;
     * takeImageFile then names it.
     */
    public void takePicture(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app write to the content URI built below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Stored in the field before the camera starts, so the caller's onActivityResult can get
        // the path through getTakeImageFile.
        takeImageFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        // FileProvider turns the file into a content URI under the authority ProviderUtil gives;
        // the camera app writes the photo there through EXTRA_OUTPUT.
        Uri uri = FileProvider.getUriForFile(activity, ProviderUtil.INSTANCE.getFileProviderName(activity), takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Asks the media scanner to add the file to the gallery. */
    public static void galleryAddPic(Context context, File file) {
        // A null file is ignored, so callers can pass getTakeImageFile() even after clear.
        if (file == null) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }
}
