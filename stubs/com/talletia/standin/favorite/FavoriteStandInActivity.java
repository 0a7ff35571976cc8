/*
 * Stand-in for the favourites module's screen (com.example.ztefavorite, not in the tree): a plain screen that
 * says what it stands in for. FavoriteStandInService opens it.
 */
package com.talletia.standin.favorite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.talletia.framework.data.utils.Languages;

import com.talletia.softda.R;

public class FavoriteStandInActivity extends Activity {

    /** In the app's language (settings → General → Language), as the app's screens take it. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Languages.INSTANCE.switchLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.favorite_stand_in_title);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(48, 48, 48, 48);
        tip.setText(R.string.favorite_stand_in_tip);
        setContentView(tip);
    }
}
