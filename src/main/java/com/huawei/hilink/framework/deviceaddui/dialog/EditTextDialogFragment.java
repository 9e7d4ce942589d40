/*
 * Shows a dialog with a single text field and enforces its length, space and character rules both
 * while the user types and again on confirm. Setters store settings in public fields, which must
 * be set before the view is built. createCustomView then inflates the layout, bindContent loads
 * the starting text and installs the watcher, and initContentViews wires the buttons. Each edit
 * goes through MyTextWatcher to handleTextChange, which may strip whitespace or truncate the text
 * and switches the underline and warning between normal and warning colours. Confirm trims the
 * text, checks it against the special-character rule and the registered validators, and passes the
 * result to the result listener.
 */
package com.huawei.hilink.framework.deviceaddui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.deviceaddui.listener.OnStringResultListener;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;
import unnamed.SubstringRangeUtil;

/**
 * 弹出带有EditText的Dialog
 *
 */
public class EditTextDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    public static final String LOG_TAG = EditTextDialogFragment.class.getSimpleName();

    /**
     * Top padding in dp that applyFontScaleLayout gives the root layout at large font scales; also
     * passed to setButtonHeightAndMargin in createCustomView.
     */
    public static final float ROOT_TOP_PADDING_DP = 8F;

    public static final float BUTTON_MARGIN_START_DP = 16F;

    public static final float BUTTON_MARGIN_END_DP = 16F;

    /**
     * 弹窗按钮的高度,56dp
     */
    public static final float BUTTON_HEIGHT_DP = 56F;

    /**
     * Underline height in dp, applied each time the field gains focus, is clicked or passes a text
     * change.
     */
    public static final float BOTTOM_LINE_HEIGHT_DP = 0.5F;

    public static final int DEFAULT_INPUT_LIMIT = 100;

    public static final int DEFAULT_MIN_CONTENT_LENGTH = 0;

    public static final int SPACE_CODE = 32;

    /**
     * Used as both the source and destination start index when copying bytes in setTruncatedText.
     */
    public static final int DEFAULT_OFFSET = 0;

    public static final String SPACE_STRING = " ";

    /**
     * Bound in bindContent. Most other methods dereference it, so they rely on createCustomView
     * having run first.
     */
    public CustomEditText contentEditText;

    /**
     * 弹窗按钮被点击的回调接口
     */
    public OnStringResultListener resultListener;

    /**
     * 点击确定按钮后弹窗是否隐藏，true为隐藏
     */
    public boolean dismissOnConfirm = true;

    /**
     * 底部编辑框线
     */
    public View bottomLine;

    /**
     * 底部编辑框的warning提示View
     */
    public View warningView;

    /**
     * 底部编辑框的warning提示
     */
    public TextView warningText;

    /**
     * 弹窗的根布局
     */
    public RelativeLayout rootLayout;

    /**
     * 标题粗体
     */
    public Typeface titleTypeface;

    /**
     * 默认显示的名称
     */
    public String contentText = "";

    /**
     * 当名称不符合规定情况下，显示Error提示
     */
    public String contentErrorWarning = "";

    /**
     * 当名称不符合规定情况下，显示非法字符的提示
     */
    public String illegalCharWarning = "";

    /**
     * 编辑框的EndIcon
     */
    public Drawable endIcon;

    /**
     * 编辑框的EndIcon被点击的回调接口
     */
    public CustomEditText.OnEndIconClickListener endIconClickListener;

    /**
     * 当名称不符合规定情况下，显示文字总数超过规限
     */
    public String wordsLengthWarning = "";

    /**
     * Bound to the main looper, so the delayed keyboard request in scheduleKeyboardShow runs on
     * the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * onTextChangedListener回调
     */
    public OnTextChangeListener textChangeListener;

    /**
     * When set, handleTextChange removes all whitespace from any non-empty change and reports it
     * here, before any length rule is applied.
     */
    public OnTextChangeListener textChangeNewListener;

    /**
     * OnTextWatcher回调
     */
    public OnTextWatcher textWatcher;

    /**
     * Limit counted in UTF-16 chars by default, or in UTF-8 bytes once byteLengthMode is on.
     * Example: 18 allows 18 Latin letters, but in byte mode only 6 three-byte CJK characters.
     */
    public int maxContentLength = 18;

    /**
     * customRule 为true时不执行默认的输入处理
     */
    public boolean customRule = false;

    /**
     * When false, the warning row is hidden at creation and by resetWarning. showWarning can still
     * make it visible.
     */
    public boolean showWarnView = true;

    public String contentPlaceholder = null;

    /**
     * 指定是否允许输入空格
     */
    public boolean allowSpace = true;

    /**
     * 指定用字节长度计算文本的长度，为true的时候，表示用字节计算文本长度，指定最大长度是可输入字符的字节数
     */
    public boolean byteLengthMode = false;

    /**
     * 是否检查特殊字符 默认检查
     */
    public boolean checkSpecialChars = true;

    /**
     * 编辑框的提示文字
     */
    public String hintText = null;
    /**
     * Pairs each validator with the warning shown when it fails. Entries whose warning is null or
     * empty are never checked.
     */
    public Map<ValidateObserver, String> validateObservers = new HashMap<>();

    /**
     * 预设的EditText的文本
     */
    public String presetContent = "";

    /**
     * 是否显示底部错误提示
     */
    public boolean showEditError = false;

    /**
     * EditTextDialog的创建对象
     *
     * @return EditTextDialog
     */
    public static EditTextDialogFragment newInstance() {
        return new EditTextDialogFragment();
    }

    /**
     * set content error warning
     *
     * @param warning warning message
     */
    public void setContentErrorWarning(String warning) {
        contentErrorWarning = warning;
    }

    /**
     * contentWarningVisible is read only in createCustomView, so this call only has an effect if
     * made before the dialog view is created.
     */
    public void setContentErrorWarning(String warning, boolean showWarning) {
        contentErrorWarning = warning;
        contentWarningVisible = showWarning;
    }

    @Override
    public void onViewsCreated() {
        // All container padding is removed, so the root layout and the underline margins control
        // spacing.
        setContainerPadding(0,0, 0, 0);
        applyFontScaleLayout();
    }

    /**
     * Returns early unless the system font scale is at least 1.74. Above that scale it adds 8dp
     * top padding to the root and sets the underline margins to 24dp start and end, 4dp top and
     * 2dp bottom.
     */
    public final void applyFontScaleLayout() {
        if (DensityUtils.getSystemFontScale() < 1.74F) {
            return;
        }
        adjustViewForFontScale();
        int top = DensityUtils.dipToPx(ROOT_TOP_PADDING_DP);
        rootLayout.setPadding(0, top, 0, 0);
        int start = DensityUtils.dipToPx(24.0F);
        int marginTop = DensityUtils.dipToPx(4.0F);
        int end = start;
        int bottom = DensityUtils.dipToPx(2.0F);
        com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils.updateMargin(bottomLine,
            new int[] {start, marginTop, end, bottom});
    }

    @Override
    public View createCustomView() {
        // A null inflation result is returned unchanged, and none of the view fields are bound in
        // that case.
        View view = View.inflate(getActivity(), R.layout.dialog_edittext_view, null);
        if (view == null) {
            return view;
        }
        rootLayout = view.findViewById(R.id.dialog_edit_root);
        bottomLine = view.findViewById(R.id.dialog_content_underline);
        warningView = view.findViewById(R.id.common_ui_name_warning_view);
        warningText = view.findViewById(R.id.common_ui_name_warning_text);
        // The preset error text is shown only when both the flag from the two-argument setter is
        // on and the text is non-empty. This does not change the row's visibility.
        if (contentWarningVisible && TextUtils.isEmpty(contentErrorWarning) == false) {
            warningText.setText(contentErrorWarning);
        }

        // showEditError displays the fixed rename prompt and makes the warning row visible. A
        // later showWarnView of false hides it again.
        if (showEditError) {
            showWarning(getString(R.string.please_rename_it));
        }

        if (!showWarnView) {
            warningView.setVisibility(View.GONE);
        }
        // bindContent must run before the title typeface and listeners are set, because later
        // callbacks use contentEditText.
        bindContent(view);
        if (titleTypeface != null) {
            titleView.setTypeface(titleTypeface);
        }

        if (getDialog() != null) {
            getDialog().setOnKeyListener(this);
            // Runs once the dialog is shown, so the keyboard request happens after the window
            // exists.
            getDialog().setOnShowListener(dialogInterface -> {
                scheduleKeyboardShow(dialogInterface);
            });
        }

        if (getActivity() != null) {
            // Converts the 56dp button height, 8dp top margin and 16dp side margins to pixels.
            // This is skipped when the fragment has no activity.
            setButtonHeightAndMargin(DensityUtils.dipToPx(getActivity(), BUTTON_HEIGHT_DP), 0,
                DensityUtils.dipToPx(getActivity(), ROOT_TOP_PADDING_DP),
                DensityUtils.dipToPx(getActivity(), BUTTON_MARGIN_START_DP),
                DensityUtils.dipToPx(getActivity(), BUTTON_MARGIN_END_DP));
        }
        return view;
    }

    @Override
    public void initContentViews() {
        // Cancel hides the keyboard and closes without calling the result listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                dismiss();
            }
        });
        okButton.setVisibility(View.VISIBLE);
        // OK hides the keyboard first. confirm then decides whether the dialog closes.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                confirm();
            }
        });

        contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBottomLineFocused();
            }
        });
        contentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setBottomLineFocused();
                }
            }
        });
        if (endIconClickListener != null) {
            contentEditText.setOnEndIconClickListener(endIconClickListener);
        }
    }

    /**
     * Called for each edit unless customRule is set. Example with maxContentLength 18: pasting
     * text that makes 25 chars with the cursor at 25 keeps the first 18 chars, moves the cursor to
     * 18, shows wordsLengthWarning and notifies textChangeListener.
     */
    public final void handleTextChange(CharSequence sequence, int start) {
        Editable editable = contentEditText.getText();
        if (editable == null) {
            return;
        }
        int length = editable.length();
        // Restores normal colours first, but only if the current text has no special characters.
        // An earlier warning otherwise stays on screen.
        resetWarning(editable);
        if (textChangeNewListener != null && !TextUtils.isEmpty(sequence)) {
            String contentStr = editable.toString();
            if (contentStr.matches(".*\\s.*")) {
                String tempStr = contentStr.replaceAll("\\s", "");
                // setText notifies the watchers again, so a nested call runs on the stripped text.
                // The cursor is then clamped to the new length, e.g. start 7 on a 5-char result
                // becomes 5.
                contentEditText.setText(tempStr);
                editable = contentEditText.getText();
                int newLength = editable.length();
                Selection.setSelection(editable, start > newLength ? newLength : start);
                textChangeNewListener.onTextChange(sequence.toString());
                return;
            }
        }

        // In byte mode the char-count branch is skipped entirely, and the underline is not
        // refocused here.
        if (byteLengthMode) {
            limitByteLength(sequence, editable);
        } else if (length > maxContentLength) {
            // The cursor end is read before setText replaces the content, so it can be restored
            // afterwards, capped at the new length.
            int selectionEnd = Selection.getSelectionEnd(editable);
            String newContent = editable.toString().substring(0, maxContentLength);
            contentEditText.setText(newContent);
            editable = contentEditText.getText();
            int newSelection = selectionEnd > editable.length() ? editable.length() : selectionEnd;
            Selection.setSelection(editable, newSelection);
            showWarning(wordsLengthWarning);
            if (textChangeListener == null) {
                Log.error(true, LOG_TAG, "onTextChanged mChangeListener is null");
                return;
            }
            textChangeListener.onTextChange(sequence.toString());
            return;
        }
        // Reached only when no truncation happened, returning the underline to the focus colour
        // and 0.5dp height.
        setBottomLineFocused();
    }

    /**
     * Truncates only when the UTF-8 size exceeds the limit and the change text is non-empty, so
     * deletions never truncate. textChangeListener is optional here.
     */
    public final void limitByteLength(CharSequence sequence, Editable editable) {
        String content = editable.toString();
        int byteLength = content.getBytes(StandardCharsets.UTF_8).length;
        if (byteLength > maxContentLength && !TextUtils.isEmpty(sequence)) {
            setTruncatedText(contentEditText, content);
            if (textChangeListener != null) {
                textChangeListener.onTextChange(sequence.toString());
            }
        }
    }

    /**
     * Returns true when the text contains a tab, U+02C7, or any character that is not a letter,
     * digit, whitespace, plain parenthesis, or U+FF08/U+FF09. Example: "Lamp (2)" gives false,
     * while "Lamp#2" gives true because of '#'. Null or empty text gives false.
     */
    public static boolean isContainsSpecialCharacters(final String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return Pattern.matches(".*([\\t\u02c7]|[^\\p{L}\\d\\s()\uff08\uff09]).*", content);
    }

    /**
     * Resets the warning text to contentErrorWarning and restores the secondary text colour and
     * divider underline colour, but only for text without special characters. It never makes the
     * warning row visible.
     */
    public final void resetWarning(Editable editable) {
        if (!isContainsSpecialCharacters(editable.toString())) {
            warningText.setText(contentErrorWarning);
            if (!showWarnView) {
                warningView.setVisibility(View.GONE);
            }
            if (getActivity() != null) {
                warningText.setTextColor(ColorResolver.getColor(getActivity(), R.color.emui_selector_text_secondary));
                bottomLine.setBackgroundColor(ColorResolver.getColor(getActivity(),
                    R.color.emui_color_list_divider));
            }
        }
    }

    /**
     * Outcomes: empty trimmed text is reported and the dialog may dismiss. Text with special
     * characters, when checking is on, shows illegalCharWarning, is still reported, and keeps the
     * dialog open. Text that fails a validator is not reported and the dialog stays open. Valid
     * text is reported and the dialog may dismiss. With no listener, only the dismiss rule
     * applies.
     */
    public final void confirm() {
        if (resultListener != null) {
            if (contentEditText.getText() == null) {
                return;
            }
            String result = contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(result)) {
                resultListener.onResult(result);
            } else {
                if (checkSpecialChars && isContainsSpecialCharacters(result)) {
                    showWarning(illegalCharWarning);
                    resultListener.onResult(result);
                    return;
                }

                if (!validateContent(result)) {
                    return;
                }

                resultListener.onResult(result);
            }
        }
        if (dismissOnConfirm) {
            dismiss();
        }
    }

    /**
     * Does nothing if the field was never bound or the fragment has no activity.
     */
    public final void hideKeyboard() {
        if (contentEditText == null) {
            return;
        }
        Context context = getActivity();
        if (context != null) {
            Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService instanceof InputMethodManager) {
                InputMethodManager manager = (InputMethodManager) systemService;
                manager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * EditText初始化
     *
     * @param view 控件View
     */
    public final void bindContent(View view) {
        contentEditText = view.findViewById(R.id.dialog_content_et);
        if (hintText != null) {
            contentEditText.setHint(hintText);
        }
        // With showEditError the preset content is loaded instead of contentText. In both cases
        // the cursor is placed at the end.
        if (showEditError) {
            if (!TextUtils.isEmpty(presetContent)) {
                contentEditText.setText(presetContent);
                contentEditText.setSelection(presetContent.length());
            }
        } else {
            if (contentText != null) {
                contentEditText.setText(contentText);
                contentEditText.setSelection(contentText.length());
            }
        }
        // The watcher is added after the starting text is set, so that text does not pass through
        // handleTextChange.
        contentEditText.addTextChangedListener(new MyTextWatcher());

        // If spaces are not allowed, filter them out.
        if (!allowSpace) {
            // The filter is installed after setText, so spaces already in the starting text are
            // kept.
            addSpaceFilter(contentEditText);
        }
        if (endIcon != null) {
            contentEditText.setEndIcon(endIcon);
        }
    }

    public final void requestKeyboardFocus() {
        showKeyboard();
    }

    /**
     * The 100 ms delay gives the shown dialog time to settle before focus and the soft keyboard
     * are requested.
     */
    public final void scheduleKeyboardShow(DialogInterface dialogInterface) {
        if (handler == null) {
            return;
        }
        handler.postDelayed(() -> {
            requestKeyboardFocus();
        }, 100);
    }

    /**
     * Only applies when the underline sits in a RelativeLayout. The dp value is converted with the
     * application context.
     */
    public final void setBottomLineHeight(float heightDp) {
        ViewGroup.LayoutParams params = bottomLine.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            int height = DensityUtils.dipToPx(DeviceEnvironment.getAppContext(), heightDp);
            layoutParams.height = height;
            bottomLine.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses the application context rather than the activity, so it works when the fragment is
     * detached, provided DeviceEnvironment has a context.
     */
    public final void setBottomLineFocused() {
        if (DeviceEnvironment.getAppContext() != null) {
            bottomLine.setBackgroundColor(ColorResolver.getColor(DeviceEnvironment.getAppContext(),
                R.color.edit_dialog_bottom_line_focus_color));
        }
        setBottomLineHeight(BOTTOM_LINE_HEIGHT_DP);
    }

    public final void addSpaceFilter(EditText editText) {
        if (editText == null) {
            return;
        }
        // setFilters replaces any filters already on the field. Only an inserted chunk that is
        // exactly one space is dropped. A longer pasted string keeps its spaces, and returning
        // null accepts the input unchanged.
        editText.setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
                if (source == null) {
                    return null;
                }
                if (source.equals(SPACE_STRING)) {
                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * Expects content longer than maxContentLength in UTF-8 bytes, as limitByteLength ensures, so
     * the copy of the first maxContentLength bytes stays in bounds. Example with limit 4: "ab中" is
     * 5 bytes, and the first 4 bytes end in the middle of 中.
     */
    public final void setTruncatedText(EditText editText, String content) {
        byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
        byte[] truncatedBytes = new byte[maxContentLength];
        System.arraycopy(contentBytes, DEFAULT_OFFSET, truncatedBytes, DEFAULT_OFFSET, maxContentLength);
        String truncatedStr = new String(truncatedBytes, StandardCharsets.UTF_8);
        // A cut inside a multi-byte character decodes to replacement characters of 3 bytes each,
        // which can push the re-encoded size over the limit. Example: "ab" plus a replacement
        // character is 5 bytes. Such text is passed through substringRange once.
        if (truncatedStr.getBytes(StandardCharsets.UTF_8).length > maxContentLength) {
            truncatedStr = SubstringRangeUtil.substringRange(truncatedStr, 1, DEFAULT_OFFSET);
        }
        editText.setText(truncatedStr);
        // The cursor goes to the end of the truncated text, regardless of where it was before.
        Selection.setSelection(editText.getText(), truncatedStr.length());
    }

    /**
     * Makes the warning row visible even when showWarnView is false, sets the warning text colour,
     * and sets the underline to the dialog red colour. Colours change only while an activity is
     * attached.
     */
    public final void showWarning(String warning) {
        if (warningView != null && warningText != null) {
            warningText.setText(warning);
            warningView.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                warningText.setTextColor(ColorResolver.getColor(getActivity(), R.color.scene_name_edit_warning_text));
                bottomLine.setBackgroundColor(ColorResolver.getColor(getActivity(),
                    R.color.emui_dialog_red_text));
            }
        }
    }

    /**
     * Stops at the first failing validator and shows its warning. HashMap iteration order is
     * unspecified, so when several validators fail, which warning appears is not fixed. An empty
     * map passes.
     */
    public final boolean validateContent(String content) {
        for (Map.Entry<ValidateObserver, String> entry : validateObservers.entrySet()) {
            if (entry == null) {
                continue;
            }
            ValidateObserver validate = entry.getKey();
            String warning = entry.getValue();
            if (validate != null && warning != null && !TextUtils.isEmpty(warning) && !validate.validate(content)) {
                showWarning(warning);
                return false;
            }
        }
        return true;
    }

    /**
     * 自定义的TextWatcher
     */
    public class MyTextWatcher implements TextWatcher {
        /**
         * A private constructor, so only this fragment creates the watcher, in bindContent.
         */
        private MyTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The external watcher is notified before the built-in rules and still runs when
            // customRule is set.
            if (textWatcher != null) {
                textWatcher.onTextChanged(s, start, before, count);
            }

            if (customRule) {
                return;
            }
            handleTextChange(s, start);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textWatcher != null) {
                // Receives the field itself so an external watcher can adjust its text.
                textWatcher.afterTextChanged(s, contentEditText);
            }
        }
    }

    /**
     * 设置点击确定按钮后弹窗是否隐藏，true为隐藏
     *
     * @param dismissOnConfirm dismissOnConfirm
     */
    public void setDismissFlag(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
    }

    /**
     * 弹窗按钮被点击的回调接口
     *
     * @param listener OnStringResultListener
     */
    public void setOnClickListener(OnStringResultListener listener) {
        resultListener = listener;
    }

    /**
     * 设置可输入的最大长度
     *
     * @param maxLength 控件可输入的最大长度(名称最大长度)
     */
    public void setContentMaxLength(int maxLength) {
        maxContentLength = maxLength;
    }

    /**
     * setName
     *
     * @param content name
     */
    public void setContentText(String content) {
        // Null or empty input is ignored, keeping the previous text. Truncation uses the current
        // limit, so setContentMaxLength must be called first. Example: limit 18 with a 20-char
        // name keeps the first 18 chars.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (content.length() > maxContentLength) {
            contentText = content.substring(0, maxContentLength);
        } else {
            contentText = content;
        }
    }

    /**
     * onTextChangeListener
     *
     * @param listener onTextChangeListener is to make a callback,it is used for truncate input text from char
     *     sequence， onTextChangeNewListener obey no-whitespace rules， please call it，
     *     【setOnTextChangeNewListener】
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnTextWatcher(OnTextWatcher onTextWatcher) {
        this.textWatcher = onTextWatcher;
    }

    public void setOnTextChangeNewListener(OnTextChangeListener textChangeNewListener) {
        this.textChangeNewListener = textChangeNewListener;
    }

    /**
     * 按字节数限制输入长度
     *
     * @param length content length
     */
    public void setContentTextLengthByByte(int length) {
        setContentMaxLength(length);
        byteLengthMode = true;
    }

    /**
     * set if the default input handling is skipped
     *
     * @param isCustom true, skip the default input handling
     */
    public void setCustomRule(boolean isCustom) {
        customRule = isCustom;
    }

    /**
     * setIsShowWarnView
     *
     * @param isShow  content error warning
     */
    public void setIsShowWarnView(boolean isShow) {
        showWarnView = isShow;
    }

    /**
     * set hint text
     *
     * @param placeholder placeholder content for content
     */
    public void setHintText(String placeholder) {
        hintText = placeholder;
    }

    /**
     * set the flag if enter Space
     *
     * @param isSpaceAllowed true, can enter space,false is not allow to enter space.
     */
    public void setIsNotSpace(boolean isSpaceAllowed) {
        // Takes effect only if set before bindContent runs. When false, the space filter is
        // installed.
        allowSpace = isSpaceAllowed;
    }

    /**
     * 设置是否需要检查特殊字符
     *
     * @param isNeedCheck true为需要检查，false为不检查,默认检查
     */
    public void setIsNeedToCheck(boolean isNeedCheck) {
        checkSpecialChars = isNeedCheck;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * TextChangeListener
     */
    public interface OnTextChangeListener {
        /**
         * textChange
         *
         * @param text textChange
         */
        void onTextChange(String text);
    }

    /**
     * OnTextWatcher
     */
    public interface OnTextWatcher {
        /**
         * onTextChanged
         *
         * @param s       onTextChanged
         * @param start   from start
         * @param before  fo before
         * @param count   fo count
         */
        void onTextChanged(CharSequence s, int start, int before, int count);

        /**
         * afterTextChanged
         *
         * @param s       afterTextChanged
         * @param editText editText
         */
        void afterTextChanged(Editable s, EditText editText);
    }

    /**
     * Checks the trimmed text on confirm. Each observer is paired with its warning in
     * validateObservers.
     */
    public interface ValidateObserver {
        /**
         * check the content validate.
         *
         * @param content contentStr
         * @return true content validate passed, false otherwise.
         */
        boolean validate(String content);
    }

    /**
     * Null or empty maps are ignored. Entries are merged into the existing map, so an observer
     * already present gets the new warning.
     */
    public void setValidateObserver(Map<ValidateObserver, String> observerMap) {
        if (observerMap == null || observerMap.isEmpty()) {
            return;
        }
        validateObservers.putAll(observerMap);
    }

    /**
     * The field is made focusable and focused before the soft input is requested, because the
     * input method targets the focused view.
     */
    public void showKeyboard() {
        if (contentEditText == null) {
            return;
        }
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        Context context = getActivity();
        if (context != null) {
            Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService instanceof InputMethodManager) {
                InputMethodManager manager = (InputMethodManager) systemService;
                manager.showSoftInput(contentEditText, 0);
            }
        }
    }

    /**
     * Shown by confirm when checkSpecialChars is on and the trimmed text has a special character.
     */
    public void setIllegalCharWarning(String warning) {
        illegalCharWarning = warning;
    }

    /**
     * Shown when char-mode truncation happens in handleTextChange. Byte-mode truncation does not
     * show it.
     */
    public void setWordsLengthOverWarning(String warning) {
        wordsLengthWarning = warning;
    }

    /**
     * Applied to the title in createCustomView, so it must be set before the view is created.
     */
    public void setTitleTextBoldType(Typeface typeface) {
        titleTypeface = typeface;
    }

    /**
     * setPresetEditContentStr 设置EditText预设的数据
     *
     * @param contentStr EditText预设的数据
     */
    public void setPresetEditContentStr(String contentStr) {
        presetContent = contentStr;
    }

    /**
     * setShowEditErrorWarning 是否显示错误提示
     *
     * @param isShow 是否显示错误提示
     */
    public void setShowEditErrorWarning(Boolean isShow) {
        // The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
        showEditError = isShow;
    }

    /**
     * setEndIcon
     *
     * @param endIcon 编辑框的EndIcon
     */
    public void setEndIcon(Drawable endIcon) {
        this.endIcon = endIcon;
    }

    /**
     * setEndIconClickListener
     *
     * @param listener 编辑框的EndIcon被点击的回调接口
     */
    public void setEditTextEndIconListener(CustomEditText.OnEndIconClickListener listener) {
        // Attached to the field in initContentViews only if non-null at that time.
        endIconClickListener = listener;
    }
}
