/*
 * Robolectric tests that bring Dashboard through its lifecycle and check its screen buttons, its
 * menu navigation and its share chooser. Started activities are read back from the shadow instead
 * of being launched, so each assertion sees the intent that the code built.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Dashboard launch() {
        // setup() runs create, start, postCreate, resume and visible, so the layout and the
        // options menu both exist.
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @Test
    public void galleryButtonOpensThePhotoIndex() {
        Dashboard dashboard = launch();
        // The dashboard is expected at position 0 of its own screen list.
        assertEquals(0, dashboard.activityIndex);
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Its own entry is left out, so exactly one button remains, for the gallery screen.
        assertEquals(1, recycler.getAdapter().getItemCount());
        Button button = (Button) recycler.getChildAt(0);
        assertEquals("Lion Photos", button.getText().toString());

        button.performClick();
        assertEquals(Gallery223706.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemOpensItsScreenAndOtherItemsAreLeftToTheBase() {
        Dashboard dashboard = launch();
        // clickMenuItem reports whether the activity handled the item; this one is the gallery's
        // id, so it opens that screen.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.Gallery223706));
        assertEquals(Gallery223706.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // captions names no listed screen, so resolveMenuItem declines it and starts nothing.
        assertFalse(IndexResolver.resolveMenuItem(dashboard, new RoboMenuItem(R.id.captions)));
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void shareItemStartsAChooserWithTheShareText() {
        Dashboard dashboard = launch();
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing text as the message prints the actual text if the check fails.
        assertTrue(text, text.startsWith("Lion Wallpaper "));
        // Ends with the running package name, just as createShareIntent builds it.
        assertTrue(text, text.endsWith("details?id=" + dashboard.getPackageName()));
    }
}
