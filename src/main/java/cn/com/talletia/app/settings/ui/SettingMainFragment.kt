package cn.com.talletia.app.settings.ui

import android.annotation.SuppressLint

/**
 * 个人图像存储位置
 */
@SuppressLint("ParcelCreator")
const val HEAD_PATH = "headIconFilePath"
