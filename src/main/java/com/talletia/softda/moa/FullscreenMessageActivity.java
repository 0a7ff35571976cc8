/*
 * Shows one message full screen. On each resume it reads the "msg" text from the launching intent
 * and adds an at-all label in front when the isGroupNotice flag is set. It then runs the text
 * through the face parser and puts the result in a text view inside a scroll view. A single tap on
 * the scroll view closes the screen, as does Back; the tap is found by a gesture detector that the
 * scroll view's touch listener feeds.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.util.UcsLog;

public class FullscreenMessageActivity extends UcsActivity implements View.OnTouchListener {
    public static final String TAG = "FullscreenMessageActivity";
    private TextView msgTextView;
    private ScrollView msgScrollView;
    /**
     * Receives every touch on the scroll view through onTouch; its listener finishes the activity
     * on a single tap.
     */
    private GestureDetector gd;

    private static final String GROUP_NOTICE_KEY = "isGroupNotice";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UcsLog.d(TAG, "onCreate....");
        setContentView(R.layout.activity_fullscreen_message);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Read in onResume rather than onCreate, so the text is set again each time the screen
        // returns to the foreground. If "msg" is absent and the notice flag is set, string
        // concatenation gives the label followed by the text null.
        String messageText = intent.getStringExtra("msg");
        boolean isGroupNotice = intent.getBooleanExtra(GROUP_NOTICE_KEY, false);
        String msgShowText = messageText;
        if (isGroupNotice) {
            msgShowText = getString(R.string.str_at_all) + messageText;
        }
        CharSequence text = FaceParser.getInstance().faceParse(msgShowText, this, " ", true);
        msgTextView.setText(text);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initUI() {
        msgTextView = (TextView) findViewById(R.id.msgText);
        msgScrollView = findViewById(R.id.msgScrollView);
        msgScrollView.setOnTouchListener(this);
        gd = new GestureDetector(this, new onGestureClick());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch goes through the gesture detector first, and its return value tells the
        // scroll view whether the event was consumed.
        return gd.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcsLog.d(TAG, "onDestroy....");
    }

    public class onGestureClick extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Finishes the enclosing activity; returning false does not stop the close.
            FullscreenMessageActivity.this.finish();
            return false;
        }
    }
}
