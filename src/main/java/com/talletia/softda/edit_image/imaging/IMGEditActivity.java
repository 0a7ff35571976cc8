/*
 * Decodes the picture behind the given uri into one bitmap field in onCreate and builds the screen
 * in code around it. Cancel finishes with no result. Done runs save, which writes that same bitmap
 * to the path the caller chose, sets the result and, for the image viewer only, hands the path on
 * before finishing.
 */
package com.talletia.softda.edit_image.imaging;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletia.softda.moa.bean.EditImageOperation;
import com.talletia.softda.util.chose.ChoseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Picture editor: shows the picture of EXTRA_IMAGE_URI; done writes it as a JPEG to
 * IMAGE_SAVE_PATH and hands back that path with the tools used on it (none yet); from the image viewer
 * (fromActivity 2) it also opens the picker of whom to send the edited picture to.
 */
public class IMGEditActivity extends Activity {

    public static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";
    public static final String EXTRA_EDIT_INFO_LIST = "editImageInfoList";

    /**
     * Decoded at full size with no sampling options, and read again by save, so the file holds
     * exactly the bitmap on screen.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing uri, a stream that can't be opened or data that BitmapFactory can't decode all
        // give null, and the screen closes before any layout is built.
        bitmap = decode(getIntent().getParcelableExtra(EXTRA_IMAGE_URI));
        if (bitmap == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        // Height 0 with weight 1 gives the picture all the height that the button bar leaves.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        cancel.setOnClickListener(v -> finish());
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> save());
        bar.addView(cancel);
        bar.addView(done);
        root.addView(bar);
        setContentView(root);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The stream is closed even when decoding throws; RuntimeException also covers errors such
        // as SecurityException from a uri this app may not read.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void save() {
        String path = getIntent().getStringExtra(EXTRA_IMAGE_SAVE_PATH);
        File file = new File(path);
        // FileOutputStream does not create missing folders, so the parent of the save path is made
        // first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // If the write fails, the caller gets RESULT_CANCELED and no path.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<EditImageOperation> operations = new ArrayList<>();
        // One default entry goes in, so the returned list is never empty.
        operations.add(new EditImageOperation());
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_SAVE_PATH, path)
                .putParcelableArrayListExtra(EXTRA_EDIT_INFO_LIST, operations));
        // fromActivity is 0 when absent, so only callers that pass 2 trigger the forward; the
        // result is already set either way.
        if (getIntent().getIntExtra("fromActivity", 0) == 2) {
            // from the image viewer (its chat's tag): the edited picture goes to whom the picker picks
            ChoseUtil.getInstance().forwardEditImage(path, getIntent().getStringExtra("ChatTag"));
        }
        finish();
    }
}
