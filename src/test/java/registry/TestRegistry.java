package registry;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.io.UncheckedIOException;

import registry.server.RegistryServer;

/**
 * The one backend stand-in of a test run. The app's and the libraries' api classes read their hosts once, so
 * every test in the run talks to this one server, started at the first need and stopped when the JVM exits.
 * Robolectric asks for it before it creates each test's application, so App.onCreate always finds registry.url.
 */
public final class TestRegistry implements TestEnvironmentLifecyclePlugin {

    /** The stand-in's address, as registry.url holds it; starts the stand-in when the run has none yet. */
    public static synchronized String url() {
        String url = System.getProperty("registry.url");
        if (url == null) {
            try {
                RegistryServer server = RegistryServer.start(0);
                Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
                url = server.url();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("registry.url", url);
        }
        return url;
    }

    @Override
    public void onSetupApplicationState() {
        url();
    }
}
