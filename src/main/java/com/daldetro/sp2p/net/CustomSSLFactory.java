/*
 * Subclasses Apache HttpClient's SSLSocketFactory so it can be built from a key store loaded from
 * an app raw resource. That key store then serves as the trust store for TLS connections.
 */
package com.daldetro.sp2p.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CustomSSLFactory extends SSLSocketFactory {

	/** 证书文件 */
	private static final int keyStoreId = 0;

	/** 证书密码 */
	private static final String PASSWORD = "";

	public CustomSSLFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
	}
	
    //加载本地证书文件
    public static SSLSocketFactory getSocketFactory(Context context) {
        // Opens the raw resource named by keyStoreId and loads it as a key store of the platform
        // default type, using PASSWORD, then wraps it in this class. Any failure while opening,
        // loading or building is printed and null is returned, so callers must check for null.
        InputStream input = null;
        SSLSocketFactory socketFactory = null;

        try {
            input = context.getResources().openRawResource(keyStoreId);

            // trust these certificates
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(input, PASSWORD.toCharArray());
            socketFactory = new CustomSSLFactory(trusted);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The stream is closed whether or not loading succeeded. A failure to close is only
            // printed and does not change the returned factory.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return socketFactory;
    }

}
