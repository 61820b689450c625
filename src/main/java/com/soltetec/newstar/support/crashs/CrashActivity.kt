/*
 * Shows the crash trace carried by the launching Intent in a TextView and highlights chosen lines
 * in bold italic accent colour. It gets the trace and device info from CrashReportHelper. It then
 * walks the trace line by line and sets spans over ranges worked out from each line.
 */
package com.soltetec.newstar.support.crashs

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.soltetec.newstar.R

class CrashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash)
        val crashTrace = CrashReportHelper.getCrashTrace(intent)
        val crashInfo = CrashReportHelper.deviceInfo
        val text = SpannableString(crashTrace)

        val split = crashTrace.split("\n")

        var start = 0
        var end = 0
        // Drops the last package segment, so for "a.b.c" the match prefix is "a.b".
        val packagePrefix = packageName.substring(0, packageName.lastIndexOf("."))
        // start and end carry over between iterations. A line that matches neither test therefore
        // reapplies the previous range.
        start = crashInfo.length - 1
        for (str in split) {
            if (str.contains("exception", true)) {
                // Lines containing "exception" in any case get a range measured from the
                // device-info length, not from the line's own position in the trace.
                start = crashInfo.length - 1
                end = crashInfo.length + str.length
            }
            //应用包名内的crash所在类
            if (str.contains(packagePrefix)) {
                // indexOf returns the first occurrence, so a repeated trace line always highlights
                // its first copy.
                start = crashTrace.indexOf(str)
                end = str.length + start
            }
            // Only non-empty or zero-length ranges are styled; a range with end before start is
            // skipped.
            if (end >= start) {
                // 粗斜体
                text.setSpan(
                    StyleSpan(Typeface.BOLD_ITALIC),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // 设置颜色
                text.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.boxing_colorAccent)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        val crashLogTv = findViewById<TextView>(R.id.crash_log_tv)
        crashLogTv.text = text
    }
}
