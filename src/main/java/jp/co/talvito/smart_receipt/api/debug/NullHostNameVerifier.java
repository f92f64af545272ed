/*
 * Host name check for HTTPS connections that accepts every host name, whatever certificate the
 * session presents.
 */
package jp.co.talvito.smart_receipt.api.debug;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class NullHostNameVerifier implements HostnameVerifier
{
    private static final String LOG_TAG = NullHostNameVerifier.class.getSimpleName();

    @Override
    public boolean verify( String hostname, SSLSession session )
    {
        return true;
    }

}
