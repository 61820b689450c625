/*
 * Builds Retrofit instances for a given ServerType that all share one lazily created OkHttpClient,
 * whose first interceptor rewrites each request before it goes out. That interceptor points the
 * URL at the backend chosen by DomainUtil.toBackend and computes an MD5 signature from sorted
 * parameter values plus a millisecond timestamp. The values come from a JSON, multipart or form
 * body, or else from the URL query. It also adds token, device and app headers read from the
 * static ParameterGetter, and posts a TokenExpireEvent when HttpUtil reports an expired token in
 * the response. setParameterGetter, and setParameterGetterCache if caching is wanted, must run
 * before the first client is built or request sent, while getHeader produces a similar header map
 * for requests sent outside this client.
 */
package com.sina.ggt.httpprovider;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.data.event.TokenExpireEvent;
import com.sina.ggt.httpprovider.gson.GsonConverterFactory;
import com.sina.ggt.httpprovider.utils.HttpUtil;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import com.nortevio.domain.DomainUtil;
import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.RetrofitBuilder;

public class RetrofitFactory {

    /**
     * Built once by getOkHttpClient; volatile so the double-checked lock there publishes a fully
     * built client to other threads.
     */
    private static volatile OkHttpClient okHttpClient;
    /**
     * Lenient Gson used only by createRetrofitASync2x; createRetrofit relies on the converter
     * factory's default instead.
     */
    private static Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Source of the token, device and app values for the headers; the interceptor and getHeader
     * dereference it without a null check, so it must be set before either runs.
     */
    private static ParameterGetter parameterGetter;
    /**
     * Optional; consulted only once, when the shared client is first built.
     */
    private static ParameterGetterCache parameterGetterCache;

    public static final String signKey = "";

    private RetrofitFactory() {
    }


    public static final int MAX_AGE = 172800;
    public static final String NET_CACHE = "netCache";
    /**
     * Resolves to the text "netCache:172800".
     */
    public static final String CACHE_CONTROL_OFFLINE = NET_CACHE + ":" + MAX_AGE;

    /**
     * Takes effect only if called before the first createRetrofit or createRetrofitASync2x call,
     * because the client it configures is built once and then reused.
     */
    public static void setParameterGetterCache(ParameterGetterCache parameterGetterCache) {
        RetrofitFactory.parameterGetterCache = parameterGetterCache;
    }

    public static void setParameterGetter(ParameterGetter parameterGetter) {
        RetrofitFactory.parameterGetter = parameterGetter;
    }

