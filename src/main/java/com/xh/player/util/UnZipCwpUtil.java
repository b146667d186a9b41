/*
 * Extracts a zip archive into a directory on a new thread for each call and reports back on the
 * main thread. unZip starts the thread, and unZipSync writes the entries in archive order. After
 * each entry it reports a percentage, which is posted to the main looper, and it then posts
 * completion or an error. The shared singleton holds only the main-thread Handler, so concurrent
 * calls share no extraction state.
 */
package com.xh.player.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 课件包（.cwp，zip 格式）解压；在工作线程解压，回调在主线程
 */
public class UnZipCwpUtil {

    public interface UnZipCwpObserver {
        void onUnZipCwpProcess(int process);

        void onUnZipCwpError();

        void onUnZipCwpComplete(String unzipPath);
    }

    private static final UnZipCwpUtil INSTANCE = new UnZipCwpUtil();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UnZipCwpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; observer methods run later on the main thread, progress first, then
     * complete with destDir, or error when an IOException stops the work.
     */
    public void unZip(String zipPath, String destDir, UnZipCwpObserver observer) {
        new Thread(() -> {
            try {
                unZipSync(zipPath, destDir, process -> mainHandler.post(() -> observer.onUnZipCwpProcess(process)));
                mainHandler.post(() -> observer.onUnZipCwpComplete(destDir));
            } catch (IOException e) {
                // A corrupt archive raises ZipException, which is an IOException, so it also ends
                // here.
                mainHandler.post(observer::onUnZipCwpError);
            }
        }, "UnZipCwp").start();
    }

    private interface Progress {
        void onProcess(int process);
    }

    private void unZipSync(String zipPath, String destDir, Progress progress) throws IOException {
        File dest = new File(destDir);
        // The trailing separator stops sibling paths from passing the prefix test, e.g. /a/out2/x
        // when the destination is /a/out.
        String destCanonical = dest.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            // An empty archive gives total 1, so the division below never divides by zero; with no
            // entries the loop reports no progress.
            int total = Math.max(zip.size(), 1);
            int done = 0;
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                File out = new File(dest, entry.getName());
                // An entry whose name resolves outside the destination, e.g. ../x, aborts the
                // whole run; files already written stay on disk.
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) throw new IOException("cannot create " + out);
                } else {
                    File parent = out.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
                    }
                }
                // Integer percent after each entry: 3 entries give 33, 66, 100.
                progress.onProcess(++done * 100 / total);
            }
        }
    }
}
