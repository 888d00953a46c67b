/*
 * Runs Python's http.server on localhost:8765 from stubs/server, then tries to connect up to 100
 * times, 100 ms apart (10 s), returning once a connection succeeds. If none does, it kills the
 * process and throws. The caller owns the returned process and must destroy it.
 */
package com.belravio.zong.packages;

import java.io.File;
import java.net.Socket;

/** Starts the packages server's stand-in, stubs/server, with Python's http.server on this machine. */
class StubServer {

    static Process start() throws Exception {
        Process server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "localhost")
                .directory(new File("stubs/server")).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("localhost", 8765)) {
                return server;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        server.destroy();
        throw new IllegalStateException("the stub server did not start");
    }
}
