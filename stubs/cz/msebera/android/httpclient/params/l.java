/*
 * Add-on beside the served cz.msebera httpclient: the obfuscated name of its HttpProtocolParams
 * that the code calls (d = getUserAgent), handed on to the real class.
 */
package cz.msebera.android.httpclient.params;

public final class l {
    private l() {
    }

    public static String d(HttpParams params) {
        return HttpProtocolParams.getUserAgent(params);
    }
}
