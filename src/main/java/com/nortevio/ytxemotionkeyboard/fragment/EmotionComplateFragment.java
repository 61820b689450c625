/*
 * Shows the emoji keyboard as swipeable pages of grids with a dot indicator. initViews binds the
 * views, reads the emotion type, sizes and fills the pages, then links page changes to the
 * indicator. Keys are split into pages of three rows, with the last cell of each page kept for
 * delete. Each tap is passed to the registered EmojiClickListener as an emoji event or a delete
 * event.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.nortevio.ytxemotionkeyboard.R;
import com.nortevio.ytxemotionkeyboard.adapter.EmojiGridAdapter;
import com.nortevio.ytxemotionkeyboard.adapter.GridPagerAdapter;
import com.nortevio.ytxemotionkeyboard.model.EmojiKeyType;
import com.nortevio.ytxemotionkeyboard.utils.EmojiResources;
import com.nortevio.ytxemotionkeyboard.widget.EmojiIndicatorView;
import com.nortevio.ytxemotionkeyboard.widget.EmotionKeyboardView;
import com.soltetec.newstar.base.support.util.DensityUtils;
import com.soltetec.newstar.base.support.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 心情
 */
public class EmotionComplateFragment extends EmojiBaseFragment {
    private ViewPager viewPager;
    private EmojiIndicatorView indicator;
    private EmotionKeyboardView keyboardView;
    private GridPagerAdapter pagerAdapter;
    private int emotionType;
    /**
     * This is the portrait default. bindViews sets it to 11 in landscape before populatePages
     * reads it.
     */
    private int columns = 7;

    /**
     * May be null; taps are dropped until setOnEmojiClickListener is called.
     */
    EmojiClickListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_complate_emotion, container, false);
    }

    @Override
    protected void initViews(View view) {
        bindViews(view);
        createKeyboardView();
        setPageListener();
    }

    private void createKeyboardView() {
        keyboardView = new EmotionKeyboardView(getActivity());
    }

    protected void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_complate_emotion_layout);
        indicator = (EmojiIndicatorView) view.findViewById(R.id.ll_point_group);
        // Arguments must be present, as createFragment supplies them. A missing key reads as 0.
        emotionType = arguments.getInt(EmotionFragmentFactory.KEY_EMOTION_MAP_TYPE);
        // Landscape switches to a fixed background color and 11 columns. This has to happen before
        // populatePages, because cell sizes depend on columns.
        if (isLandscape()) {
            getView().setBackgroundColor(Color.parseColor("#212020"));
            columns = 11;
        }
        populatePages();
    }

    protected void setPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the previous page so the indicator can move its highlight from that dot to
            // the new one. It starts at 0 to match the pager's first page.
            int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.switchIndicator(lastPosition, position);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Populate pages
     */
    private void populatePages() {
        // Landscape takes 40 dp off the width and uses 16 dp spacing; portrait uses 12 dp. The
        // remaining width is split across columns after columns + 1 gaps. For example, at 1080 px
        // wide, density 3 and 7 columns, spacing is 36 px and the cell is (1080 − 8 × 36) / 7 =
        // 113 px.
        int screenWidth = DeviceUtils.getScreenWidth(getContext()) - (isLandscape() ? DensityUtils.dip2px(getContext(), 40.0F) : 0);
        int baseSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isLandscape() ? 16 : 12, getContext().getResources().getDisplayMetrics());
        int cellWidth = (screenWidth - (columns + 1) * baseSpacing) / columns;

        // Covers three rows, top and bottom padding, and two row gaps. Portrait gaps are double
        // spacing, so the total is 6 spacings; landscape uses 4. With the numbers above: 113 × 3 +
        // 6 × 36 = 555 px.
        int pageHeight = cellWidth * 3 + (isLandscape() ? 4 : 6) * baseSpacing; // Force to be [3 X 'columns'] GridView
        List<GridView> pages = new ArrayList<>();
        List<String> subList = new ArrayList<>();
        ArrayList<String> emojiIds = EmojiResources.getEmojiKeys();
        // A page closes at columns × 3 − 1 keys, which is 20 in portrait. So 45 keys give pages of
        // 20, 20 and 5.
        for (int j = 0; j < emojiIds.size(); j++) {
            subList.add(emojiIds.get(j));
            // 每页留出最后一格给删除按钮
            if ((subList.size() == columns * 3 - 1)) {
                pages.add(createGridPage(subList, screenWidth, baseSpacing, cellWidth, pageHeight));
                subList = new ArrayList<>();
            }
        }
        // Leftover keys form a shorter last page. No extra page is added when the count divides
        // evenly.
        if (subList.size() > 0) {
            pages.add(createGridPage(subList, screenWidth, baseSpacing, cellWidth, pageHeight));
        }
        indicator.initIndicator(pages.size());
        pagerAdapter = new GridPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, pageHeight);
        viewPager.setLayoutParams(params);
    }

    private GridView createGridPage(final List<String> subList, int screenWidth, int baseSpacing, int cellWidth, int pageHeight) {
        GridView gridView = new GridView(getContext());
        gridView.setSelector(android.R.color.transparent);
        gridView.setNumColumns(columns);
        gridView.setPadding(baseSpacing, baseSpacing, baseSpacing, baseSpacing);
        gridView.setHorizontalSpacing(baseSpacing);
        gridView.setVerticalSpacing(baseSpacing + (isLandscape() ? 0 : baseSpacing));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, pageHeight);
        gridView.setLayoutParams(params);

        // Kept final so the click handler can tell the last position (delete) from emoji cells and
        // fetch the key.
        final EmojiGridAdapter adapter = new EmojiGridAdapter(subList, cellWidth, emotionType);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("EmotiomComplateFragment", "onItemClick");
                if (listener == null) {
                    return;
                }
                if (position == (adapter.getCount() - 1)) {
                    // Delete is reported with map type 0 and an empty key.
                    listener.onEmojiClick(EmojiKeyType.DELATE, 0, "");
                } else {
                    listener.onEmojiClick(EmojiKeyType.EMOJI, emotionType, adapter.getEmoji(position));
                }
            }
        });

        return gridView;
    }


    public void resetToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    public void setOnEmojiClickListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    public interface EmojiClickListener {

        void onEmojiClick(EmojiKeyType clickType, int mapType, String key);
    }
}
