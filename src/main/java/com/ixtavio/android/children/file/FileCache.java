package com.ixtavio.android.children.file;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCache {

    public static final String LOG_TAG = FileCache.class.getSimpleName();
    protected Context context;

    /**
     * Can return null when external storage is unavailable.
     */
    private File getCacheDir() {
        return context.getExternalCacheDir();
    }

    public File getFile(String filePath) {
        return resolveFile(getCacheDir(), filePath);
    }

    public Uri getUri(String filePath) {
        File file = resolveFile(getCacheDir(), filePath);
        return Uri.fromFile(file);
    }

    private File resolveFile(File baseDir, String filePath) {
        File file = null;
        // With a null base dir, the path stands alone. With an existing dir, it is resolved inside
        // it. A missing dir yields null.
        if (baseDir == null || baseDir.exists()) {
            file = new File(baseDir, filePath);
        }
        return file;
    }

    /**
     * Write stream resource into the resource file.
     *
     * @param cachedFile     the file to write to
     * @param inputStream    the requested resource
     * @throws IOException   when the copy fails; the partial file is then deleted
     */
    public static void writeStream(File cachedFile, InputStream inputStream) throws IOException {
        FileOutputStream fileOutputStream = null;
        // With a null cachedFile nothing is written, and inputStream is left open for the caller.
        if (cachedFile != null)
            try {
                // false truncates any existing content instead of appending to it.
                fileOutputStream = new FileOutputStream(cachedFile, false);

                // Copies in 8192-byte chunks until read() reports end of stream with -1.
                byte buf[] = new byte[8192];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, len);
                }
            } catch (IOException e) {
                // A partial file would be taken for the resource, so it is deleted and the caller told.
                android.util.Log.d(LOG_TAG, "[CONTENT] failed to write resource in cache " + cachedFile.getName());
                cachedFile.delete();
                throw e;
            } finally {
                // This method takes ownership of inputStream: it is closed here, and the caller
                // must not reuse it.
                if (fileOutputStream != null)
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        else
            Log.e(LOG_TAG, "Avec un nom de fichier c'est mieux pour enregistrer le contenu.");
    }
}
