/*
 * Prepares Android resources and AAR libraries for a Maven build in a single pass of main, where
 * each step uses what earlier steps produced. The sorted AAR list from step 1 fixes the unzip
 * order, the order of the -S folders given to aapt and the order in which R classes are written.
 * The res folders found in step 1 are the ones step 2 rewrites in place, and macros are gathered
 * from every library before any use is substituted, so one library may use another's. aapt's R.txt
 * is then read twice: as the table of final ids, and, with every symbol a library declares
 * removed, as the app's own resources. rClass and flushStyleable turn an R.txt into Java source,
 * while unzip, xmlFiles and deleteTree are file helpers.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Maven build step (run with `java tools/AndroidRes.java BASEDIR TARGETDIR APP_PACKAGE R_PACKAGES [NOT_BUILT...]`, JDK only):
 *  0. copies src/main/java, less the NOT_BUILT folders, to target/built-src (the build's source directory);
 *  1. unpacks every target/aar-files/*.aar to target/aar/NAME/ and its classes.jar + libs/*.jar into
 *     target/classes (so javac, kotlinc and surefire see them);
 *  2. rewrites the libraries' res/ so that Debian's aapt (v1, API 29 framework) accepts them;
 *  3. runs aapt once for app + libraries: target/resources.ap_ (resources.arsc, compiled xml, assets;
 *     ids pinned by the app's res/values/public.xml), then writes R.java for every library package from
 *     the library's R.txt and the final ids (APP_PACKAGE keeps its hand-written R);
 *     R_PACKAGES (comma-separated) get an R with the app's own resources (the packages the code imports R from);
 *  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
 */
public class AndroidRes {
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

