/*
 * Stand-in for the face SDK's capture and recognition screen (a camera and an outside face SDK,
 * which can't be had): with no camera no face is seen, so it ends at once with RESULT_CANCELED,
 * "no face recognised".
 */
package com.talletia.standin.face;

import android.app.Activity;
import android.os.Bundle;

public class FaceCaptureStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
