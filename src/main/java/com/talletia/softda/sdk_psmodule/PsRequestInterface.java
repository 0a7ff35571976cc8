/*
 * Declares the requests the ps module accepts: voice-to-text and translation settings, searches,
 * QR codes, pin, mute and star toggles for chats, groups and public accounts, checks on contacts
 * and accounts, and profile updates. Only getSystemAudioAutoConvertTextStatus and getPinyinName
 * return a value, and every other method returns void.
 */
package com.talletia.softda.sdk_psmodule;

/**
 * ps模块对外提供的请求接口
 */
public interface PsRequestInterface {

    //语音转文字、自动翻译
    boolean getSystemAudioAutoConvertTextStatus();
    void setSystemAudioAutoConvertTextStatus(boolean enable);
    /**
     * autoTrans and followSystem correspond to the AutoTransSession fields that PsModuleDatacache
     * reads. There, auto-translation counts as on when autoTrans is 1 in getAutoTrans, and target
     * applies only when followSystem is 0.
     */
    void setChatAutoTranslate(String chatUri, int autoTrans, boolean followSystem, String target, boolean isInnerMoaAcc);
    void setChatAudioToText(String type, int sessionType, boolean delete);
    //检索
    void searchAll(String key, String type, int cmdid);
    void searchGroup(String key, String type, int cmdid);
    void searchValidGroup(String key, String type, int cmdid);
    void searchPubacc(String key, String type, int cmdid);
    void searchePubAccount(int searchType, String keyword, int count, int offset);
    void searchBusinessAcc(String key, String type, int cmdid);
    void searchEmployeeFromITP(String str, String bookName);
    //二维码
    void getQRCode(String groupUri,int type);
    void scanQRCode(String result);
    //置顶
    void setChatBoxTop(String uri);
    void cancelChatBoxTop(String uri);

    //聊天置顶、免打扰
    void setChatTop(String chatUri);
    void cancelChatTop(String chatUri);
    void setChatMute(String chatUri);
    void cancelChatMute(String chatUri);

    //二维码
    void parseGroupQRCode(String qrCode);
    void getGroupQRCode(String groupUri);

    //置顶公众号
    void setPubTop(String pubUri);

    void cancelPubTop(String pubUri);
    //免打扰公众号
    void setPubMute(String pubUri);

    void cancelPubMute(String pubUri);
    //收藏群聊
    void setGroupStar(String groupUri);
    void cancelGroupStar(String groupUri);
    //置顶群聊
    void setGroupTop(String groupUri);
    void cancelGroupTop(String groupUri);
    //免打扰群聊
    void setGroupMute(String groupUri);
    void cancelGroupMute(String groupUri);
    //获取企业号菜单
    void getPubAccountMenu(String uri);
    //添加、删除公众号
    void addOnePubAccount(String uri);
    void deleteOnePubAccount(String uri);
    //添加联系人
    void addOneSingleContact(String pubUri, String rosterUri, String name);
    //删除联系人
    void removeOneSingleContact(String pubUri, String rosterUri);
    void checkBusinessAccount(final String account, String pubUri);
    void checkRoster(final String account, String pubUri);
    void checkIsMOA(final String account, String pubUri);
    void checkPubAccount(final String account);
    void checkRosterList(String uris, int type);
    //更新卡牌缓存使用
    void modifyMyPhoto(String logoPath, String cardUri);
    void modifyMySignature(String new_sigature, String cardUri);
    String getPinyinName(String name);
    //更新昵称
    void updateSdkName(String account, String newName);

}
