/*
 * An SSLSocketFactory that wraps the factory of a default TLS context. Every createSocket overload
 * first delegates to that factory and then passes the new socket through enableTLSOnSocket. That
 * step turns on TLSv1, TLSv1.1 and TLSv1.2, including on platforms where the later two are
 * supported but off by default. Cipher suite queries go straight to the delegate.
 */
package cn.com.talletia.ztechrist.serverproxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory delegate;


    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException, NoSuchProviderException {
        SSLContext sc = SSLContext.getInstance("TLS");
        // Null arguments select the default key managers, trust managers and random source, so
        // certificate checking stays as the platform sets it.
        sc.init(null,null,null);
        delegate = sc.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTLSOnSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTLSOnSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLSOnSocket(Socket socket) {
        // Sockets that are not SSLSocket are returned unchanged; setEnabledProtocols throws
        // IllegalArgumentException if the platform lacks any of the listed protocols.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1","TLSv1.1","TLSv1.2"});
        }
        return socket;
    }
}
