/*
 * Checks host names by delegating to the HttpsURLConnection default verifier captured when the
 * class loads. A default set later through setDefaultHostnameVerifier is not seen.
 */
package com.quadanex.cleanrobot.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名验证器，使用系统默认规则校验主机名
 */
final class TrustAllHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return DEFAULT_VERIFIER.verify(hostname, session);
    }
}
