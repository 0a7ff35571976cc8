package com.talletia.softda.filetransport.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImUtil;

import java.io.File;

/**
 * The preview of a file message: its name and size, and a button that opens the file in an app that
 * shows its kind, once the file is on this phone.
 */
public class FilePreviewActivity extends UcsActivity {

    private static final String EXTRA_MESSAGE = "fileMessage";

    private ImMessage message;

    public static void startPreFileActivity(Context context, ImMessage message) {
        Intent intent = new Intent(context, FilePreviewActivity.class).putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_file_preview);
        message = (ImMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_file_name)).setText(message.fileName);
        ((TextView) findViewById(R.id.tv_file_size)).setText(FileUtil.formatFileSize(message.fileSize));
        findViewById(R.id.btn_open_file).setOnClickListener(v -> openFile());
    }

    /** The file on this phone: where it was saved, else where it was sent from; null when there is none. */
    private File localFile() {
        for (String path : new String[] {message.fileLocalPath, message.filePath}) {
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                return new File(path);
            }
        }
        return null;
    }

    private void openFile() {
        File file = localFile();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file),
                    ImUtil.getMimeType(file.getName()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (RuntimeException e) {
            // No file here yet, no app for its kind, or a place the provider does not share.
            Toast.makeText(this, R.string.str_common_open_file_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
