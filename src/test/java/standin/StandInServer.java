// Starts the stand-in server (stubs/server, standin.ServerMain) as its own process for the tests and the start
// command that need it: java -cp <test classpath> standin.ServerMain 8443 stubs/server/data target/stub-server.p12.
// It waits for the port, and stops the process afterwards (the server also stops when this JVM ends). A server already
// listening there is used as it is.
package standin;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Paths;

public final class StandInServer extends ExternalResource {
    public static final int PORT = 8443;
    public static final String BASE_URL = "https://127.0.0.1:" + PORT + "/";
    /**
     * Null when a server was already listening. In that case after() leaves that server running.
     */
    private Process process;

    @Override
    protected void before() throws Exception {
        process = start();
    }

    @Override
    protected void after() {
        if (process != null) {
            process.destroy();
            // the next test class must not find this one still listening
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the server unless one is listening; the process, or null when it was already up. */
    public static Process start() throws Exception {
        // Anything accepting connections on the port is taken as the server, without checking what
        // it is.
        if (listening()) {
            return null;
        }
        File base = new File(System.getProperty("basedir", "."));
        // Uses this JVM's java binary and classpath. All output of the server goes to
        // target/stub-server.log.
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), ServerMain.class.getName(), String.valueOf(PORT),
                new File(base, "stubs/server/data").getPath(), new File(base, "target/stub-server.p12").getPath(), "changeit", "--until-stdin-closes")
                .redirectErrorStream(true).redirectOutput(new File(base, "target/stub-server.log")).start();
        // Polls every 100 ms. It gives up after about 30 s, or as soon as the process exits.
        for (int i = 0; !listening(); i++) {
            if (!process.isAlive() || i > 300) {
                process.destroy();
                throw new IllegalStateException("The stand-in server did not start: see target/stub-server.log");
            }
            Thread.sleep(100);
        }
        // Destroys the process when the JVM ends, even if after() never runs.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        return process;
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
