/*
 * Wires the DefKeyBoard emoticon keyboard to its chat EditText: initEmoticonsEditText installs a
 * text filter and a page-set adapter, where an emoticon tap inserts text and the delete cell acts
 * as backspace, and the first overload also handles the send button. addWxPageSetEntity builds the
 * adapter's page set from EmoticonData.emoticonMap via parseData, PageViewListener creates each
 * grid page once, and getCommonEmoticonDisplayListener binds icons and click handling. The
 * remaining helpers render emoticon text into spans, test whether a touch should hide the
 * keyboard, and reset the keyboard.
 */
package com.soltetec.newstar.support.utils;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.EmoticonData;
import com.soltetec.newstar.base.support.util.EmoticonTextFilter;
import com.soltetec.newstar.support.widget.DefKeyBoard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.data.PageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;
import sj.keyboard.interfaces.PageViewInstantiateListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.utils.imageloader.ImageLoader;
import sj.keyboard.widget.EmoticonPageView;

/**
 * 初始化键盘相关内容
 */

public class KeyboardUtil {
    /**
     * When non-null, getCommonAdapter returns this instead of building a new adapter; being public
     * and static, it is one value for the whole process.
     */
    public static PageSetAdapter sCommonPageSetAdapter;

    public interface OnSendBtnClick {
        void onSendBtnClick(String msg);
    }

