/*
 * Configures Sentry Android options by copying the DSN string given to the constructor into them
 * whenever Sentry calls configure.
 */
package com.talletia.softda

import io.sentry.android.core.SentryAndroidOptions
import io.sentry.core.Sentry
import io.sentry.core.SentryOptions

private class ICenterAppDelegateOnCreate1<T : SentryOptions?>(val sentryDsn: String) : Sentry.OptionsConfiguration<SentryAndroidOptions> {
    override fun configure(options: SentryAndroidOptions) {
        options.dsn = sentryDsn
    }
}
