/*
 * Builds a crash report in the shape the app uses, with device information from CrashReportHelper
 * followed by a stack trace. It starts CrashActivity with that report in the
 * "hxg_debug_crash_trace" extra. It then checks that the log view shows the report and carries a
 * StyleSpan exactly over the one trace line from the app's own package.
 */
package com.soltetec.newstar.support.crashs;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/** The crash report screen shows the report it was started with and marks the app's lines. */
@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    @Test
    public void showsTheReportWithTheAppsTraceLinesMarked() throws Exception {
        // The report starts with the device information, then the trace.
        String appLine = "\tat com.soltetec.newstar.module.Sample.run(Sample.java:12)";
        // Only the middle trace line is in the app's package, so the framework and Thread lines
        // must stay unmarked while that line is marked.
        String report = CrashReportHelper.INSTANCE.getDeviceInfo()
                + "java.lang.IllegalStateException: broken\n"
                + "\tat android.os.Handler.dispatchMessage(Handler.java:99)\n"
                + appLine + "\n"
                + "\tat java.lang.Thread.run(Thread.java:1012)\n";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class)
                .putExtra("hxg_debug_crash_trace", report);
        Host host = new Host();
        Activity crash = host.start(intent);
        host.run(Duration.ofSeconds(1));
        CharSequence shown = ((TextView) crash.findViewById(R.id.crash_log_tv)).getText();
        assertTrue(shown.toString().contains("App Version: "));
        assertTrue(shown.toString().contains("IllegalStateException: broken"));
        Spanned spanned = (Spanned) shown;
        // Span offsets in the view are compared with offsets in the report, so the test requires
        // the view to show the report text from its first character, unchanged; any prefix or
        // rewrite would shift these positions.
        int appLineStart = report.indexOf(appLine);
        boolean marked = false;
        for (StyleSpan span : spanned.getSpans(0, spanned.length(), StyleSpan.class)) {
            // A span counts only if its start and end match the line exactly; a span covering more
            // or less of the text does not.
            marked |= spanned.getSpanStart(span) == appLineStart
                    && spanned.getSpanEnd(span) == appLineStart + appLine.length();
        }
        assertTrue("the app's trace line is marked", marked);
    }
}
