/*
 * Tests the static mergeTabs step of the tab dialog, which reconciles the saved channel list with
 * the server's list. Saved tabs are matched to server tabs by type. Unmatched saved tabs are
 * dropped. Matched ones come out in the server's order, take its status and any non-empty source,
 * and the tab passed as the third argument ends up selected. A null server list leaves the saved
 * list untouched.
 */
package com.soltetec.newstar.module.headline.topnews;

import com.soltetec.newstar.module.headline.model.TabBean;
import com.soltetec.newstar.module.headline.model.TabCategory;
import com.soltetec.newstar.module.headline.topnews.selecttab.SelectTabDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** How the saved channels are merged with the channels the server configures. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMergeTest {

    /**
     * Only type, name, status and source vary between the tabs these tests build; the remaining
     * constructor arguments are held fixed.
     */
    private static TabBean tab(String type, String name, int status, String source) {
        return new TabBean(type, name, status, true, source, 0, 0, "", false);
    }

    @Test
    public void savedChannelsTheServerNoLongerHasAreDroppedAndTheRestTakeItsNamesAndOrder() {
        // The server lists viewpoint before main_news, with statuses swapped relative to the saved
        // copies, so both reordering and status takeover show in the result.
        TabBean remoteViewPoint = tab("viewpoint", "微观点", TabBean.TYPE_STABLE, "wgd");
        TabBean remoteMain = tab("main_news", "头条", TabBean.TYPE_DYNAMIC, "");
        List<TabBean> remote = Arrays.asList(remoteViewPoint, remoteMain);
        TabBean localConcern = tab("concern", "关注", TabBean.TYPE_STABLE, "guanzhu");
        TabBean localMain = tab("main_news", "头条", TabBean.TYPE_STABLE, "toutiao");
        TabBean localViewPoint = tab("viewpoint", "微观点", TabBean.TYPE_DYNAMIC, "weiguandian");

        // The saved objects themselves are returned and updated in place, which is why the
        // assertions below read fields from localViewPoint and localMain rather than from the
        // server tabs.
        List<TabBean> merged = SelectTabDialog.Companion.mergeTabs(
                remote, Arrays.asList(localConcern, localMain, localViewPoint), localMain);

        // "concern" has no server counterpart and is dropped; the two survivors follow the
        // server's order, viewpoint first.
        assertEquals(Arrays.asList(localViewPoint, localMain), merged);
        assertEquals(Integer.valueOf(TabBean.TYPE_STABLE), localViewPoint.getNewsStatus());
        assertEquals("wgd", localViewPoint.getSource());
        // An empty server source keeps the saved one.
        assertEquals("toutiao", localMain.getSource());
        assertTrue(localMain.isSelect());
        assertFalse(localViewPoint.isSelect());
        // The server tab that matched a saved one by type comes out not flagged as new.
        assertFalse(remoteViewPoint.isNew());
    }

    @Test
    public void withoutServerChannelsTheSavedOnesStandAsTheyAre() {
        // filterByType(0) supplies the built-in channel list used as the saved one; its first two
        // names are checked at the end.
        List<TabBean> local = TabCategory.Companion.filterByType(0);
        // assertSame checks identity: with no server list the very same list instance comes back,
        // not a copy.
        assertSame(local, SelectTabDialog.Companion.mergeTabs(null, local, null));
        assertEquals(Arrays.asList("关注", "头条"), Arrays.asList(local.get(0).getNewsName(), local.get(1).getNewsName()));
    }
}
