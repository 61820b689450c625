/*
 * Tests how SystemMessageAdapter groups system message rows by date and time and what it shows for
 * empty content. Four messages are built at chosen times and given to a real RecyclerView in a
 * bare activity. The view is measured and laid out so that every row has a view holder. Then the
 * date, time and divider views of each row are checked against a table, followed by the text of
 * the empty row and the footer.
 */
package com.soltetec.newstar.module.message;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.ggt.httpprovider.data.me.message.PushMessageResult;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.message.system.SystemMessageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The message list groups rows under one date and one time, and ends with a footer. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageAdapterTest {

    private static PushMessageResult.PushMessageBean message(int day, int hour, int minute, String title, String content) {
        // Calendar.getInstance starts at the current time, and set leaves its milliseconds alone.
        Calendar time = Calendar.getInstance();
        // Seconds are set to zero, so two calls with the same day, hour and minute fall in the
        // same minute even if their milliseconds differ.
        time.set(2024, Calendar.MARCH, day, hour, minute, 0);
        PushMessageResult.PushMessageBean bean = new PushMessageResult.PushMessageBean();
        // createTime is in milliseconds since the epoch, read in the default time zone when the
        // Calendar is set.
        bean.createTime = time.getTimeInMillis();
        bean.messageTitle = title;
        bean.messageContent = content;
        return bean;
    }

    @Test
    public void sameDayAndMinuteRowsHideRepeatedDateAndTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The system type is the one that shows line_divider_system, which the table checks.
        SystemMessageAdapter adapter = new SystemMessageAdapter(SystemMessageAdapter.Companion.getTYPE_SYSTEM());
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.replaceAll(Arrays.asList(
                message(5, 9, 15, "Open", "Market opens"),
                message(5, 9, 15, "", ""),
                message(5, 10, 0, "Noon", "Review"),
                message(6, 10, 0, "Next", "Day two")));
        // Five items: the four messages and the footer.
        assertEquals(5, adapter.getItemCount());
        // Measuring and laying out makes view holders for the rows. A height of 4000 leaves room
        // for all five, so findViewHolderForAdapterPosition finds each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // Row 0 starts the 5 March group, and row 1 repeats its minute, so its date and time are
        // hidden. Row 2 is a new minute on the same day, so only its time shows. Row 3 is a new
        // day, so its date and time show again. In this table the divider shows only on the rows
        // that have no date.
        int[][] expected = {
                // date, time, system divider
                {View.VISIBLE, View.VISIBLE, View.GONE},
                {View.GONE, View.GONE, View.VISIBLE},
                {View.GONE, View.VISIBLE, View.VISIBLE},
                {View.VISIBLE, View.VISIBLE, View.GONE}};
        for (int row = 0; row < expected.length; row++) {
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            assertEquals("date of row " + row, expected[row][0], item.findViewById(R.id.tv_month_day_time).getVisibility());
            assertEquals("time of row " + row, expected[row][1], item.findViewById(R.id.tv_hour_minutes_time).getVisibility());
            assertEquals("divider of row " + row, expected[row][2], item.findViewById(R.id.line_divider_system).getVisibility());
        }
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The second message has an empty title and content and shows the placeholder text in its
        // content view.
        assertEquals("点击查看更多内容", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        // Position 4 comes after the four messages and is the footer that ends the list.
        View footer = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("没有更多", ((TextView) footer.findViewById(R.id.tv_common_footer)).getText().toString());
    }
}
