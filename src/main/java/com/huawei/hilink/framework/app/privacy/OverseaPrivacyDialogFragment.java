/*
 * Runs a two-step consent flow inside a host activity. When the fragment's view is created it
 * shows a non-cancelable alert with privacy items, and that alert's positive button replaces it
 * with a second alert listing permissions. Agreeing on the second step stores consent, starts a
 * login-time lookup and finishes the activity with result 1. The negative button, or the back or
 * home key, on either step revokes agreement and finishes with -1. The dialog field holds
 * whichever alert is showing; it is cleared between steps and on view teardown, and each step's
 * text carries one clickable span that opens an in-app document activity.
 */
package com.huawei.hilink.framework.app.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.grs.GrsManager;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;
import unnamed.BaseLocaleUtil;
import unnamed.TwoStringConcat;
import androidx.annotation.NonNull;

/**
 * Oversea privacy sign dialog fragment
 *
 */
public class OverseaPrivacyDialogFragment extends Fragment {
    /**
     * log TAG
     */
    public static final String TAG = OverseaPrivacyDialogFragment.class.getSimpleName();

    public static final int DEFAULT_TYPE = 12;

    /**
     * privacy view type
     */
    public static final int TYPE_PRIVACY = 1;

    /**
     * permission view type
     */
    public static final int TYPE_PERMISSION = 2;

    /**
     * save dialog
     */
    public AlertDialog dialog = null;

    /**
     * view click, open the privacy protocol document or privacy document
     *
     */
    public static class MyClickSpan extends ClickableSpan {
        /**
         * Fixed at construction; in this class applyClickSpan passes 1 (user agreement) or 2
         * (privacy statement), and value 3 is reached only by other callers.
         */
        public int type;

        /**
         * Unwrapped once, in the constructor. It is null if the reference was null or already
         * cleared; then onClick does nothing and updateDrawState keeps only the default link
         * styling.
         */
        public Context context;

        /**
         * Only used to set the tap highlight color. It stays null if the view lookup in
         * applyClickSpan found nothing, and then that step is skipped.
         */
        public TextView textView;

        public MyClickSpan(SoftReference<Activity> activity, int type, SoftReference<TextView> contentView) {
            this.type = type;
            if (activity != null) {
                this.context = activity.get();
            }
            if (contentView != null) {
                this.textView = contentView.get();
            }
        }

        @Override
        public void onClick(@NonNull View view) {
            if (context == null) {
                return;
            }
            // The target is set by this app's package and an explicit class name below, so no
            // action-based intent resolution takes place.
            Intent intent = new Intent();
            Log.info(true, OverseaPrivacyDialogFragment.getLogTag(), "open privacy type : ", type);
            // 3: permission page, 2: privacy statement, otherwise user agreement
            if (type == 3) {
                intent.setClassName(context.getPackageName(),
                        HiLinkSvcPermissionActivity.class.getName());
            } else if (type == 2) {
                intent.setClassName(context.getPackageName(),
                        HiLinkSvcPrivacyStatementActivity.class.getName());
            } else {
                intent.setClassName(context.getPackageName(),
                        HiLinkSvcUserAgreementActivity.class.getName());
            }
            // A missing activity declaration is logged instead of letting the exception escape
            // from the tap.
            try {
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Log.error(true, TAG, "OverseaPrivacyDialogFragment exception");
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // @NonNull is only an annotation, so a null paint is still guarded against here.
            if (ds == null) {
                Log.warn(getLogTag(), "oversea state is null");
                return;
            }
            // The base call applies the default link color and underline first; the next lines
            // then replace the color and remove the underline.
            super.updateDrawState(ds);
            if (context == null) {
                Log.warn(getLogTag(), "oversea context is null");
                return;
            }
            ds.setColor(ColorResolver.getColor(context, R.color.emui_functional_blue));
            ds.setUnderlineText(false);
            if (textView == null) {
                Log.warn(getLogTag(), "oversea view is null");
                return;
            }
            textView.setHighlightColor(ColorResolver.getColor(context,
                    R.color.emui_agreement_text_bg));
        }
    }

