/*
 * Tests how TopNewsPresenter pages the headline list, using a scripted repository and a recording
 * view in place of the network and the screen. The repository answers each list request from a
 * queue and logs the page number and timestamp it was asked for. The view turns each callback into
 * a short string. Each test queues its answers, drives refresh, loadMore or refreshFromCache, and
 * then compares both logs. Together they show which request replaces the list and which appends to
 * it, that a next page starts from the last item's timestamp, that a short or empty page ends
 * paging, and that a failed page is asked for again.
 */
package com.soltetec.newstar.module.headline.topnews;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.news.TopNews;
import com.sina.ggt.httpprovider.data.news.TopNewsBannerEntity;
import com.sina.ggt.httpprovider.data.news.TopNewsColumnEntity;
import com.sina.ggt.httpprovider.data.news.TopNewsListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;

/** How the headline news list pages: which page replaces the list, where the next one starts, when paging ends. */
@RunWith(RobolectricTestRunner.class)
public class TopNewsPagingTest {

    /** Answers each request with the next queued page (null: a failed request) and records what was asked. */
    static class Pages implements TopNewsContract.TopNewsRepository {
        /**
         * Queue of answers, consumed front first: a TopNewsListEntity is a page, and null makes
         * the request fail.
         */
        final List<Object> answers = new ArrayList<>();
        /**
         * Each request is logged as "page@timestamp", for example "2@500".
         */
        final List<String> asked = new ArrayList<>();

        @Override
        public Observable<Result<TopNewsListEntity>> fetchNewsList(int page, String column, long timestamp) {
            asked.add(page + "@" + timestamp);
            // remove(0) throws once the queue is empty, so each test queues exactly as many
            // answers as it makes requests.
            Object answer = answers.remove(0);
            if (answer == null) {
                return Observable.error(new IOException("offline"));
            }
            Result<TopNewsListEntity> result = new Result<>();
            result.code = 1;
            result.data = (TopNewsListEntity) answer;
            return Observable.just(result);
        }

        @Override
        public Observable<Result<TopNewsColumnEntity>> fetchColumn() {
            // Column and banner requests never emit, so only list callbacks reach the recorded
            // events.
            return Observable.never();
        }

        @Override
        public Observable<Result<ArrayList<TopNewsBannerEntity>>> fetchBanners() {
            return Observable.never();
        }
    }

    /**
     * Records only the callbacks that matter to paging; load-more completion, column and banner
     * callbacks log nothing.
     */
    static class Screen implements TopNewsContract.TopNewsView {
        final List<String> events = new ArrayList<>();

        @Override public void onNewsLoaded(boolean reset, List<TopNews> newsList) { events.add((reset ? "replace " : "append ") + newsList.size()); }
        @Override public void showError(boolean show) { events.add("error " + show); }
        @Override public void onLoadMoreComplete() { }
        @Override public void onLoadMoreEnd() { events.add("end"); }
        @Override public void onColumnLoaded(TopNewsColumnEntity data) { }
        @Override public void onBannersLoaded(List<TopNewsBannerEntity> bannerList) { }
        /**
         * showRefreshing is logged under the label "nothing" followed by its flag.
         */
        @Override public void showRefreshing(boolean refreshing) { events.add("nothing " + refreshing); }
        @Override public void finishRefresh(boolean success, int count) { events.add("refreshed " + success + " " + count); }
    }

    /**
     * Builds a page whose news timestamps descend and end at lastTimestamp, so the page's last
     * item carries lastTimestamp.
     */
    private static TopNewsListEntity page(int size, long lastTimestamp) {
        List<TopNews> news = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // For size 20 and lastTimestamp 500, item 0 gets 519 and item 19 gets 500, which is
            // the timestamp the following request is expected to carry.
            long timestamp = lastTimestamp + size - 1 - i;
            news.add(new TopNews(null, null, 0, null, 3, null, 0L, null, null, "N" + timestamp, "title",
                    0L, timestamp, null, null, null, null, 0, false));
        }
        // The declared count equals the number of items, so a page of 5 is short and a page of 0
        // is empty.
        return new TopNewsListEntity(size, news);
    }

    @Test
    public void aFullPageIsFollowedFromItsLastItemAndAShortPageEndsPaging() {
        Pages pages = new Pages();
        Screen screen = new Screen();
        TopNewsPresenter presenter = new TopNewsPresenter(pages, screen);
        pages.answers.add(page(20, 500));
        pages.answers.add(page(5, 100));

        presenter.refresh();
        presenter.loadMore();

        // The first page is asked for with timestamp 0; page 2 carries 500, the last item of the
        // full page of 20.
        assertEquals(List.of("1@0", "2@500"), pages.asked);
        // The short page of 5 reports the end of paging before its items are appended.
        assertEquals(List.of("replace 20", "end", "append 5"), screen.events);
    }

    @Test
    public void aFailedPageIsAskedForAgainAndOnlyAFirstPageShowsTheFullError() {
        Pages pages = new Pages();
        Screen screen = new Screen();
        TopNewsPresenter presenter = new TopNewsPresenter(pages, screen);
        pages.answers.add(null);
        pages.answers.add(page(20, 500));
        pages.answers.add(null);
        pages.answers.add(page(0, 0));

        presenter.refresh();
        presenter.refresh();
        presenter.loadMore();
        presenter.loadMore();

        // Each failed request is repeated with the same page and timestamp: page 1 at 0 twice,
        // then page 2 at 500 twice.
        assertEquals(List.of("1@0", "1@0", "2@500", "2@500"), pages.asked);
        // A failed first page gives "error true", while a failed later page gives "error false".
        // The empty page then ends paging and reports showRefreshing(false).
        assertEquals(List.of("error true", "replace 20", "error false", "end", "nothing false"), screen.events);
    }

    @Test
    public void aRefreshFromTheCacheReportsHowManyItemsCame() {
        Pages pages = new Pages();
        Screen screen = new Screen();
        pages.answers.add(page(20, 500));
        new TopNewsPresenter(pages, screen).refreshFromCache();
        // refreshFromCache reports success and the 20 items that arrived before the list is
        // replaced.
        assertEquals(List.of("refreshed true 20", "replace 20"), screen.events);
    }
}
