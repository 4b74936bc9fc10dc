/*
 * The Android steps of the Maven build, run with java's single-file launcher from exec-maven-plugin.
 * Maven puts no AAR on a class path, so this unpacks each AAR's classes.jar and libs/*.jar into
 * target/classes (test-scope AARs into target/test-classes), runs Debian's aapt to make R for the app
 * and every library package, and writes Robolectric's test_config.properties.
 * Usage: java tools/AndroidBuild.java <project dir>
 */

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // Needs the project directory as the only argument, else args[0] throws; a relative path
        // is taken against the working directory, and every other path here is built from it.
        Path project = Path.of(args[0]).toAbsolutePath();
        Path target = project.resolve("target");
        Path aars = target.resolve("aars");
        Path resDirs = target.resolve("aar-res");
        // Main AAR file names are kept so that a test-scope AAR with the same name is not unpacked
        // again. The packages set drops duplicate package names and keeps the order they were
        // first seen in, which becomes the --extra-packages order.
        Set<String> mainAars = new LinkedHashSet<>();
        List<String> resArgs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();

        for (File aar : list(aars.resolve("main"))) {
            mainAars.add(aar.getName());
            unpack(aar, target.resolve("classes"), resDirs.resolve(aar.getName()), resArgs, packages);
        }
        for (File aar : list(aars.resolve("test"))) {
            // A test-scope AAR that is also a main AAR is skipped by file name, since its classes
            // already sit in target/classes, which Maven puts on the test class path.
            if (!mainAars.contains(aar.getName())) {
                // A null resDir makes unpack copy classes only, so the null lists are never
                // touched.
                unpack(aar, target.resolve("test-classes"), null, null, null);
            }
        }

        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Path gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Files.createDirectories(gen);
        // The app's own package is dropped because aapt already writes R for the manifest's
        // package; if the manifest has none, remove(null) changes nothing.
        packages.remove(packageOf(Files.readString(manifest)));

        // -m makes aapt write each R.java under a package directory in gen, and -f overwrites old
        // output. --auto-add-overlay lets the AAR res directories add resources that the app's res
        // lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString()));
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // For example, com.a and com.b become "com.a:com.b", and each of these packages gets
            // its own R class.
            cmd.add(String.join(":", packages));
        }
        cmd.add("-S");
        // The app's res directory comes before every AAR directory; aapt takes the first match
        // from left to right, so app resources win over AAR resources with the same name.
        cmd.add(project.resolve("src/main/res").toString());
        cmd.addAll(resArgs);
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit from aapt ends main with an exception, which stops the build.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Robolectric looks for this file on the test class path, so writing it under test-classes
        // puts it there.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The manifest is read again here; if it has no package attribute, the text "null" is
        // written as the package.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + packageOf(Files.readString(manifest)) + "\n");
    }

    static File[] list(Path dir) {
        // A missing directory makes listFiles return null, and an empty array is returned then.
        // Sorting keeps the unpack order stable, so the last AAR in name order wins when the same
        // output file comes from two AARs.
        File[] files = dir.toFile().listFiles((d, name) -> name.endsWith(".aar"));
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    static String packageOf(String manifest) {
        Matcher m = PACKAGE.matcher(manifest);
        // Gives null when no package attribute is found.
        return m.find() ? m.group(1) : null;
    }

    /**
     * Classes go to classesDir; with a resDir, the AAR's res/ goes there and its package joins
     * packages when its R.txt is not empty.
     */
    static void unpack(File aar, Path classesDir, Path resDir, List<String> resArgs, Set<String> packages)
            throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            boolean hasRes = false;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory()) continue;
                // Only the root classes.jar and the jars under libs/ are merged; any other file
                // outside res/ is ignored.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        extractJar(in, classesDir);
                    }
                } else if (resDir != null && name.startsWith("res/")) {
                    // Each file keeps its res/ prefix, so resDir/res is the directory handed to
                    // aapt.
                    Path out = resDir.resolve(name);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                    hasRes = true;
                }
            }
            // The test-scope call stops here, before either list is used.
            if (resDir == null) return;
            if (hasRes) {
                resArgs.add("-S");
                resArgs.add(resDir.resolve("res").toString());
            }
            ZipEntry rTxt = zip.getEntry("R.txt");
            ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
            // getSize gives -1 when the size is unknown, and -1 is not 0, so an R.txt of unknown
            // size counts as non-empty.
            if (rTxt != null && rTxt.getSize() != 0 && manifest != null) {
                try (InputStream in = zip.getInputStream(manifest)) {
                    String pkg = packageOf(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    if (pkg != null) packages.add(pkg);
                }
            }
        }
    }

    static void extractJar(InputStream jar, Path dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            String name = entry.getName();
            // && binds tighter than ||, so this skips directories and META-INF entries but keeps
            // META-INF/services/; same-named files from different jars overwrite each other.
            if (entry.isDirectory() || name.startsWith("META-INF/") && !name.startsWith("META-INF/services/")) continue;
            Path out = dir.resolve(name).normalize();
            // normalize folds "..", so an entry name such as "../x.class" resolves outside dir and
            // is skipped.
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            // The copy reads only to the end of the current entry, so the loop can go on to the
            // next entry. The stream is not closed here; the caller's try closes the entry stream
            // below it.
            Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
