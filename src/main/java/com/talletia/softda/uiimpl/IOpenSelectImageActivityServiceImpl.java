/*
 * Starts the image picker and image preview screens with the intent extras they read, and hands
 * image compression to MessageHelper.
 */
package com.talletia.softda.uiimpl;

import android.app.Activity;
import android.content.Intent;

import com.talletia.softda.moa.PreviewImagesActivity;
import com.talletia.softda.moa.SelectImagesActivity;
import com.talletia.softda.modules.message.MessageHelper;

public class IOpenSelectImageActivityServiceImpl {


    public void openSelectImageActivity(Activity activity,int requestCode,int maxPersonCount) {
        Intent singleImageSet = new Intent(activity, SelectImagesActivity.class);
        // Forwards the calling activity's isFromRN flag, false when that extra is absent.
        singleImageSet.putExtra("isFromRN", activity.getIntent().getBooleanExtra("isFromRN", false));
        // maxPersonCount is passed on as the picker's maximum number of selectable images.
        singleImageSet.putExtra("selectImageMaxNumber", maxPersonCount);
        // The picker's result comes back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(singleImageSet, requestCode);
    }


    public String compressImage(String imagePathNot) {
       return MessageHelper.compressImageFromRN(imagePathNot);
    }

    public void openPreviewImagesActivity(Activity activity,String[] selectedImgUris,String imagePathUri,int index) {
        Intent singleImageSet = new Intent(activity, PreviewImagesActivity.class);
        singleImageSet.putExtra("selectedImgUri", selectedImgUris);
        singleImageSet.putExtra("imagePathUri", imagePathUri);
        // Preview is started without a result; previewImageType is always 1 and isFromRNPreview
        // always true on this path.
        singleImageSet.putExtra("previewImageType", 1);
        singleImageSet.putExtra("isFromRNPreview", true);
        singleImageSet.putExtra("index", index);
        activity.startActivity(singleImageSet);
    }





}
