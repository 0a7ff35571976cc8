// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by the registry): handles a call from the page
// and answers through the function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
