// The setting that points the app at a server on this machine, for the host's HTTP and image-loader
// shadows: when the system property api.base is set, each URL the app asks for goes to that base
// with the same path and query.
package standin.host;

public final class ApiBase {

    /** The system property that names the local server, e.g. http://127.0.0.1:8080. */
    public static final String PROPERTY = "api.base";

    private ApiBase() {
    }

    /** Swaps the scheme, host and port of the URL for api.base; without the property, returns it as it is. */
    public static String rewrite(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int restStart = url.length();
        for (char mark : new char[] {'/', '?', '#'}) {
            int at = url.indexOf(mark, schemeEnd + 3);
            if (at >= 0 && at < restStart) {
                restStart = at;
            }
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(restStart);
    }
}
