/*
 * Wraps java.io and java.nio file work in static helpers that report failure as false or ""
 * instead of throwing. prepareFile joins ensureParentDir and createFile so a later writer finds
 * the file in place. deleteFile recurses through folders, and unzip extracts an archive while
 * refusing any entry whose canonical path would leave the target folder.
 */
package services;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File helpers. */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static File getFile(String path) {
        return new File(path);
    }

    /** Writable when the file (or, if it does not exist yet, its folder) can be written. */
    public static boolean isWritable(String path) {
        File file = new File(path);
        // For "/a/b.txt" that does not exist, the answer is whether "/a" is writable; a bare name
        // such as "b.txt" has no parent and gives false.
        return file.exists() ? file.canWrite() : file.getParentFile() != null && file.getParentFile().canWrite();
    }

    public static String normalizePath(String path) {
        // toURI makes the path absolute and normalize drops "." and ".." parts, so "/a/./b/../c"
        // becomes "/a/c"; an existing folder gains a trailing slash.
        return path == null ? null : new File(path).toURI().normalize().getPath();
    }

    public static boolean ensureParentDir(String path) {
        File parent = new File(path).getParentFile();
        // True when there is no parent to make, it already exists as a folder, or mkdirs made it.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    public static boolean createFile(String path) {
        try {
            File file = new File(path);
            // A file that already exists counts as success, so calling this twice is harmless.
            return file.exists() || file.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }

    /** Makes the file's folder and an empty file, so a recorder or writer can open it. */
    public static void prepareFile(String path) {
        ensureParentDir(path);
        createFile(path);
    }

    public static boolean writeFile(String path, String text, boolean append) {
        // Append false truncates the file first; the text is always written as UTF-8.
        try (Writer out = new FileWriter(path, StandardCharsets.UTF_8, append)) {
            out.write(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void writeText(String path, String text, boolean append) {
        writeFile(path, text, append);
    }

    public static String readText(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A missing or unreadable file gives "", the same as an empty one.
            return "";
        }
    }

    public static void deleteFile(File file) {
        deleteRecursive(file);
    }

    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so only folders recurse; children go first
        // because a folder that is not empty cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /** Unpacks the zip into the folder; entries that would land outside it are refused. */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(new File(zipPath).toPath()))) {
            // The trailing separator keeps a sibling such as "dest2" from passing the prefix test
            // meant for "dest".
            String root = dest.getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(dest, entry.getName());
                // An entry named "../x" resolves outside the root, so extraction stops and returns
                // false; entries written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Entries may arrive without a folder entry of their own, so the parent is made
                // for each file.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // Copies only the current entry, because the zip stream reports end of data at
                    // the end of each entry.
                    zip.transferTo(os);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
