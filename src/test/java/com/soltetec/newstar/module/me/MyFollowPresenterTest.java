/*
 * Tests how MyFollowPresenter pages the followed list through MyFollowModel, with the model's API
 * swapped for a proxy that answers each getFocusList call from a planned list of page sizes. The
 * Server handler records each page number asked for, and the View2 proxy writes every screen call
 * into one string. Each test queues the sizes, runs refresh or loadMore with list type 2, and
 * drains the main looper after each call. It then compares the pages asked for and the call
 * string. A full page of 20 moves to the next page, a short page also ends the list, and an empty,
 * failed or refused page leaves the next request on the same page.
 */
package com.soltetec.newstar.module.me;

import com.sina.ggt.httpprovider.data.MyFollowEntity;
import com.sina.ggt.httpprovider.RjhyKeplerBusinessApi;
import com.sina.ggt.httpprovider.data.Result;
import com.soltetec.newstar.module.me.myFocus.fragment.MyFollowContract;
import com.soltetec.newstar.module.me.myFocus.fragment.MyFollowModel;
import com.soltetec.newstar.module.me.myFocus.fragment.MyFollowPresenter;

import android.os.Looper;
import kotlin.LazyKt;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The followed list pages by 20: a short or empty page is the last, an empty one is asked again. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MyFollowPresenterTest {

    /** The server's focus list: answers each page request with the next planned size; -1 fails, -2 is refused (code 0), null has no data. */
    static class Server implements InvocationHandler {
        /**
         * Planned answers, used first in first out: a row count, null for code 1 with no data, -2
         * for code 0, any other negative for an error.
         */
        final List<Integer> sizes = new ArrayList<>();
        /**
         * Page numbers in the order asked, read from the call's fourth argument.
         */
        final List<Integer> pages = new ArrayList<>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Only getFocusList is served, so any other API call the model makes fails the test.
            assertEquals("getFocusList", method.getName());
            pages.add((Integer) args[3]);
            // Throws if the presenter asks more often than the test planned, so a surplus request
            // fails the test.
            Integer size = sizes.remove(0);
            Result<ArrayList<MyFollowEntity>> result = new Result<>();
            result.code = 1;
            // Checked before the -2 comparison, which unboxes size and would throw on null.
            if (size == null) {
                return Observable.just(result);
            }
            if (size == -2) {
                result.code = 0;
                return Observable.just(result);
            }
            // Reached for -1 or any negative but -2, and delivered as an onError.
            if (size < 0) {
                return Observable.error(new IOException("offline"));
            }
            result.data = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // Rows differ only by their "c" and "n" strings and the index i.
                result.data.add(new MyFollowEntity(null, null, "c" + i, null, null, i, null, null, null,
                        "n" + i, null, null, null, -1, null, null));
            }
            return Observable.just(result);
        }

        /**
         * Returns a real model whose API calls all reach invoke.
         */
        MyFollowModel model() throws Exception {
            MyFollowModel model = new MyFollowModel();
            Field api = MyFollowModel.class.getDeclaredField("api$delegate");
            api.setAccessible(true);
            // The Kotlin lazy delegate is replaced by an already initialised Lazy, so the real API
            // is never built and this proxy answers every call.
            api.set(model, LazyKt.lazyOf(Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{RjhyKeplerBusinessApi.class}, this)));
            return model;
        }
    }

    private final Server server = new Server();
    private final StringBuilder calls = new StringBuilder();
    /** The screen: notes each call, a list as its kind and size. */
    private final MyFollowContract.View2 view = (MyFollowContract.View2) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{MyFollowContract.View2.class}, (proxy, method, args) -> {
                if (method.getName().equals("showFollowList")) {
                    // args[0] tells a refresh from a load more, and args[1] is the list of rows.
                    List<MyFollowEntity> data = (List<MyFollowEntity>) args[1];
                    // Each row carries the list type it was asked for.
                    assertEquals(2, data.get(0).getRealRefType());
                    calls.append((Boolean) args[0] ? "list " : "more ").append(data.size()).append(';');
                } else {
                    calls.append(method.getName()).append(';');
                }
                // Null is returned for every call, which fits only view methods that return
                // nothing.
                return null;
            });

    private void load(MyFollowPresenter presenter, boolean refresh) {
        if (refresh) {
            presenter.refresh(2);
        } else {
            presenter.loadMore(2);
        }
        // Runs what the presenter posted to the main looper, so its view calls are recorded before
        // the next load starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullPageAdvancesShortPageEndsEmptyOrFailedPageIsAskedAgain() throws Exception {
        MyFollowPresenter presenter = new MyFollowPresenter(server.model(), view);
        // Trace: refresh gets page 1 (20). Load more gets page 2 (13, short, no more data) and
        // then page 3 (0, no more data). Page 3 is asked again and fails with onRequestFinished,
        // and a last ask of page 3 gets 5.
        server.sizes.addAll(Arrays.asList(20, 13, 0, -1, 5));
        load(presenter, true);
        for (int i = 0; i < 4; i++) {
            load(presenter, false);
        }
        assertEquals("[1, 2, 3, 3, 3]", server.pages.toString());
        assertEquals("onRefreshFinished;list 20;onLoadMoreFinished;more 13;onNoMoreData;onLoadMoreFinished;onNoMoreData;"
                + "onLoadMoreFinished;onRequestFinished;onLoadMoreFinished;more 5;onNoMoreData;", calls.toString());
    }

    @Test
    public void aFirstPageWithoutDataShowsTheEmptyList() throws Exception {
        MyFollowPresenter presenter = new MyFollowPresenter(server.model(), view);
        server.sizes.add(null);
        load(presenter, true);
        assertEquals("onRefreshFinished;showEmpty;", calls.toString());
    }

    @Test
    public void aRefusedPageEndsTheRefreshOrLoadMoreAsAFailure() throws Exception {
        MyFollowPresenter presenter = new MyFollowPresenter(server.model(), view);
        // Trace: the refused refresh asks page 1, the retry gets page 1 with 20, and the refused
        // load more asks page 2 and ends with onRequestFinished.
        server.sizes.addAll(Arrays.asList(-2, 20, -2));
        load(presenter, true);
        load(presenter, true);
        load(presenter, false);
        assertEquals("[1, 1, 2]", server.pages.toString());
        assertEquals("onRefreshFinished;onRequestFinished;onRefreshFinished;list 20;onLoadMoreFinished;onRequestFinished;",
                calls.toString());
    }
}