    public static void initEmoticonsEditText(Context context, final DefKeyBoard keyboard, OnSendBtnClick listener) {
        //设置拦截器
        keyboard.getEtChat().addEmoticonFilter(new EmoticonTextFilter());
        keyboard.setAdapter(getCommonAdapter(context, new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                // The delete cell goes through delClick, so one tap removes what a DEL key would
                // remove before the cursor.
                if (isDelBtn) {
                    delClick(keyboard.getEtChat());
                } else {
                    if (o == null) {
                        return;
                    }
                    String content = ((EmoticonEntity) o).getContent();
                    // Content is inserted at the selection start, so an emoticon tapped while a
                    // range is selected goes before that range instead of replacing it.
                    int index = keyboard.getEtChat().getSelectionStart();
                    Editable editable = keyboard.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }));

        keyboard.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty checks only length, so a field holding just spaces is still
                // sent.
                if (!TextUtils.isEmpty(keyboard.getEtChat().getText().toString())) {
                    // Text over 200 characters is sent but left in the field, and keyboard.reset() is
                    // not called. Shorter text is cleared after sending.
                    if (keyboard.getEtChat().getText().toString().length() > 200) {
                        listener.onSendBtnClick(keyboard.getEtChat().getText().toString());
                    } else {
                        listener.onSendBtnClick(keyboard.getEtChat().getText().toString());
                        keyboard.getEtChat().setText("");
                        keyboard.reset();
                    }
                }
            }
        });
    }

    /**
     * Same emoticon wiring as the overload above, but the send button is left untouched.
     */
    public static void initEmoticonsEditText(Context context, final DefKeyBoard keyboard) {
        //设置拦截器
        keyboard.getEtChat().addEmoticonFilter(new EmoticonTextFilter());
        keyboard.setAdapter(getCommonAdapter(context, new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                if (isDelBtn) {
                    delClick(keyboard.getEtChat());
                } else {
                    if (o == null) {
                        return;
                    }
                    String content = ((EmoticonEntity) o).getContent();
                    int index = keyboard.getEtChat().getSelectionStart();
                    Editable editable = keyboard.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }));
    }

    /**
     * The passed listener takes effect only when a new adapter is built; while
     * sCommonPageSetAdapter is null, each call builds a fresh one.
     */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        if (sCommonPageSetAdapter != null) {
            return sCommonPageSetAdapter;
        }

        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        addWxPageSetEntity(pageSetAdapter, context, emoticonClickListener);
        return pageSetAdapter;
    }


    public static void addWxPageSetEntity(PageSetAdapter pageSetAdapter, Context context, EmoticonClickListener emoticonClickListener) {
        // PageViewListener uses the entity's row as the grid column count, so these pages are 7
        // columns wide and 3 lines high; the display listener reports 1 as the actionType of every
        // click.
        EmoticonPageSetEntity pageSetEntity
                = new EmoticonPageSetEntity.Builder()
                .setLine(3)
                .setRow(7)
                .setEmoticonList(parseData(EmoticonData.emoticonMap))
                .setIPageViewInstantiateItem(getDefaultEmoticonPageViewInstantiateItem(getCommonEmoticonDisplayListener(emoticonClickListener, 1)))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(R.drawable.emotion_weixiao)
                .build();

        pageSetAdapter.add(pageSetEntity);

    }

    /**
     * Reflectively calls the first entry of getConstructors(); args must fit that constructor's
     * parameters, or the reflection exception propagates to the caller.
     */
    public static Object newInstance(Class clazz, Object... args) throws Exception {
        return newInstance(clazz, 0, args);
    }


    public static Object newInstance(Class clazz, int position, Object... args) throws Exception {
        return clazz.getConstructors()[position].newInstance(args);
    }


    /**
     * The resulting page adapters get a null click listener, so taps depend on the click handler
     * that the display listener attaches in onBindView.
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getDefaultEmoticonPageViewInstantiateItem(EmoticonDisplayListener<Object> emoticonDisplayListener) {
        return new PageViewListener(emoticonDisplayListener);
    }

    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItem(final Class emoticonsAdapterClass, final EmoticonClickListener emoticonClickListener) {
        return getEmoticonPageViewInstantiateItem(emoticonsAdapterClass, emoticonClickListener, null);
    }

    /**
     * Unlike PageViewListener, this builds each page's adapter from the given class by reflection
     * and passes the click listener to its constructor.
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItem(final Class emoticonsAdapterClass, final EmoticonClickListener emoticonClickListener, final EmoticonDisplayListener<Object> emoticonDisplayListener) {
        return new PageViewInstantiateListener() {
            @Override
            public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
                return createPageView(container, position, (EmoticonPageEntity) pageEntity);
            }

            public View createPageView(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
                // The page view is built once and kept on the page entity, so later calls for that
                // page return the stored view, built with whatever listeners were current then.
                if (pageEntity.getRootView() == null) {
                    EmoticonPageView pageView = new EmoticonPageView(container.getContext());
                    pageView.setNumColumns(pageEntity.getRow());
                    pageEntity.setRootView(pageView);
                    try {
                        EmoticonsAdapter adapter = (EmoticonsAdapter) newInstance(emoticonsAdapterClass, container.getContext(), pageEntity, emoticonClickListener);
                        if (emoticonDisplayListener != null) {
                            adapter.setOnDisPlayListener(emoticonDisplayListener);
                        }
                        pageView.getEmoticonsGridView().setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    /**
     * viewPosition is fixed when the listener is made and is passed as the actionType of every
     * click.
     */
    public static EmoticonDisplayListener<Object> getCommonEmoticonDisplayListener(final EmoticonClickListener emoticonClickListener, final int viewPosition) {
        return new EmoticonDisplayListener<Object>() {
            @Override
            public void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, Object object, boolean isDelBtn) {
                final EmoticonEntity emoticonEntity = (EmoticonEntity) object;
                // A missing entity is skipped unless the cell is the delete button, which gets its
                // own icon below.
                if (emoticonEntity == null && !isDelBtn) {
                    return;
                }
                viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
                if (isDelBtn) {
                    viewHolder.iv_emoticon.setImageResource(R.drawable.compose_emotion_delete);
                } else {
                    try {
                        ImageLoader.getInstance(viewHolder.iv_emoticon.getContext())
                                .displayImage(emoticonEntity.getIconUri(), viewHolder.iv_emoticon);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The click listener is set again on every bind, so a reused holder reports the
                // entity and isDelBtn of the cell it was last bound to.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emoticonClickListener != null) {
                            emoticonClickListener.onEmoticonClick(emoticonEntity, viewPosition, isDelBtn);
                        }
                    }
                });
            }
        };
    }


    /**
     * Returns null, not an empty list, for an empty map. The order follows HashMap iteration,
     * which is not insertion order. Each key becomes the inserted content and each value is stored
     * as its decimal string, for example 42 becomes "42".
     */
    public static ArrayList<EmoticonEntity> parseData(HashMap<String, Integer> emojiData) {
        Iterator iter = emojiData.entrySet().iterator();
        if (!iter.hasNext()) return null;
        ArrayList<EmoticonEntity> datas = new ArrayList<>();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            EmoticonEntity emojiEntity = new EmoticonEntity();
            emojiEntity.setContent((String) key);
            emojiEntity.setIconUri("" + val);
            datas.add(emojiEntity);
        }
        return datas;
    }


    /**
     * Only the key-down event is built and handed straight to onKeyDown, which acts as one
     * backspace at the cursor.
     */
    public static void delClick(EditText editText) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    /**
     * EmojiDisplay applies emoji spans first, then EmoticonTextFilter adds the app's emoticon
     * spans to that Spannable, both sized to the view's font height, and the result is set on the
     * view.
     */
    public static void spannableEmoticonFilter(Context context, TextView textView, String content) {
        Spannable spannable = com.sj.emoji.EmojiDisplay.spannableFilter(context, new SpannableStringBuilder(content), EmoticonsKeyboardUtils.getFontHeight(textView));
        textView.setText(EmoticonTextFilter.spannableFilter(textView.getContext(), spannable, content, EmoticonsKeyboardUtils.getFontHeight(textView), null));
    }

    /**
     * Same two span passes as spannableEmoticonFilter, but the Spannable is returned for the
     * caller to use.
     */
    public static Spannable spannableEmoticon(Context context, TextView textView, String content) {
        // Null content is rendered as empty text instead of reaching the span filters.
        if (content == null) {
            content = "";
        }
        Spannable spannable = com.sj.emoji.EmojiDisplay.spannableFilter(context, new SpannableStringBuilder(content), EmoticonsKeyboardUtils.getFontHeight(textView));
        return EmoticonTextFilter.spannableFilter(textView.getContext(), spannable, content, EmoticonsKeyboardUtils.getFontHeight(textView), null);
    }


    /**
     * 自定义EmoticonPageViewInstantiateItem
     */
    public static class PageViewListener implements PageViewInstantiateListener<EmoticonPageEntity> {

        /**
         * May be null, in which case page adapters get no display listener and so no icons or
         * click handling from it.
         */
        EmoticonDisplayListener<Object> emoticonDisplayListener;

        public PageViewListener(EmoticonDisplayListener<Object> emoticonDisplayListener) {
            this.emoticonDisplayListener = emoticonDisplayListener;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
            // An entity that already has a root view gets it back without rebuilding; a reflection
            // failure leaves that grid without an adapter.
            if (pageEntity.getRootView() == null) {
                EmoticonPageView pageView = new EmoticonPageView(container.getContext());
                pageView.setNumColumns(pageEntity.getRow());
                pageEntity.setRootView(pageView);
                try {
                    EmoticonsAdapter emoticonsAdapter = (EmoticonsAdapter) newInstance(EmoticonsAdapter.class, container.getContext(), pageEntity, null);
                    if (emoticonDisplayListener != null) {
                        emoticonsAdapter.setOnDisPlayListener(emoticonDisplayListener);
                    }
                    pageView.getEmoticonsGridView().setAdapter(emoticonsAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return pageEntity.getRootView();
        }
    }

    /**
     * Returns true only for an EditText when the event's y is no more than 20 pixels past the
     * view's top in window coordinates: with a top of 500, y 520 gives true and 521 gives false.
     * Any other view, or null, gives false.
     */
    public static boolean isShouldHideKeyboard(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(ev.getY() > top + 20);
        }
        return false;
    }


    public static void hideKeyboard(IBinder token, final DefKeyBoard keyboard) {
        // Nothing happens without a window token. Otherwise focus and the cursor are turned off
        // before keyboard.reset().
        if (token != null) {
            keyboard.getEtChat().setFocusable(false);
            keyboard.getEtChat().setFocusableInTouchMode(false);
            keyboard.getEtChat().setCursorVisible(false);
            keyboard.reset();
        }
    }
}
