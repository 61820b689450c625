package com.soltetec.newstar.module.headline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.User;
import com.soltetec.backend.Accounts;
import com.soltetec.backend.BackendServer;
import com.soltetec.newstar.module.me.UserHelper;

import com.soltetec.newstar.Host;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** The intent a caller's start method sends, taken from a plain activity that calls it. */
public final class Callers {

    private Callers() {
    }

    public static Intent intentOf(Consumer<Activity> starter) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * Runs the host until the activity shows the text, or 30 s of its clock have passed: a failed
     * request comes back from a background thread, after real time the clock does not measure.
     */
    public static void awaitText(Host host, Activity activity, String text) throws InterruptedException {
        // A failed request comes back from a background thread: waits by the wall clock too.
        long deadline = System.currentTimeMillis() + 20000;
        for (int i = 0; (i < 30 || System.currentTimeMillis() < deadline) && !Host.visibleTexts(activity).contains(text); i++) {
            host.run(Duration.ofSeconds(1));
        }
    }

    /** Taps the retry text of a failed load: the text itself, or the state view that holds it when only that listens. */
    public static void tapRetry(Activity activity) {
        View retry = activity.findViewById(com.soltetec.newstar.R.id.error_view);
        if (!retry.hasOnClickListeners()) {
            retry = (View) retry.getParent();
        }
        retry.performClick();
    }

    /** Signs in as the phone's owner with the code the stand-in sent, as the login screen does; a new phone is a new user. */
    public static User signIn(String phone) {
        Accounts accounts = BackendServer.get().accounts();
        String smsToken = accounts.sendCode(phone);
        Accounts.User signedIn = accounts.signIn(phone, accounts.lastCode(phone), smsToken);
        User user = new Gson().fromJson(new Gson().toJson(signedIn), User.class);
        UserHelper.getInstance().updateUser(user, false);
        return user;
    }

    /** The texts of every row of the list, each row scrolled to as a person would; a page asked for at the end is waited for. */
    public static List<String> rowTexts(Host host, RecyclerView list) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        int i = 0;
        for (int wait = 0; wait < 3; wait++) {
            for (; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                host.run(Duration.ofMillis(200));
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null) {
                    collect(row.itemView, texts);
                }
            }
            host.run(Duration.ofMillis(500));
        }
        return texts;
    }

    /** The texts of the rows the list shows at once, unscrolled: each row laid out with a height, wholly inside the list. */
    public static List<String> shownRowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                collect(row, texts);
            }
        }
        return texts;
    }

    /** The row of the list that shows the text, scrolled to; null when no row shows it. */
    public static View rowWith(Host host, RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.run(Duration.ofMillis(200));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            List<String> texts = new ArrayList<>();
            if (row != null) {
                collect(row.itemView, texts);
            }
            if (texts.contains(text)) {
                return row.itemView;
            }
        }
        return null;
    }

    /** The fragment of the class shown in the activity, at any depth. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).isAdded()) {
                return (T) all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The address the activity's web page loaded. */
    public static String loadedUrl(Host host, Activity web) throws InterruptedException {
        host.run(Duration.ofSeconds(1));
        return shadowOf((WebView) web.findViewById(com.soltetec.newstar.R.id.web_view)).getLastLoadedUrl();
    }

    /** The texts of the shown views under view, in order. */
    public static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
