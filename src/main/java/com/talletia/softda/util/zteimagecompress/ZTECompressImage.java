/*
 * Lazily creates one shared ZTECompressImage using double-checked locking on a volatile field, and
 * forwards each compression request to ZTEImageCompressUtil.compressImage, returning its success
 * flag.
 */
package com.talletia.softda.util.zteimagecompress;

import com.talletia.softda.util.zteimagecompress.entity.ZTEImageCompressUtil;

/**
 * 系统方法实现压缩图片
 */
public class ZTECompressImage {

    public static volatile ZTECompressImage compressImageUtil;

    public static ZTECompressImage getInstance() {
        // The first null check skips the lock once the instance exists; the second, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (compressImageUtil == null) {
            synchronized (ZTECompressImage.class) {
                if (compressImageUtil == null) {
                    compressImageUtil = new ZTECompressImage();
                }
            }
        }
        return compressImageUtil;
    }
    /**
     * 压缩图片
     * @param srcPath 原始图片的地址
     * @param desPath 保存压缩图片的地址
     * @param maxSize 压缩后图片短边的最大尺寸
     * @param quality 压缩后的图片的质量
     */
    public boolean imageCompressByAndroid(String srcPath, String desPath, int maxSize, int quality) {
        return ZTEImageCompressUtil.compressImage(srcPath,desPath,maxSize,quality);
    }

}
