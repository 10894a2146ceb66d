/*
 * Checks that the app starts on the split tab from the launcher intent and that clicking each
 * bottom tab shows that tab's fragment. The fragment is identified by the title of its own
 * toolbar.
 */
package com.brinoria.qietubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static String title(Activity activity, int toolbarId) {
        // Each fragment has its own toolbar id, so finding the toolbar also proves the right
        // fragment is in place.
        return ((Toolbar) activity.findViewById(toolbarId)).getTitle().toString();
    }

    @Test
    public void launcherOpensOnSplitTabAndSwitchesTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity activity = Launcher.start();
        assertEquals("切图", title(activity, R.id.toolbar_split));

        activity.findViewById(R.id.rb_main_puzzle).performClick();
        // A tab click only schedules the fragment transaction; idling the main looper runs it
        // before the title is checked.
        Launcher.idle();
        assertEquals("拼图", title(activity, R.id.toolbar_puzzle));

        activity.findViewById(R.id.rb_main_mine).performClick();
        Launcher.idle();
        assertEquals("我的", title(activity, R.id.toolbar_mine));

        activity.findViewById(R.id.rb_main_split).performClick();
        Launcher.idle();
        assertEquals("切图", title(activity, R.id.toolbar_split));
    }
}
