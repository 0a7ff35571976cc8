package cn.com.talletia.app.space.ui.view.guide;

/**
 * <pre>
 *     desc:引导
 * </pre>
 */
public interface SpaceGuide {

    /**
     * 显示
     * @param spaceGuideInfo 要显示的对象
     */
    void showGuide(SpaceGuideInfo spaceGuideInfo);

}
