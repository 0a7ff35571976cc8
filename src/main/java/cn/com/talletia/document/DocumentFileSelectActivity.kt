/*
 * Starts the open-document picker with multiple selection when the activity is created. When the
 * picker returns, each picked document is copied into the cache and the copies' paths are
 * returned. A cancel or an empty pick returns RESULT_CANCELED.
 */
package cn.com.talletia.document

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns

import java.io.File
import java.util.UUID

/**
 * Picks files to upload with the system's document picker and answers with their local paths under "paths": each
 * picked document is copied into the cache, under its own name.
 */
class DocumentFileSelectActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, so a rotation does not open a second picker while the first
        // picker's result is still pending.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Several picks arrive as clipData and a single pick as data; with neither, the list is
        // empty and the result is a cancel.
        val uris = data?.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data?.data)
        if (resultCode == RESULT_OK && uris.isNotEmpty()) {
            setResult(RESULT_OK, Intent().putStringArrayListExtra("paths", ArrayList(uris.map { copy(it) })))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    private fun copy(uri: Uri): String {
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "file"
        // A fresh UUID folder for each file keeps two documents with the same name apart, and
        // File(name).name drops any path in the display name.
        val file = File(File(File(cacheDir, "upload"), UUID.randomUUID().toString()).apply { mkdirs() }, File(name).name)
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    companion object {
        private const val PICK = 1
    }
}
