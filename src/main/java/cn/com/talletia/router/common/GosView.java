package cn.com.talletia.router.common;

/**
 * The general object search screen, as its view holders and click listeners see it.
 */
public interface GosView {

    String getCurrentKeyword();

    boolean isInitHolderChanged(int code);

    void setSelectItemAndFinish(SearchableModel model);
}
