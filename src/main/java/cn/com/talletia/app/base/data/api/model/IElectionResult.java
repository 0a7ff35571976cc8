package cn.com.talletia.app.base.data.api.model;

/**
 * 选人结果: one selectable entry (contact, group, chat ...) of the election screens.
 */
public interface IElectionResult {

    int getEType();

    String getEId();

    String getEName();

    String getEIcon();

    String getEExtrasJson();
}
