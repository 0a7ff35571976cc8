/*
 * Lifecycle callbacks a presenter exposes to its host screen, covering intent delivery, state save
 * and restore, resume, pause and destroy.
 */
package cn.com.talletia.app.base.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * presenters. IMvpPresenter
 */
public interface IMvpPresenter {
    void onIntent(Intent intent);
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onSaveInstanceState(Bundle outState);
    void onResume();
    void onPause();
    void queueId();
    void onDestroy();

}
