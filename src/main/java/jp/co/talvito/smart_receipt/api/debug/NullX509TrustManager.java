/*
 * Trust manager whose checks never throw, so every client or server certificate chain passes; it
 * reports no accepted issuers.
 */
package jp.co.talvito.smart_receipt.api.debug;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class NullX509TrustManager implements X509TrustManager
{

    private static final String LOG_TAG = NullX509TrustManager.class.getSimpleName();

    public NullX509TrustManager()
    {
    }

    @Override
    public void checkClientTrusted( X509Certificate[] chain, String authType )
    {
    }

    /**
     * Returns without throwing for any chain, so every server certificate is accepted.
     */
    @Override
    public void checkServerTrusted( X509Certificate[] chain, String authType )
    {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }

}
