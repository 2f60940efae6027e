// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: only the members
// ToastClass calls. Each call makes a plain Android Toast; the configured colours are kept for the
// success and info kinds and tint the toast's own view where the platform still gives one.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

public class Toasty {

    private static int successColor = Color.parseColor("#388E3C");
    private static int infoColor = Color.parseColor("#3F51B5");
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, ERROR_COLOR);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, successColor);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, infoColor);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, WARNING_COLOR);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    private static Toast custom(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        if (toast.getView() != null && toast.getView().getBackground() != null) {
            toast.getView().getBackground().setTint(color);
        }
        return toast;
    }

    public static class Config {

        private int success = successColor;
        private int info = infoColor;

        public static Config getInstance() {
            return new Config();
        }

        public Config setSuccessColor(int color) {
            success = color;
            return this;
        }

        public Config setInfoColor(int color) {
            info = color;
            return this;
        }

        public void apply() {
            successColor = success;
            infoColor = info;
        }
    }
}
