/*
 * Declares the contract a plugin grid tile implements, plus the value types it exchanges with its
 * host, each type stamped with a plugin interface version. Icons are immutable resource-id holders
 * compared by id, and some are shared through static per-class caches. Tile state objects carry
 * display fields and report through copyTo whether copying altered the destination, so callers can
 * skip redundant updates. The interface methods expose identity (key, display id, span), optional
 * ordering and visibility hints, an optional execute/info hook for visible commands, and a destroy
 * call for releasing resources.
 */
package com.android.systemui.plugins.carqs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.util.SparseArray;

import com.android.systemui.plugins.annotations.ProvidesInterface;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * CarQS tile base interface
 */
public interface CarQSGrid {

    @ProvidesInterface(version = Icon.VERSION)
    abstract class Icon {
        public static final int VERSION = 1;

        @Override
        public boolean equals(Object o) {
            return o instanceof Icon;
        }

        @Override
        public int hashCode() {
            return Icon.class.hashCode();
        }
    }

    @ProvidesInterface(version = ResourceIcon.VERSION)
    class ResourceIcon extends Icon {
        public static final int VERSION = 1;
        /**
         * Cache keyed by resource id and filled lazily by get. It is guarded by the class lock
         * because get is a synchronized static method.
         */
        private static final SparseArray<Icon> ICONS = new SparseArray<>();
        protected final int mResId;

        public ResourceIcon(int resId) {
            mResId = resId;
        }

        /** Gets the resource id */
        public int getResId() {
            return mResId;
        }

        /**
         * Returns the one shared instance for resId, creating and storing it on first request.
         * Instances built with the constructor bypass the cache but still compare equal by id.
         */
        public synchronized static Icon get(int resId) {
            Icon icon = ICONS.get(resId);
            if (icon == null) {
                icon = new ResourceIcon(resId);
                ICONS.put(resId, icon);
            }
            return icon;
        }

        @Override
        public int hashCode() {
            // Uses one constant per class, so every ResourceIcon hashes alike. This stays
            // consistent with equals because equal icons always share the class hash.
            return ResourceIcon.class.hashCode();
        }

        /**
         * Gets drawable linked to resId.
         *
         * Plugin context is needed to load drawable.
         */
        public Drawable getDrawable(Context pluginContext) {
            // A null context would have no resources to resolve the id against, so it is rejected
            // up front instead of failing inside getDrawable.
            if (pluginContext == null) {
                throw new IllegalArgumentException();
            }
            return pluginContext.getDrawable(mResId);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ResourceIcon && ((ResourceIcon) o).mResId == mResId;
        }

        @Override
        public String toString() {
            // Prints the id as eight hex digits, e.g. 0x7f080001 gives
            // "ResourceIcon[resId=0x7f080001]".
            return String.format("ResourceIcon[resId=0x%08x]", mResId);
        }
    }

    @ProvidesInterface(version = LottieIcon.VERSION)
    class LottieIcon extends Icon {
        public static final int VERSION = 1;
        /**
         * Loading id used by the one-argument CombinedLottieIcon constructor. Formatted by
         * toString it prints as 0xfffffffe.
         */
        public static final int DEFAULT_LOADING_RES_ID = -2;
        /**
         * Separate cache from ResourceIcon's, so a raw id and a drawable id with the same number
         * map to different instances.
         */
        private static final SparseArray<Icon> ICONS = new SparseArray<>();

        protected final int mRawResId;

        public LottieIcon(int rawResId) {
            mRawResId = rawResId;
        }

        /** Gets the resource id */
        public int getRawResId() {
            return mRawResId;
        }

        /**
         * Same lazy, synchronized caching as ResourceIcon.get, keyed by raw resource id.
         */
        public synchronized static Icon get(int rawResId) {
            Icon icon = ICONS.get(rawResId);
            if (icon == null) {
                icon = new LottieIcon(rawResId);
                ICONS.put(rawResId, icon);
            }
            return icon;
        }

