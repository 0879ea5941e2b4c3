/*
 * Exercises the process-wide Toaster: plain and resource messages, a number shown for an id
 * without a string, a corner position with offsets, and a custom view that takes over the text.
 */
package org.ralmeza.toast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralmeza.ffmpeg.cli.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToasterTest {

    /**
     * Toaster keeps one toast for the whole process, so the steps run in one test, in order.
     */
    @Test
    public void showsMessagesWhereAskedAndInItsOwnView() {
        final Context context = RuntimeEnvironment.getApplication();
        // Must run before any show call.
        Toaster.init(context);

        Toaster.showMessage("Saved", Toast.LENGTH_LONG);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        Toaster.showResource(R.string.tv_duration_immediate);
        assertEquals("Immediate", ShadowToast.getTextOfLatestToast());
        // 12345 is not a string resource, so the number itself is shown.
        Toaster.showResourceFor(12345, Toast.LENGTH_SHORT);
        assertEquals("12345", ShadowToast.getTextOfLatestToast());

        Toaster.setGravity(Toaster.Gravity.RIGHT_TOP);
        Toaster.showMessage("Corner", Toast.LENGTH_SHORT);
        final Toast toast = ShadowToast.getLatestToast();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        assertEquals(android.view.Gravity.TOP | android.view.Gravity.RIGHT, toast.getGravity());
        // The RIGHT_TOP offsets are one twelfth of the screen size, so a 480-pixel-wide screen
        // gives an x offset of 40.
        assertEquals(metrics.widthPixels / 12, toast.getXOffset());
        assertEquals(metrics.heightPixels / 12, toast.getYOffset());

        final ToastView view = Toaster.getCustomView();
        view.setTextColor(0xff000000);
        Toaster.showMessage("Custom", Toast.LENGTH_SHORT);
        // Once getCustomView has been called, toasts use that view, and its first child holds the
        // text.
        assertEquals(view, ShadowToast.getLatestToast().getView());
        assertEquals("Custom", ((TextView) view.getChildAt(0)).getText().toString());
        Toaster.showMessage(null, Toast.LENGTH_SHORT);
        // A null message shows empty text.
        assertEquals("", ((TextView) view.getChildAt(0)).getText().toString());
    }
}
