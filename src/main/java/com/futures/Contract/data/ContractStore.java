/*
 * Keeps the contract list as one JSON array in a file under the app's files directory, and Gson
 * reads and writes the whole file each time. Saves fail until open has run, and reads before then
 * return an empty list. Reads and writes synchronize on the single instance, so a save cannot
 * interleave with a read of the same file.
 */
package com.futures.Contract.data;

import android.content.Context;

import com.futures.Contract.model.ContractDetail;
import com.futures.Contract.model.ContractInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored contracts, kept as JSON in the app's files. RealmInitializer.init opens it; until
 * then it holds nothing.
 */
public class ContractStore {
    private static final ContractStore INSTANCE = new ContractStore();
    private static final String FILE_NAME = "contracts.json";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson = new Gson();
    private File file;

    private ContractStore() {
    }

    public static ContractStore getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the files directory and an empty file when they are missing, and throws IOException
     * when either can't be made. Calling it again just points at the same file.
     */
    synchronized void open(Context context) throws IOException {
        File dir = context.getFilesDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("no files directory");
        }
        file = new File(dir, FILE_NAME);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
    }

    /**
     * A missing, empty or unparsable file gives a new empty list instead of an exception, so
     * callers never see read errors.
     */
    public synchronized List<ContractDetail> queryContractDetails() {
        if (file == null || !file.exists() || file.length() == 0) {
            return new ArrayList<>();
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop reads until the buffer is full or
            // the stream ends early, and only the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            List<ContractDetail> list = gson.fromJson(new String(bytes, 0, read, UTF_8),
                    new TypeToken<List<ContractDetail>>() {}.getType());
            // Gson returns null for content such as the JSON literal null, and that case also
            // becomes an empty list.
            return list != null ? list : new ArrayList<ContractDetail>();
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Copies the details into a list typed as ContractInfo, which is allowed because
     * ContractDetail extends ContractInfo.
     */
    public List<ContractInfo> queryContracts() {
        return new ArrayList<ContractInfo>(queryContractDetails());
    }

    public synchronized void saveContracts(List<ContractDetail> contracts) throws IOException {
        if (file == null) {
            throw new IOException("store not opened");
        }
        // FileOutputStream truncates the file, so each save replaces the whole stored list.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(gson.toJson(contracts).getBytes(UTF_8));
        }
    }
}