        @Override
        public int hashCode() {
            return LottieIcon.class.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LottieIcon && ((LottieIcon) o).mRawResId == mRawResId;
        }

        @Override
        public String toString() {
            return String.format("LottieIcon[resId=0x%08x]", mRawResId);
        }
    }

    @ProvidesInterface(version = CombinedLottieIcon.VERSION)
    class CombinedLottieIcon extends Icon {
        public static final int VERSION = 1;
        protected final int mPreRawResId;
        protected final int mLoadingRawResId;

        public CombinedLottieIcon(int preRawResId) {
            // Falls back to LottieIcon.DEFAULT_LOADING_RES_ID when no loading resource is given.
            this(preRawResId, LottieIcon.DEFAULT_LOADING_RES_ID);
        }

        public CombinedLottieIcon(
                int preRawResId,
                int loadingRawResId) {
            mPreRawResId = preRawResId;
            mLoadingRawResId = loadingRawResId;
        }

        public Icon getPreIcon() {
            // Goes through LottieIcon.get, so repeated calls return the same cached instance.
            return LottieIcon.get(mPreRawResId);
        }

        public Icon getLoadingIcon() {
            return LottieIcon.get(mLoadingRawResId);
        }

        @Override
        public int hashCode() {
            return CombinedLottieIcon.class.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CombinedLottieIcon) {
                CombinedLottieIcon icon = (CombinedLottieIcon) o;
                // Both ids must match; two icons with the same pre id but different loading ids
                // are unequal.
                return icon.mPreRawResId == mPreRawResId && icon.mLoadingRawResId == mLoadingRawResId;
            }
            return false;
        }

        @Override
        public String toString() {
            return String.format("CombinedLottieIcon[preResId=0x%08x][loadingResId=0x%08x]", mPreRawResId,
                    mLoadingRawResId);
        }

        public int getPreRawResId() {
            return mPreRawResId;
        }

