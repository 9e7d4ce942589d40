/*
 * Shows a non-cancelable privacy consent dialog over its host activity and turns the user's choice
 * into that activity's result. When the fragment creates its view, showSignDialog builds the
 * dialog body according to region. Mainland devices get a message about the user agreement,
 * privacy statement and permission description, with a longer text on car devices. Other regions
 * get an overseas layout. Key phrases are styled, and some become MyClickSpan links that open the
 * matching document activity. Agreeing stores consent, calls GrsManager and finishes the host with
 * RESULT_AGREE; disagreeing, or pressing back or home, calls cancelAgree and finishes with
 * RESULT_OK.
 */
package com.huawei.hilink.framework.app.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.grs.GrsManager;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.hilink.framework.app.utils.SettingsNameUtil;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import java.lang.ref.SoftReference;
import java.util.Locale;

import unnamed.ActivityStarter;
import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;
import unnamed.PrivacySignCallback;

/**
 * 隐私签署弹框
 *
 */
public class PrivacySignDialogFragment extends Fragment {
    public static final String TAG = "PrivacySignDialogFragment";
    /**
     * Equals Activity.RESULT_FIRST_USER and is set as the host result on agreement, so callers can
     * tell it apart from RESULT_OK, which disagreement returns.
     */
    public static final int RESULT_AGREE = Activity.RESULT_FIRST_USER;
    /**
     * Shared by showSignDialog, setupShowListener, the show listener and onDestroy; it is null
     * until the first show and again after onDestroy.
     */
    public AlertDialog signDialog = null;

    /**
     * Runs from onCreateView, so a dialog is shown each time the fragment's view is created.
     */
    private void showSignDialog() {
        Log.info(true, TAG, "showSignDialog");
        // Looks the dialog theme up by name at runtime; getIdentifier returns 0 when no such
        // resource exists.
        int floatingDialogResId =
                getResources()
                        .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(getActivity(), floatingDialogResId);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        // Not cancelable, so the dialog cannot close without going through a handler: back and
        // home are routed to onKeyDismiss, and every button path ends in onAgree or onDisagree.
        builder.setCancelable(false);

        builder.setPositiveButton(
                R.string.agree,
                (dialog, which) -> {
                    onPositiveClick(dialog, which);
                });
        builder.setNegativeButton(
                R.string.hilinksvc_blue_config_cancel,
                (dialog, which) -> {
                    onNegativeClick(dialog, which);
                });

        View dialogView = createDialogView();
        // Null only when the fragment has no activity; then nothing is shown and no result is set.
        if (dialogView == null) {
            Log.warn(true, TAG, "view is null");
            return;
        }
        builder.setView(dialogView);

        builder.setOnKeyListener(
                (dialog, keyCode, event) -> {
                    return onKeyDismiss(dialog, keyCode, event);
                });

        // An existing dialog is kept, so the builder configured above takes effect only on the
        // first call or after onDestroy cleared the field.
        if (signDialog == null) {
            Log.info(TAG, "sign dialog is null");
            signDialog = builder.create();
        }

        signDialog.setCanceledOnTouchOutside(false);
        // Must come after create, because setupShowListener uses signDialog directly.
        setupShowListener();
        Log.info(TAG, "show sign Dialog");
        signDialog.show();
        // Runs after show(), so it acts on the dialog that is already displayed.
        PrivacyUtil.setDialogLeftRightMargin(signDialog, getActivity());
    }

    /**
     * Starts the privacy sign activity when inputType is 0; packageName and role are not used.
     */
    public static void startPrivacyActivity(int inputType, String packageName, String role) {
        launchPrivacyActivity(inputType, packageName, role);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The dialog is the fragment's visible UI; the returned view is whatever the base Fragment
        // supplies.
        showSignDialog();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog from outliving its fragment, and clearing the field
        // makes the next showSignDialog create a new dialog.
        if (signDialog != null) {
            signDialog.dismiss();
            signDialog = null;
        }
    }

