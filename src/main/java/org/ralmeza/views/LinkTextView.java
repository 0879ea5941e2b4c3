/*
 * Makes links in HTML text clickable while passing touches elsewhere on to parent views. The
 * nested LinkTouchMethod maps a touch point to a character offset and looks for a ClickableSpan
 * there. On a link it clicks on release and selects the span on press, and records the hit in the
 * view's linkTouched flag. The view's onTouchEvent runs that movement method through super and
 * then returns the flag, so only touches on links count as handled. setTextViewHTML only sets the
 * spanned text, so the movement method still has to be installed on the view.
 */
package org.ralmeza.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkTextView 搭配 LinkTouchMethod 可使內容中的連結可以被點擊。
 */
public class LinkTextView extends TextView {

    public static class LinkTouchMethod extends LinkMovementMethod {

        /**
         * Created on the first getInstance call and then shared by every view that uses it.
         */
        private static LinkTouchMethod sharedInstance;

        /**
         * 取得共用的 LinkTouchMethod，可以使文字中的連結可以被點擊。
         *
         * @return LinkTouchMethod。
         */
        public static LinkTouchMethod getInstance() {
            if (sharedInstance == null) {
                sharedInstance = new LinkTouchMethod();
            }
            return sharedInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Only press and release are hit-tested. Other actions, such as moves, go straight to
            // Touch for scrolling.
            int action = event.getAction();
            boolean result;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll. For example, x = 50 with 20 px left padding and no scroll becomes 30.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // Finds the line first, then the character offset within it. A zero-width getSpans
                // at that offset returns the spans covering it.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // When several spans overlap, only the first one returned is used.
                if (link.length != 0) {
                    // Set on both press and release, so the view reports the whole tap as handled.
                    if (widget instanceof LinkTextView) {
                        ((LinkTextView)widget).linkTouched = true;
                    }

                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Highlights the link's text range while it is held down.
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    }
                    result = true;
                } else {
                    if (widget instanceof LinkTextView) {
                        ((LinkTextView)widget).linkTouched = false;
                    }

                    // Off a link, the selection is cleared, Touch still gets the event for
                    // scrolling, and false is returned whatever Touch reports.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    result = false;
                }
            } else {
                result = Touch.onTouchEvent(widget, buffer, event);
            }
            return result;
        }
    }

    /**
     * Written by LinkTouchMethod during super.onTouchEvent and read right after it. It keeps its
     * value from the last press or release it was set on.
     */
    private boolean linkTouched;

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasFocusable() {
        // 不讓此 View 取得焦點。
        return false;
    }

    /**
     * 交由父類別處理觸控事件，僅在觸及連結時回報已處理。
     *
     * @param event touch event。
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call must run first, because it invokes the movement method that updates
        // linkTouched for this event. Its own return value is discarded.
        super.onTouchEvent(event);

        return linkTouched;
    }

    /**
     * 設定此 TextView 為以 HTML 語法的字串為內容。 需要將 TextView 的 MovementMethod 設為有支援可以使連結點擊的 LinkMovementMethod 或 LinkTouchMethod.getInstance ()。
     *
     * @param htmlText 要設定的內容。
     */
    public void setTextViewHTML(String htmlText) {
        // The result is copied into a SpannableStringBuilder so the text is a Spannable the
        // movement method can set a selection on.
        Spanned span = Html.fromHtml(htmlText);
        setText(new SpannableStringBuilder(span));
    }
}
