package com.fentera.comi.toolbox;

import com.fentera.comi.Configs;

import java.io.File;
import java.io.IOException;

/**
 * Paths and files under the app's storage folder (Configs.getStorageDir()).
 */
public class FileTool {

    private FileTool() {
    }

    public static String getRootDir() {
        return Configs.getStorageDir();
    }

    public static String getCacheDirPath() {
        File dir = new File(getRootDir(), "cache");
        // mkdirs runs on every call and its result is ignored, so the path is returned even if the
        // folder could not be made.
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getCacheDir() {
        return getCacheDirPath();
    }

    public static void deleteDir(File dir) {
        deleteRecursively(dir);
    }

    /** Copies a folder's files (and subfolders) into another folder. */
    public static boolean copyDir(String from, String to) {
        // listFiles is null when from is not a readable folder. That case copies nothing but still
        // creates to and returns true.
        File[] children = new File(from).listFiles();
        new File(to).mkdirs();
        if (children != null) {
            for (File child : children) {
                String target = joinPath(to, child.getName());
                // Subfolders recurse. The first failure stops the copy and returns false, leaving
                // the files already copied in place.
                if (child.isDirectory() ? !copyDir(child.getPath(), target) : !copyFile(child, new File(target))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean copyFile(File from, File to) {
        // An existing target file is overwritten. Both streams are closed by try-with-resources,
        // even when the copy fails.
        try (java.io.InputStream in = new java.io.FileInputStream(from);
             java.io.OutputStream out = new java.io.FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String joinPath(String parent, String child) {
        return new File(parent, child).getPath();
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    public static long getFileLength(String path) {
        // File.length gives 0 for a missing file, as well as for a null path.
        return path != null ? new File(path).length() : 0L;
    }

    public static long getFileSize(String path) {
        return getFileLength(path);
    }

    /** Size of a file, or of everything under a folder. */
    public static long getPathSize(String path) {
        return getPathSize(new File(path));
    }

    private static long getPathSize(File file) {
        // A missing path is not a directory, so it counts as length 0. A folder sums its children
        // recursively.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getPathSize(child);
            }
        }
        return size;
    }

    public static void deleteRecursively(String path) {
        if (path != null) {
            deleteRecursively(new File(path));
        }
    }

    public static void deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder. Failed
        // deletes are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Creates the file (and its folders); null when it cannot be created. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            // getParentFile is null for a bare name such as "a.jpg", which needs no folders.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // An existing file is returned as it is, without being emptied.
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean renameFile(String from, String to) {
        File target = new File(to);
        // The target is removed first because File.renameTo's behaviour with an existing target
        // depends on the platform. If the rename then fails, the old target is already gone.
        if (target.exists()) {
            target.delete();
        }
        return new File(from).renameTo(target);
    }

    public static String toFileUri(String path) {
        return path == null || isFileUri(path) ? path : "file://" + path;
    }

    public static String toFileUrl(String path) {
        return toFileUri(path);
    }

    public static boolean isFileUri(String uri) {
        return uri != null && uri.startsWith("file://");
    }

    // the former util/utils FileUtils names

    public static String join(String parent, String child) {
        return joinPath(parent, child);
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String getDefaultDir() {
        return getRootDir();
    }

    public static String getStorageDir() {
        return getRootDir();
    }

    public static long getDirSize(String path) {
        return getPathSize(path);
    }
}
