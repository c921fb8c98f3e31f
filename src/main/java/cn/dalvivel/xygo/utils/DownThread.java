/*
 * Runs a blocking download on its own thread: it streams the URL's body in 4 KB chunks into a
 * fresh temp file in the target folder and renames that file to the final name once the stream
 * ends. On an I/O error, or when the rename fails, the temp file is deleted.
 */
package cn.dalvivel.xygo.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程:把url的内容保存为 saveDir/fileName。
 * 先写入临时文件,下载完整后再改名,不会读到半个文件
 */
public class DownThread extends Thread {
    private String url;
    private String fileName;
    private String saveDir;

    public DownThread(String url, String fileName, String saveDir) {
        this.url = url;
        this.fileName = fileName;
        this.saveDir = saveDir;
    }

    @Override
    public void run() {
        File dir = new File(saveDir);
        // The mkdirs result is ignored; if the folder cannot be made, createTempFile throws and
        // the catch below handles it.
        dir.mkdirs();
        File tempFile = null;
        try {
            // Creating the temp file in the target folder keeps the last step a rename within one
            // directory.
            tempFile = File.createTempFile("down", ".tmp", dir);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(tempFile);
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
            // A failed rename, for example when the name cannot be taken, leaves no temp file
            // behind.
            if (!tempFile.renameTo(new File(dir, fileName))) {
                tempFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }
}
