/*
 * Contract for providers that process a ZMailServerInfo, parse strings and compare themselves.
 */
package cn.com.talletia.lib.zm.entity;

public interface IServerInfo {

    void handle(ZMailServerInfo serverInfo);

    String parse(String value);

    boolean isEquals(IServerInfo baseAppServerInfo);
}
