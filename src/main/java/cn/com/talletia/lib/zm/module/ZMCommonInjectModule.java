/*
 * Empty marker class whose annotation registers an injection module under the name "ZmCommon".
 */
package cn.com.talletia.lib.zm.module;

import cn.com.talletia.libs.inject.annotation.InjectModule;

@InjectModule("ZmCommon")
public class ZMCommonInjectModule {
}
