package sdk.shared.platform.common.core.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

/**
 * Layout helpers for the shared platform dialogs.
 */
public final class DialogUtils {
    private static final float DIALOG_MARGIN_DP = 16.0f;

    private static final float DIALOG_MAX_WIDTH_DP = 400.0f;

    private DialogUtils() {
    }

    /**
     * Converts dp to pixels for the context's density.
     */
    public static int dipToPx(Context context, float dp) {
        return DensityUtilsBase.dipToPx(context, dp);
    }

    /**
     * Centers the dialog window and fits its width to the screen: the screen width less a margin on
     * each side, at most DIALOG_MAX_WIDTH_DP.
     */
    public static void adjustDialogViewUi(Window window, Context context) {
        if (window == null || context == null || context.getResources() == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels - 2 * dipToPx(context, DIALOG_MARGIN_DP);
        int maxWidth = dipToPx(context, DIALOG_MAX_WIDTH_DP);
        if (width <= 0 || width > maxWidth) {
            width = maxWidth;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
