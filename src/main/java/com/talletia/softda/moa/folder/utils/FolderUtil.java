package com.talletia.softda.moa.folder.utils;

import android.text.TextUtils;

import java.io.File;

/** File checks of the chat's picture folder, where a thumbnail "a_s.jpg" stands beside its big picture "a.jpg". */
public class FolderUtil {

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Whether the big picture at path (without "_s", the thumbnail's mark; a sent picture is its own) exists. */
    public static boolean bigPicIsExist(String path) {
        return !TextUtils.isEmpty(path) && fileIsExists(path.replace("_s", ""));
    }
}
