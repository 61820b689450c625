/*
 * Turns an ActionInfo sent from a web page into native behaviour. dispatch switches on the action
 * type and calls one private static handler per action. Most handlers serialise info.data back to
 * a string and bind it with Gson to a data class, show a toast and stop when that fails, then open
 * a screen, copy to the clipboard, post an EventBus event or call back into a WebViewActivity. The
 * PDF check and the QR image save run on an io thread and return to the main thread, and the
 * follow event is posted one second later. The class keeps no fields.
 */
package com.soltetec.newstar.module.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.bumptech.glide.Glide;
import com.lorneza.data.Stock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.event.TypedValue2;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.godeye.detail.GodEyeDetailActivity;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.headline.section.SectionDetailActivity;
import com.soltetec.newstar.module.headline.section.ThemeDetailActivity;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexParser;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity;
import com.soltetec.newstar.module.webview.data.RightAction;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.WebDataType;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.provider.bean.EmptyBean;
import com.soltetec.newstar.provider.bean.LabelFlagBean;
import com.soltetec.newstar.provider.bean.RiskAssessmentEvent;
import com.soltetec.newstar.provider.feed.WechatShareRepository;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.navigations.NavigationHelper;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.MiniProgramShareUtils;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;
import com.soltetec.newstar.support.utils.ScreenshotUtils;
import com.soltetec.newstar.support.widget.ImageSaver;
import com.soltetec.newstar.support.widget.LoginDialog;
import com.soltetec.newstar.support.widget.PictureDialog;
import com.sina.ggt.httpprovider.data.MyfocusListInfo;
import com.sina.ggt.httpprovider.data.OfficialContent;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.httpprovider.data.js.ColumnDetailInfo;
import com.sina.ggt.httpprovider.data.js.CommonDataInfo;
import com.sina.ggt.httpprovider.data.js.GodEyeStock;
import com.sina.ggt.httpprovider.data.js.MiniProgramInfo;
import com.sina.ggt.httpprovider.data.js.PdfInfo;
import com.sina.ggt.httpprovider.data.js.PlateInfo;
import com.sina.ggt.httpprovider.data.js.SupportInfo;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * WebView行为处理器
 */
public class WebActionHandler {
    /**
     * None, ABORT_Risk_Access and any other type without a case reach default and do nothing.
     * Several handlers cast the activity to WebViewActivity, FragmentActivity or NBBaseActivity,
     * so the caller must pass an activity of the matching kind for those actions.
     */
    public static void dispatch(ActionInfo info, Activity activity) {
        switch (info.actionType) {
            case Buy:
                doNothingContext(activity);
                break;
            case bindPhone:
                // For bindPhone, updateUserRisk sets neither risk flag, so the stored user is
                // saved unchanged; the listener always receives true and finishes the activity.
                updateUserRisk(info, (success) -> finishActivity(activity, success));
                break;
            case RecogniseSuccess:
                // No break: RecogniseSuccess sets the title and then falls into the
                // RiskAccessSuccess branch, where updateUserRisk marks hasRecognise because the
                // type is still RecogniseSuccess.
                setRiskTitle(activity);
            case RiskAccessSuccess:
                updateUserRisk(info, null);
                break;
            case Login:
                // Login only posts an EmptyBean on the default EventBus; what happens next is up
                // to its subscribers.
                EventBus.getDefault().post(new EmptyBean());
                break;
            case ShowImage:
                showImage(activity, info);
                break;
            case QuoteDetail:
                openQuoteDetail(activity, info);
                break;
            case PlateList:
                openPlateList(activity, info);
                break;
            case GoMiniProgram:
                openMiniProgramWithLogin(activity, info);
                break;
            case GoGodEyeStock:
                openGodEyeDetail(activity, info);
                break;
            case MediaController:
                stopPlayer();
                break;
            case MessageCenter:
                handleMessageCenter(activity, info);
                break;
            case SupportInfo:
                postSupportEvent(info);
                break;
            case ColumnDetail:
                openColumnDetail(activity, info);
                break;
            case PDF:
                openPdf(info, activity);
                break;
            case PublisherDetail:
                openPublisherDetail(activity, info);
                break;
            case CONCERN:
                concernUser(info, activity);
                break;
            case SaveQrCodeToWechat:
                saveQrCode(info, activity);
                break;
            case CopyNameToWechat:
                copyWechatName(info, activity);
                break;
            case ShareTdActivity:
                shareTdActivity(activity);
                break;
            case JumpNativeBrowser:
            // Both types take the same path: info.url is handed to the system as an ACTION_VIEW
            // intent.
            case JumpOpenAccount:
                openViewIntent(activity, info);
                break;
            case JumpToMiniProgram:
                jumpToMiniProgram(info, activity);
                break;
            case getDeviceInfo:
                sendDeviceInfo(info, activity);
                break;
            case copyMail:
                copyMail(info, activity);
                break;
            case checkShowNotifyDialog:
                doNothingAction(info, activity);
                break;
            case updateWebviewTitle:
                setWebTitle(info, activity);
                break;
            case hasFontSizeChange:
                // The font-size action does not resize anything here; it opens data.url in a new
                // web page that has the text-resize right action.
                openUrlPage(info, activity);
                break;
            default:
                break;
        }
    }


