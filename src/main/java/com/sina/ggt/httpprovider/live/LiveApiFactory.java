/*
 * Builds Retrofit services on first use and keeps one instance per API interface in static fields.
 * Each service is built against its own server type, and later getter calls return the cached
 * instance. LiveApi and NewLiveApi use the same NEW_LIVE server type, but each comes from its own
 * createRetrofit call.
 */
package com.sina.ggt.httpprovider.live;

import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.LiveApi;
import com.sina.ggt.httpprovider.RetrofitFactory;

public class LiveApiFactory {

    private static LiveApi liveApi;
    private static NewLiveApi newLiveApi;
    private static DefinationApi definationApi;
    private static PublisherDetailApi publisherDetailApi;
    private static ScriptLocalSaveApi scriptLocalSaveApi;

    public static LiveApi getLiveApi() {
        if (liveApi == null) {
            liveApi = RetrofitFactory.createRetrofit(ServerType.NEW_LIVE).create(LiveApi.class);

        }
        return liveApi;
    }

    public static NewLiveApi getNewLiveApi() {
        if (newLiveApi == null) {
            newLiveApi = RetrofitFactory.createRetrofit(ServerType.NEW_LIVE).create(NewLiveApi.class);
        }
        return newLiveApi;
    }

    public static DefinationApi getDefinationApi() {
        if (definationApi == null) {
            definationApi = RetrofitFactory.createRetrofit(ServerType.VIDEO_DEDINATION).create(DefinationApi.class);
        }
        return definationApi;
    }

    /**
     * Returns the PublisherDetailApi service, built against the NEW_STOCK server type, whatever
     * the getter's name suggests.
     */
    public static PublisherDetailApi getNewStockApi() {
        if (publisherDetailApi == null) {
            publisherDetailApi = RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(PublisherDetailApi.class);
        }
        return publisherDetailApi;
    }

    /**
     * ScriptLocalSaveApi is built against the SCRIPT_DISCLAIMER server type.
     */
    public static ScriptLocalSaveApi getScriptLocalSaveApi() {
        if (scriptLocalSaveApi == null) {
            scriptLocalSaveApi = RetrofitFactory.createRetrofit(ServerType.SCRIPT_DISCLAIMER).create(ScriptLocalSaveApi.class);
        }
        return scriptLocalSaveApi;
    }
}
