/*
 * Limits a text field to a maximum length measured by a pluggable Function instead of by char
 * count, and reports each outcome to optional listeners. filter measures the current text, the
 * replaced range and the new source with the same function, then drops the insertion, accepts it
 * unchanged, or truncates it to fit. The listeners are set only through constructors and may stay
 * null, so each use checks for null first. setFunction should run before filtering, because all
 * three measurements and getMax() must share units.
 */
package com.huawei.hiscenario.common.string;

import android.text.InputFilter;
import android.text.Spanned;

import com.huawei.hiscenario.common.jdk8.Function;
import com.huawei.hiscenario.common.util.FindBugs;

import unnamed.StringLengthFunction;

/**
 * 按计算长度限制输入的过滤器
 */
public class TextLengthFilter extends InputFilter.LengthFilter {
    /**
     * Measures every length in filter; setFunction replaces it as a whole.
     */
    private Function<String, Integer> function = new StringLengthFunction(0);

    /**
     * onMeet fires when an insertion is dropped or truncated, and onNotMeet when it fits whole.
     */
    private OnCharSequenceLengthMeetMaxCallBack mMeetMaxCallBack;

    /**
     * Receives the text that StringUtils reports as containing special characters.
     */
    private OnHasSpecialChar mOnHasSpecialChar;

    /**
     * Receives the digits-and-letters verdict after each accepted or truncated insertion.
     */
    private OnNotOnlyHasNumAndCharacters mOnlyHasNumAndCharacters;

    /**
     * Notified at the start of every filter call, before anything is measured.
     */
    private OnFilterCallback mOnFilterCallback;

    /**
     * 过滤器
     *
     * @param max 最大长度
     */
    public TextLengthFilter(int max) {
        super(max);
    }

    public TextLengthFilter(
            int max, OnCharSequenceLengthMeetMaxCallBack meetMaxCallBack) {
        super(max);
        this.mMeetMaxCallBack = meetMaxCallBack;
    }

    public TextLengthFilter(
            int max,
            OnCharSequenceLengthMeetMaxCallBack meetMaxCallBack,
            OnHasSpecialChar onHasSpecialChar) {
        super(max);
        this.mMeetMaxCallBack = meetMaxCallBack;
        this.mOnHasSpecialChar = onHasSpecialChar;
    }

    public TextLengthFilter(int max,
        OnCharSequenceLengthMeetMaxCallBack meetMaxCallBack,
        OnNotOnlyHasNumAndCharacters onlyHasNumAndCharacters) {
        super(max);
        this.mMeetMaxCallBack = meetMaxCallBack;
        this.mOnlyHasNumAndCharacters = onlyHasNumAndCharacters;
    }

    public TextLengthFilter(int max, OnCharSequenceLengthMeetMaxCallBack meetMaxCallBack,
        OnNotOnlyHasNumAndCharacters onlyHasNumAndCharacters, OnFilterCallback onFilterCallback) {
        super(max);
        this.mMeetMaxCallBack = meetMaxCallBack;
        this.mOnlyHasNumAndCharacters = onlyHasNumAndCharacters;
        this.mOnFilterCallback = onFilterCallback;
    }

    public TextLengthFilter(int max, OnHasSpecialChar onHasSpecialChar) {
        super(max);
        this.mOnHasSpecialChar = onHasSpecialChar;
    }
    /**
     * Exactly one callback fires: notOnlyHasNumAndCharacters when StringUtils reports other
     * characters, otherwise onlyHasNumAndCharacters.
     */
    private void checkContainsNumAndCharacters(String result) {
        if (mOnlyHasNumAndCharacters != null) {
            if (StringUtils.isNotOnlyContainsNumAndCharacters(result)) {
                mOnlyHasNumAndCharacters.notOnlyHasNumAndCharacters();
            } else {
                mOnlyHasNumAndCharacters.onlyHasNumAndCharacters();
            }
        }
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mOnFilterCallback != null) {
            mOnFilterCallback.onBeginFilter();
        }
        // 原来内容
        int sourceLengthResult = function.apply(dest.toString());
        // 将要被替换的内容
        int destCount = function.apply(dest.subSequence(dstart, dend).toString());
        // 新内容
        int sourceCount = function.apply(source.subSequence(start, end).toString());
        // 新内容能不能完全放入
        int keep = getMax() - (sourceLengthResult - destCount);
        // keep is the budget left once the replaced range is removed. For example, max 10, current
        // text measuring 8 and a replaced selection measuring 2 give keep 4. At 0 or below, the
        // insertion is dropped entirely.
        if (keep <= 0) {// 新内容不能完全放入
            if (null != mMeetMaxCallBack) {
                mMeetMaxCallBack.onMeet();
            }
            return "";
        } else if (keep >= sourceCount) {
            // The source fits, e.g. keep 4 and source measuring 3. The would-be text is rebuilt
            // only to feed the listener checks, and the source is accepted as typed.
            if (null != mMeetMaxCallBack) {
                mMeetMaxCallBack.onNotMeet();
            }
            String result = dest.subSequence(0, dstart).toString() + source.toString()
                + dest.subSequence(dend, dest.toString().length()).toString();
            if (StringUtils.isContainsSpecialCharacters(result)) {
                if (mOnHasSpecialChar != null) {
                    mOnHasSpecialChar.hasSpecialChar(result);
                }
                // Only a result that is exactly one newline is swallowed by returning an empty
                // string; a newline inside longer text passes.
                if ("\n".equals(result)) {
                    return result.replace("\n", "");
                }
            }
            checkContainsNumAndCharacters(result);
            // null 表示接受原输入
            return (CharSequence) FindBugs.nullRef();
        } else {
            // Truncation branch: the source measures more than keep.
            if (null != mMeetMaxCallBack) {
                mMeetMaxCallBack.onMeet();
            }
            // nl equals keep and is the remaining budget, spent one character at a time from
            // start.
            int nl = keep + start - start;
            StringBuilder sb = new StringBuilder();
            while (nl > 0) {
                char c = source.charAt(start);
                // A character that isChineseSet accepts costs two units and is kept only if two
                // remain; any other character costs one. With keep 3 and a source of two such
                // characters then a letter, the first is kept (nl 1), the second is dropped (nl
                // -1), and the loop stops with one character.
                if (StringCountUtil.isChineseSet("" + c)) {
                    if (nl >= 2) {
                        sb.append(c);
                    }
                    nl -= 2;
                } else {
                    sb.append(c);
                    nl--;
                }
                start++;
            }
            // Unlike the accepting branch, these checks see only the truncated insertion, not the
            // whole field text.
            if (StringUtils.isContainsSpecialCharacters(sb.toString())) {
                if (mOnHasSpecialChar != null) {
                    mOnHasSpecialChar.hasSpecialChar(sb.toString());
                }
            }
            checkContainsNumAndCharacters(sb.toString());
            return sb.toString();
        }
    }

    /**
     * The new function also changes what getMax() means, since max is compared directly with its
     * values.
     */
    public void setFunction(Function<String, Integer> function) {
        this.function = function;
    }

    public interface OnCharSequenceLengthMeetMaxCallBack {
        void onMeet();

        void onNotMeet();
    }

    public interface OnHasSpecialChar {
        void hasSpecialChar(String msg);
    }

    public interface OnNotOnlyHasNumAndCharacters {
        void onlyHasNumAndCharacters();
        void notOnlyHasNumAndCharacters();
    }

    public interface OnFilterCallback {
        void onBeginFilter();
    }
}
