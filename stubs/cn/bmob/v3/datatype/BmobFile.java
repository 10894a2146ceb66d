/*
 * Stand-in for the Bmob backend SDK's file (not served by any registry). Its store is a folder
 * under java.io.tmpdir: upload copies the file there and gives its file: URL, download copies it
 * back out, delete removes it.
 */
package cn.bmob.v3.datatype;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class BmobFile {

    private static final File STORE = new File(System.getProperty("java.io.tmpdir"), "bmob-files");

    private File localFile;
    private String url;

    public BmobFile() {
    }

    public BmobFile(File file) {
        this.localFile = file;
    }

    /**
     * fileName and group are ignored here; only the URL is kept.
     */
    public BmobFile(String fileName, String group, String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileUrl() {
        return url;
    }

    public void uploadblock(UploadFileListener listener) {
        try {
            STORE.mkdirs();
            File stored = new File(STORE, UUID.randomUUID() + "_" + localFile.getName());
            Files.copy(localFile.toPath(), stored.toPath());
            // The URL is a file: URI into the local store rather than a web address as the Bmob
            // service gives, and the listener is called before uploadblock returns.
            url = stored.toURI().toString();
            listener.done(null);
        } catch (IOException e) {
            listener.done(new BmobException(9016, "upload failed: " + e.getMessage()));
        }
    }

    public void download(File target, DownloadFileListener listener) {
        File stored = storedFile();
        if (stored == null) {
            listener.done(null, new BmobException(9015, "no such file: " + url));
            return;
        }
        try {
            Files.copy(stored.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            listener.onProgress(100, 0);
            listener.done(target.getPath(), null);
        } catch (IOException e) {
            listener.done(null, new BmobException(9015, "download failed: " + e.getMessage()));
        }
    }

    public void delete(UpdateListener listener) {
        File stored = storedFile();
        if (stored != null && stored.delete()) {
            listener.done(null);
        } else {
            listener.done(new BmobException(9015, "no such file: " + url));
        }
    }

    /** The store's file behind the URL, or null when the URL names none. */
    private File storedFile() {
        try {
            File file = new File(URI.create(url));
            return file.getParentFile().equals(STORE) && file.isFile() ? file : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