  public static void main(String[] args) throws Exception {
    // Both paths are made absolute here, so every path later passed to aapt or written into
    // test_config.properties is absolute too.
    Path base = Path.of(args[0]).toAbsolutePath(), target = Path.of(args[1]).toAbsolutePath();
    String appPackage = args[2];
    List<String> rPackages = List.of(args[3].split(","));
    // The trailing arguments are joined with spaces and split again, so one argument may list
    // several folders ("a b" gives two). No arguments give an empty list, because the single empty
    // string the split yields is filtered out.
    List<String> notBuilt = Arrays.stream(String.join(" ", List.of(args).subList(4, args.length)).trim().split("\\s+"))
        .filter(d -> !d.isEmpty()).toList();

    // 0. sources that are built: src/main/java less the folders not built yet
    Path src = base.resolve("src/main/java"), built = target.resolve("built-src");
    // Emptied first so that files deleted from src/main/java, or now listed as not built, do not
    // linger from an earlier run.
    deleteTree(built);
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).toList()) {
        String rel = src.relativize(f).toString().replace('\\', '/');
        // Matching on d plus a slash keeps folder "ui" from also excluding "uikit/X.java"; the
        // equals case lets a single file be named.
        if (notBuilt.stream().anyMatch(d -> rel.startsWith(d + "/") || rel.equals(d))) continue;
        Files.createDirectories(built.resolve(rel).getParent());
        Files.copy(f, built.resolve(rel));
      }
    }
    Path aarFiles = target.resolve("aar-files"), aarDir = target.resolve("aar");
    Path classes = target.resolve("classes"), gen = target.resolve("generated-sources/aapt");

    // 1. unpack
    deleteTree(aarDir);
    List<Path> libRes = new ArrayList<>();
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarFiles)) {
      // Sorted, so the unpack order is the same on every run, and so are the later order of -S
      // folders and R classes. Where two AARs ship the same file, the later one in this order
      // wins.
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
    }
    for (Path aar : aars) {
      Path dir = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
      // unzip closes this stream when it closes the ZipInputStream that wraps it.
      unzip(Files.newInputStream(aar), dir);
      try (Stream<Path> s = Files.walk(dir)) {
        // && binds tighter than ||, so this keeps the top-level classes.jar and the jars directly
        // inside libs/; jars nested deeper are left out.
        for (Path jar : s.filter(p -> p.equals(dir.resolve("classes.jar"))
            || p.getParent().equals(dir.resolve("libs")) && p.toString().endsWith(".jar")).toList()) {
          unzip(Files.newInputStream(jar), classes);
        }
      }
      // Only AARs that carry a res folder join libRes, and their order here is the order of the -S
      // options given to aapt.
      if (Files.isDirectory(dir.resolve("res"))) libRes.add(dir.resolve("res"));
    }

    // 2. make the library resources digestible for aapt 1 / API 29
    Map<String, String> macros = new HashMap<>();
    // The leading whitespace is part of the match, so a removed definition leaves no blank line
    // behind; a value holding '<' does not match and stays in the file unrecorded.
    Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    for (Path res : libRes) {
      for (Path f : xmlFiles(res)) {
        String x = Files.readString(f);
        Matcher m = macro.matcher(x);
        boolean found = false;
        while (m.find()) { macros.put(m.group(1), m.group(2)); found = true; }
        // The definitions are cut out of the file and their values reach their uses through the
        // substitution below. Files without a macro are not rewritten, and a name defined twice
        // keeps the last value read.
        if (found) Files.writeString(f, m.replaceAll(""));
      }
    }
    for (Path res : libRes) {
      try (Stream<Path> s = Files.list(res)) {          // drop -v30+ folders: they name API 30+ framework resources
        for (Path d : s.toList()) {
          // Matches the version qualifier anywhere in the folder name: values-v31 and
          // values-night-v30 are deleted, while values-v21 and drawable-v28 stay.
          Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(d.getFileName().toString());
          if (v.find() && Integer.parseInt(v.group(1)) >= 30) deleteTree(d);
        }
      }
      for (Path f : xmlFiles(res)) {
        String x = Files.readString(f), y = x;
        // A use of a name no library defined is left as written. quoteReplacement keeps dollar
        // signs and backslashes in a value from being read as group references.
        y = Pattern.compile("@macro/([\\w.]+)").matcher(y).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
        // Each replacement works on the raw text. lStar is dropped as an attribute, as an attr
        // declaration and as a style item. An id tag becomes an item of type id, and a dimen whose
        // value ends in % becomes an item of type dimen. An attr naming an android: attribute
        // loses its format, but only when format is written before name.
        y = y.replaceAll("\\s+android:lStar=\"[^\"]*\"", "")                              // API 31 attribute
             .replaceAll("\\s*<attr name=\"android:lStar\"[^>]*/>", "")
             .replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "")
             .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>")    // aapt2-only tag
             .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>")
             .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");     // re-defines a framework attr
        if (f.getParent().getFileName().toString().startsWith("layout")) {
          // Only quoted values that begin exactly with @id/ change, so an id used before its
          // definition is created where it is used; other folders keep @id/.
          y = y.replace("\"@id/", "\"@+id/");                                                // forward id references
        }
        if (!y.equals(x)) Files.writeString(f, y);
      }
    }

    // 3. aapt: one resource table for app + libraries, ids pinned by the app's res/values/public.xml
    Path symbols = target.resolve("aapt-symbols");
    Files.createDirectories(symbols);
    // Framework resources come from the fixed FRAMEWORK path, so that file must be installed. The
    // app's res is the first -S folder, followed by the libraries in sorted order.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-crunch",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
        "-S", base.resolve("src/main/res").toString()));
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
    // --output-text-symbols puts R.txt, holding every final id, into aapt-symbols, and everything
    // after aapt reads it from there.
    cmd.addAll(List.of("-J", symbols.toString(), "--output-text-symbols", symbols.toString(),   // R.txt: all final ids
        "-F", target.resolve("resources.ap_").toString()));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    // inheritIO shows aapt's own messages in the build log; a non-zero exit stops the step and
    // reports the full command.
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

    // R classes for the library packages (the app keeps its hand-written R), each with the library's own
    // symbols (its R.txt) and the final ids from the table (as the Android Gradle plugin does)
    Map<String, String> ids = new HashMap<>();
    for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      // Keys are "TYPE NAME" and values are the id text as written, so "int drawable icon
      // 0x7f020001" gives ids["drawable icon"] = "0x7f020001". Styleable lines are skipped because
      // their values are indexes, not ids, and int[] lines fail the first test.
      if (f[0].equals("int") && !f[1].equals("styleable")) ids.put(f[1] + " " + f[2], f[3]);
    }
    deleteTree(gen);
    // Every "TYPE NAME" that any library's R.txt declares; whatever the final table holds beyond
    // these belongs to the app.
    Set<String> libSymbols = new HashSet<>();
    for (Path aar : aars) {
      Path txt = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", "")).resolve("R.txt");
      if (Files.exists(txt)) for (String line : Files.readAllLines(txt)) {
        String[] f = line.split(" ", 4);
        if (f.length == 4) libSymbols.add(f[1] + " " + f[2]);
      }
    }
    // Keeps the app's own resources: non-styleable final lines with no library symbol of the same
    // type and name. Because styleables are left out, the R written for R_PACKAGES has no
    // styleable class.
    List<String> appTxt = Files.readAllLines(symbols.resolve("R.txt")).stream()
        .filter(l -> l.split(" ", 4).length == 4 && !l.split(" ", 4)[1].equals("styleable") && !libSymbols.contains(l.split(" ", 4)[1] + " " + l.split(" ", 4)[2])).toList();
    for (String pkg : rPackages) {
      // Every package in R_PACKAGES gets the same class, differing only in its package line.
      Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, rClass(pkg, appTxt, ids));
    }
    for (Path aar : aars) {
      Path dir = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
      // Skips an AAR whose manifest has no package attribute, one that shares the app's package,
      // and one without R.txt. An AAR without AndroidManifest.xml makes readString throw and stops
      // the step.
      if (!m.find() || m.group(1).equals(appPackage) || !Files.exists(dir.resolve("R.txt"))) continue;
      Path out = gen.resolve(m.group(1).replace('.', '/')).resolve("R.java");
      // A package already written, by R_PACKAGES above or by an earlier AAR in sorted order, is
      // not written again, so those take precedence.
      if (Files.exists(out)) continue;
      Files.createDirectories(out.getParent());
      // The library's own R.txt decides which fields its R has; ids supplies the final values from
      // the shared table.
      Files.writeString(out, rClass(m.group(1), Files.readAllLines(dir.resolve("R.txt")), ids));
    }

    // 4. Robolectric: where the binary resources are
    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // Robolectric reads the manifest, the resources.ap_ from aapt and the app package from this
    // file; placing it under test-classes puts it on the test classpath.
    Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
        + "android_custom_package=" + appPackage + "\n");
    System.out.println("AndroidRes: " + aars.size() + " AARs unpacked, " + target.resolve("resources.ap_") + " and library R classes written");
  }

  /**
   * R.java for one library from its R.txt ("int TYPE NAME VALUE", "int[] styleable NAME { v, ... }" followed by
   * its "int styleable NAME_ATTR INDEX" lines), with the final ids of the table (ids: "TYPE NAME" -> value).
   */
  static String rClass(String pkg, List<String> rTxt, Map<String, String> ids) {
    // A TreeMap, so the nested classes come out sorted by type name, while fields keep their R.txt
    // order within a type. Fields are public static int but not final, so javac does not copy
    // their values into the classes that use them.
    Map<String, StringBuilder> types = new TreeMap<>();
    List<String[]> attrs = new ArrayList<>();   // {field, id} of the styleable being read
    // Holds the library's own ids for the current styleable array, used only to recognise
    // framework attributes by the top byte of their id.
    String[] libValues = null;
    String styleable = null;
    for (String line : rTxt) {
      String[] f = line.split(" ", 4);
      if (f.length < 4) continue;
      // A new array or any non-styleable line ends the pending styleable, so index lines must
      // directly follow their int[] line, as R.txt lists them. flushStyleable ignores a null name.
      if (f[0].equals("int[]") || !f[1].equals("styleable")) {
        flushStyleable(types, styleable, attrs);
        styleable = null;
      }
      if (f[0].equals("int[]")) {
        styleable = f[2];
        libValues = f[3].replaceAll("[{} ]", "").split(",");
      } else if (f[1].equals("styleable")) {
        int i = Integer.parseInt(f[3].trim());
        // An index past the end of the array, or an empty slot, counts as 0x0, which is not a
        // framework id.
        String v = i < libValues.length && !libValues[i].isEmpty() ? libValues[i] : "0x0";
        // For example, 0x0101031f >>> 24 is 1, so an android: attribute keeps the library's id.
        // 0x7f040123 >>> 24 is 0x7f, so its final id is looked up by the field name less the
        // styleable name and underscore: ActionBar_background looks up "attr background", giving
        // "0" when absent.
        boolean framework = Long.decode(v) >>> 24 == 0x01;            // android: attrs keep their ids
        attrs.add(new String[] {f[2], framework ? v : ids.getOrDefault("attr " + f[2].substring(styleable.length() + 1), "0")});
      } else {
        // Every other type gets one field holding the final id, or 0 when the table has no such
        // symbol.
        types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static int ").append(f[2])
            .append(" = ").append(ids.getOrDefault(f[1] + " " + f[2], "0")).append(";\n");
      }
    }
    // The last styleable has no following line to close it, so it is flushed after the loop.
    flushStyleable(types, styleable, attrs);
    StringBuilder r = new StringBuilder("package " + pkg + ";\n\n/** Generated by tools/AndroidRes.java */\npublic final class R {\n");
    types.forEach((t, b) -> r.append("  public static final class ").append(t).append(" {\n").append(b).append("  }\n"));
    return r.append("}\n").toString();
  }

  static void flushStyleable(Map<String, StringBuilder> types, String name, List<String[]> attrs) {
    if (name == null) return;
    // Indexes are handed out after sorting, so they follow final-id order, not the library's INDEX
    // values. For example, x 0x7f040002 and y 0x0101000e give { 0x0101000e, 0x7f040002 } with y =
    // 0 and x = 1. Attributes without a final id ("0") sort first.
    attrs.sort(Comparator.comparingLong(a -> Long.decode(a[1])));      // the array must be sorted by id
    StringBuilder b = types.computeIfAbsent("styleable", k -> new StringBuilder());
    b.append("    public static int[] ").append(name).append(" = {");
    for (int i = 0; i < attrs.size(); i++) b.append(i == 0 ? " " : ", ").append(attrs.get(i)[1]);
    b.append(" };\n");
    for (int i = 0; i < attrs.size(); i++) b.append("    public static int ").append(attrs.get(i)[0]).append(" = ").append(i).append(";\n");
    // Cleared because rClass reuses the same list for the next styleable.
    attrs.clear();
  }

  static List<Path> xmlFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      // Walks the whole tree, so XML at any depth is read; the list is collected before the stream
      // closes.
      return s.filter(p -> p.toString().endsWith(".xml")).toList();
    }
  }

  static void unzip(InputStream in, Path dest) throws IOException {
    try (ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        Path out = dest.resolve(e.getName()).normalize();
        // Entries whose normalized path leaves dest, such as ../x, are skipped.
        if (!out.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        // Copies the current entry up to its end; REPLACE_EXISTING lets a later archive overwrite
        // a file an earlier one wrote.
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts every child before its folder, so each folder is empty when it is
      // deleted; a missing path returns without doing anything.
      for (Path q : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
    }
  }
}
