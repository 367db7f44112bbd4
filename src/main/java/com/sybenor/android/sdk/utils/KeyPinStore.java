/*
 * Builds, once per process, a TLS SSLContext that trusts only the certificates packaged in the
 * app's assets root. The constructor scans each asset ending in .crt and parses it as X.509. Valid
 * certificates go into an empty in-memory KeyStore under aliases ca0, ca1 and so on, and that
 * KeyStore initialises a TrustManagerFactory and the SSLContext. getInstance caches the result, so
 * certificates added later are not seen. Construction errors reach the caller without being
 * cached.
 */
package com.sybenor.android.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.sybenor.android.sdk.TectonicSDK;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class KeyPinStore {
	private static String TAG = "KeyPinStore";
	private static final String CERT_EXT = "crt";

	private static KeyPinStore instance = null;
	private TrustManagerFactory tmf;
	private SSLContext sslContext;

	private KeyPinStore(Context pContext)
			throws CertificateException, IOException, KeyStoreException,
			NoSuchAlgorithmException, KeyManagementException {
		sslContext = SSLContext.getInstance("TLS");

		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
		// list("") returns only the top level of the assets, so certificates in subfolders are not
		// picked up.
		String[] assets = pContext.getAssets().list("");
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		keyStore.load(null, null);
		int aliasNo = 0;

		for (String ca : assets) {
			if (!ca.endsWith("." + CERT_EXT)) {
				continue;
			}
			Certificate cert = null;
			BufferedInputStream caInput = new BufferedInputStream(pContext
					.getAssets().open(ca));
			try {
				// if this line fails, the file isn't in the right format
				cert = certificateFactory.generateCertificate(caInput);
				if (TectonicSDK.DEBUG) Log.d(TAG, "ca=" + ((X509Certificate) cert).getSubjectDN());
			} catch(CertificateException e){
				Log.w(TAG, "unable to read "+ca+" - certificate is invalid");
				// An unparseable file is skipped without using up an alias number, so aliases stay
				// consecutive.
				continue;
			} finally {
				caInput.close();
			}

			String alias = "ca" + aliasNo;

			if (TectonicSDK.DEBUG) Log.d(TAG, "adding " + ca + " with alias " + alias);

			aliasNo++;

			// Create a KeyStore containing our trusted CAs
			keyStore.setCertificateEntry(alias, cert);
		}

		// aliasNo counts only certificates that parsed, so a folder containing only invalid .crt
		// files also fails here.
		if (aliasNo == 0) {
			throw new FileNotFoundException(
					"No certificates found. Please ensure that you have a valid certificate with extension " +
							CERT_EXT + " in your /assets directory");
		}

		// Create a TrustManager that trusts the CAs in our KeyStore
		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
		tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
		tmf.init(keyStore);

		// Create an SSLContext that uses our TrustManager
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	public static synchronized KeyPinStore getInstance(Context pContext)
			throws CertificateException, IOException, KeyStoreException,
			NoSuchAlgorithmException, KeyManagementException {

		// A failed construction leaves instance null, so the next call scans the assets again.
		if (instance == null) {
			instance = new KeyPinStore(pContext);
		}
		return instance;
	}

	public SSLContext getContext() {
		return sslContext;
	}

	public final TrustManager[] getTrustManagers() {
		return tmf.getTrustManagers();
	}
}