    /**
     * Whether to pop up the dialog box
     *
     * @param privacyType privacy status
     * @param accountName string
     * @param overseaPhoneNumberTip string
     */
    public static void showSignDialog(int privacyType, String accountName,
            String overseaPhoneNumberTip) {
        // Same behavior as startSignDialogActivity, which launches only when privacyType is 0.
        startSignDialogActivity(privacyType, accountName, overseaPhoneNumberTip);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * agree operation
     *
     */
    private void onAgreed() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The agreed flag is stored before the lookup starts. The lookup callback only logs its
        // return code, so the activity finishes without waiting for the lookup.
        PrivacyUtil.setPrivacyIsAgreed(context, true);
        GrsManager.getInstance().initGrsWithLogin(getContext(), (retCode, retMsg, result) -> Log
                .info(true, getLogTag(), "GrsManager.getInstance().initGrsWithLogin", retCode));
        // Result 1 marks agreement; onDisagreed reports -1 through the same method.
        finishWithResult(1);
    }

    /**
     * not agree operation
     *
     */
    private void onDisagreed() {
        // Reached from the negative button and from the back or home key, on either step.
        AiLifeCoreManager.getInstance().cancelAgree();
        finishWithResult(-1);
    }

    /**
     * closed activity
     *
     * @param result result
     */
    private void finishWithResult(int result) {
        // When the fragment is detached, no result is set and the activity is not finished.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(result);
        activity.finish();
    }

    /**
     * Builds and shows the alert for one step. The step type is captured in the button lambdas, so
     * the positive button knows whether to advance or to agree. The theme is looked up by name at
     * runtime, and getIdentifier returns 0 when no such resource exists.
     */
    public final void showDialog(int type) {
        int dialogResource = getResources().getIdentifier("androidhwext"
                + ":style/Theme.Emui.Dialog.Alert", null, null);
        final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(
                getActivity(), dialogResource);
        final AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper);
        // Together with setCanceledOnTouchOutside(false) below, the dialog can only close through
        // its buttons or the key listener.
        builder.setCancelable(false);
        builder.setPositiveButton(getPositiveButtonText(type), (dialogInterface, which)
                -> onPositiveClick(type, dialogInterface, which));
        builder.setNegativeButton(getNegativeButtonText(type), (dialogInterface, which)
                -> onNegativeClick(dialogInterface, which));
        final View view = createContentView(type);
        // If createContentView had no activity or context, nothing is shown and the dialog field
        // keeps its previous value.
        if (view == null) {
            return;
        }
        builder.setView(view);
        builder.setOnKeyListener((dialogInterface, keyCode, event)
                -> onKeyClick(dialogInterface, keyCode, event));
        // An existing dialog is reused as it is, and this builder is then discarded. Before
        // switching steps, callers must clear the field, as onPositiveClick does.
        if (dialog == null) {
            Log.warn(true, TAG, "oversea dialog is null");
            dialog = builder.create();
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        PrivacyUtil.setDialogLeftRightMargin(dialog, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The alert is shown as a side effect of view creation, and the fragment itself returns
        // whatever view the base class supplies.
        showDialog(TYPE_PRIVACY);
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the alert window from outliving the fragment's view. Clearing the
        // field lets a later onCreateView build a new dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    public final int getNegativeButtonText(int type) {
        // The first step labels its negative button as cancel and the second as disagree, but both
        // buttons run the same disagree path.
        if (type == TYPE_PRIVACY) {
            return R.string.hilinksvc_blue_config_cancel;
        }
        return R.string.oversea_disagree;
    }

    /**
     * create content view
     *
     * @param type status
     * @return view
     */
    private View createContentView(int type) {
        // Both are needed: the activity inflates the layout, and the context feeds the list
        // adapter and layout manager.
        Activity activity = getActivity();
        if (activity == null) {
            Log.warn(true, TAG, "activity is null");
            return null;
        }
        Context context = getContext();
        if (context == null) {
            return null;
        }
        // Any type other than TYPE_PRIVACY, including TYPE_PERMISSION, gets the permission
        // content.
        if (type == TYPE_PRIVACY) {
            return createPrivacyView(activity, context);
        } else {
            return createPermissionView(activity, context);
        }
    }

    /**
     * welcome SignDialog activity
     *
     * @param privacyType privacy status
     * @param accountName string
     * @param overseaPhoneNumberTip oversea phone number tip
     */
    public static void startSignDialogActivity(int privacyType, String accountName,
            String overseaPhoneNumberTip) {
        if (privacyType == 0) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(DeviceEnvironment.getAppContext(), PrivacySignDialogActivity.class);
            try {
                DeviceEnvironment.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Log.error(true, TAG, "ActivityNotFoundException OverseaPrivacyDialogFragment exception");
            }
        }
    }

