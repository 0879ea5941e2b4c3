package org.ralmeza.toast;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * ToastView 可自定義一個 Toast 的內容及背景。
 */
public class ToastView extends FrameLayout {

    /**
     * Both colors use alpha 170 of 255, so they are about two-thirds opaque: white by default and
     * red for alerts.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = Color.argb(170, 255, 255, 255);
    private static final int ALERT_BACKGROUND_COLOR = Color.argb(170, 255, 0, 0);
    private TextView textView;
    private GradientDrawable background;

    /**
     * 設定 ToastView 的背景顏色。
     *
     * @param color 要設定顏色。
     */
    @Override
    public void setBackgroundColor(int color) {
        // This changes only the fill of the GradientDrawable, so the corner radius set by
        // setRadius is kept.
        background.setColor(color);
    }

    /**
     * 設定 ToastView 的內距。
     *
     * @param padding 內距。
     */
    public void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    /**
     * 設定 ToastView 圓角半徑。
     *
     * @param radius 圓角半徑。
     */
    public void setRadius(float radius) {
        background.setCornerRadius(radius);
    }

    /**
     * 設定文字內容。
     *
     * @param text 要設定的文字內容。
     */
    void setText(String text) {
        // A null message is shown as an empty string.
        if (text != null) {
            textView.setText(text);
        } else {
            textView.setText("");
        }
    }

    /**
     * 設置文字的顏色。
     *
     * @param color 要設置的文字顏色。
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * 設置文字的大小。
     *
     * @param size 要設置的文字大小。
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    /**
     * Instances can only be made from this package or from subclasses, after Toaster.init has set
     * the context.
     */
    protected ToastView() {
        super(Toaster.context);
        textView = new TextView(Toaster.context);
        addView(textView);
        background = new GradientDrawable();
        background.setColor(DEFAULT_BACKGROUND_COLOR);
        setBackground(background);
    }

}
