/*
 * Builds its whole view tree in the constructor: a padded vertical layout on a white drawable,
 * holding a title, a hidden sub title, a numeric input line and a row of two equal-width buttons.
 * Both buttons send clicks to onButtonClick, which subclasses override to act before or after the
 * result callback. The setters change texts, colours and corner radius after construction, and
 * getInputText reads the input at the time of the press.
 */
package sdk.shared.platform.common.security.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.shared.platform.common.core.ui.DialogUtils;

/**
 * Dialog with a title, a sub title, one input line and two buttons, built in code. A button press
 * hands the dialog, the pressed button (id android.R.id.button1 for positive, android.R.id.button2
 * for negative) and the entered text to the result callback.
 */
public class AppDialog extends Dialog {
    private static final float PADDING_DP = 24.0f;

    private static final float TITLE_SIZE_SP = 18.0f;

    private static final float TEXT_SIZE_SP = 14.0f;

    /**
     * These view fields are created once in the constructor and never replaced, so the setters
     * always act on the views that are shown.
     */
    private final TextView titleView;

    private final TextView subTitleView;

    private final EditText inputView;

    private final Button positiveButton;

    private final Button negativeButton;

    private final LinearLayout rootView;

    /**
     * Kept as a field so that setCornerRadius can reshape the background after construction.
     */
    private final GradientDrawable background;

    /**
     * Stays null until setResultCallback is called; button presses are ignored until then.
     */
    private AppDialogCallback resultCallback;

    /**
     * Told when one of the dialog's buttons is pressed.
     */
    public interface AppDialogCallback {
        void onResult(AppDialog dialog, View view, String inputText);
    }

    public AppDialog(Context context) {
        super(context);
        // Android accepts window features only before setContentView, so this has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DialogUtils.dipToPx(context, PADDING_DP);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Bottom padding is half the others: 24dp at the top and sides, 12dp at the bottom.
        rootView.setPadding(padding, padding, padding, padding / 2);
        background = new GradientDrawable();
        background.setColor(Color.WHITE);
        rootView.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_SP);
        rootView.addView(titleView);
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // Hidden until setSubTitle gets non-empty text.
        subTitleView.setVisibility(View.GONE);
        rootView.addView(subTitleView);
        inputView = new EditText(context);
        // Number input class, so the keyboard offers digits.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.setSingleLine(true);
        rootView.addView(inputView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The negative button is added first, so it sits on the left. The ids let a callback tell
        // the two buttons apart.
        negativeButton = createButton(context, android.R.id.button2);
        positiveButton = createButton(context, android.R.id.button1);
        // Zero width with weight 1 splits the row evenly between the two buttons.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rootView.addView(buttons);
        setContentView(rootView);
        if (getWindow() != null) {
            // A transparent window background lets the rounded white drawable show alone.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private Button createButton(Context context, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setBackgroundColor(Color.TRANSPARENT);
        // Goes through the overridable method rather than the callback directly, so subclass
        // behaviour applies to both buttons.
        button.setOnClickListener(view -> onButtonClick(view));
        return button;
    }

    /**
     * Hands the press to the result callback.
     */
    protected void onButtonClick(View view) {
        if (resultCallback != null) {
            resultCallback.onResult(this, view, getInputText());
        }
    }

    public void setResultCallback(AppDialogCallback callback) {
        resultCallback = callback;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        // Null or empty text hides the sub title again.
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
    }

    public void setPositiveButtonColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void setNegativeButtonColor(int color) {
        negativeButton.setTextColor(color);
    }

    /**
     * GradientDrawable takes the radius in pixels, not dp.
     */
    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public String getInputText() {
        // Never returns null; no text gives "".
        return inputView.getText() == null ? "" : inputView.getText().toString();
    }
}
