/*
 * Checks migration from SharedPreferences into the key-value stores: opening a store of a name
 * copies the same-named preferences in and empties them, values written to a store are read back
 * by a new store of that name, and stores of different names do not share values.
 */
package com.soltetec.keyvaluestore;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Values kept in a store persist, and the same-named SharedPreferences are moved in once. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void oldPreferencesAreMigratedOnceAndNewValuesPersist() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences old = context.getSharedPreferences("kv_user", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are in the old file before the store opens
        // it.
        old.edit().putString("name", "ann").putInt("age", 7).commit();

        SharedPreferences store = new MmkvKeyValueStore(context, "kv_user", Context.MODE_PRIVATE).getPreferences();
        assertEquals("ann", store.getString("name", null));
        assertEquals(7, store.getInt("age", 0));
        assertTrue("the old file is emptied", old.getAll().isEmpty());

        store.edit().putString("city", "x").apply();
        // Writing to the emptied old file after migration checks that reopening the store does not
        // copy it in again.
        old.edit().putString("name", "bob").commit();
        SharedPreferences reopened = new MmkvKeyValueStore(context, "kv_user", Context.MODE_PRIVATE).getPreferences();
        assertEquals("x", reopened.getString("city", null));
        assertEquals("migrated only once", "ann", reopened.getString("name", null));
        assertFalse(new MmkvKeyValueStore(context, "kv_other", Context.MODE_PRIVATE).getPreferences().contains("city"));
    }

    @Test
    public void aNamedStoreMovesInItsOldPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("kv_named", Context.MODE_PRIVATE).edit().putString("name", "ann").commit();
        // The named store is given no context, yet finds the application's preferences of that
        // name.
        assertEquals("ann", new NamedKeyValueStore("kv_named").getPreferences().getString("name", null));
    }
}
