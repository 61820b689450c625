/*
 * Keeps a map of config keys to string values in memory, mirrored in a private preferences file,
 * and refreshes both from the network. The first getConfig runs init, which reloads the stored
 * strings and queues a full fetch. requestConfig runs fetch and then save on a single background
 * thread, so requests finish in the order they were queued, and it posts the listener's callback
 * to the main thread. The map and the loaded flag are shared between threads and guarded by the
 * instance lock in init, getConfig and save.
 */
package com.nortevio.library.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortevio.domain.DomainUtil;
import com.nortevio.retrofit2.exception.RequestException;
import com.sina.ggt.domain.config.ServerType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Switches and texts the app reads from its online configuration. The last values fetched are
 * kept in preferences, so getConfig answers at once, also offline. requestConfig fetches the
 * configuration again from the app manager server: GET {APP_MANAGER}online-config?key=KEY, whose
 * answer is a JSON object of config keys to values; its values replace the kept ones.
 */
public class OnlineConfigManager {
    private static final String FILE_NAME = "online_config";
    private static final String PATH = "online-config";

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile OnlineConfigManager instance;

    /**
     * Read and written only inside synchronized methods, because background saves and main-thread
     * reads touch it concurrently.
     */
    private final Map<String, String> configs = new HashMap<>();
    /**
     * Runs one task at a time, so a later answer is always saved after an earlier one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    /**
     * False until the first init; getConfig uses it to load lazily.
     */
    private boolean loaded;

    public interface OnlineConfigListener {
        void onSuccess(HashMap<String, String> configs);

        void onFailure(RequestException exception);
    }

    /**
     * Checks once without the lock for speed and again under the lock, so two threads racing here
     * still create only one instance.
     */
    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            synchronized (OnlineConfigManager.class) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the kept values again and fetches the configuration in the background, for example at
     * the start or after the environment changed; the kept values answer meanwhile.
     */
    public synchronized void init(Context context) {
        // Drops any values held only in memory before reloading from the file; stored entries that
        // are not strings are skipped.
        configs.clear();
        Map<String, ?> all = preferences(context).getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getValue() instanceof String) {
                configs.put(entry.getKey(), (String) entry.getValue());
            }
        }
        loaded = true;
        // A null key fetches the whole configuration without a key parameter, and with no listener
        // the outcome is only saved.
        requestConfig(context, null, null);
    }

    /**
     * The kept value of the key, or null when none was fetched yet.
     */
    public synchronized String getConfig(Context context, String key) {
        // The first read anywhere also queues a background fetch through init.
        if (!loaded) {
            init(context);
        }
        return configs.get(key);
    }

    /**
     * Fetches the configuration in the background and reports on the main thread.
     */
    public void requestConfig(Context context, final String key, final OnlineConfigListener listener) {
        // The task keeps the application context rather than the caller's, falling back to the
        // given context when there is none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Saving happens before the listener is posted, so getConfig already returns
                    // the new values when onSuccess runs.
                    final HashMap<String, String> result = fetch(key);
                    save(appContext, result);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailure(new RequestException(e.getMessage(), e));
                            }
                        }
                    });
                }
            }
        });
    }

    private HashMap<String, String> fetch(String key) throws IOException, JSONException {
        String base = DomainUtil.getBaseUrl(ServerType.APP_MANAGER);
        // A null base or one that HttpUrl cannot parse both end in the IOException below.
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        if (baseUrl == null) {
            throw new IOException("no app manager server");
        }
        // okhttp fills an empty last segment, so a base path of /api/ and one of /api both become
        // /api/online-config.
        HttpUrl.Builder url = baseUrl.newBuilder().addPathSegment(PATH);
        // A null or empty key omits the query parameter.
        if (!TextUtils.isEmpty(key)) {
            url.addQueryParameter("key", key);
        }
        Request request = new Request.Builder().url(url.build()).get().build();
        Response response = client().newCall(request).execute();
        try {
            ResponseBody body = response.body();
            // Non-2xx statuses and empty bodies fail with the status code; the finally block still
            // closes the response.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("online config: HTTP " + response.code());
            }
            JSONObject json = new JSONObject(body.string());
            HashMap<String, String> result = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // JSON null stays null so save deletes that key; other values become their text,
                // e.g. 1 gives "1", true gives "true", and nested objects their JSON text.
                result.put(name, json.isNull(name) ? null : json.get(name).toString());
            }
            return result;
        } finally {
            // Closes the response on every path, including the thrown ones.
            response.close();
        }
    }

    /**
     * Merges the answer into what is kept: keys missing from the answer are left alone, and a null
     * value removes its key from both map and file. apply writes the file asynchronously.
     */
    private synchronized void save(Context context, Map<String, String> values) {
        SharedPreferences.Editor editor = preferences(context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getValue() == null) {
                configs.remove(entry.getKey());
                editor.remove(entry.getKey());
            } else {
                configs.put(entry.getKey(), entry.getValue());
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }

    /**
     * Created on first use and then shared by every request.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private void deliver(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
