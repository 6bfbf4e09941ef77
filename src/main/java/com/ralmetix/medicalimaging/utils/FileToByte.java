/*
 * Reads a whole file into a byte array, returning null instead of throwing when the file is
 * missing or a read fails.
 */
package com.ralmetix.medicalimaging.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileToByte {
    public static byte[] getBytes(String filePath) {
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(new File(filePath));
            // The file is read in 1000-byte chunks; the output stream grows as needed, so 1000 is
            // only its starting capacity, not a size limit.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            try {
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
            } finally {
                // Closing in finally releases the file handle even when a read throws partway
                // through.
                fis.close();
            }
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return buffer;
    }

}
