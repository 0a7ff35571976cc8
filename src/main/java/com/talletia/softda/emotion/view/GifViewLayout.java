/*
 * A preview card: a frame layout that inflates the emoji tooltip view to fill itself and exposes
 * its image and name label. setImg shows a drawable, and setDesc shows the name while shrinking
 * its text size as the name gets longer. The child views are looked up once, while the constructor
 * builds the card.
 */
package com.talletia.softda.emotion.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;

public class GifViewLayout extends FrameLayout {

    protected View mPauseView;
    private ImageView img;
    private TextView desc;

    public GifViewLayout(Context context) {
        this(context, null);
    }

    public GifViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPauseView = createPauseView();
        // -1 is MATCH_PARENT, so the card takes the full size of the window it is added to.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(mPauseView, layoutParams);
    }

    public void setImg(Drawable res) {
        img.setImageDrawable(res);
    }

    public void setDesc(String description) {
        // Names of 7 to 12 characters get progressively smaller sizes. Any other length, whether
        // shorter or longer, falls back to 12. Example: a 9-character name is drawn at 6. A null
        // description throws a NullPointerException here.
        switch (description.length()) {
            case 7:
                desc.setTextSize(10.0F);
                break;
            case 8:
                desc.setTextSize(8.0F);
                break;
            case 9:
                desc.setTextSize(6.0F);
                break;
            case 10:
                desc.setTextSize(5.0F);
                break;
            case 11:
            case 12:
                desc.setTextSize(4.0F);
                break;
            default:
                desc.setTextSize(12.0F);
                break;
        }

        desc.setText(description);
    }


    /**
     * Called from the constructor. img and desc must be assigned here, or setImg and setDesc fail.
     */
    protected View createPauseView() {
        View pauseView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_emoji_tooltip_layout, this, false);
        img = (ImageView) pauseView.findViewById(R.id.iv_emoji_detail);
        desc = (TextView)pauseView.findViewById(R.id.tv_emoji_tooltip_name);
        pauseView.setVisibility(VISIBLE);
        return pauseView;
    }
}
