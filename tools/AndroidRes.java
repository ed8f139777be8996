/*
 * Builds compiled classes, generated R sources and a packaged resource apk from the app's own
 * sources plus a folder of library archives. main runs everything in a fixed order: it unpacks
 * each archive, merges its jars into the classes directory, patches and registers its res folder,
 * and records its manifest package. It then runs aapt once over all res folders, and finally
 * copies the asset tree into the apk that aapt wrote. unzip and fixIds are per-archive helpers
 * called from main.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling: unpacks every AAR from
 * target/aars, puts its classes into target/classes, and runs Debian's aapt over the app's
 * resources and the AARs' resources. aapt writes R for the app, for com.yc.basis and for every
 * AAR package, and the resource apk that Robolectric reads; the assets are added to that apk
 * afterwards, since aapt v1 refuses their non-ASCII names.
 * Usage: java tools/AndroidRes.java TARGET_DIR FRAMEWORK_RES_APK
 */
public class AndroidRes {
    /**
     * args[0] is the build directory and args[1] is the framework apk passed to aapt with -I.
     */
    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path rDir = Files.createDirectories(target.resolve("generated-sources/r"));
        Path apk = target.resolve("resources.ap_");
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-crunch", "-I", args[1], "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        // The colon-separated list handed to --extra-packages; two archives declaring a.b and c.d
        // give "com.yc.basis:a.b:c.d".
        StringBuilder packages = new StringBuilder("com.yc.basis");
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order of -S folders, package names and class overwrites from one
            // run to the next.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            // For example, foo-1.0.aar is unpacked into aar/foo-1.0.
            Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(Files.newInputStream(aar), dir);
            Path jar = dir.resolve("classes.jar");
            // Every archive's classes land in the same directory, so a same-named file from a
            // later archive in sorted order replaces an earlier one.
            if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    for (Path lib : s.filter(p -> p.toString().endsWith(".jar")).toList()) {
                        unzip(Files.newInputStream(lib), classes);
                    }
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixIds(res);
                command.add("-S");
                command.add(res.toString());
            }
            // Only the first package attribute is taken; a manifest without one adds no package,
            // and a missing manifest makes readString throw.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.append(':').append(m.group(1));
        }
        command.addAll(List.of("--extra-packages", packages.toString(), "-J", rDir.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit stops the run before the apk is opened for assets.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path assets = Path.of("src/main/assets");
        // The zip file system writes its changes back into the apk when it is closed at the end of
        // this block.
        try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + apk.toUri()), Map.of());
             Stream<Path> s = Files.walk(assets)) {
            for (Path file : s.filter(Files::isRegularFile).toList()) {
                // For example, src/main/assets/fonts/a.ttf becomes assets/fonts/a.ttf inside the
                // apk.
                Path to = zip.getPath("assets", assets.relativize(file).toString());
                Files.createDirectories(to.getParent());
                Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Entries that normalize to a path outside the destination, such as ../x, are
                // silently skipped, as is each jar's manifest.
                if (!out.startsWith(to) || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Files.copy reads only up to the end of the current entry and leaves the
                    // stream open, so the loop can move on to the next entry.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt v1 takes no {@code <id name="x"/>} in values: rewrite it as an item of type id. */
    private static void fixIds(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Matches files under any values-qualified folder, such as values-zh.
            for (Path xml : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")).toList()) {
                String text = Files.readString(xml, StandardCharsets.UTF_8);
                // For example, <id name="btn" /> becomes <item type="id" name="btn"/>; tags with
                // other attributes are not matched.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Files are rewritten only when the substitution changed something.
                if (!fixed.equals(text)) Files.writeString(xml, fixed, StandardCharsets.UTF_8);
            }
        }
    }
}
