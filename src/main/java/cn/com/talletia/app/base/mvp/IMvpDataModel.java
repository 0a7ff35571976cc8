package cn.com.talletia.app.base.mvp;

/**
 * Models. IMvpDataModel
 */
public interface IMvpDataModel {
}
