package cn.com.talletia.zmail.lib.calendar.ui.activity.InterfaceView;

/**
 * 文件预览
 *
 */
public interface IOpenFileWithWps {
    /**
     * 初始化失败
     */
    void initSDKFail();

    /**
     * 打开完成
     */
    void openFinish();

    /**
     * 打开后点击确定
     */
    void surePDFEncryptFile();

    /**
     * 点击允许读取文件按钮回调
     */
    void sureReadPhoneOnClick();

    /**
     * 点击不允许读取文件按钮回调
     */
    void cancleReadPhoneOnClick();

    /**
     * 无读取文件权限,点击确定
     */
    void sureNoReadPermissionOnClick();
}
