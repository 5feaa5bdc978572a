package testing;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import exchange.ExchangeStub;

/**
 * Sends the app's requests to the push registration service's fixed host (https://push.example/...)
 * to the server stand-in on loopback; every other URL goes to the JDK's own handlers. A JVM takes
 * one URL handler factory, so it is set once.
 */
public final class PushHost {

    private static final String HOST = "push.example";

    private PushHost() {
    }

    public static synchronized void route() throws MalformedURLException {
        // Robolectric loads this class once per sandbox, so the mark is kept in the JVM's properties.
        if (System.getProperty("push.example.routed") != null) {
            return;
        }
        // A URL made before the factory is set keeps the JDK's https handler; URLs made from it use it.
        final URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().equals(HOST)) {
                    return new URL("http", "127.0.0.1", ExchangeStub.PORT, url.getFile()).openConnection();
                }
                return new URL(jdkHttps, url.toExternalForm()).openConnection();
            }
        });
        System.setProperty("push.example.routed", "true");
    }
}
