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
        dir.mkdirs();
        return dir.getPath();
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
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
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
}