    /**
     * The success flag is ignored; the activity finishes whatever value arrives.
     */
    private static void finishActivity(Activity activity, boolean success) {
        activity.finish();
    }

    /**
     * getString throws JSONException when url is absent; the exception is caught and printed, so
     * nothing opens. The new page is built non-reloadable and themed.
     */
    private static void openUrlPage(ActionInfo info, Activity activity) {
        JSONObject jsonObject = info.data;
        try {
            String url = jsonObject.getString("url");
            if (!TextUtils.isEmpty(url)) {
                activity.startActivity(WebViewIntents.buildIntent(
                    activity,
                    new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                        .rightAction(RightAction.TEXT_RESIZE.getValue())
                        .canReload(false)
                        .hasTheme(true)
                        .build()
                ));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a WebViewActivity is retitled; a missing title is caught as JSONException, and an empty
     * one leaves the current title.
     */
    private static void setWebTitle(ActionInfo info, Activity activity) {
        if (activity instanceof WebViewActivity) {
            JSONObject jsonObject = info.data;
            try {
                String title = jsonObject.getString("title");
                if (!TextUtils.isEmpty(title)) {
                    activity.setTitle(title);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the mail string extracted by ActionInfo.parse under the clip label "mail". The success
     * toast is shown whatever that value is.
     */
    private static void copyMail(ActionInfo info, Activity activity) {
        String mail = info.mail;
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("mail", mail);
        cm.setPrimaryClip(mClipData);
        ToastUtils2.show("复制成功");
    }

    /**
     * Puts the IMEI and OAID in a two-entry map and serialises it with Gson into a JSON object
     * with keys imei and oaId. It is passed to WebViewActivity.evaluateJavascript together with
     * the string "ytx:parameter". In any other activity the values are read but not sent.
     */
    private static void sendDeviceInfo(ActionInfo info, Activity activity) {
        String imei = DeviceUtils.getImei(activity);
        String oaId = NBApplication.getInstance().getOaid();
        Map<String, String> map = new HashMap<>(2);
        map.put("imei", imei);
        map.put("oaId", oaId);
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).evaluateJavascript(new Gson().toJson(map), null, "ytx:parameter");
        }
    }


    /**
     * A null or empty url returns early. If no installed app handles ACTION_VIEW for the URI,
     * startActivity throws ActivityNotFoundException, which this method does not catch.
     */
    private static void openViewIntent(Activity activity, ActionInfo info) {
        if (TextUtils.isEmpty(info.url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(info.url);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    /**
     * Null data or a bind failure ends in the catch, since toString on null also throws there; it
     * shows a toast and returns.
     */
    private static void jumpToMiniProgram(ActionInfo info, Activity activity) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        MiniProgramInfo miniProgramInfo;
        try {
            miniProgramInfo = gson.fromJson(jsonObject.toString(), new TypeToken<MiniProgramInfo>() {}.getType());
        } catch (Exception e) {
            ToastUtils2.show("未找到对应信息");
            return;
        }
        // Unchecked cast: the activity must be an NBBaseActivity or this throws
        // ClassCastException.
        WechatShareRepository.shareNewsWithTitle(((NBBaseActivity) activity), miniProgramInfo.type, miniProgramInfo.source, miniProgramInfo.bid);
    }


    /**
     * Ignores the action data. It inflates a fixed layout, renders it to an image file and opens
     * the share sheet for that image with mini-program sharing off. The activity must be a
     * FragmentActivity.
     */
    private static void shareTdActivity(Activity activity) {
        Share share = new Share("", "");
        share.imagePath = ScreenshotUtils.captureViewToFile(ScreenshotUtils.inflateLayout(activity, R.layout.view_td_activity_share));
        share.shareMiniProgram = false;
        ShareFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), share);
    }

    /**
     * The catch covers only the bind and the permission request itself. The permission answer
     * arrives later, asynchronously, in onSavePermissionResult.
     */
    private static void saveQrCode(ActionInfo info, Activity activity) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        CommonDataInfo commonDataInfo;
        try {
            commonDataInfo = gson.fromJson(jsonObject.toString(), new TypeToken<CommonDataInfo>() {}.getType());
            RxPermissions rxPermission = new RxPermissions(activity);
            rxPermission.request("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(success -> {
                        onSavePermissionResult(activity, commonDataInfo, success);
                    });
        } catch (Exception e) {
            ToastUtils2.show(activity.getString(R.string.save_failed));
        }
    }

    /**
     * Only a granted request (true) goes on to download commonDataInfo.url; a refusal shows the
     * save-failed toast.
     */
    private static void onSavePermissionResult(Activity activity, CommonDataInfo commonDataInfo, Boolean aBoolean) {
        if (aBoolean) {
            saveQrCodeImage(activity, commonDataInfo.url);
        } else {
            ToastUtils2.show(activity.getString(R.string.save_failed));
        }
    }

    /**
     * Saves into a folder named after the package at the root of external storage. The file name
     * is a random UUID followed by "webView.png", so repeated saves of the same code get distinct
     * files.
     */
    private static void saveQrCodeImage(Activity activity, String url) {
        final File parentFile = new File(
                Environment.getExternalStorageDirectory() + File.separator +
                        activity.getPackageName() + File.separator);
        parentFile.mkdirs();
        File file = new File(parentFile,
                UUID.randomUUID() + "webView.png");
        ImageSaver imageSaver = new ImageSaver(file);
        // On success the file is added to the gallery and announced to the media scanner before
        // WeChat is opened; on failure only the toast appears.
        imageSaver.setCallback(new ImageSaver.SaveCallback() {
            @Override
            public void onSaved(File saveFile) {
                ScreenshotUtils.insertImageToGallery(activity, saveFile.getAbsolutePath());
                ScreenshotUtils.notifyMediaScanner(activity, saveFile);
                ToastUtils2.show("二维码已保存至相册，请前往微信识别");
                MiniProgramShareUtils.openWechat(activity);
            }

            @Override
            public void onFailed() {
                ToastUtils2.show(activity.getString(R.string.save_failed));
            }
        });
        // Image is loaded into the saver on the main thread after an io-scheduled hop
        rx.Observable.just((Object) null).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Glide is tied to the application context rather than the activity, and
                        // imageSaver is its target; the callback set above reports the result.
                        Glide.with(NBApplication.getInstance()).asDrawable().load(url).into(imageSaver);
                    }
                });
    }


