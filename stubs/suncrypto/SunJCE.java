// Stand-in for com.sun.crypto.provider.SunJCE (a JDK-internal provider that Android lacks and whose
// package a class path can't add to, so its one user imports this): a provider named "SunJCE" with
// no services of its own. Security.addProvider ignores it where a provider of that name is installed,
// and the ciphers come from the installed providers.
package suncrypto;

import java.security.Provider;

public final class SunJCE extends Provider {

    public SunJCE() {
        super("SunJCE", "1.0", "stand-in for com.sun.crypto.provider.SunJCE");
    }
}
