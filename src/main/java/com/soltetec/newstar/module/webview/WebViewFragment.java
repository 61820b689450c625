/*
 * Hosts a JsBridge WebView that shows the URL of an IWebData passed in the arguments, along with
 * its loading, error, fullscreen-video, file-upload and share behaviour. onViewCreated reads the
 * data, pushes it onto a history list, registers the bridge handlers and installs the Chrome and
 * page clients. onResume then builds the final URL through WebUrlBuilder, loads it and records it
 * in currentUrl, which the back and blank-page checks compare against. Back presses try the
 * WebView's own history first, then pop the IWebData history, and finish a WebViewActivity host
 * when nothing is left. EventBus events, received between onCreateView and onDestroyView, trigger
 * login, reloads and disabling of page history.
 */
package com.soltetec.newstar.module.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.image.file.selector.ImageFileActivity;
import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.ResponseCallback;
import com.nortevio.logutil.Logger;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.dialog.permission.CameraPermissionDialog;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.base.provider.framework.NBBaseFragment;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.webview.data.IWebData;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.soltetec.newstar.provider.bean.EmptyBean;
import com.soltetec.newstar.provider.bean.PermissionEvent;
import com.soltetec.newstar.provider.bean.RiskAssessmentEvent;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.permission.PermissionRequest;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.utils.dialog.DialogHelperKt;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataConstant;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ProgressItemClickListener so the retry click on the error view reaches onErrorClick.
 */
public class WebViewFragment extends NBBaseFragment implements ProgressContent.ProgressItemClickListener {
    /**
     * Static, so it is shared by every instance; setupWebView reads it, so it must be set before
     * the view is created to turn on WebView content debugging (API 19+).
     */
    public static boolean debugMode = false;

    /**
     * Bound by ButterKnife in onCreateView and set to null in onDestroyView, so late callbacks
     * check it for null before using it.
     */
    @BindView(R.id.web_view)
    JsBridgeWebView webView;
    /**
     * Holds the fullscreen video view from enterCustomView until exitCustomView removes it.
     */
    @BindView(R.id.videoContainer)
    FrameLayout mVideoContainer;
    /**
     * Switches between the content, the progress layout chosen in onViewCreated and the error
     * view.
     */
    @BindView(com.soltetec.kepler.R.id.progress_content)
    ProgressContent progressContent;
    /**
     * Page-load progress bar, driven by onProgressChanged and hidden by hideLoadingState and
     * showErrorPage.
     */
    @BindView(R.id.pb)
    ProgressBar pb;

    //最近一次加载的url
    private String currentUrl;
    //文件选择回调
    private ValueCallback<Uri[]> filePathCallback;
    //单文件选择回调
    private ValueCallback<Uri> singleFilePathCallback;
    //视频播放回调
    private WebChromeClient.CustomViewCallback customViewCallback;
    //页面加载完成后是否需要清除历史
    private boolean clearHistoryOnFinish;
    /**
     * Set by the host; the login event handler compares it with ActionType.MessageCenter.
     */
    private int actionType;
    /**
     * The data on display, which starts as the argument and is replaced when goBackInHistory pops
     * the history.
     */
    private IWebData webData;
    /**
     * Taken once from the initial webData; trackPageView removes the title key from this same map,
     * so later calls find no title and send nothing more.
     */
    private Map<String,Object> sensorData;
    /**
     * Stack of shown data, with the current entry last; goBackInHistory pops from the end.
     */
    private List<IWebData> webDataHistory = new ArrayList<>();
    /**
     * Must be set before onViewCreated runs setupWebView, since that is the only place its size is
     * applied.
     */
    private TextSizeProvider textSizeProvider;
    private int textZoom;

    public int getTextZoom() {
        return textZoom;
    }

