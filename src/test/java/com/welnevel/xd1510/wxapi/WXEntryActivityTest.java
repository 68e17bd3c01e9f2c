/*
 * Checks that the WeChat callback entry can be reached by an explicit intent that names its
 * component, as another app would send it, and that it stays open once created.
 */
package com.welnevel.xd1510.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsExplicitIntentStartsTheExportedEntryThatStays() {
        Intent intent = new Intent().setComponent(
                new ComponentName("com.welnevel.xd1510", "com.welnevel.xd1510.wxapi.WXEntryActivity"));
        // Resolving through the package manager reads the manifest declaration, so a missing entry
        // leaves no match.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Another app's explicit intent can start only an exported activity.
        assertTrue(info.activityInfo.exported);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The entry must not finish itself during setup.
        assertFalse(activity.isFinishing());
    }
}