    /**
     * Copies commonDataInfo.name under the label "wechatAccount", then opens WeChat. Any
     * exception, including a bind failure, is swallowed without a message.
     */
    private static void copyWechatName(ActionInfo info, Activity activity) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        CommonDataInfo commonDataInfo;
        try {
            commonDataInfo = gson.fromJson(jsonObject.toString(), new TypeToken<CommonDataInfo>() {}.getType());
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("wechatAccount", commonDataInfo.name);
            cm.setPrimaryClip(mClipData);
            ToastUtils2.show("公众号名称复制成功，请前往微信搜索");
            MiniProgramShareUtils.openWechat(activity);
        } catch (Exception e) {
        }
    }

    /**
     * A bind failure returns silently.
     */
    private static void concernUser(ActionInfo info, Activity activity) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        MyfocusListInfo myfocusListInfo;
        try {
            myfocusListInfo = gson.fromJson(jsonObject.toString(), new TypeToken<MyfocusListInfo>() {}.getType());
        } catch (Exception e) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so dispatch must run on a Looper
        // thread such as the main thread. The event is posted one second (1000 ms) later.
        new Handler().postDelayed(() -> postConcernEvent(myfocusListInfo), 1000);
    }

    private static void postConcernEvent(MyfocusListInfo myfocusListInfo) {
        EventBus.getDefault().post(new TypedValue2(myfocusListInfo.code));
    }

    /**
     * Opens the url in PdfFileDisplayActivity when checkIsPdf reports true, and otherwise as an
     * ordinary web page. A bind failure is only printed.
     */
    private static void openPdf(ActionInfo info, Activity activity) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        try {
            PdfInfo pdfInfo = gson.fromJson(jsonObject.toString(), new TypeToken<PdfInfo>() {}.getType());
            checkIsPdf(pdfInfo.url, new ResultCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        PdfFileDisplayActivity.start(activity, pdfInfo.url, "");
                    } else {
                        activity.startActivity(WebViewIntents.urlIntent(activity, pdfInfo.url));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the checkIsPdf outcome on the main thread.
     */
    private interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * emitPdfCheck emits either one value followed by completion, or one error, so the callback
     * runs exactly once per call. An error is reported as false, which makes openPdf fall back to
     * the web page.
     */
    private static void checkIsPdf(String url, ResultCallback callback) {
        Observable.<Boolean>create(emitter -> emitPdfCheck(url, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        callback.onResult(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.onResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only the url text is examined; nothing is downloaded. guessContentTypeFromName maps the file
     * extension to a MIME type: ".../report.pdf" gives application/pdf and true, while an unknown
     * extension gives null, which equalsIgnoreCase treats as unequal, so the result is false.
     */
    private static void emitPdfCheck(String url, ObservableEmitter emitter) throws Exception {
        try {
            String type = HttpURLConnection.guessContentTypeFromName(url);
            if ("application/pdf".equalsIgnoreCase(type)) {
                emitter.onNext(true);
            } else {
                emitter.onNext(false);
            }
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Posts a LabelFlagBean with the news id and support flag for like or unlike subscribers. A
     * bind failure is swallowed silently.
     */
    private static void postSupportEvent(ActionInfo info) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        SupportInfo supportInfo;
        try {
            supportInfo = gson.fromJson(jsonObject.toString(), new TypeToken<SupportInfo>() {}.getType());
            EventBus.getDefault().post(new LabelFlagBean(supportInfo.circleNewsId, supportInfo.isSupport));
        } catch (Exception e) {
        }
    }

    /**
     * A bind failure, including null data, shows a toast and returns before any branch.
     */
    private static void handleMessageCenter(Activity activity, ActionInfo info) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        CommonDataInfo commonDataInfo;
        try {
            commonDataInfo = gson.fromJson(jsonObject.toString(), new TypeToken<CommonDataInfo>() {}.getType());
        } catch (Exception e) {
            ToastUtils2.show("未找到对应信息");
            return;
        }
        if (commonDataInfo.isOfficial()) {
            // For official entries, guideContent is itself JSON text. It is parsed again into
            // OfficialContent, which is stored on BannerHandler before WeChat opens with source
            // "other".
            OfficialContent officialContent = gson.fromJson(commonDataInfo.guideContent, new TypeToken<OfficialContent>() {}.getType());
            BannerHandler.Companion.setOfficialContent(officialContent);
            MiniProgramShareUtils.openWechat(activity, "other");
        } else {
            // An empty url opens MainActivity with the club tab selected instead of a page.
            if (TextUtils.isEmpty(commonDataInfo.url)) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("selected_tab", MainActivity.clubTabIndex);
                activity.startActivity(intent);
            } else {
                // A url starting with "ytx" is navigated as is. Any other url first gets a
                // showPermission parameter carrying the user type, for example "1" when
                // getUserType returns 1.
                if (!commonDataInfo.url.startsWith("ytx")) {
                    NavigationHelper.navigate(activity,
                            new WebUrlBuilder(activity, commonDataInfo.url).putParam("showPermission", UserHelper.getInstance().getUserType() + "").buildUrl(),
                            "", "other");
                } else {
                    NavigationHelper.navigate(activity, commonDataInfo.url, "", "other");
                }
            }
        }
    }

    /**
     * Ignores the data and the activity, and acts only on the shared MusicManager instance.
     */
    private static void stopPlayer() {
        com.lzx.starrysky.manager.MusicManager.getInstance().pauseMusic();
    }


    /**
     * The name, market and code fields of GodEyeStock are copied onto the Stock fields name,
     * market and symbol, and that Stock builds the detail parameters. A bind failure shows a toast
     * and opens nothing.
     */
    private static void openGodEyeDetail(Activity activity, ActionInfo info) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        GodEyeStock godEyeStock;
        Stock stock = new Stock();
        try {
            godEyeStock = gson.fromJson(jsonObject.toString(), new TypeToken<GodEyeStock>() {}.getType());
            stock.name = godEyeStock.getName();
            stock.market = godEyeStock.getMarket();
            stock.symbol = godEyeStock.getCode();
        } catch (Exception e) {
            ToastUtils2.show("未找到对应行情信息");
            return;
        }

        activity.startActivity(GodEyeDetailActivity.createIntent(
                activity,
                GodEyeDetailActivity.createParams(stock)));
    }

    private static void openMiniProgramWithLogin(Activity activity, ActionInfo info) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        MiniProgramInfo miniProgramInfo;
        try {
            miniProgramInfo = gson.fromJson(jsonObject.toString(), new TypeToken<MiniProgramInfo>() {}.getType());
        } catch (Exception e) {
            ToastUtils2.show("未找到对应信息");
            return;
        }

        // Logged-in users with WeChat bound get a LoginDialog; logged-in users without it share
        // with type and source.
        if (UserHelper.getInstance().isLogin()) {
            if (UserHelper.getInstance().hasWechat()) {
                new LoginDialog(activity).show();
            } else {
                WechatShareRepository.shareNewsWithIndex(((NBBaseActivity) activity), miniProgramInfo.type, miniProgramInfo.source);
            }
        } else {
            // A logged-out user goes to password-free login with the source when the online config
            // enables it, and otherwise to shareNewsWithType with a fixed 1. Both share calls cast
            // the activity to NBBaseActivity.
            if (OnlineConfigUtils.isPasswordFreeEnabled(NBApplication.getInstance())) {
                FreeLoginManager.getInstance().loginWithSource(activity, miniProgramInfo.source);
            } else {
                WechatShareRepository.shareNewsWithType(((NBBaseActivity) activity), miniProgramInfo.type, miniProgramInfo.source, 1);
            }
        }
    }

    private static void openPlateList(Activity activity, ActionInfo info) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        PlateInfo plateInfo;
        try {
            plateInfo = gson.fromJson(jsonObject.toString(), new TypeToken<PlateInfo>() {}.getType());
        } catch (Exception e) {
            ToastUtils2.show("未找到对应行情信息");
            return;
        }
        // plateName, rankPage and plateCode travel as the extras "title", "rankPage" and "extra".
        Intent intent = new Intent(activity, QuoteRankActivity.class);
        intent.putExtra("title", plateInfo.plateName);
        intent.putExtra("rankPage", plateInfo.rankPage);
        intent.putExtra("extra", plateInfo.plateCode);
        activity.startActivity(intent);
    }


    private static void openQuoteDetail(Activity activity, ActionInfo info) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        Stock stock;
        try {
            // data is bound directly to Stock, so the web page's field names must match Stock's.
            stock = gson.fromJson(jsonObject.toString(), new TypeToken<Stock>() {}.getType());
        } catch (Exception e) {
            ToastUtils2.show("未找到对应行情信息");
            return;
        }

        // stock.name is tried as a market index name: a USIndex or HKIndex opens the matching
        // index detail, and any other result opens the ordinary stock detail, all with source
        // "article_detail".
        Object index = MarketIndexParser.parseIndex(stock.name);
        activity.startActivity(index instanceof USIndex ? QuotationDetailActivity.createUsIndexIntent(activity, (USIndex) index, "article_detail") :
                (index instanceof HKIndex ? QuotationDetailActivity.createHkIndexIntent(activity, (HKIndex) index, "article_detail") :
                        QuotationDetailActivity.createIntent(activity, stock, "article_detail")));
    }


    private static void openPublisherDetail(Activity activity, ActionInfo info) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        RecommendAuthor recommendAuthor;
        try {
            recommendAuthor = gson.fromJson(jsonObject.toString(), new TypeToken<RecommendAuthor>() {}.getType());
        } catch (Exception e) {
            ToastUtils2.show("未找到对应发布人信息");
            return;
        }
        // Only the author id is used; the two source strings are fixed for every call.
        PublisherHomeActivity.startWithSource(activity, recommendAuthor.id, "article_page", "articledetail");
    }

    private static void openColumnDetail(Activity activity, ActionInfo info) {
        final JSONObject jsonObject = info.data;
        Gson gson = new Gson();
        ColumnDetailInfo columnInfo;
        try {
            columnInfo = gson.fromJson(jsonObject.toString(), new TypeToken<ColumnDetailInfo>() {}.getType());
        } catch (Exception e) {
            ToastUtils2.show("未找到对应栏目信息");
            return;
        }
        // The code prefix picks the screen: "cls_abc" opens ThemeDetailActivity, while "abc" opens
        // SectionDetailActivity.
        if (columnInfo.columnCode.startsWith("cls_")) {
            ThemeDetailActivity.launch(activity, columnInfo.columnCode, "", "other");
        } else {
            SectionDetailActivity.start(activity, columnInfo.columnCode, "", "other");
        }
    }

    /**
     * Reads the current user and sets hasRecognise for RecogniseSuccess, or hasRiskAssessment plus
     * a RiskAssessmentEvent for RiskAccessSuccess; other types change no flag. It then saves the
     * user with false as the second argument and reports true to the listener when one is given.
     */
    private static void updateUserRisk(ActionInfo info,
                                       UserHelper.UserChangeListener listener) {
        User user = UserHelper.getInstance().getUserInfo();
        if (info.actionType == ActionType.RecogniseSuccess) {
            user.hasRecognise = true;
        } else if (info.actionType == ActionType.RiskAccessSuccess) {
            user.hasRiskAssessment = true;
            EventBus.getDefault().post(new RiskAssessmentEvent());
        }
        UserHelper.getInstance().updateUser(user, false);
        if (listener != null) {
            listener.onUserChanged(true);
        }
    }

    /**
     * Only a WebViewActivity has its title bar changed to the risk-assessment string; other
     * contexts are left as they are.
     */
    private static void setRiskTitle(Context context) {
        if (context instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) context;
            activity.titleBar.setTitle(context.getResources().getString(R.string.text_risk_assessment));
        }
    }

    /**
     * info.url is data.url as extracted by ActionInfo.parse; a null or empty url shows no dialog.
     */
    private static void showImage(Context context, ActionInfo info) {
        String url = info.url;
        if (!TextUtils.isEmpty(url)) {
            new PictureDialog(context).show(url);
        }
    }

    /**
     * Buy is routed here and has no effect.
     */
    private static void doNothingContext(Context context) {
    }

    /**
     * checkShowNotifyDialog is routed here and has no effect.
     */
    private static void doNothingAction(ActionInfo info, Activity activity) {
    }

}
