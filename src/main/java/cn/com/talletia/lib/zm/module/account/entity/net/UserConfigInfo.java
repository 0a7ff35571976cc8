package cn.com.talletia.lib.zm.module.account.entity.net;

import cn.com.talletia.lib.zm.entity.net.FilterInfo;

/**
 * One setting of the user's configuration on the server: its key (K) and value (V).
 */
public class UserConfigInfo extends FilterInfo {
}
