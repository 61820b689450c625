/*
 * Downloads one URL into a local file on a background thread and reports to a listener at the
 * start, at roughly 10 percent steps, and on success or failure. Callers set the URL, target file
 * and listener, then call startDownload. DownloadTask runs download and maps its byte count or
 * exception to onDownloaded or onFailed. Listener callbacks run on the download thread.
 */
package com.nortevio.updateapp;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AppDownloader {
    private String url;
    private File targetFile;
    private Thread downloadThread;
    private int resumeOffset = 0;
    private long totalLength = 0;

    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    /**
     * Does nothing without a URL or target file. It is synchronized, so two concurrent calls
     * cannot both start a thread, and it is ignored while a download thread is alive.
     */
    public synchronized void startDownload() {
        if (TextUtils.isEmpty(url) || targetFile == null) {
            return;
        }

        if (downloadThread == null || !downloadThread.isAlive()) {
            downloadThread = new Thread(new DownloadTask());
            downloadThread.start();
        }
    }

    public synchronized boolean isDownloading() {
        return downloadThread != null && downloadThread.isAlive();
    }

    private long download(String urlString, File file) throws Exception {
        long downloadSize = 0;
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "PacificHttpClient");
            // Only a positive resumeOffset adds a request for the bytes from that offset onward.
            if (resumeOffset > 0)
                connection.setRequestProperty("RANGE", "bytes=" + resumeOffset + "-");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            totalLength = connection.getContentLength();
            // A 404 becomes an exception, so DownloadTask reports failure.
            if (connection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = connection.getInputStream();
            // Opens the file without append, so earlier content is replaced.
            fos = new FileOutputStream(file, false);
            byte[] buffer = new byte[4096];
            int readSize;
            int progress = 0;
            if (listener != null) {
                // Listener errors are caught and printed so they do not abort the transfer.
                try {
                    listener.onProgress(0, totalLength);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            while ((readSize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readSize);
                downloadSize += readSize;
                if (listener != null) {
                    try {
                        // report progress in steps of about 10 percent, and once at the end
                        if ((int) (downloadSize * 100 / totalLength) - 10 >= progress ||
                                downloadSize == totalLength) {
                            // With totalLength 1,000,000, a report fires once 100,000 bytes are in
                            // (10 - 10 >= 0) and raises progress to 10, so the next needs 200,000.
                            // Each chunk reports at most once, so a chunk that jumps several steps
                            // is caught up over later chunks.
                            progress += 10;
                            listener.onProgress(downloadSize, totalLength);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return downloadSize;
    }

    interface DownloadListener {

        void onDownloaded();

        void onProgress(long downloadSize, long fileSize);

        void onFailed();
    }

    class DownloadTask implements Runnable {

        @Override
        public void run() {
            try {
                long length = download(url, targetFile);
                // An empty body counts as a failure, as does any exception thrown by download.
                if (length > 0) {
                    if (listener != null) {
                        try {
                            listener.onDownloaded();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } else if (listener != null) {
                    listener.onFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }
    }
}
