/*
 * Scope callback that tags Sentry events with a "channel": the CTYUN value when the build flavor
 * matches, otherwise the ZTE value.
 */
package com.talletia.softda

import io.sentry.core.Scope
import io.sentry.core.ScopeCallback

private object ICenterAppDelegateOnCreate2 : ScopeCallback {
    override fun run(scope: Scope) {
        scope.setTag("channel", if (BuildConfig.FLAVOR == ICenterAppDelegate.CTYUN_APPFLAVOR) "MFChannelTypeCTYUN" else "MFChannelTypeZTE")
    }
}
