/*
 * Supplies TLS sockets to the Apache HTTP client connection layer, either new ones or ones layered
 * on an existing socket. All sockets come from one SSLContext built on first use. It uses the
 * given key managers and a LocalX509TrustManager made from the key store and the allowAnyCert
 * flag. connectSocket creates or reuses a socket, optionally binds it, connects with the timeouts
 * from HttpParams and checks the host name with BrowserCompatHostnameVerifier. The layered
 * createSocket applies the same host name check.
 */
package com.dynatrace.android.agent.comm.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An SSL Socket factory class based on a lazily created SSLContext.
 */
class SimpleSSLSocketFactory implements LayeredSocketFactory {
	/**
	 * Provides the SSL context for generating sockets or null if not yet set.
	 */
    private SSLContext context = null;

	/**
	 * Provides the KeyStore to be used when creating trust managers.
	 */
	private KeyStore keyStore = null;

	/**
	 * Indicates whether to allow any certificate chain.
	 */
	private boolean allowAnyCert = false;

	/**
	 * Provides the key managers to be used.
	 */
	private KeyManager[] keyMgrs = null;

    /**
     * Creates a new SSLContext for generating SSL socket factories.
     * @throws IOException if the context can't be created.
     */
    private SSLContext createSimpleSSLContext() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
            // A null random source makes the JSSE default source be used.
            context.init(this.keyMgrs, new TrustManager[] {new LocalX509TrustManager(this.keyStore, this.allowAnyCert) }, null);
            return context;
        } catch (Exception e) {
            // Every failure, whether an unknown protocol or a trust manager error, is rethrown as
            // IOException carrying only the message.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Returns the SSL context to be used for generating SSL sockets.
     * @return The SSLContext to be used.
     * @throws IOException if the context can't be created.
     */
    private SSLContext getContext() throws IOException {
        if (this.context == null) {
            // Built on the first call and reused after that; if creation throws, the field stays
            // null and the next call tries again.
            this.context = this.createSimpleSSLContext();
        }
        return this.context;
    }

    /**
	 * Initializes a new instance of the SimpleSSLSocketFactory class.
	 * @param keyMgrs Provides the key managers to be used.
     * @param trustedCerts Provides a custom KeyStore to be used (may be null).
     * @param allowAnyCert Indicates whether any SSL certificate should be accepted.
	 */
    SimpleSSLSocketFactory(KeyManager[] keyMgrs, KeyStore trustedCerts, boolean allowAnyCert) {
        super();
        this.keyMgrs = keyMgrs;
        this.keyStore = trustedCerts;
        this.allowAnyCert = allowAnyCert;
    }

    /**
     * Connects the provided socket to the indicated host.
	 * @param socket Provides the socket to be connected to the indicated host or null to instantiate a new socket.
	 * @param host The hostname to be connected to.
	 * @param port The port number to connect to.
	 * @param localAddress The local address to bind the socket to.
	 * @param localPort Provides the local port to bind the socket to.
	 * @param params Provides the socket parameters.
	 */
    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
        SSLSocket sslSock;

        /* If we are not provided procedure to instantiate/create the socket. */
        if (socket != null) {
            // A caller-supplied socket is used as it is and must already be an SSLSocket, or the
            // cast fails.
            sslSock = (SSLSocket) socket;
        } else {
            sslSock = (SSLSocket)this.createSocket();
        }

        /* Should be bind to any particular local address/port? */
        if ((localAddress != null) || (localPort > 0)) {
            // When only a local address is given, a negative port becomes 0 so the system picks
            // one.
            if (localPort < 0) {
                localPort = 0;
            }
            sslSock.bind(new InetSocketAddress(localAddress, localPort));
        }

        /* Actually connect to the specified host. */
        sslSock.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        sslSock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));

        try {
            // The host name is checked only after connecting. On failure the socket is closed, any
            // close error is ignored, and the check's exception is rethrown.
            new BrowserCompatHostnameVerifier().verify(host, sslSock);
        } catch (IOException e) {
            try {
                sslSock.close();
            } catch (Exception ignored) {
            }
            throw e;
        }

        return sslSock;
    }

    /**
     * Creates a new SSL socket.
     */
    @Override
    public Socket createSocket() throws IOException {
        return this.getContext().getSocketFactory().createSocket();
    }

    /**
     * Creates a new SSL socket by layering it on top of the provided socket.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket res = this.getContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        // The check runs only when the platform factory returns an SSLSocket, and a failure here
        // leaves the socket open.
        if (res instanceof SSLSocket) {
            SSLSocket sslSock = (SSLSocket) res;
            new BrowserCompatHostnameVerifier().verify(host, sslSock);
        }
        return res;
    }

    /**
     * Treats all SimpleSSLSocketFactory instances as equal.
     */
    @Override
    public boolean equals(Object other) {
        // Any two factories are equal whatever their key managers, key store or flag, and hashCode
        // returns one class-wide value to match.
        boolean equal = false;
        if (other != null) {
            equal = other.getClass().equals(SimpleSSLSocketFactory.class);
        }
        return equal;
    }

    /**
     * Returns the hash code of the SimpleSSLSocketFactory.
     */
    @Override
    public int hashCode() {
        return SimpleSSLSocketFactory.class.hashCode();
    }

    @Override
    public boolean isSecure(Socket socket) {
        // Every socket is reported as secure without being inspected.
        return true;
    }

}
