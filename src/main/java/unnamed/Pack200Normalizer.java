/*
 * Rewrites a JAR by packing it with Pack200 into a temporary file and then unpacking that file
 * into the target. Every overload ends up in the three-argument normalize, and the in-place forms
 * pass the same file as both source and target.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

public class Pack200Normalizer {

    public static void normalizeInPlace(final File jarFile)
            throws IOException {
        normalize(jarFile, jarFile, null);
    }

    public static void normalize(final File from, final File to)
            throws IOException {
        normalize(from, to, null);
    }


    public static void normalize(final File from, final File to, final Map<String, String> props)
            throws IOException {
        final Map<String, String> p = props != null ? props : new HashMap<>();
        // The segment limit is forced to -1 even when the caller set one, and the write goes into
        // the caller's own map when a map is given.
        p.put("pack.segment.limit", "-1");

        final Path path = Files.createTempFile("commons-compress", "pack200normalize");

        try {
            try (OutputStream fos = Files.newOutputStream(path);
                 JarFile jarFile = new JarFile(from)) {
                final Pack200Factory.Packer packer = Pack200Factory.newPacker();
                packer.properties().putAll(p);
                packer.pack(jarFile, fos);
            }
            // The first block closes both the packed stream and the source JarFile before this
            // opens the target, so in-place use reads the source completely before truncating it.
            // The finally block removes the temp file whether either step fails.
            try (final JarOutputStream jos = new JarOutputStream(Files.newOutputStream(to.toPath()))) {
                final Pack200Factory.Pack200Builder u = Pack200Factory.newBuilder();
                u.unpack(path.toFile(), jos);
            }
        } finally {
            Files.delete(path);
        }
    }

    public static void normalizeInPlace(final File jarFile, final Map<String, String> props)
            throws IOException {
        normalize(jarFile, jarFile, props);
    }
}