    /**
     * Fills the shared sign layout for the first step. It sets the title, makes the intro text and
     * the list visible, and loads four title/description string pairs into the adapter. It then
     * sets a plain message, and a second message whose privacy link becomes clickable.
     */
    public final View createPrivacyView(Activity activity, Context context) {
        @SuppressLint("InflateParams")
        View view = View.inflate(activity, R.layout.oversea_privacy_sign_layout, null);
        TextView accountNameLayout = view.findViewById(R.id.dialog_title);
        accountNameLayout.setText(R.string.hilinksvc_app_name);
        TextView permissionMessage = view.findViewById(R.id.dialog_permission_message);
        permissionMessage.setVisibility(View.VISIBLE);
        permissionMessage.setText(R.string.oversea_sign_dialog_information);
        RecyclerView recyclerView = view.findViewById(R.id.privacy_recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        ArrayList<PrivacyRecyclerListAdapter.PrivacyListItem> privacyLists = new ArrayList<>();
        privacyLists.add(new PrivacyRecyclerListAdapter.PrivacyListItem(R.string.oversea_sign_dialog_information_1,
                R.string.oversea_sign_dialog_information_des_1));
        privacyLists.add(new PrivacyRecyclerListAdapter.PrivacyListItem(R.string.oversea_sign_dialog_information_2,
                R.string.oversea_sign_dialog_information_des_2));
        privacyLists.add(new PrivacyRecyclerListAdapter.PrivacyListItem(R.string.oversea_sign_dialog_information_3,
                R.string.oversea_sign_dialog_information_des_3));
        privacyLists.add(new PrivacyRecyclerListAdapter.PrivacyListItem(R.string.oversea_sign_dialog_information_4,
                R.string.oversea_sign_dialog_information_des_4));
        PrivacyRecyclerListAdapter privacyRecyclerListAdapter = new PrivacyRecyclerListAdapter(context);
        privacyRecyclerListAdapter.setData(privacyLists);
        recyclerView.setAdapter(privacyRecyclerListAdapter);

        String messageText =
                getString(R.string.oversea_sign_dialog_data_control);
        // The link label is formatted into the sentence and also passed to applyClickSpan as the
        // search text. For the span to be found, both must come from the same string resource.
        String messageText1 = getString(
                R.string.oversea_sign_dialog_privacy_des,getString(R.string.oversea_sign_dialog_privacy));
        // The space is appended only to the plain message, not to the linked one, and only outside
        // traditional Chinese locales.
        if (!BaseLocaleUtil.isTraditionalChinese()) {
            messageText = TwoStringConcat.concat(messageText, " ");
        }
        SpannableString spannableString1 = new SpannableString(messageText1);
        // click type 2 opens the privacy statement
        applyClickSpan(spannableString1, getString(R.string.oversea_sign_dialog_privacy), 2, view);
        TextView messageText1View =view.findViewById(R.id.dialog_message_1);
        messageText1View.setText(messageText);
        TextView messageTextView = view.findViewById(R.id.dialog_message);
        messageTextView.setText(spannableString1);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the link is drawn but
        // taps do nothing.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /**
     * Second step, built on a freshly inflated copy of the same layout. The intro and list
     * visibility are not set here, so they keep the layout's defaults. The list has five pairs,
     * and the link opens the user agreement (click type 1).
     */
    public final View createPermissionView(Activity activity, Context context) {
        @SuppressLint("InflateParams")
        View view = View.inflate(activity, R.layout.oversea_privacy_sign_layout, null);
        TextView accountNameLayout = view.findViewById(R.id.dialog_title);
        accountNameLayout.setText(R.string.hilinksvc_app_name);
        TextView permissionMessage = view.findViewById(R.id.dialog_permission_message);
        permissionMessage.setText(R.string.oversea_sign_dialog_permission);
        RecyclerView recyclerView = view.findViewById(R.id.privacy_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        ArrayList<PrivacyRecyclerListAdapter.PrivacyListItem> privacyLists = new ArrayList<>();
        privacyLists.add(new PrivacyRecyclerListAdapter.PrivacyListItem(R.string.oversea_sign_dialog_permission_1,
                R.string.oversea_sign_dialog_permission_des_1));
        privacyLists.add(new PrivacyRecyclerListAdapter.PrivacyListItem(R.string.permission_title,
                R.string.oversea_sign_dialog_permission_des_2));
        privacyLists.add(new PrivacyRecyclerListAdapter.PrivacyListItem(R.string.oversea_sign_dialog_permission_3,
                R.string.oversea_sign_dialog_permission_des_2));
        privacyLists.add(new PrivacyRecyclerListAdapter.PrivacyListItem(R.string.oversea_sign_dialog_permission_4,
                R.string.oversea_sign_dialog_permission_des_4));
        privacyLists.add(new PrivacyRecyclerListAdapter.PrivacyListItem(R.string.permission_nearby_devices_title,
                R.string.permission_nearby_devices_des));
        PrivacyRecyclerListAdapter privacyRecyclerListAdapter = new PrivacyRecyclerListAdapter(context);
        privacyRecyclerListAdapter.setData(privacyLists);
        recyclerView.setAdapter(privacyRecyclerListAdapter);

        String messageText =
                getString(R.string.oversea_sign_dialog_message);
        String messageText1 = getString(
                R.string.oversea_sign_dialog_user_agreement,getString(R.string.watch_user_agreement));
        if (!BaseLocaleUtil.isTraditionalChinese()) {
            messageText = TwoStringConcat.concat(messageText, " ");
        }
        SpannableString spannableString1 = new SpannableString(messageText1);
        // click type 1 opens the user agreement
        applyClickSpan(spannableString1, getString(R.string.watch_user_agreement), 1, view);
        TextView messageText1View =view.findViewById(R.id.dialog_message_1);
        messageText1View.setText(messageText);
        TextView messageTextView = view.findViewById(R.id.dialog_message);
        messageTextView.setText(spannableString1);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /**
     * Marks the first occurrence of the given text with three spans over one range: a font family
     * read from a string resource, a MyClickSpan carrying clickType, and a foreground color. For
     * example, with text "Read the Privacy Statement." and target "Privacy Statement", indexOf
     * returns 9, and each span covers 9 to 26 (9 plus length 17). If the target is absent, the
     * view is null or no context exists, the text stays plain.
     */
    public final void applyClickSpan(SpannableString spannableString1, String stringId, int clickType, View view) {
        int startIndex = spannableString1.toString().indexOf(stringId);
        if (startIndex < 0 || startIndex >= spannableString1.length()) {
            return;
        }
        if (view == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The highlight target is looked up by its own id in the inflated layout. This is separate
        // from the text view that will display this string.
        TextView privacyHiLinkDes = view.findViewById(R.id.privacy_hilinksvc_des);
        String fontFamily = getString(R.string.watch_text_font_family_condensed);
        spannableString1.setSpan(new TypefaceSpan(fontFamily), startIndex,
                startIndex + stringId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span gets soft references but unwraps them in its constructor. If the fragment is
        // detached, getActivity() is null and the span ignores clicks.
        spannableString1.setSpan(new MyClickSpan(new SoftReference<>(getActivity()), clickType,
                        new SoftReference<>(privacyHiLinkDes)), startIndex,
                startIndex + stringId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(
                new ForegroundColorSpan(ColorResolver.getColor(context, R.color.emui_functional_blue)), startIndex,
                startIndex + stringId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The first step advances with a next label; any other step shows agree.
     */
    private int getPositiveButtonText(int type) {
        if (type == TYPE_PRIVACY) {
            return R.string.oversea_sign_dialog_next;
        } else {
            return R.string.agree;
        }
    }

    public final void onPositiveClick(int type, DialogInterface dialogInterface, int which) {
        if (dialogInterface == null) {
            return;
        }
        dialogInterface.dismiss();
        // The field must be cleared before showDialog. Otherwise showDialog would reuse the
        // just-dismissed privacy alert instead of building the permission one.
        dialog = null;
        if (type == TYPE_PRIVACY) {
            showDialog(TYPE_PERMISSION);
        } else {
            onAgreed();
        }
    }

    /**
     * The dialog field is left set here; onDestroyView dismisses and clears it when the view is
     * torn down.
     */
    public final void onNegativeClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface == null) {
            return;
        }
        dialogInterface.dismiss();
        onDisagreed();
    }

    public final boolean onKeyClick(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only back and home are consumed. Returning true stops the dialog's default key handling,
        // so either key acts as disagree; all other keys return false and keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // close the dialog and finish current activity
            if (dialogInterface == null) {
                Log.warn(true, TAG, "oversea dialog is null");
                return false;
            }
            dialogInterface.dismiss();
            onDisagreed();
            return true;
        }
        return false;
    }
}
