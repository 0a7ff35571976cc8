package cn.com.talletia.zui.widgets.imagepicker

/** The crop screen of the media picker: "ImagePath" in, "extra_crop_path_result" out. */
typealias ImageCropActivity = cn.com.talletia.commonutils.imagepicker.ui.ImageCropActivity
