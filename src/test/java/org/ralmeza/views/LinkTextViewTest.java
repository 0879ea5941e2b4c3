/*
 * Robolectric test that LinkTextView, with LinkTouchMethod as its movement method, consumes a
 * touch on a link and opens it, but not a touch on plain text. The view is laid out at a fixed 600
 * by 200 size, so touch points come from its text Layout. The test expects a down and up over the
 * link to start an ACTION_VIEW intent for the href.
 */
package org.ralmeza.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkTextViewTest {

    /**
     * Builds one event stamped with the current uptime and meta state 0 and passes it straight to
     * onTouchEvent, returning whether the view consumed it.
     */
    private static boolean touch(final View view, final int action, final float x, final float y) {
        final long now = SystemClock.uptimeMillis();
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aTouchOnTheLinkClicksItAndIsHandled() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LinkTextView view = new LinkTextView(activity);
        view.setTextViewHTML("<a href=\"https://example.org/help\">help</a> and more plain words after the link");
        view.setMovementMethod(LinkTextView.LinkTouchMethod.getInstance());
        // Measuring and laying out explicitly gives getLayout real line positions before any
        // coordinate is read.
        activity.setContentView(view, new FrameLayout.LayoutParams(600, 200));
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 200);

        final Layout layout = view.getLayout();
        // The test relies on offset 1 falling inside the leading link word once the markup is
        // rendered.
        final float linkX = layout.getPrimaryHorizontal(1);
        // Two characters from the end lands in the word "link" of the plain tail.
        final float plainX = layout.getPrimaryHorizontal(view.getText().length() - 2);
        final float y = layout.getLineBaseline(0) - 2;
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, linkX, y));
        assertTrue(touch(view, MotionEvent.ACTION_UP, linkX, y));
        // The intent is only expected after the up event.
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/help", started.getDataString());

        // Touches over plain text must be reported as not consumed.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, plainX, y));
        assertFalse(touch(view, MotionEvent.ACTION_UP, plainX, y));
    }
}
