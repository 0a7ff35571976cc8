package com.talletia.jos.tech.android;

/**
 * Stand-in for the host interface of the public-account plug-in library (a closed library of
 * the messaging SDK, which can't be had): what the plug-in asks of the app.
 */
public interface IChatCore
{
    boolean isAccountStoragePathOK();

    boolean isLogined();

    String queryContactUserName(String accountId);

    String getAvatarDir();

    String getAvatarUrlByUserId(String userId);

    String getAccountImageDir();
}
