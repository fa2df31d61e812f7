package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library ({@code es.dmoral.toasty.Toasty}, not served by any Maven
 * registry), with the members this program calls. Each toast is a real android.widget.Toast that
 * shows the text in white on a plain coloured box, with the icon on its left where asked for.
 */
public class Toasty {

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");
    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, null, NORMAL_COLOR, duration, false, false);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_delete, ERROR_COLOR, duration, withIcon, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_info, INFO_COLOR, duration, withIcon, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.checkbox_on_background, SUCCESS_COLOR, duration,
                withIcon, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, android.R.drawable.ic_dialog_alert, WARNING_COLOR, duration, withIcon,
                true);
    }

    public static Toast custom(Context context, CharSequence message, int iconRes, int tintColor, int duration,
            boolean withIcon, boolean shouldTint) {
        return custom(context, message, context.getDrawable(iconRes), tintColor, duration, withIcon, shouldTint);
    }

    /**
     * The box has tintColor when shouldTint is set, Toasty's dark normal colour otherwise.
     */
    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int duration,
            boolean withIcon, boolean shouldTint) {
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);

        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(shouldTint ? tintColor : NORMAL_COLOR);
        if (withIcon && icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            view.setCompoundDrawablePadding(padding);
        }

        // makeText keeps the text on the toast; the view replaces its look.
        Toast toast = Toast.makeText(context, message, duration);
        toast.setView(view);
        return toast;
    }
}
