/*
 * Configures a CursorLoader over the external MediaStore files table, returning id, title, path
 * and display name for rows whose path ends in one of 18 document suffixes, ordered by path
 * descending.
 */
package com.talletia.softda.filetransport.filter.loader;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.talletia.softda.filetransport.util.FileConstant;

public class FileLoader extends CursorLoader {

    public FileLoader(Context context) {
        super(context);
        setProjection(FileConstant.ALL_FILE_PROJECTION);
        setUri(MediaStore.Files.getContentUri(FileConstant.FILE_URL_STR));
        setSelection(FileConstant.FILE_LOADER_SELECTION);
        setSelectionArgs(FileConstant.ALL_SUFFIX_FILE_SELECTIONARGS);
        setSortOrder(MediaStore.Files.FileColumns.DATA + " DESC");
    }
}
