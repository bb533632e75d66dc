package com.lanrilor.ajurry;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void homeScreenOpensRightToLeftWithTheTitleAndNoPanel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("منتديات الآجري", activity.title.getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, activity.slidingUpPanelLayout.getPanelState());
    }
}
