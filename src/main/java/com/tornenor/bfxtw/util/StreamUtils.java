/*
 * Stream helpers that close resources quietly and copy one file to another through buffered
 * streams, always releasing both streams.
 */
package com.tornenor.bfxtw.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StreamUtils {

    /**
     * A null array is skipped, and so are null entries. An IOException from one close is printed
     * and the loop goes on, so the remaining resources are still closed.
     */
    public static void close(Closeable... closeables) {
        if (closeables == null || closeables.length == 0) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean copyFile(File srcFile, File saveFile) {
        File parentFile = saveFile.getParentFile();
        // Creates missing parent directories before copying. getParentFile returns null for a path
        // with no parent, and this line then throws NullPointerException.
        if (parentFile.exists() || parentFile.mkdirs()) {
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(srcFile));
                // FileOutputStream truncates an existing saveFile. If the input stream opened but
                // this fails, the finally block still closes the input stream.
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(saveFile));
                int len;
                byte[] buf = new byte[1024 * 4];
                while ((len = bufferedInputStream.read(buf)) != -1) {
                    bufferedOutputStream.write(buf, 0, len);
                }
                bufferedOutputStream.flush();
                // Returns true only after the full copy and the flush. An IOException at any step
                // gives false, possibly leaving a partly written target.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(bufferedInputStream, bufferedOutputStream);
            }
        }
        return false;
    }
}
