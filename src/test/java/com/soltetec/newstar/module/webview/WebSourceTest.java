/*
 * Under BackendRunner, follows the offline web files from listing to use. WebViewLoadSourceService
 * fetches the list, downloads the files with FileDownloader into the app's private files/h5
 * folder, and records the names and a time through SpUtils. The web page's WebViewClient then
 * answers a request on its custom scheme from that kept copy, which appJsAskedByAPage probes for
 * two of the tests. A second test lists a file whose only copy sits in the public Downloads folder
 * and expects no response. A third checks that the service's foreground notification names a
 * registered channel.
 */
package com.soltetec.newstar.module.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.headline.Callers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages' offline files: listed and served by the stand-in, kept by the app, handed to the web page. */
@RunWith(BackendRunner.class)
public class WebSourceTest {

    /**
     * One Host per test instance, shared by the test and appJsAskedByAPage.
     */
    private final Host host = new Host();

    @Test
    public void theFilesListedByTheStandInAreDownloadedAndGivenToTheWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The downloader's service, bound as in the file viewer's test.
        FileDownloader.setup(app);
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Same binding as in the file viewer test, so FileDownloader can reach its service without
        // a merged manifest.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);

        // The service the splash starts.
        Robolectric.buildService(WebViewLoadSourceService.class, new Intent(app, WebViewLoadSourceService.class)).create().startCommand(0, 1);
        // The kept files are expected under files/h5 in the app's private storage; index.html is
        // read after the wait.
        File h5 = new File(app.getFilesDir(), "h5");
        File index = new File(h5, "index.html");
        // The loop ends once the service has stored the name list under web_load_file_name, or
        // after 60 real seconds; each pass runs 500 ms of simulated time.
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline && SpUtils.getObject("mmkv_web_file_name", "web_load_file_name") == null) {
            host.run(Duration.ofMillis(500));
        }
        // The stored time and index.html's content carry the same value, tying the downloaded file
        // to the listing whose time was recorded.
        assertEquals(1765843200000L, SpUtils.getLong("mmkv_web_file_name", "web_load_file_time", 0L));
        assertEquals("/* index.html 1765843200000 */", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));

        // A page asking for the file gets the kept copy.
        WebResourceResponse response = appJsAskedByAPage();
        // Non-null means the client answered the request itself instead of leaving it to the
        // network, as a null from shouldInterceptRequest would.
        assertNotNull(response);
        // Only the start is compared; the rest of app.js comes from the backend.
        assertTrue(new String(response.getData().readAllBytes(), StandardCharsets.UTF_8).startsWith("/* app.js"));
    }

    /** Opens a web page and has it ask for the kept app.js, as the page's script tag would. */
    private WebResourceResponse appJsAskedByAPage() throws Exception {
        // Any page address serves here; what matters is the client the activity installs on its
        // WebView.
        Activity web = host.start(Callers.intentOf(a -> a.startActivity(
                WebViewIntents.urlWithTitleIntent(a, "https://h5.example/index.html", "资讯"))));
        host.run(Duration.ofSeconds(1));
        WebView view = web.findViewById(R.id.web_view);
        // The client's shouldInterceptRequest is called directly with a hand-made request; only
        // getUrl carries meaning, and the other methods return fixed values.
        WebResourceResponse response = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("ytxioscustomscheme://h5.example/static/app.js"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        return response;
    }

    @Test
    public void aFileInTheSharedDownloadsFolderIsNotGivenToTheWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lists app.js as a kept file without downloading it, so the only copy anywhere is the one
        // written below in Downloads.
        SpUtils.INSTANCE.putStringSet("mmkv_web_file_name", "web_load_file_name", Set.of("app.js"));
        // The folder the kept files were once read from, which other apps can write too.
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getPackageName() + File.separator + "h5");
        // mkdirs returns false when the folder already exists, so isDirectory covers a repeated
        // run.
        assertTrue(shared.mkdirs() || shared.isDirectory());
        Files.write(new File(shared, "app.js").toPath(), "/* app.js in Downloads */".getBytes(StandardCharsets.UTF_8));

        WebResourceResponse response = appJsAskedByAPage();
        // Null: the client does not serve the Downloads copy, and the request is left to the
        // network.
        assertNull(response);
    }

    @Test
    public void theServiceStartsInTheForegroundWithANotificationOfAChannel() {
        // Only create() is called and no start command is sent, so the foreground notification
        // must come from creation itself.
        WebViewLoadSourceService service = Robolectric.buildService(WebViewLoadSourceService.class).create().get();
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull("the notification's channel", channel);
        // The channel must also be registered with NotificationManager; an id that names no
        // channel fails here.
        assertNotNull(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getNotificationChannel(channel));
    }
}
