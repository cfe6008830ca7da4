package zennorio.login.request;

/**
 * Builds the login server URL for a command: base + "/cmd/" + cmd, the path the digest signs. The
 * base is a setting.
 */
public class UrlBuilder {

    /**
     * Volatile so a base set on one thread is seen by getUrl on any other thread; until it is set,
     * getUrl yields just "/cmd/" + cmd.
     */
    private static volatile String baseUrl = "";

    /** Sets the login server's base URL, e.g. "http://127.0.0.1:8080". */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getUrl(String cmd) {
        return baseUrl + "/cmd/" + cmd;
    }
}
