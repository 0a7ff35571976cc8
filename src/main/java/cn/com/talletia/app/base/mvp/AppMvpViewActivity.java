package cn.com.talletia.app.base.mvp;

import cn.com.talletia.app.base.activity.BaseAppActivity;

/**
 * desc   : MVP 的消息传递类 -- View
 */

public class AppMvpViewActivity extends BaseAppActivity implements IMvpView {
}
