/*
 * Implements the module configuration hooks with bodies that do nothing, so config changes, update
 * completion and init leave calendar state untouched.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils;

import cn.com.talletia.lib.zm.base.module.config.IModuleConfig;

/**
 * @Describe 日历模块的配置回调, 目前均为空实现
 */

public class CalendarConfig implements IModuleConfig {
    @Override
    public void onUserConfig(String key, String value) {

    }

    @Override
    public void onConfigUpdateCompleted() {

    }

    @Override
    public void init() {

    }
}
