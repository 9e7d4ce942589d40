/*
 * Shows the privacy consent screen in one of two ways. On a watch it inflates its own layout with
 * agree and cancel buttons and a styled agreement sentence. Elsewhere it hosts one of three dialog
 * fragments, chosen from the current country code and region. In the watch path, setupViews must
 * run first: it sets the context field that the button handlers and initGrs read, and it inflates
 * the TextView that the link spans look up. Agreeing stores consent and starts GRS initialization
 * with login before finishing; the back key instead cancels the agreement and reports RESULT_OK.
 */
package com.huawei.hilink.framework.app.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.grs.GrsManager;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseFragmentActivity;
import com.huawei.hilink.framework.iotplatform.utils.ScreenUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.uikit.watch.hwbutton.widget.HwButton;

import java.lang.ref.SoftReference;

import unnamed.ActivityStarter;
import unnamed.ColorResolver;
import unnamed.CountryCodeNormalizer;
import unnamed.DeviceEnvironment;
import unnamed.PrivacySignCallback;

public class PrivacySignDialogActivity extends BaseFragmentActivity {
    public static final String TAG = "PrivacySignDialogActivity";
    public Context context;
    public HwButton agreeButton;
    public HwButton cancelButton;
    public PrivacySignDialogFragment signDialogFragment;
    public OverseaNormalDialogFragment overseaNormalDialogFragment;
    public OverseaPrivacyDialogFragment overseaPrivacyDialogFragment;

    /**
     * Clickable span for the watch agreement text. It opens one of the in-app policy pages by
     * explicit class name within this app's package, and draws the link in blue without an
     * underline.
     */
    public static class MyClickSpan extends ClickableSpan {
        public Context context;
        public int type;
        public TextView view;

        /**
         * Each soft reference is read once here and the result is kept in a plain field. A null or
         * already cleared reference leaves the field null, which onClick and updateDrawState check
         * before use.
         */
        public MyClickSpan(SoftReference<Activity> activity, int type, SoftReference<TextView> view) {
            this.type = type;

            if (activity != null) {
                this.context = activity.get();
            }

            if (view != null) {
                this.view = view.get();
            }
        }

        @Override
        public void onClick(@NonNull View widget) {
            // With no context there is no package name to build the intent from, so the click is
            // ignored.
            if (this.context == null) {
                Log.warn(TAG, "click span context is null");
                return;
            }

            Intent intent = new Intent();
            Log.info(true, TAG, "open privacy type : ", this.type);
            // 2: privacy statement, 3: permission description, otherwise user agreement
            if (this.type == 2) {
                intent.setClassName(this.context.getPackageName(),
                        HiLinkSvcPrivacyStatementActivity.class.getName());
            } else if (this.type == 3) {
                intent.setClassName(this.context.getPackageName(),
                        HiLinkSvcPermissionActivity.class.getName());
            } else {
                intent.setClassName(this.context.getPackageName(),
                        HiLinkSvcUserAgreementActivity.class.getName());
            }

            ActivityStarter.startActivity(this.context, intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (ds == null) {
                Log.warn(TAG, "sign state is null");
                return;
            }

            // The base call applies the default link styling first, and the color and underline
            // set below override it. When the context is missing, the span keeps that default
            // look.
            super.updateDrawState(ds);
            if (this.context == null) {
                Log.warn(TAG, "sign state is null");
                return;
            }

            ds.setColor(ColorResolver.getColor(this.context, R.color.emui_functional_blue));
            ds.setUnderlineText(false);
            if (this.view == null) {
                Log.warn(TAG, "sign view is null");
                return;
            }

            // The highlight color is the background the TextView paints behind a pressed link, so
            // it is set on the view rather than on the paint.
            this.view.setHighlightColor(ColorResolver.getColor(this.context, R.color.emui_agreement_text_bg));
        }
    }

    /**
     * Back is treated as declining: the pending agreement is cancelled and RESULT_OK is reported,
     * matching the disagree path of the dialog fragment.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AiLifeCoreManager.getInstance().cancelAgree();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state keeps FragmentManager from restoring an earlier dialog
        // fragment, so the branch below installs a fresh one after recreation.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        if (DeviceEnvironment.isWatchDevice()) {
            setupViews();
        } else {
            setContentView(R.layout.activity_hilink_content);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager == null) {
                finish();
                return;
            }

            // There are three outcomes. An oversea country code gets OverseaNormalDialogFragment;
            // otherwise a region of "EUROPE" gets OverseaPrivacyDialogFragment; anything else gets
            // PrivacySignDialogFragment. Each one replaces whatever is in the content frame.
            String countryCode = CountryManager.getInstance().getCountryCode();
            String region = CountryCodeNormalizer.getRegion(countryCode);
            if (CountryCodeNormalizer.isOversea(countryCode)) {
                overseaNormalDialogFragment = new OverseaNormalDialogFragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.hilink_content_framework, overseaNormalDialogFragment)
                        .commit();
            } else {
                if (TextUtils.equals(region, "EUROPE")) {
                    overseaPrivacyDialogFragment = new OverseaPrivacyDialogFragment();
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.hilink_content_framework, overseaPrivacyDialogFragment)
                            .commit();
                } else {
                    signDialogFragment = new PrivacySignDialogFragment();
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.hilink_content_framework, signDialogFragment)
                            .commit();
                }
            }
            ScreenUtils.setNavigationBarColor(getWindow(), Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Watch path: the no-title feature is requested before setContentView, since the platform
     * rejects window feature requests made after content is set.
     */
    public final void setupViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.watch_activity_privacy_sign);
        this.context = this;
        this.agreeButton = (HwButton) findViewById(R.id.privacy_agree);
        this.cancelButton = (HwButton) findViewById(R.id.privacy_cancel);
        // The agreement text is built after setContentView because applyLinkSpan looks up the
        // description TextView by id.
        setupAgreementText();

