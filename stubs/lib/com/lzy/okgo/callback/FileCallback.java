// Stand-in of OkGo, written for this app's calls: a callback that saves the reply to a file.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private final String folder;
    private final String fileName;

    public FileCallback(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    // Writes a 2xx body to folder/fileName, telling downloadProgress after each chunk. Error
    // replies are not saved, so onError gets a null body.
    @Override
    File convert(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            return null;
        }
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, fileName);
        long total = response.body().contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                Progress progress = new Progress(current, total);
                runOnMain(call, () -> downloadProgress(progress));
            }
        }
        return file;
    }
}
