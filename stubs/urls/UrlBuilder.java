// Stand-in for Ktor's URLBuilder: the URL's parts, with Ktor's defaults.
package urls;

import java.util.ArrayList;
import java.util.List;
import params.ParametersBuilder;

public class UrlBuilder {
    public static final class Protocol {
        public final String name;
        public final int defaultPort;

        public Protocol(String name, int defaultPort) {
            this.name = name;
            this.defaultPort = defaultPort;
        }
    }

    public Protocol protocol = new Protocol("http", 80);
    /**
     * Ktor's URLBuilder starts with an empty host; this stub starts with localhost.
     */
    public String host = "localhost";
    public int port;
    public String encodedUser, encodedPassword;
    public String encodedFragment = "";
    public boolean trailingQuery;
    public final ParametersBuilder encodedParameters = new ParametersBuilder();
    public List<String> encodedPathSegments = new ArrayList<>();

    public Protocol protocol() {
        return protocol;
    }

    public void setEncodedPathSegments(List<String> segments) {
        encodedPathSegments = segments;
    }
}
