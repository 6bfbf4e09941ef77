/*
 * Static helpers for Android storage: they create folders and files, delete plain files, report
 * the external storage path and usable bytes, and choose a save directory. getSavePath() asks
 * getSavePath(long) for the first storage area with more than 1024 bytes free, checking areas in a
 * fixed order through StorageUtil. If none qualifies, it falls back to the external storage root,
 * and the result always ends with a separator. Every call builds fresh File or StatFs objects, and
 * no state is kept between calls.
 */
package com.ralmetix.medicalimaging.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class SDCardUtils {

    /**
     * Throws so the class can only be used through its static methods, even when reached by
     * reflection.
     */
    private SDCardUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Returns true only when the path already existed; when the folder had to be made it returns
     * false, whether or not mkdirs succeeded.
     */
    public static boolean createFolder(String path) {
        boolean flag = false;
        File myPath = new File(path);
        if (myPath.exists()) {
            flag = true;
        } else {
            myPath.mkdirs();
        }
        return flag;
    }

    /**
     * Makes the parent folder first, then the empty file if it is absent; an IOException is only
     * printed, so the returned File may not exist on disk.
     */
    public static File createNewFile(final String path, final String fileName) {
        createFolder(path);
        File file = new File(path, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;

    }

    public static boolean deleteFile(final File file) {
        boolean res = false;
        // Returns false when external storage is not mounted or the path is a directory, and true
        // when nothing exists at the path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!file.exists()) {
                res = true;
            } else if (file.isFile()) {
                res = file.delete();
            }
        }
        return res;
    }

    public static boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static long getSDCardAllSize() {
        if (isSDCardEnable()) {
            StatFs stat = new StatFs(getSDCardPath());
            // The result is available blocks minus 4, times block size: 1000 blocks of 4096 bytes
            // give 996 × 4096 = 4,079,616 bytes.
            long availableBlocks = stat.getAvailableBlocks() - 4;
            return availableBlocks * stat.getBlockSize();

        } else {
            return 0;
        }
    }

    public static long getFreeBytes(String filePath) {

        // Paths under the external storage root are measured there and any other path against the
        // data directory; a null path throws NullPointerException.
        String filed = filePath.startsWith(getSDCardPath()) ? getSDCardPath() : Environment.getDataDirectory()
                .getAbsolutePath();

        StatFs statFs = new StatFs(filed);

        long availableBlocks = statFs.getAvailableBlocks() - 4;
        return availableBlocks * statFs.getBlockSize();

    }

    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    public static String getSavePath() {
        // When no storage has more than 1024 bytes free, the external storage root is returned, so
        // callers still get a folder and the write itself fails.
        String path = getSavePath(1024);
        if (path == null) {
            return getSDCardPath();
        }
        if (path.endsWith(File.separator)) {
            return path;
        }
        return (path + File.separator);
    }

    /**
     * Tries external storage, second SD card, internal, eMMC, then other external storage, in that
     * order. It takes the first whose reported free space exceeds fastByte and returns null if
     * none does.
     */
    public static String getSavePath(long fastByte) {
        String path = null;
        if (StorageUtil.getExternaltStorageAvailableSpace() <= fastByte) {
            if (StorageUtil.getSdcard2StorageAvailableSpace() <= fastByte) {
                if (StorageUtil.getInternalStorageAvailableSpace() > fastByte) {
                    // Only this branch appends a separator; the other branches return the
                    // directory exactly as StorageUtil gives it.
                    path = StorageUtil.internalStorageDirectory + File.separator;
                } else if (StorageUtil.getEmmcStorageAvailableSpace() > fastByte) {
                    path = StorageUtil.getEmmcStorageDirectory();
                    File file = new File(path);
                    // A plain file sitting at the chosen path is deleted so that a directory can
                    // be made in its place.
                    if (!file.exists()) {
                        file.mkdirs();
                    } else if (!file.isDirectory()) {
                        file.delete();
                        file.mkdirs();
                    }
                } else if (StorageUtil.getOtherExternaltStorageAvailableSpace() > fastByte) {
                    path = StorageUtil.getOtherExternalStorageDirectory();
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    } else if (!file.isDirectory()) {
                        file.delete();
                        file.mkdirs();
                    }
                }
            } else {
                path = StorageUtil.getSdcard2StorageDirectory();
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                } else if (!file.isDirectory()) {
                    file.delete();
                    file.mkdirs();
                }
            }
        } else {
            path = StorageUtil.getExternalStorageDirectory();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            } else if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        }
        return path;
    }
}