    /**
     * Fills the overseas layout: the message embeds the highlighted body phrase plus user
     * agreement and privacy statement links (types 1 and 2), with no permission-description link.
     */
    public final void setupOverseaMessage(View contentView) {
        String bodyAppend = getString(R.string.hilinksvc_privacy_message_body_appand_1).trim();
        String userAgreement = getString(R.string.hilinksvc_user_agreement).trim();
        String hilinksvcPrivacyState = getString(R.string.hilinksvc_privacy).trim();
        String message =
                getString(R.string.hilinksvc_privacy_sign_des_asia, bodyAppend, userAgreement, hilinksvcPrivacyState);
        SpannableString spannableString = new SpannableString(message);
        applyHighlightSpan(spannableString, bodyAppend);
        // These titles are styled only if the formatted message contains them; applyHighlightSpan
        // skips any that are absent.
        applyHighlightSpan(spannableString, getString(R.string.permission_title).trim());
        applyHighlightSpan(spannableString, getString(R.string.permission_nearby_devices_title).trim());
        applyClickSpan(contentView, spannableString, userAgreement, 1);
        applyClickSpan(contentView, spannableString, hilinksvcPrivacyState, 2);


        TextView messageView = (TextView) contentView.findViewById(R.id.dialog_message);
        messageView.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans in the message receive taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView permissionMessageView = (TextView) contentView.findViewById(R.id.dialog_permission_message);
        // The permission line is hidden, so the text set below is not displayed.
        permissionMessageView.setVisibility(View.GONE);
        int permissionPage = 1;
        if (SettingsNameUtil.isShowSettingsNewName(getContext())) {
            // Locale.ENGLISH makes the number 1 format the same way whatever the device locale;
            // the template depends on whether the new settings name applies.
            permissionMessageView.setText(String.format(Locale.ENGLISH,
                    getResources().getString(R.string.oversea_permission_message_2), permissionPage));
        } else {
            permissionMessageView.setText(String.format(Locale.ENGLISH,
                    getResources().getString(R.string.oversea_permission_message), permissionPage));
        }
    }