    /**
     * Uses the shared client and the default Gson converter with no call adapter, so API methods
     * used through it must return types Retrofit handles without an added adapter.
     */
    public static Retrofit createRetrofit(ServerType type) {
            return new RetrofitBuilder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getOkHttpClient())
                    .baseUrl(DomainUtil.getBaseUrl(type))
                    .setLoggerFactory(Logger.getLoggerFactory())
                    .build();
    }

    /**
     * Same shared client and base URL as createRetrofit, but with the lenient gson instance and an
     * Rx2 error-handling call adapter that runs calls on the io scheduler.
     */
    public static Retrofit createRetrofitASync2x(ServerType type) {
        return new RetrofitBuilder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(Rx2ErrorHandlingCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(getOkHttpClient())
                .baseUrl(DomainUtil.getBaseUrl(type))
                .setLoggerFactory(Logger.getLoggerFactory())
                .build();
    }

    /**
     * The outer null check avoids locking once the client exists, and the second check inside the
     * lock stops two threads from each building one.
     */
    private static OkHttpClient getOkHttpClient() {
        if(okHttpClient==null){
            synchronized (RetrofitFactory.class){
                if (okHttpClient == null) {
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                            new HttpLoggingInterceptor.Logger() {
                                @Override
                                public void log(String message) {
                                    Logger.log("", message);
                                }
                            });
                    // At level NONE the logging interceptor passes requests through without
                    // producing any message for Logger.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    // Application interceptors run in the order added, so the common interceptor
                    // signs and rewrites the request before the logging interceptor sees it.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(addCommonInterceptor())
                            .addInterceptor(loggingInterceptor);
                    // Cache support is attached only when all three values are present; the same
                    // cacheInterceptor is registered both as a network interceptor and as an
                    // application interceptor.
                    if (parameterGetterCache != null && parameterGetterCache.cacheInterceptor() != null && parameterGetterCache.getCache() != null) {
                        builder.addNetworkInterceptor(parameterGetterCache.cacheInterceptor())
                                .addInterceptor(parameterGetterCache.cacheInterceptor())
                                .cache(parameterGetterCache.getCache());
                    }
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }



    private static Interceptor addCommonInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // One timestamp feeds both the signature hash and the timestamp header, so the two
                // match.
                final String timeStamp = String.valueOf(System.currentTimeMillis());
                HttpUrl.Builder parameterBuilder = originalRequest.url().newBuilder();
                Request.Builder requestBuilder = originalRequest.newBuilder();
                // An absolute address in an API (not from DomainUtil.getBaseUrl) follows the setting too.
                HttpUrl url = HttpUrl.get(DomainUtil.toBackend(parameterBuilder.build().toString()));
                // Reading the body into a string lets the branches below inspect and re-create it;
                // bodyToString gives "" for a null body.
                RequestBody requestBody = chain.request().body();
                String requestSubContent = bodyToString(requestBody);
                String signString = "";
                // Only non-GET, non-DELETE requests with a non-empty body are signed from the
                // body; all others are signed from the query of the rewritten URL in the else
                // branch.
                if (!originalRequest.method().equalsIgnoreCase("GET") && !originalRequest.method().equalsIgnoreCase("DELETE") &&
                        !TextUtils.isEmpty(requestSubContent)) {//特殊
                    if (requestBody != null && !TextUtils.isEmpty(requestSubContent)) {
                        // The match is exact on the whole content type text, so JSON sent with
                        // another charset or spelling does not take this branch.
                        if (requestBody.contentType().toString().equals("application/json; charset=UTF-8")) {//上传参数是json样式
                            try {
                                // The body is parsed and re-serialized so the hash covers the same
                                // text that is sent; if parsing fails, signString stays empty and
                                // the original text is sent.
                                JSONObject jsonObject = new JSONObject(requestSubContent);
                                requestSubContent = jsonObject.toString();
                                signString = HttpUtil.md5(signKey + requestSubContent + timeStamp);

                            } catch (JSONException e) {
                                Logger.logException(e);
                            }
                            requestBuilder.method(originalRequest.method(), RequestBody.create(requestBody.contentType(), requestSubContent));
                        } else if (requestBody instanceof MultipartBody) {//上传文件
                            // The parts are copied into a new FORM multipart body, and the
                            // signature for this case does not cover the part contents.
                            MultipartBody oldMultipartBody = (MultipartBody) requestBody;
                            MultipartBody.Builder partBuilder = new MultipartBody.Builder();
                            partBuilder.setType(MultipartBody.FORM);
                            for (int i = 0; i < oldMultipartBody.size(); i++) {
                                partBuilder.addPart(oldMultipartBody.part(i));
                            }
                            requestBuilder.method(originalRequest.method(), partBuilder.build());
                            signString = getSign(timeStamp, signKey, "");
                        } else if (requestBody instanceof FormBody) {//一般样式
                            FormBody formBody = (FormBody) requestBody;
                            List<String> arrayList = new ArrayList<>();
                            // Values stay URL-encoded and are joined in sorted name order, e.g.
                            // fields b=2 and a=1 give the string "12" before decoding.
                            Map<String, String> formBodyParams = new HashMap<>();
                            for (int i = 0; i < formBody.size(); i++) {
                                formBodyParams.put(formBody.name(i), formBody.encodedValue(i));
                                arrayList.add(formBody.name(i));
                            }
                            Collections.sort(arrayList, new Comparator<String>() {
                                @Override
                                public int compare(String first, String second) {
                                    return first.compareTo(second);
                                }
                            });
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < arrayList.size(); i++) {
                                stringBuilder.append(formBodyParams.get(arrayList.get(i).trim()));
                            }
                            // The joined values are URL-decoded as UTF-8 before hashing, so an
                            // encoded character such as %20 is hashed in its plain form.
                            signString = HttpUtil.md5(signKey + java.net.URLDecoder.decode(stringBuilder.toString(), "UTF-8") + timeStamp);
                            FormBody.Builder partBuilder = new FormBody.Builder();

                            String addBodyContent = bodyToString(partBuilder.build());
                            requestSubContent = requestSubContent + (requestSubContent.length() > 0 ? "&" : "") + addBodyContent;
                            requestBuilder.method(originalRequest.method(), RequestBody.create(requestBody.contentType(), requestSubContent));
                        }
                    }
                } else {
                    // Uses the URL after DomainUtil.toBackend, so the query read is the one
                    // actually sent.
                    signString = getSign(timeStamp, signKey, url.toString());
                }
                //自己拼接签名
                HttpUrl httpUrl = originalRequest.url();
                if (httpUrl == null) {
                    return null;
                }
                // query and bodyData come from the original request URL and body, not the
                // rewritten ones, and feed the separate sign header below.
                String query = httpUrl.query();

                RequestBody body = originalRequest.body();
                String bodyData = null;
                if (body != null) {
                    bodyData = HttpUtil.getRequestBodyData(body);
                }

                // The backend URL replaces the original one; any body replaced above is already
                // set on this builder.
                requestBuilder.url(url);
                // The token header is always present, empty when there is no token, while
                // authorization below is added only for a non-empty token.
                if(parameterGetter.getToken() != null && !TextUtils.isEmpty(parameterGetter.getToken())){
                    requestBuilder.addHeader("token",parameterGetter.getToken());
                }else{
                    requestBuilder.addHeader("token", "");
                }
                requestBuilder.addHeader("timestamp", timeStamp);
                requestBuilder.addHeader("signature", signString);
                requestBuilder.addHeader("clienttype", "android");
                requestBuilder.addHeader("marketType", parameterGetter.getMarketType());
                requestBuilder.addHeader("appVersion",parameterGetter.getAppVersion());
                requestBuilder.addHeader("deviceToken", parameterGetter.getDeviceToken());
                requestBuilder.addHeader("serverId",parameterGetter.getService());
                // appcode and appalias carry the same value.
                requestBuilder.addHeader("appcode", parameterGetter.getAppCode());
                requestBuilder.addHeader("appalias", parameterGetter.getAppCode());
                requestBuilder.addHeader("utype", parameterGetter.getUserType()+"");

                parameterGetter.getPhone();
                // Device identifiers are sent only when non-empty, so a missing one leaves its
                // header out instead of sending it empty.
                String imei = parameterGetter.getIMEI();
                String imsi = parameterGetter.getIMSI();
                String oaid = parameterGetter.getOAID();
                if (!TextUtils.isEmpty(imei)) {
                    requestBuilder.addHeader("imei", imei);
                }

                if (!TextUtils.isEmpty(imsi)) {
                    requestBuilder.addHeader("imsi", imsi);
                }

                if (!TextUtils.isEmpty(oaid)) {
                    requestBuilder.addHeader("oaid", oaid);
                }

                if (!TextUtils.isEmpty(parameterGetter.getToken())) {
                    requestBuilder.addHeader("authorization", parameterGetter.getToken());
                }

                // A second signature, computed by HttpUtil from the original query and body, is
                // sent as sign only when it is non-empty.
                String signStr = HttpUtil.getSign("", query, bodyData);
                if (!TextUtils.isEmpty(signStr)) {
                    requestBuilder.addHeader("sign", signStr);
                }

                Response response = chain.proceed(requestBuilder.build());

                // The event is posted for listeners, and the response is still returned unchanged
                // to the caller.
                if (HttpUtil.isTokenExpired(response)) {//token过期
                    EventBus.getDefault().post(new TokenExpireEvent());
                }

                return response;
            }
        };
    }


    /**
     * Hashes the values of sorted key=value pairs taken from data when it is non-empty, otherwise
     * from the text after the first '?' in url, together with signKey and the timestamp.
     */
    private static String getSign(String timeStamp, String data, String url) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(data)) {
            stringBuilder.append(splitString(data));
        } else {
            String[] urlSplit = url.split("[?]");
            if (urlSplit.length > 1) {
                stringBuilder = splitString(urlSplit[1]);
            }
        }
        String signString = "";
        try {
            // UTF-8 is a standard charset, so the catch is not normally reached; if it were, an
            // empty signature would be returned.
            signString = HttpUtil.md5(signKey + java.net.URLDecoder.decode(stringBuilder.toString(), "UTF-8") + timeStamp);
        } catch (UnsupportedEncodingException e) {
        }
        return signString;
    }

    /**
     * Sorts whole pair strings, so pairs order by key text, with '=' and the value mattering only
     * when one key is a prefix of another.
     */
    private static StringBuilder splitString(String smallUrl) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] dataSplit = smallUrl.split("[&]");
        List<String> keyValueList = new ArrayList<>(Arrays.asList(dataSplit));
        Collections.sort(keyValueList, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return first.compareTo(second);
            }
        });
        for (int i = 0; i < keyValueList.size(); i++) {
            // A pair without '=' adds nothing, and for a value containing '=' only the text up to
            // that next '=' is kept.
            String[] values = keyValueList.get(i).split("[=]");
            if (values.length > 1) {
                stringBuilder.append(values[1]);
            }
        }
        return stringBuilder;
    }

    /**
     * Builds the header map for a request without sending it; any exception is printed and null is
     * returned.
     */
    public static HashMap<String, String> getHeader(Request originalRequest) {
        try {
            //自己拼接签名
            HttpUrl httpUrl = originalRequest.url();
            if (httpUrl == null) {
                return null;
            }
            RequestBody body = originalRequest.body();
            String bodyData = null;
            if (body != null) {
                bodyData = HttpUtil.getRequestBodyData(body);
            }
            return getHeader(httpUrl.toString(), bodyData);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Produces only clienttype, marketType, appVersion, deviceToken, authorization, sign,
     * timestamp and signature, without the token, device identifier or app code headers the
     * interceptor adds.
     */
    public static HashMap<String, String> getHeader(String url, String body){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("clienttype", "android");
        headers.put("marketType", parameterGetter.getMarketType());
        headers.put("appVersion",parameterGetter.getAppVersion());
        headers.put("deviceToken", parameterGetter.getDeviceToken());
        if(!TextUtils.isEmpty(parameterGetter.getToken())){
            headers.put("authorization", parameterGetter.getToken());
        }

        // sign reads the query parsed by android.net.Uri, while signature below passes body as
        // getSign's data, so a non-empty body is signed instead of the URL query.
        String signStr = HttpUtil.getSign("", Uri.parse(url).getQuery(), body);
        if (!TextUtils.isEmpty(signStr)) {
            headers.put("sign", signStr);
        }
        //生成一个当前的时间戳，是混合字符串的key
        final String timeStamp = String.valueOf(System.currentTimeMillis());
        //对拼接的字符串进行md5
        String signature = getSign(timeStamp, body, url);
        headers.put("timestamp",timeStamp);
        headers.put("signature", signature);
        return headers;
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8; null gives "" and an
     * IOException gives the fixed text "did not work" instead of throwing.
     */
    public static String bodyToString(final RequestBody body) {
        try {
            if (body == null) {
                return "";
            }
            final Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

}