        public int getLoadingRawResId() {
            return mLoadingRawResId;
        }
    }

    @ProvidesInterface(version = OverlaySvgIcon.VERSION)
    class OverlaySvgIcon extends Icon {
        public static final int VERSION = 1;
        private final int mOverlayResId;
        private final int mSvgResId;
        private final int mSvgColor;


        public OverlaySvgIcon(int overlayResId, int svgResId, int svgColor) {
            mOverlayResId = overlayResId;
            mSvgResId = svgResId;
            mSvgColor = svgColor;
        }

        /** Gets the OverlayResId resource id */
        public int getOverlayResId() {
            return mOverlayResId;
        }

        /**
         * Gets OverlayDrawable linked to OverlayResId.
         *
         * Plugin context is needed to load drawable.
         */
        public Drawable getOverlayDrawable(Context pluginContext) {
            if (pluginContext == null) {
                throw new IllegalArgumentException();
            }
            return pluginContext.getDrawable(mOverlayResId);
        }

        /** Gets the SvgResId resource id */
        public int getSvgResId() {
            return mSvgResId;
        }

        /** Gets the SvgColor */
        public int getSvgColor() { return mSvgColor; }

        /**
         * Gets SvgDrawable linked to SvgResId.
         *
         * Plugin context is needed to load drawable.
         */
        public Drawable getSvgDrawable(Context pluginContext) {
            if (pluginContext == null) {
                throw new IllegalArgumentException();
            }
            return pluginContext.getDrawable(mSvgResId);
        }

        @Override
        public int hashCode() {
            return ResourceIcon.class.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof OverlaySvgIcon) {
                OverlaySvgIcon icon = (OverlaySvgIcon) o;
                // All three fields take part, so the same drawables with a different color are
                // unequal.
                return icon.mOverlayResId == mOverlayResId && icon.mSvgResId == mSvgResId && icon.mSvgColor == mSvgColor;
            }
            return false;
        }

        @Override
        public String toString() {
            return String.format("OverlaySvgIcon[OverlayResId=0x%08x][SvgResId=0x%08x][SvgColor=0x%08x]",
                    mOverlayResId, mSvgResId, mSvgColor);
        }
    }

    @ProvidesInterface(version = State.VERSION)
    class State {
        public static final int VERSION = 1;

        public Icon icon;
        public CharSequence label;
        public boolean available = true;
        public boolean clickable = true;
        public List<String> subTitles;
        public Icon background;

        /**
         * Builds a new instance and fills it through copyTo; subclasses override this so the copy
         * has the matching runtime type.
         */
        public State copy() {
            final State copy = new State();
            copyTo(copy);
            return copy;
        }

        // @param dest must not be null, otherwise an IllegalArgumentException will be raised
        public boolean copyTo(State dest) {
            if (dest == null) {
                throw new IllegalArgumentException();
            }

            // The destination must be exactly the same runtime class, not merely a subclass, or
            // the copy is refused.
            if (!dest.getClass().equals(getClass())) {
                throw new IllegalArgumentException();
            }

            // The change flag is computed before any assignment, so it compares the destination's
            // old values with this state's values.
            boolean changed = !Objects.equals(dest.icon, icon)
                    || !Objects.equals(dest.label, label)
                    || !Objects.equals(dest.available, available)
                    || !Objects.equals(dest.clickable, clickable)
                    || !isSubtitleEqual(dest.subTitles, subTitles)
                    || !Objects.equals(dest.background, background);
            // References are shared, not cloned: after copying, both states point to the same
            // icon, background and subtitle list.
            dest.icon = icon;
            dest.label = label;
            dest.available = available;
            dest.clickable = clickable;
            dest.subTitles = subTitles;
            dest.background = background;

            return changed;
        }

        /**
         * Treats two nulls as equal and one null as unequal. Otherwise it compares size and mutual
         * membership, so order is ignored: [a, b] matches [b, a].
         */
        private static boolean isSubtitleEqual(List<String> subTitles1,
                List<String> subTitles2) {
            if ((subTitles1 == null && subTitles2 != null)
                    || (subTitles1 != null && subTitles2 == null)) {
                return false;
            }
            if (subTitles1 == null && subTitles2 == null) {
                return true;
            }
            if (subTitles1.size() != subTitles2.size()) {
                return false;
            }
            return subTitles1.containsAll(subTitles2) && subTitles2.containsAll(subTitles1);
        }

        @Override
        public String toString() {
            return toStringBuilder().toString();
        }

        public StringBuilder toStringBuilder() {
            // Yields e.g. "State[,available=true]". Subclasses insert their extra field just
            // before the closing bracket.
            final StringBuilder sb = new StringBuilder(getClass().getSimpleName());
            sb.append('[');
            sb.append(",available=").append(available);
            sb.append(']');
            return sb;
        }
    }

    @ProvidesInterface(version = LoadState.VERSION)
    class LoadState extends State {
        public static final int VERSION = 1;
        public static final int STATE_UNKOWN = -1;
        public static final int STATE_OFF = 0;
        public static final int STATE_ON = 1;
        public static final int STATE_LOADING = 2;
        public static final int STATE_PAUSED = 3;

        public int stateValue = STATE_OFF;

        @Override
        public State copy() {
            final LoadState copy = new LoadState();
            copyTo(copy);
            return copy;
        }

        // @param dest that is not a LoadState is left untouched and false is returned
        @Override
        public boolean copyTo(State dest) {
            // Unlike State.copyTo, a null or wrong-typed destination is not rejected with an
            // exception; it simply reports no change.
            if (!(dest instanceof LoadState)) {
                return false;
            }

            // Calls super first so the shared fields are copied and compared; this tile's own
            // field then only adds to the change flag.
            boolean changed = super.copyTo(dest);
            LoadState destLoadState = (LoadState) dest;
            if (destLoadState.stateValue != stateValue) {
                changed = true;
            }
            destLoadState.stateValue = stateValue;

            return changed;
        }

        @Override
        public StringBuilder toStringBuilder() {
            final StringBuilder builder = super.toStringBuilder();
            // Inserting at length minus one places the field before ']', e.g.
            // "LoadState[,available=true]" becomes "LoadState[,available=true,value=1]".
            builder.insert(builder.length() - 1, "," + "value=" + stateValue);
            return builder;
        }
    }

    @ProvidesInterface(version = BooleanState.VERSION)
    class BooleanState extends State {
        public static final int VERSION = 1;

        public boolean isOn;

        @Override
        public State copy() {
            final BooleanState copy = new BooleanState();
            copyTo(copy);
            return copy;
        }

        // @param dest that is not a BooleanState is left untouched and false is returned
        @Override
        public boolean copyTo(State dest) {
            // A null or non-BooleanState destination is left unchanged, and false is returned.
            if (!(dest instanceof BooleanState)) {
                return false;
            }

            boolean changed = super.copyTo(dest);
            BooleanState destBooleanState = (BooleanState) dest;
            if (destBooleanState.isOn != isOn) {
                changed = true;
            }
            destBooleanState.isOn = isOn;

            return changed;
        }

        @Override
        public StringBuilder toStringBuilder() {
            final StringBuilder builder = super.toStringBuilder();
            // With isOn true, "BooleanState[,available=true]" becomes
            // "BooleanState[,available=true,value=true]".
            builder.insert(builder.length() - 1, "," + "value=" + isOn);
            return builder;
        }
    }

    // a hint for the order for a grid in control panel
    enum ContentLibraryPriority {
        HIGH,
        MEDIUM,
        LOW
    }

    // Scene about the visible search and screen directing.
    enum VisibleScene {
        UNKNOWN,
        EXECUTED,
        SWITCH,
        DIALOG
    }

    // EXEC Constants
    class VisibleConstants {
        public static final int EXEC_RET_SUCCESS = 0;
        public static final int EXEC_RET_FAILED = 1;
        public static final int EXEC_RET_UNSUPPORTED = 3;

        public static final int EXEC_COMMAND_DEFAULT = 0;
        public static final int EXEC_COMMAND_OPEN = 1;
        public static final int EXEC_COMMAND_CLOSE = 2;
    }

    /**
     * Result of onVisibleExecute: retCode is meant to hold one of the EXEC_RET_ codes, errorMsg a
     * description, and showExecuteUiPos an integer pair.
     */
    class VisibleExecRet {
        public int retCode;
        public String errorMsg;
        public Pair<Integer, Integer> showExecuteUiPos;
    }

    // Visible Info
    class VisibleInfo {
        public VisibleScene visibleScene;
        public List<String> hotwords;
    }

    String getQSKey();

    /**
     * Paired with getDisplayId, so the host can assign a display id and read it back later.
     */
    void setDisplayId(int displayId);

    int getDisplayId();

    CarGridSpan getGridSpan();

    /**
     * Tiles that do not override this report MEDIUM.
     */
    default ContentLibraryPriority getContentLibraryPriority() {
        return ContentLibraryPriority.MEDIUM;
    }

    /**
     * Defaults to true; a tile overrides this to report that it should not be displayed.
     */
    default boolean isDisplay() {
        return true;
    }

    /**
     * exec visible
     *
     * @param packageName package name
     * @param hardWare hardware info
     * @param extraParam extra param
     * @return run result
     */
    default Optional<VisibleExecRet> onVisibleExecute(
            String packageName,
            int hardWare,
            Map<String, String> extraParam) {
        // The default returns an empty Optional, so a tile that does not override this produces no
        // result for any command.
        return Optional.empty();
    }

    /**
     * Get Visible Info
     *
     * @return visible info object
     */
    default Optional<VisibleInfo> getVisibleInfo() {
        // An empty Optional means the tile offers no visible scene or hotwords.
        return Optional.empty();
    }

    /**
     * Destroy the holder.
     * This method is called by the controller when the tile is no longer available,
     * so the holder can clear any relative resources.
     */
    void destroy();
}
