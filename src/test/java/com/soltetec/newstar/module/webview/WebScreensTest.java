/*
 * Robolectric tests of WebViewActivity and PdfFileDisplayActivity, each started through Host,
 * mostly via Callers.intentOf, which takes the Intent that a lambda starts from a caller. They
 * check the title bar, the address the WebView last loaded, a bridge message that closes the page,
 * and the notice for a launch without data. They also cover the file viewer's two outcomes: a
 * failed download that hides the loading view, and an HTML file handed on to the web page.
 */
package com.soltetec.newstar.module.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.WebView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page and the file viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private final Host host = new Host();

    /**
     * Both screens use the same title_bar id, so one helper reads the title of either.
     */
    private static String title(Activity activity) {
        return ((TitleBar) activity.findViewById(R.id.title_bar)).getTvTitle().getText().toString();
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsAddress() throws Exception {
        Activity web = host.start(Callers.intentOf(a -> a.startActivity(
                WebViewIntents.urlWithTitleIntent(a, "https://news.example/article/1", "要闻"))));
        // Two seconds of simulated time let the activity set its title and load the page before
        // the checks.
        host.run(Duration.ofSeconds(2));
        assertEquals("要闻", title(web));
        WebView view = web.findViewById(R.id.web_view);
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertNotNull(loaded);
        // A prefix check lets the loaded address carry extra query parameters after the given one.
        assertTrue(loaded, loaded.startsWith("https://news.example/article/1"));
    }

    @Test
    public void webPageClosesWhenItsPageSaysThePhoneIsBound() throws Exception {
        Activity web = host.start(Callers.intentOf(a -> a.startActivity(
                WebViewIntents.urlWithTitleIntent(a, "https://h5.example/bind-phone", "绑定手机"))));
        host.run(Duration.ofSeconds(1));
        WebView view = web.findViewById(R.id.web_view);
        // The page's bridge call, as its script sends it.
        ((WebViewJavascriptBridge) shadowOf(view).getJavascriptInterface("NortevioJsBridge"))
                .postMessage("{\"handlerName\":\"ytx:actionInfo\",\"data\":\"{\\\"actionType\\\":7}\"}");
        // Time is run so the bridge message is handled before checking that the activity finished.
        host.run(Duration.ofSeconds(1));
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageWithoutDataClosesWithANotice() throws Exception {
        // An Intent with no address or title extras.
        Activity web = host.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class));
        // The activity finishes during its own start, so no time needs to run before the check.
        assertTrue(web.isFinishing());
        assertEquals(web.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileViewerHidesItsProgressWhenTheDownloadFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the viewer starts, so its download path is taken.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The downloader's service comes from its library's manifest, which the host does not
        // merge: it is created here and handed to the downloader's bind, as Android would.
        FileDownloader.setup(app);
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is built through its lifecycle and its binder is registered, so Robolectric
        // returns it for any bindService to that component.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);

        // A name of its own, so no earlier download of the same file is found.
        String name = "report" + System.nanoTime() + ".pdf";
        // The start helper takes the file's address and its display name.
        Activity viewer = host.start(Callers.intentOf(a -> PdfFileDisplayActivity.start(a, "https://files.example/" + name, name)));
        assertEquals("内部文件", title(viewer));
        // Polls in one-second steps of simulated time, at most 30, until the loading view is
        // hidden; the download of this address is expected to fail.
        for (int i = 0; i < 30 && viewer.findViewById(R.id.rl_loading).isShown(); i++) {
            host.run(Duration.ofSeconds(1));
        }
        assertFalse(viewer.findViewById(R.id.rl_loading).isShown());
        assertEquals("网络异常，请检查后重新加载", ShadowToast.getTextOfLatestToast());
        // A failed download keeps the viewer open, unlike the HTML case below.
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void fileViewerHandsATextFileToTheWebPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // For a name ending in .html, the viewer finishes itself and starts the web page instead
        // of showing the file.
        Activity viewer = host.start(Callers.intentOf(a -> PdfFileDisplayActivity.start(a, "https://files.example/notice.html", "notice.html")));
        host.run(Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
        Activity web = host.startNext();
        assertTrue("web page opened, not " + web, web instanceof WebViewActivity);
        host.run(Duration.ofSeconds(1));
        // The web page keeps the viewer's title.
        assertEquals("内部文件", title(web));
    }
}