    public void setTextZoom(int textZoom) {
        this.textZoom = textZoom;
    }


    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Stores the data under "web_data", the key onViewCreated reads, so it survives recreation of
     * the fragment.
     */
    public static WebViewFragment newInstance(IWebData webData) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("web_data", webData);
        fragment.setArguments(bundle);
        return fragment;
    }

    //是否为需要在新页面打开的详情url
    private boolean isDetailUrl(String url) {
        // Plain substring checks rather than host parsing, so any URL containing
        // "/stockweb/stock/announcement/detail?" matches, whatever its host.
        return url.contains(".partner.example/detail.html?")
                || url.contains(".partner.example/app-h5/module")
                || url.contains(".partner.example/report-detail.html?")
                || url.contains("/stockweb/stock/announcement/detail?");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw only works if called before any WebView exists in the
        // process; onCreate runs before onCreateView inflates the layout, which keeps that order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so the @Subscribe methods only receive events
        // while the view exists.
        EventBus.getDefault().register(this);

        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the data is missing, the method returns early with a toast, so no handlers or clients
        // are installed.
        this.webData = getArguments().getParcelable("web_data");
        if (webData == null) {
            ToastUtils2.showToast(getString(R.string.invalid_url));
            return;
        }
        // URLs containing "topicDetail" use the plain progress layout and all others use the
        // detail one.
        if (!TextUtils.isEmpty(webData.getUrl()) && webData.getUrl().contains("topicDetail")) {
            progressContent.setProgressViewId(R.layout.widget_progress);
        } else {
            progressContent.setProgressViewId(R.layout.widget_detail_progress);
        }
        progressContent.setProgressItemClickListener(this);

        // sensorData must be read after webData is set; handlers and clients are installed here,
        // before onResume performs the first load.
        loadSensorData();
        addWebData(webData);
        registerJsHandlers();
        setupWebView();
    }

    private void addWebData(IWebData webData) {
        this.webDataHistory.add(webData);
    }

    //加载打点相关的数据
    private void loadSensorData() {
        this.sensorData = webData.getSensorData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the startActivityForResult calls in onShowFileChooser.
        switch (requestCode) {
            case 10:
                String filePath = null;
                // A cancelled or failed result leaves filePath null, so the page's callback
                // receives null, which tells the WebView the chooser was cancelled.
                if (resultCode == Activity.RESULT_OK) {
                    filePath = data.getStringExtra("file_result");
                }

                if (filePathCallback != null) {
                    if (TextUtils.isEmpty(filePath)) {
                        filePathCallback.onReceiveValue(null);
                    } else {
                        filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(filePath))});
                    }
                    // Cleared after one answer; a WebView file callback must be answered exactly
                    // once, and a stale one must not receive a later result.
                    filePathCallback = null;
                }

                if (singleFilePathCallback != null) {
                    if (TextUtils.isEmpty(filePath)) {
                        singleFilePathCallback.onReceiveValue(null);
                    } else {
                        singleFilePathCallback.onReceiveValue(Uri.fromFile(new File(filePath)));
                    }
                    singleFilePathCallback = null;
                }
                break;
            default:
                break;
        }
    }

    //判断标题是否有效
    private boolean isValidTitle(String title) {
        if (title == null) {
            return false;
        }
        if (title.startsWith("https://")
                || title.startsWith("http://")
                || title.contains(".html")
                || title.contains(".xhtml")
                || title.contains("网页无法打开")
                || title.contains("block")
                || title.contains("site-a.example")
                || title.contains("site-b.example")
                || title.contains("site-c.example")
                || "about:blank".equals(title)) {
            return false;
        }
        return true;
    }

    //WebView的相关配置
    private void setupWebView() {
        //在UA中追加应用标识
        WebSettings settings = webView.getSettings();
        // The default agent is read before any change, so the app tokens are appended to it rather
        // than replacing it.
        String userAgent = settings.getUserAgentString();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A default agent ending in "Mobile Safari/537.36" becomes "... Mobile Safari/537.36
        // com.soltetec.kepler android", which pages can test for.
        StringBuffer ua = new StringBuffer(userAgent)
                .append(" com.soltetec.kepler")
                .append(" android");
        settings.setUserAgentString(ua.toString());

        webView.setBackgroundColor(getThemeColor(R.color.ggt_bg_white));
        // Text zoom is a percentage, so a size of 120 draws text at 120%; a missing provider or a
        // size of zero or less leaves the WebView defaults.
        if (textSizeProvider != null
                && textSizeProvider.getTextSize() > 0) {
            settings.setSupportZoom(textSizeProvider.isZoomSupported());
            settings.setTextZoom(textSizeProvider.getTextSize());
        }
        if (debugMode) {
            //调试模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        webView.setWebChromeClient(new JsBridge.BridgeWebChromeClient() {
            //根据网页标题设置标题栏
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only a WebViewActivity host has a title bar to update; in any other host, titles
                // are ignored.
                if (requireActivity() instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) requireActivity();
                    TitleBar titleBar = webViewActivity.titleBar;
                    Logger.info("info","title----" + title);
                    if (webData != null && isValidTitle(title)) {
                        titleBar.setTitle(title);
                    }
                    // This title gets the tip title bar and returns early, so the reset below does
                    // not undo it.
                    if (title != null && title.equals("概念选股")) {
                        DialogHelperKt.setupTipTitleBar(titleBar, requireActivity());
                        return;
                    }
                    // The strategy bar is kept when either the page title or the data title
                    // matches; otherwise the bar is reset, clearing setup left over from an
                    // earlier page.
                    if ("我的奖金".equals(title) || ("我的奖金".equals(webData.getTitle()))) {
                        DialogHelperKt.setupStrategyTitleBar(titleBar, requireActivity());
                    } else {
                        DialogHelperKt.resetTitleBar(titleBar);
                    }
                }
            }

            //视频播放支持
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                enterCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                exitCustomView();
            }

            //文件提交
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // The callback is stored and answered in onActivityResult when the image selector
                // returns with request code 10.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    filePathCallback = valueCallback;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // For hosts other than WebViewActivity this is always true, so they open
                        // the selector directly.
                        if (hasCameraPermission()) {
                            startActivityForResult(new Intent(getActivity(), ImageFileActivity.class), 10);
                        } else {
                            // Without the permission, the callback is answered with null at once
                            // so the page can open a chooser again later, and the dialog then
                            // offers to request the permission.
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                            showCameraPermissionDialog();
                        }
                    } else {
                        startActivityForResult(new Intent(getActivity(), ImageFileActivity.class), 10);
                    }

                    // Returning true tells the WebView the app owns the callback.
                    return true;
                }
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.debug("WebViewFragment", "onProgressChanged: " + newProgress);
                pb.setProgress(newProgress);
                // At 100% the loading state is hidden even before onPageFinished fires.
                if (newProgress == 100) {
                    hideLoadingState();
                }
            }
        });

        webView.setWebViewClient(new JsBridge.BridgeWebViewClient(webView.getBridge()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                //不在WebViewActivity中时，详情页用新页面打开
                if (getActivity() != null && !(getActivity() instanceof WebViewActivity) && isDetailUrl(url)) {
                    startActivity(WebViewIntents.urlWithTitleIntent(getActivity(), url, webData.getTitle() + "详情"));
                    return true;
                }
                FragmentActivity activity = getActivity();
                if (activity instanceof WebViewActivity) {
                    // In intelligent-look mode the share icon is hidden for URLs containing
                    // "ai-diagnosis" and shown for all others.
                    if (((WebViewActivity) activity).isIntelligentLook()) {
                        ((WebViewActivity) activity).updateShareIcon(!isAiDiagnosis(url));
                    }
                }

                // super lets the bridge client handle its own bridge URLs before normal loading.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            //加载开始的时候，显示HTML loading状态
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hash routes to "#/topicDetail" keep the content visible instead of showing the
                // spinner.
                if (!url.contains("#/topicDetail")) {
                    showLoadingState();
                } else {
                    hideLoadingState();
                }

            }

            //web页面加载结束后，隐藏HTML loading状态
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The view may already be destroyed when a load finishes.
                if (webView == null) return;
                hideLoadingState();
                // Set by the permission event before reloading; clearing history once the reloaded
                // page finishes leaves it as the only entry, so back does not return to pages
                // shown before.
                if (clearHistoryOnFinish) {
                    webView.clearHistory();
                    clearHistoryOnFinish = false;
                }
            }
            //页面加载错误时调用此方法
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Loading about:blank and storing it in currentUrl makes isBlankPage true;
                // hideLoadingState then keeps the error page, and onHandleBack treats the page as
                // one to exit.
                view.loadUrl("about:blank");
                currentUrl = "about:blank";
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts are ignored; only a failed
                // main document shows the error page.
                if (request.isForMainFrame()) {//该错误是主框架
                    showErrorPage();
                }
            }
	    //拦截请求，优先返回本地缓存的h5文件
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The activity is needed for the permission check and the files directory.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return super.shouldInterceptRequest(view, request);
                }
                // Local files are only served once storage permission is granted; otherwise every
                // request goes to the network.
                boolean isStoragePermission = PermissionRequest.with(getActivity())
                        .hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!isStoragePermission) {
                    return super.shouldInterceptRequest(view, request);
                }
                if (request.getUrl() == null || TextUtils.isEmpty(request.getUrl().toString())) {
                    return super.shouldInterceptRequest(view, request);
                }
                Uri url = request.getUrl();
                // Local files are looked up as <filesDir>/h5/<name>.
                String path = getActivity().getFilesDir().getAbsolutePath()
                        + File.separator + "h5";

                // The set of locally available file names, kept by SpUtils under these two keys.
                HashSet<String> load_name_list = (HashSet<String>) SpUtils.getObject("mmkv_web_file_name", "web_load_file_name");
                WebResourceRequest finalRequest = request;
                if (url.toString().contains("ytxioscustomscheme")) {
                    String indexHttps = url.toString().replace("ytxioscustomscheme", "https");
                    // The wrapper exposes the rewritten URL and delegates every other property to
                    // the original, so each fallback below passes the https form to super.
                    request = new WebResourceRequest() {
                        @Override
                        public Uri getUrl() {
                            return Uri.parse(indexHttps);
                        }

                        @Override
                        public boolean isForMainFrame() {
                            return finalRequest.isForMainFrame();
                        }

                        @Override
                        public boolean isRedirect() {
                            // WebResourceRequest.isRedirect exists only from API 24, so older
                            // devices report false.
                            if (android.os.Build.VERSION.SDK_INT >= 24) {
                                return finalRequest.isRedirect();
                            }
                            return false;
                        }

                        @Override
                        public boolean hasGesture() {
                            return finalRequest.hasGesture();
                        }

                        @Override
                        public String getMethod() {
                            return finalRequest.getMethod();
                        }

                        @Override
                        public Map<String, String> getRequestHeaders() {
                            return finalRequest.getRequestHeaders();
                        }
                    };

                    // The first stored name that is a substring of the URL decides the outcome;
                    // "index.html" matches ".../index.html?v=2", and that match returns whether or
                    // not the file exists.
                    for (String xhtmlFileName : load_name_list) {
                        String xhtmlUri = url.toString();

                        if (xhtmlUri.contains(xhtmlFileName)) {
                            try {
                                String mimeType = getMimeType(xhtmlFileName);
                                // An unknown extension gives an empty type and falls back to the
                                // network.
                                if (TextUtils.isEmpty(mimeType)) {
                                    return super.shouldInterceptRequest(view, request);
                                } else {
                                    File file = new File(path + File.separator + xhtmlFileName);
                                    if (file.exists()) {
                                        FileInputStream inputStream = new FileInputStream(file);
                                        Logger.debug("WebViewFragment", "返回本地文件");
                                        // Every local file is declared as utf-8, whatever its
                                        // type.
                                        return new WebResourceResponse(mimeType, "utf-8", inputStream);
                                    } else {
                                        return super.shouldInterceptRequest(view, request);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                return super.shouldInterceptRequest(view, request);
                            }
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        });}

    private boolean isBlankPage() {
        // currentUrl only becomes about:blank in the older onReceivedError overload.
        return currentUrl != null && currentUrl.equals("about:blank");
    }
    //WebView当前的url是否为currentUrl的前缀
    private boolean isCurrentUrlLoaded() {
        if (currentUrl == null) return false;

        return webView.getUrl() != null && currentUrl.startsWith(webView.getUrl());
    }
    
    private String getMimeType(String xhtmlName) {
        String type = "";
        // The text after the last dot is matched case-sensitively; a name without a dot is used
        // whole, and "A.PNG" gives "PNG", which maps to the empty type.
        String lastStr = xhtmlName.substring(xhtmlName.lastIndexOf(".") + 1);
        switch (lastStr) {
            case "html":
                type = "text/html";
                break;
            case "jpe":
            case "jpg":
            case "jpeg":
                type = "image/jpeg";
                break;
            case "xml":
                type = "text/xml";
                break;
            case "txt":
            case "text":
                type = "text/plain";
                break;
            case "json":
                type = "application/json";
                break;
            case "css":
                type = "text/css";
                break;
            case "js":
                type = "application/x-javascript";
                break;
            case "gif":
                type = "image/gif";
                break;
            case "png":
                type = "image/png";
                break;
            case "svg":
                type = "image/svg+xml";
                break;
            case "mp4":
                type = "video/mp4";
                break;
        }
        return type;
    }
    private boolean isAiDiagnosis(String url) {
        return url.contains("ai-diagnosis");
    }
    //宿主为WebViewActivity时检查相机权限
    private boolean hasCameraPermission() {
        // Hosts other than WebViewActivity are treated as already holding the permission.
        FragmentActivity activity = getActivity();
        if (activity instanceof WebViewActivity) {
            return ((WebViewActivity) activity).checkCameraPermission();
        }
        return true;
    }
    //通过WebViewActivity申请相机权限
    private void requestActivityCameraPermission() {
        FragmentActivity activity = getActivity();
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).requestCameraPermission();
        }
    }
    //展示无相机权限的dialog,仅用于文件上传
    private void showCameraPermissionDialog() {
        // requireNonNull throws if the fragment is detached; the lambda goes through
        // requestCameraPermission so it can return the Unit the Kotlin callback expects.
        CameraPermissionDialog cameraPermissionDialog = new CameraPermissionDialog(Objects.requireNonNull(getActivity()), () ->
                requestCameraPermission());
        cameraPermissionDialog.show();
    }

    //申请相机权限
    private Unit requestCameraPermission() {
        requestActivityCameraPermission();
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // Loads on the first resume, while the WebView has no URL, or on every resume if the data
        // asks for a reload; each load also tries the page-view event, which is only sent once.
        if (TextUtils.isEmpty(webView.getUrl()) || webData.canReload()) {
            loadUrlFromData();
            trackPageView();
        }
    }
    //处理WebView视频播放全屏
    private void enterCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // adjustOrientation flips the current orientation, so entering and exiting both call it:
        // fullscreen from portrait goes landscape, and exiting from landscape goes back to
        // portrait.
        adjustOrientation();
        webView.setVisibility(View.GONE);
        mVideoContainer.setVisibility(View.VISIBLE);
        mVideoContainer.addView(view);
        // Kept so exitCustomView can tell the WebView the custom view is gone.
        customViewCallback = callback;

        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).titleBar.setVisibility(View.GONE);
        }
    }

    //退出全屏响应
    private void exitCustomView() {
        adjustOrientation();
        if (null != customViewCallback) {
            customViewCallback.onCustomViewHidden();
        }
        webView.setVisibility(View.VISIBLE);
        mVideoContainer.removeAllViews();
        mVideoContainer.setVisibility(View.GONE);
        if (getActivity() != null && getActivity() instanceof WebViewActivity) {
            ((WebViewActivity) getActivity()).titleBar.setVisibility(View.VISIBLE);
        }
    }
    //在视频播放时调整屏幕上的方向
    private void adjustOrientation() {
        if (getActivity() != null) {
            // Portrait switches to landscape with a light status bar; any other orientation
            // restores portrait with a dark status bar tinted to the title bar colour.
            int ori = getResources().getConfiguration().orientation;     //获取屏幕方向
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                //竖
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                StatusBarUtils.setLightStatusBar(getActivity());
            } else {
                //横
                StatusBarUtils.setDarkStatusBar(getActivity());
                setStatusBarColor(getTitleBarColor());
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
    //销毁WebView所有资源
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each teardown step sits inside one try that also catches Error, so a failure is logged
        // and the EventBus unregister below still runs.
        try {
            if (webView != null) {
                // The WebView is detached from its parent before destroy.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.release();
                webView.clearCache(false);
                webView.destroy();
                // Null marks the view as destroyed for the guards in other methods.
                webView = null;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } catch (Error e) {
            Logger.error(e.getMessage());
        }
        EventBus.getDefault().unregister(this);
    }
    //把webData里的url加工后再次加载进WebView里
    private void loadUrlFromData() {
        // The URL from the data goes through WebUrlBuilder's chain of additions; the result is
        // stored in currentUrl, which isCurrentUrlLoaded and isBlankPage compare against.
        String url = new WebUrlBuilder(getActivity(), webData.getUrl())
                .withEnvProduction()
                .withUid()
                .withRoomToken()
                .withAppVersion(false)
                .withUserToken()
                .withAppCode()
                .withToken()
                .withArticlePermission()
                .buildUrl();
        Logger.debug("===>" + url);
        webView.loadUrl(url);
        currentUrl = url; //给成员currentUrl赋值
    }

    /**
     * Retry from the error view reloads the current data.
     */
    @Override
    public void onErrorClick(){
                if (webData != null) {
                   loadUrlFromData();
                }
            }

    /**
     * Does nothing once the view has been destroyed.
     */
    protected void reload() {
        if (webView != null) {
            loadUrlFromData();
        }
    }
    //web内容加载失败，展示错误页
    private void showErrorPage() {
        progressContent.showError();
        webView.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the WebView's layout size while hidden, unlike GONE.
     */
    private void showLoadingState() {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
            pb.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingState() {
        // Read as "no error view, or error view visible": in that case a finished load replaces
        // the error with content unless the current URL is about:blank; with a hidden error view,
        // the content state is left as it is.
        if (progressContent.getErrorView() == null || progressContent.getErrorView() != null && progressContent.getErrorView().getVisibility() == View.VISIBLE) {
            if (isBlankPage()) {
                showErrorPage();
            } else {
                progressContent.showContent();
                webView.setVisibility(View.VISIBLE);
            }
        }
        pb.setVisibility(View.GONE);

        // With share.immediately set, the share sheet opens each time loading ends.
        if (webData.getShare() != null && webData.getShare().immediately) {
            triggerShare();
        }
    }

    private void triggerShare() {
        SensorsBaseEvent.onEvent( "click_share","position","detailpage","type","article");
        Share share = webData.getShare();
        if (share != null) {
            ShareFragment.show(getChildFragmentManager(), share);
        }
    }

    //在WebView中添加可执行的JS Native 方法
    private void registerJsHandlers() {
        // Each handler is registered under its BridgeAction value and given that action, so
        // WebViewJsHandler knows which call it serves.
        webView.registerHandler(BridgeAction.NAVIGATE.getValue(), new WebViewJsHandler(this, webView, BridgeAction.NAVIGATE));
        webView.registerHandler(BridgeAction.ANALYTICS.getValue(), new WebViewJsHandler(this, webView, BridgeAction.ANALYTICS));
        webView.registerHandler(BridgeAction.SHARE.getValue(), new WebViewJsHandler(this, webView, BridgeAction.SHARE));
        webView.registerHandler(BridgeAction.DESTROY.getValue(), new WebViewJsHandler(this, webView, BridgeAction.DESTROY));
        webView.registerHandler(BridgeAction.ACTION.getValue(), new WebViewJsHandler(this, webView, BridgeAction.ACTION));
        webView.registerHandler(BridgeAction.WECHAT.getValue(), new WebViewJsHandler(this, webView, BridgeAction.WECHAT));
    }

    /**
     * 做Sensors数据统计
     */
    private void trackPageView() {
        // Returns unless the map is non-empty and holds a page title.
        if (sensorData == null || sensorData.size() <= 0 || sensorData.get(SensorsDataConstant.KEY_PAGE_TITLE) == null) return;
        try {
            // The title is removed from the shared map, then sent as the event title, with the
            // remaining entries as properties plus h5=1.
            String pageTitle = (String) sensorData.remove(SensorsDataConstant.KEY_PAGE_TITLE);
            new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen")
                    .withTitle(pageTitle)
                    .withMap(sensorData)
                    .withParam("h5", 1)
                    .track();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // **********************************************页面跳转相关处理**********************************************///
    //退出页面时,处理一下栈内页面
    protected boolean goBackInHistory() {
        // With history [A, B], B is popped, A becomes webData, its URL is rebuilt and loaded, the
        // activity is told, and the method returns true.
        if (webDataHistory != null && webDataHistory.size() > 1) {
            webDataHistory.remove(webDataHistory.size() - 1);
            webData = webDataHistory.get(webDataHistory.size() - 1);
            if (webData == null) {
                if (getActivity() instanceof WebViewActivity) {
                    getActivity().finish();
                }
                return false;
            }

            loadUrlFromData();
            if (getActivity() != null && getActivity() instanceof WebViewActivity) {
                ((WebViewActivity) getActivity()).setWebData(webData);
            }
            return true;
        }
        // With one entry or none, a WebViewActivity host finishes; returning false lets other
        // hosts handle back themselves.
        if (getActivity() instanceof WebViewActivity) {
            getActivity().finish();
        }
        return false;
    }

    @Override
    public boolean onHandleBack() {
        // 判断url，是否退出当前网页
        if (webView == null || isCurrentUrlLoaded() || isBlankPage()) {
            if (getActivity() instanceof WebViewActivity) {
                callJsHandler("", null, BridgeAction.BACK_ACTION.getValue());
                getActivity().finish();
            }
            return false;
        }

        // WebView history is only used while the data allows it; onRiskAccessSuccess turns this
        // off so back skips in-page history.
        if (webView.canGoBack() && webData.canUsePageHistory()) {
            webView.goBack();
            if (getActivity() instanceof WebViewActivity && ((WebViewActivity) getActivity()).isIntelligentLook()) {
                ((WebViewActivity) getActivity()).updateShareIcon(true);
            } else if (getActivity() instanceof WebViewActivity) {
                callJsHandler("", null, BridgeAction.BACK_ACTION.getValue());
            }
            return true;
        }
        // Article URLs notify the page of the back action before the data history is popped.
        if (webData != null && HxgArticleUrlKt.isHxgArticle(webData.getUrl())) {
            callJsHandler("", null, BridgeAction.BACK_ACTION.getValue());
        }
        return goBackInHistory();
    }
    // **********************************************页面跳转相关处理**********************************************///
    @Subscribe
    public void onRiskAccessSuccess(RiskAssessmentEvent event) {
        // The instanceof check also covers null; only WebViewData supports disabling page history.
        if (this.webData != null && this.webData instanceof WebViewData) {
            ((WebViewData) this.webData).setUsePageHistory(false);
        }
    }
    @Subscribe
    public void onNeedLogin(EmptyBean event) {
        // Assumes the host is an NBBaseActivity.
        if (getActivity() != null) {
            ((NBBaseActivity) getActivity()).openFreeLogin("other");
        }
    }

    //登录成功后，从消息中心进入时跳转到主页指定tab
    @Subscribe
    public void onLoginStatusChangedEvent(FlagState flagEvent){
        // Only a login with actionType set to the message-centre value sends the user to the main
        // screen's club tab.
        if (flagEvent.enabled && actionType == ActionType.MessageCenter.getValue()) {
            if(getActivity() == null){
                return;
            }
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("selected_tab", MainActivity.clubTabIndex);
            getActivity().startActivity(intent);
        }
    }

    @Subscribe
    public void onUserPermissionEvent(PermissionEvent event) {
        // The flag is set before reload, so the reloaded page's onPageFinished clears the older
        // history.
        clearHistoryOnFinish = true;
        reload();
    }


    public WebView getWebView() {
        return webView;
    }

    public void setTextSizeProvider(TextSizeProvider provider) {
        this.textSizeProvider = provider;
    }

    /**
     * Does nothing after the view has been destroyed.
     */
    public void callJsHandler(String param, ResponseCallback callback, String actionValue) {
        if (this.webView != null) {
            this.webView.callHandler(param, callback, actionValue);
        }
    }

    /**
     * getTextSize is a text-zoom percentage, and only positive values are applied in setupWebView.
     */
    public interface TextSizeProvider {
        boolean isZoomSupported();
        int getTextSize();
    }
}
