/*
 * Starts a loopback server on a port the system picks and fills the given directory with a copy of
 * the stubs/server tree. Each .json file has the app's configured base URL replaced by the running
 * server's URL, and every other file is copied unchanged. The same URL is stored in the app
 * preferences under server_base_url. idleUntil lets a test wait for answers that arrive from the
 * server's own threads by running the main looper again and again.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import loopback.LoopbackServer;

/** The loopback server on a free port over a copy of stubs/server whose lists name that port. */
final class GalleryTestServer {
    static LoopbackServer start(File dir) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port. The server has to be running before the copy,
        // because its base URL goes into the rewritten lists.
        LoopbackServer server = LoopbackServer.start(dir, 0);
        Path from = Paths.get("stubs/server");
        List<Path> files;
        // The walk is collected into a list first, so its stream is closed before any file is
        // written into dir.
        try (Stream<Path> walk = Files.walk(from)) {
            files = walk.collect(Collectors.toList());
        }
        for (Path file : files) {
            Path to = dir.toPath().resolve(from.relativize(file).toString());
            if (Files.isDirectory(file)) {
                Files.createDirectories(to);
            } else if (file.toString().endsWith(".json")) {
                Files.writeString(to, Files.readString(file)
                        .replace(context.getString(R.string.base_url_server), server.getBaseUrl()));
            } else {
                Files.copy(file, to);
            }
        }
        new AppPreferences(context).putString("server_base_url", server.getBaseUrl());
        return server;
    }

    /** Runs the main looper until the answers of the server's threads have arrived (10 s at most). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms make the 10 s limit. The condition is tested before each sleep, so a
        // condition that already holds returns at once without idling.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
