/*
 * Starts the document scan by registering a FileLoaderCallbacks with the activity's support loader
 * manager under loader id 3.
 */
package com.talletia.softda.filetransport.filter;

import androidx.fragment.app.FragmentActivity;

import com.talletia.softda.filetransport.filter.callback.FileLoaderCallbacks;

public class FileFilter {

    public static void getFiles(FragmentActivity context) {
        context.getSupportLoaderManager()
                .initLoader(3, null, new FileLoaderCallbacks(context));
    }
}