        this.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyUtil.setPrivacyIsAgreed(PrivacySignDialogActivity.this.context, true);
                PrivacySignDialogActivity.this.initGrs();
                PrivacySignDialogActivity.this.finish();
            }
        });
        // Cancel stores the refusal and finishes without calling cancelAgree or setting a result,
        // unlike the back key.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyUtil.setPrivacyIsAgreed(PrivacySignDialogActivity.this.context, false);
                PrivacySignDialogActivity.this.finish();
            }
        });
    }

    /**
     * Builds the sentence by filling the format string with six trimmed strings, then styles each
     * argument in place. The three permission names get the condensed font and primary text color.
     * The three document names become blue links with types 2 (privacy), 1 (user agreement) and 3
     * (permission description). Spans go on the first occurrence of each argument, so if an
     * argument's text also appears earlier in the sentence, that earlier text is styled instead.
     */
    private void setupAgreementText() {
        String permission = getString(R.string.permission_network).trim();
        String location = getString(R.string.permission_location).trim();
        String calender = getString(R.string.permission_calender).trim();
        String hilinkUserAgreement = getString(R.string.hilinksvc_user_agreement).trim();
        String hilinkPrivacy = getString(R.string.hilinksvc_privacy).trim();
        String permissionDes = getString(R.string.permission_description).trim();
        String sourceStr = getString(
                R.string.hilinksvc_swtich_state_des_1,
                permission,
                location,
                calender,
                hilinkUserAgreement,
                hilinkPrivacy,
                permissionDes);
        SpannableString spannableString = new SpannableString(sourceStr);
        applyHighlightSpan(spannableString, permission);
        applyHighlightSpan(spannableString, location);
        applyHighlightSpan(spannableString, calender);
        applyLinkSpan(
                spannableString, hilinkPrivacy, 2);
        applyLinkSpan(spannableString, hilinkUserAgreement, 1);
        applyLinkSpan(spannableString, permissionDes, 3);

        TextView textView = findViewById(R.id.privacy_hilinksvc_des);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Locates the first occurrence with indexOf, and a missing string gives -1 and no span. For
     * example, a match at index 6 of a 7-character string covers [6, 13). EXCLUSIVE_EXCLUSIVE
     * keeps the span from growing if text is inserted at either edge.
     */
    private void applyHighlightSpan(SpannableString hilinksvcSwitchStateSpannableString, String hilinksvcUserAgreement) {
        int index = hilinksvcSwitchStateSpannableString.toString().indexOf(hilinksvcUserAgreement);
        if (index >= 0 && index < hilinksvcSwitchStateSpannableString.length()) {
            hilinksvcSwitchStateSpannableString.setSpan(
                    new TypefaceSpan(getString(R.string.watch_text_font_family_condensed)),
                    index,
                    index + hilinksvcUserAgreement.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hilinksvcSwitchStateSpannableString.setSpan(new ForegroundColorSpan(ColorResolver.getColor(this, R.color.emui_color_text_primary_dark)), index, index + hilinksvcUserAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Puts three spans over the same range: the condensed font, the click span, and a blue
     * foreground. The TextView handed to the span must already be inflated, or the span skips its
     * highlight-color step.
     */
    private void applyLinkSpan(SpannableString spannableString, String hilinksvcPrivacyStr, int type) {
        int index = spannableString.toString().indexOf(hilinksvcPrivacyStr);
        if (index >= 0 && index < spannableString.length()) {
            TextView textView = findViewById(R.id.privacy_hilinksvc_des);
            spannableString.setSpan(
                    new TypefaceSpan(getString(R.string.watch_text_font_family_condensed)),
                    index,
                    index + hilinksvcPrivacyStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new MyClickSpan(new SoftReference<Activity>(this), type, new SoftReference<TextView>(textView)),
                    index,
                    index + hilinksvcPrivacyStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(ColorResolver.getColor(this, R.color.emui_functional_blue)),
                    index,
                    index + hilinksvcPrivacyStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Reads the context field, so it relies on setupViews having run.
     */
    public final void initGrs() {
        GrsManager.getInstance().initGrsWithLogin(this.context, new PrivacySignCallback(0));
    }

    /**
     * Starts the privacy sign activity when inputType is 0; packageName and role are not used.
     */
    public static void startPrivacyActivity(int inputType, String packageName, String role) {
        launchPrivacyActivity(inputType, packageName, role);
    }

    /**
     * Only inputType 0 does anything; other values return silently. FLAG_ACTIVITY_NEW_TASK is
     * needed because the start comes from the application context, not from an activity.
     */
    public static void launchPrivacyActivity(int inputType, String packageName, String role) {
        if (inputType == 0) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(
                    DeviceEnvironment.getAppContext(),
                    com.huawei.hilink.framework.app.privacy
                            .PrivacySignDialogActivity.class);
            ActivityStarter.startActivity(DeviceEnvironment.getAppContext(), intent);
        }
    }
}
