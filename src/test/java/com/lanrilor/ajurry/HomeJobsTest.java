/*
 * Checks the home screen against the running app. It tests how the screen opens and that a
 * destroyed activity unregisters from EventBus. It also checks that the logo leads to the About
 * list with its four rows, and that the web tile starts a view intent for the forum or, when no
 * app can take that intent, shows a toast. Each test starts its own MainActivity through
 * AppDriver.
 */
package com.lanrilor.ajurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 14 and 15: the home screen, the About screen and the forum. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppDriver {
    @Test
    public void homeScreenOpensRightToLeftWithTheTitleAndNoPanel() {
        MainActivity activity = start();
        assertEquals("منتديات الآجري", text(activity.title));
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, activity.slidingUpPanelLayout.getPanelState());
    }

    @Test
    public void aDestroyedHomeScreenLeavesTheEventBus() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.destroy();
        assertFalse(EventBus.getDefault().isRegistered(home.get()));
    }

    @Test
    public void logoOpensAboutWithStatementContactVersionAndDownloadedCount() throws Exception {
        final MainActivity activity = start();
        // The condition waits for the About list's four rows. The downloaded count reads zero
        // because nothing is downloaded in this test.
        tap(activity.findViewById(R.id.logo), () -> rows(activity) == 4);
        assertEquals("كلمة المدير العام لشبكة الإمام الآجري", text(row(activity, 0, R.id.aboutTitle)));
        assertEquals("contact@mail.example", text(row(activity, 1, R.id.aboutDescription)));
        assertEquals("1.0", text(row(activity, 2, R.id.aboutDescription)));
        assertEquals("العدد الإجمالي: 0", text(row(activity, 3, R.id.aboutDescription)));
    }

    @Test
    public void webTileOpensTheForumInABrowserOrSaysThereIsNone() throws Exception {
        MainActivity activity = start();
        // A condition that holds at once still runs the looper for one frame, which is enough for
        // the tap's intent to be recorded.
        tap(activity.findViewById(R.id.webLayout), () -> true);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.forum.example/vb/"), browser.getData());

        // From here Robolectric starts an activity only if an installed one resolves the intent.
        // None does, so the app shows its toast instead and no activity is recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(activity.findViewById(R.id.webLayout), () -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No application can handle this request. Please install a webbrowser", ShadowToast.getTextOfLatestToast());
    }
}
