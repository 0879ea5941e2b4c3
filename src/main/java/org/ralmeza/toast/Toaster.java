/*
 * Shows short on-screen messages through one Toast that is shared and reused, kept in static
 * state. init must run first: it stores the context that every other path uses and derives screen
 * offsets from the display size. showMessage builds the Toast lazily through createToast, or
 * updates the existing one, and on every call maps the chosen Gravity to Android gravity flags and
 * offsets before showing it. getCustomView switches later messages to a styled ToastView by
 * dropping the current Toast, so that the next message rebuilds it around that view.
 */
package org.ralmeza.toast;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * 這個工具讓你可以自行配置基本的 Toast 內容和風格。
 */
public class Toaster {

    /**
     * Toast 的位置。
     */
    public enum Gravity {
        /**
         * 中央。
         */
        CENTER,
        /**
         * 中央下方。
         */
        CENTER_BOTTOM,
        /**
         * 中央上方。
         */
        CENTER_TOP,
        /**
         * 中央左側。
         */
        CENTER_LEFT,
        /**
         * 中央右側。
         */
        CENTER_RIGHT,
        /**
         * 左上角。
         */
        LEFT_TOP,
        /**
         * 右上角。
         */
        RIGHT_TOP,
        /**
         * 左下角。
         */
        LEFT_BOTTOM,
        /**
         * 右下角。
         */
        RIGHT_BOTTOM
    }

    /**
     * Package-visible so that the ToastView constructor can build its views with it. It is null
     * until init runs.
     */
    static Context context;
    /**
     * Kept between messages and rebuilt only after getCustomView resets it.
     */
    private static Toast toast;
    private static ToastView customView;
    private static Gravity gravity = Gravity.CENTER_BOTTOM;
    /**
     * Set only through computeOffsets during init, in pixels.
     */
    private static int offsetX, offsetY;

    /**
     * 自動配置畫面的偏移量。
     */
    private static void computeOffsets() {
        // Each offset is one twelfth of the screen size. For example, a 1080×1920 screen gives
        // offsets of 90 and 160.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        setOffsets(displayMetrics.widthPixels / 12, displayMetrics.heightPixels / 12);
    }

    /**
     * 以預設時間設定顯示訊息。
     *
     * @param resId 使用該 id 的字串為訊息。
     */
    public static void showResource(int resId) {
        showResourceFor(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 以指定時間設定顯示訊息。
     *
     * @param resId    使用該 id 的字串為訊息。
     * @param duration 要顯示的時間。
     */
    public static void showResourceFor(int resId, int duration) {
        String text;
        try {
            // An id that can't be resolved is shown as its number instead. For example, id 12345
            // displays "12345".
            text = context.getResources().getString(resId);
        } catch (Exception e) {
            text = String.valueOf(resId);
        }

        showMessage(text, duration);
    }

    /**
     * 在要使用 Toaster 前，呼叫此方法。
     *
     * @param context 關聯程式的 Context。
     */
    public static void init(Context context) {
        Toaster.context = context;
        computeOffsets();
    }

    /**
     * 以指定時間設定顯示訊息。
     *
     * @param message  要顯示的訊息。
     * @param duration 要顯示的時間。
     */
    public static void showMessage(String message, int duration) {
        // The first message builds the Toast. Later messages reuse it, and the text goes to
        // whichever view it shows: the platform text or the custom view.
        if (toast == null) {
            toast = createToast(message, duration);
        } else {
            toast.setDuration(duration);
            if (customView == null) {
                toast.setText(message);
            } else {
                customView.setText(message);
            }
        }

        // Offsets apply only along edges the toast is anchored to. CENTER keeps both offsets at
        // zero, and the centred variants use only the offset across the screen.
        int gravityFlag = 0, offsetXF = 0, offsetYF = 0;
        switch (gravity) {
            case CENTER:
                gravityFlag = android.view.Gravity.CENTER;
                break;
            case CENTER_BOTTOM:
                // With the 1080×1920 example, the toast sits centred horizontally, 160 pixels
                // above the bottom edge.
                gravityFlag = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM;
                offsetYF = offsetY;
                break;
            case CENTER_TOP:
                gravityFlag = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP;
                offsetYF = offsetY;
                break;
            case CENTER_LEFT:
                gravityFlag = android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT;
                offsetXF = offsetX;
                break;
            case CENTER_RIGHT:
                gravityFlag = android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT;
                offsetXF = offsetX;
                break;
            case LEFT_BOTTOM:
                gravityFlag = android.view.Gravity.BOTTOM | android.view.Gravity.LEFT;
                offsetXF = offsetX;
                offsetYF = offsetY;
                break;
            case LEFT_TOP:
                gravityFlag = android.view.Gravity.TOP | android.view.Gravity.LEFT;
                offsetXF = offsetX;
                offsetYF = offsetY;
                break;
            case RIGHT_BOTTOM:
                gravityFlag = android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT;
                offsetXF = offsetX;
                offsetYF = offsetY;
                break;
            case RIGHT_TOP:
                gravityFlag = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
                offsetXF = offsetX;
                offsetYF = offsetY;
                break;
        }

        // Gravity is applied on every show, so a setGravity call also affects a Toast that already
        // exists.
        toast.setGravity(gravityFlag, offsetXF, offsetYF);
        toast.show();
    }

    /**
     * 使用目前的配置來創建 Toast。
     *
     * @param message  要顯示的訊息。
     * @param duration 要顯示的時間。
     * @return 配置好內容的 Toast。
     */
    private static Toast createToast(String message, int duration) {
        Toast result;

        // With a custom view, a bare Toast carries that view. Otherwise the platform's standard
        // text toast is used.
        if (customView != null) {
            result = new Toast(context);
            customView.setText(message);
            result.setDuration(duration);
            result.setView(customView);
        } else {
            result = Toast.makeText(context, message, duration);
        }

        return result;
    }

    /**
     * 設定之後訊息顯示的位置。
     *
     * @param gravity Toast 的位置。
     */
    public static void setGravity(Gravity gravity) {
        Toaster.gravity = gravity;
    }

    /**
     * 取得自定義的 ToastView，第一次呼叫時建立，之後的訊息都顯示在其中。
     *
     * @return 可設定風格的 ToastView。
     */
    public static ToastView getCustomView() {
        if (customView == null) {
            // The ToastView constructor reads context, so init must have been called before the
            // first call here.
            customView = new ToastView();
            // The next message builds a new Toast around the custom view.
            toast = null;
        }
        return customView;
    }

    /**
     * 設置顯示的畫面偏移量。
     *
     * @param x 水平偏移量。
     * @param y 垂直偏移量。
     */
    private static void setOffsets(int x, int y) {
        offsetX = x;
        offsetY = y;
    }
}