    /**
     * Styles only the first occurrence of highlight with the medium font and primary text color; a
     * string that is not found is skipped.
     */
    private void applyHighlightSpan(SpannableString spannableString, String highlight) {
        // Only the first occurrence is styled. Example: in "Read the User Agreement" the phrase
        // "User Agreement" is found at 9, so both spans cover 9 to 23.
        int index = spannableString.toString().indexOf(highlight);
        // indexOf returns -1 when the phrase is absent, which skips styling.
        if (index >= 0 && index < spannableString.length()) {
            spannableString.setSpan(
                    new TypefaceSpan(getString(R.string.emui_text_font_family_medium)),
                    index,
                    index + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(ColorResolver.getColor(getContext(), R.color.emui_color_text_primary)),
                    index,
                    index + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Turns the first occurrence of spanMessage into a medium-weight blue link; type is passed
     * unchanged to MyClickSpan, which picks the destination from it.
     */
    public final void applyClickSpan(View view, SpannableString spanString, String spanMessage, int type) {
        int index = spanString.toString().indexOf(spanMessage);
        if (index >= 0 && index < spanString.length()) {
            // The message view is handed to MyClickSpan so it can set the view's highlight color
            // while drawing.
            TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
            spanString.setSpan(
                    new TypefaceSpan(getString(R.string.emui_text_font_family_medium)),
                    index,
                    index + spanMessage.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The references are unwrapped in the MyClickSpan constructor, so from then on the
            // span holds the context and view directly.
            spanString.setSpan(
                    new MyClickSpan(new SoftReference<Context>(getContext()), type, new SoftReference<>(messageView)),
                    index,
                    index + spanMessage.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Applied together with the color MyClickSpan sets in updateDrawState.
            spanString.setSpan(
                    new ForegroundColorSpan(ColorResolver.getColor(getContext(), R.color.emui_functional_blue)),
                    index,
                    index + spanMessage.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Only inputType 0 launches anything; other values return without effect.
     */
    private static void launchPrivacyActivity(int inputType, String packageName, String role) {
        if (inputType == 0) {
            Intent intent = new Intent();
            // NEW_TASK is needed because the launch uses the application context, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(
                    DeviceEnvironment.getAppContext(),
                    com.huawei.hilink.framework.app.privacy.PrivacySignDialogActivity.class);
            ActivityStarter.startActivity(DeviceEnvironment.getAppContext(), intent);
        }
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        if (dialog == null) {
            Log.error(TAG, "sign dialog is null");
            return;
        }
        // The dialog is closed first, then the outcome handler finishes the host activity.
        dialog.dismiss();
        onAgree();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        if (dialog == null) {
            Log.error(TAG, "sign dialog is null");
            return;
        }
        dialog.dismiss();
        onDisagree();
    }

    private boolean onKeyDismiss(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back and home both count as disagreement, and returning true consumes the key; any other
        // key returns false for default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (dialog == null) {
                Log.error(TAG, "sign dialog is null");
                return false;
            }
            dialog.dismiss();
            onDisagree();
            return true;
        }
        return false;
    }

    private void onAgree() {
        // Consent is persisted first, then GrsManager initialization runs with a
        // PrivacySignCallback built with 0, and only then is the host finished.
        PrivacyUtil.setPrivacyIsAgreed(getContext(), true);
        GrsManager.getInstance().initGrsWithLogin(getContext(), new PrivacySignCallback(0));
        finishWithResult(RESULT_AGREE);
    }

    private void onDisagree() {
        // Declining goes through AiLifeCoreManager and finishes with RESULT_OK, so RESULT_OK from
        // this screen means the user did not agree.
        AiLifeCoreManager.getInstance().cancelAgree();
        finishWithResult(Activity.RESULT_OK);
    }

    private void finishWithResult(int result) {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached; then the result is dropped and
        // nothing finishes.
        if (activity == null) {
            Log.info(TAG, "sign activity is null");
            return;
        }
        activity.setResult(result);
        activity.finish();
    }

    private View createDialogView() {
        Activity activity = getActivity();
        if (activity == null) {
            Log.warn(true, TAG, "activity is null");
            return null;
        }

        View view;
        // The region picks both the layout and the method that fills its message.
        if (CountryManager.getInstance().isCn()) {
            view = View.inflate(activity, R.layout.activity_privacy_sign_layout, null);
            setupCnMessage(view);
        } else {
            view = View.inflate(activity, R.layout.activity_oversea_privacy_sign_layout, null);
            setupOverseaMessage(view);
        }

        // Both layouts provide dialog_title, and each gets the same app-name title.
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(R.string.hilinksvc_app_name);
        return view;
    }

    /**
     * Builds the mainland message; the template's placeholders receive, in order, the body phrase,
     * user agreement, privacy statement and permission description.
     */
    private void setupCnMessage(View contentView) {
        String appand1 =
                getString(R.string.hilinksvc_privacy_message_body_appand_1).trim();
        String userAgreement = getString(R.string.hilinksvc_user_agreement).trim();
        String hilinksvcPrivacyState = getString(R.string.hilinksvc_privacy).trim();
        String permissionDes = getString(R.string.permission_description).trim();
        String sourceStr = getString(
                R.string.privacy_sign_notification_content, appand1, userAgreement, hilinksvcPrivacyState, permissionDes);
        SpannableString spannableString = new SpannableString(sourceStr);

        // On car devices the first text is replaced by a car template that also names the
        // location, calendar, address, call log and phone permissions, each highlighted.
        if (DeviceEnvironment.isCarDevice()) {
            String calendar = getString(R.string.permission_calendar_title).trim();
            String address = getString(R.string.permission_address_title).trim();
            String logs = getString(R.string.permission_call_logs_title).trim();
            String phone = getString(R.string.permission_phone_title).trim();
            String location = getString(R.string.car_privacy_location_des).trim();
            String privacyText = getString(R.string.car_privacy_sign_inform, location, appand1, calendar, address, logs, phone, userAgreement, hilinksvcPrivacyState, permissionDes);
            spannableString = new SpannableString(privacyText);
            applyHighlightSpan(spannableString, location);
            applyHighlightSpan(spannableString, calendar);
            applyHighlightSpan(spannableString, address);
            applyHighlightSpan(spannableString, logs);
            applyHighlightSpan(spannableString, phone);
        }

        // These spans apply to whichever text was chosen above, so a link appears only if that
        // text contains its phrase.
        applyHighlightSpan(spannableString, appand1);
        applyClickSpan(contentView, spannableString, userAgreement, 1);
        applyClickSpan(contentView, spannableString, hilinksvcPrivacyState, 2);
        // Type 3 is neither 1 nor 2, so MyClickSpan opens the permission activity for this link.
        applyClickSpan(contentView, spannableString, permissionDes, 3);

        TextView messageView = (TextView) contentView.findViewById(R.id.dialog_message);
        messageView.setText(spannableString);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView permissionMessageView = (TextView) contentView.findViewById(
                R.id.dialog_permission_message);
        permissionMessageView.setVisibility(View.GONE);
    }

    /**
     * Needs signDialog to be non-null when called; showSignDialog calls it right after creating
     * the dialog.
     */
    public final void setupShowListener() {
        signDialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Reads the field at show time, when onDestroy may already have cleared
                        // it.
                        if (signDialog == null) {
                            return;
                        }
                        TextView negativeButton = signDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (negativeButton == null) {
                            return;
                        }
                        // Mainland keeps the cancel label given in the builder; other regions
                        // relabel the button as disagree.
                        if (CountryManager.getInstance().isCn()) {
                            negativeButton.setText(R.string.hilinksvc_blue_config_cancel);
                        } else {
                            negativeButton.setText(R.string.oversea_disagree);
                        }
                    }
                });
    }

    /**
     * Link span that opens a document activity inside the app's own package, chosen by type.
     */
    public static class MyClickSpan extends ClickableSpan {
        public Context context;
        public int type;
        public TextView view;

        public MyClickSpan(SoftReference<Context> context, int type, SoftReference<TextView> view) {
            this.type = type;

            // get() may already return null, leaving the field null; onClick then does nothing,
            // and updateDrawState keeps only the default styling.
            if (context != null) {
                this.context = context.get();
            }

            if (view != null) {
                this.view = view.get();
            }
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (context == null) {
                return;
            }

            Intent intent = new Intent();
            // 2: privacy statement, 1: user agreement, otherwise permission description
            if (this.type == 2) {
                Log.info(TAG, "HiLinkSvcPrivacyStatementActivity");
                intent.setClassName(
                        context.getPackageName(), HiLinkSvcPrivacyStatementActivity.class.getName());
            } else if (this.type == 1) {
                Log.info(TAG, "HiLinkSvcUserAgreementActivity");
                intent.setClassName(
                        context.getPackageName(), HiLinkSvcUserAgreementActivity.class.getName());
            } else {
                Log.info(TAG, "HiLinkSvcPermissionActivity");
                intent.setClassName(context.getPackageName(), HiLinkSvcPermissionActivity.class.getName());
            }
            // Launched through ActivityStarter with the context captured when the span was built.
            ActivityStarter.startActivity(context, intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (ds == null) {
                Log.warn(TAG, "sign dialog state is null");
                return;
            }
            super.updateDrawState(ds);
            if (this.context == null) {
                Log.warn(TAG, "sign dialog context is null");
                return;
            }

            // Replaces the default link color and removes the underline that super.updateDrawState
            // applied.
            ds.setColor(ColorResolver.getColor(context, R.color.emui_functional_blue));
            ds.setUnderlineText(false);
            if (this.view == null) {
                Log.warn(TAG, "sign dialog view is null");
                return;
            }
            // Sets the pressed-link background for the whole message view, not just this span.
            this.view.setHighlightColor(ColorResolver.getColor(context, R.color.emui_agreement_text_bg));
        }
    }
}
