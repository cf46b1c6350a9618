// Stand-in for Firebase Remote Config's fetch step (not served): reads key/values from the JSON
// file named by the system property remote.config.file into the fetched store; fails when the
// property or file is missing or unreadable. Every fetch reads the file (no minimum interval).
package c.g.d.u.i;

import c.g.b.c.l.h_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Function;

public final class g_2 implements Function<h_2<f_2>, h_2<f_2>> {
    private final k_2 handler;

    public g_2(k_2 handler, long minimumFetchIntervalSec) {
        this.handler = handler;
    }

    @Override
    public h_2<f_2> apply(h_2<f_2> cached) {
        String path = System.getProperty("remote.config.file");
        if (path == null || !new File(path).isFile()) return h_2.of(false, null);
        try {
            handler.f.values = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            return h_2.of(true, handler.f);
        } catch (IOException | JSONException e) {
            return h_2.of(false, null);
        }
    }
}
