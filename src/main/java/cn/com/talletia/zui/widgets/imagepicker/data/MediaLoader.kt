/*
 * Queries the external media store through a CursorLoader and regroups the rows into Folder
 * objects for the callback. onCreateLoader builds the query from mediaTypes. onLoadFinished walks
 * the cursor and puts each media both into the all folder at index 0 and into the folder of its
 * directory.
 */
package cn.com.talletia.zui.widgets.imagepicker.data

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore

import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import cn.com.talletia.zui.R
import cn.com.talletia.zui.widgets.imagepicker.entity.Folder
import cn.com.talletia.zui.widgets.imagepicker.entity.Media

/**
 * Loads the images and videos of the media store, newest first, into folders: first one of all
 * of them (named allNameRes), then one per directory.
 */
open class MediaLoader(
    private val context: Context,
    private val callback: DataCallback,
    private val mediaTypes: IntArray = intArrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    private val allNameRes: Int = R.string.all_dir_name
) : LoaderM(), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * onLoadFinished reads these columns by index, so their order here matches the order of the
     * Media constructor's arguments.
     */
    private val projection = arrayOf(
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns.MEDIA_TYPE,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns._ID
    )

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // The types are written into the selection itself with no selection arguments, so two
        // types give "media_type=A or media_type=B".
        val selection = mediaTypes.joinToString(" or ") { "${MediaStore.Files.FileColumns.MEDIA_TYPE}=$it" }
        return CursorLoader(context, MediaStore.Files.getContentUri("external"), projection, selection, null,
            MediaStore.Files.FileColumns.DATE_ADDED + " DESC")
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        val folders = ArrayList<Folder>()
        val all = Folder(context.getString(allNameRes))
        folders.add(all)
        // A null cursor yields only the empty all folder, and rows with a null path are skipped.
        while (data != null && data.moveToNext()) {
            val path = data.getString(0) ?: continue
            val dirName = if (path.contains("/")) getParent(path) else UN_KNOW_NAME
            val media = Media(path, data.getString(1) ?: "", data.getLong(2), data.getInt(3), data.getLong(4), data.getInt(5), dirName)
            all.addMedias(media)
            val index = hasDir(folders, dirName)
            // Index 0 is the all folder, so only an index above 0 counts as an existing directory
            // folder; any other index appends a new folder.
            if (index > 0) {
                folders[index].addMedias(media)
            } else {
                folders.add(Folder(dirName).apply { addMedias(media) })
            }
        }
        callback.onData(folders)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {}
}
