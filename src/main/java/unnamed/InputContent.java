package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * InputContent 封装输入法提交的内容：内容 URI、内容描述以及可选的链接 URI。
 */
public final class InputContent {
    /**
     * Fixed at construction. Every accessor and permission call delegates to it, so behaviour
     * depends entirely on which implementation was chosen.
     */
    public final InputContentApi impl;

    /**
     * 创建一个 InputContent 对象，用于描述某个特定内容的信息。
     *
     * @param contentUri  内容的 URI，供 IME 客户端访问。
     * @param description 描述内容的 {@link ClipDescription} 对象。
     * @param linkUri     一个 URI，由编辑器提供，用于附加访问资源。可以为 null。
     */
    public InputContent(@androidx.annotation.NonNull Uri contentUri, @androidx.annotation.NonNull ClipDescription description,
                        @Nullable Uri linkUri) {
        // Builds the platform-backed implementation on API 25 and above, otherwise the plain one.
        if (Build.VERSION.SDK_INT >= 25) {
            impl = new InputContentInfoImpl(contentUri, description, linkUri);
        } else {
            impl = new UriContentImpl(contentUri, description, linkUri);
        }
    }

    /**
     * Stores the given implementation as is, so UriContentImpl can be used where InputContentInfo
     * is unavailable.
     */
    public InputContent(@androidx.annotation.NonNull InputContentApi impl) {
        this.impl = impl;
    }

    /**
     * 将底层平台类型转换为 InputContent 实例。
     * 如果参数为 null，则返回 null。
     *
     * <p>此方法不执行类型检查，可能导致 {@link ClassCastException}。</p>
     *
     * @param inputContentInfo {@link InputContentInfo} 的实例，用于转换。
     * @return 如果参数为 null，则返回 null，否则返回 InputContent 的实例
     * @throws ClassCastException 如果参数的类型在运行时不匹配
     */
    @Nullable
    public static InputContent wrap(@Nullable Object inputContentInfo) {
        // The cast happens inside InputContentInfoImpl. Any non-null argument that is not an
        // InputContentInfo throws ClassCastException here.
        return inputContentInfo != null ? new InputContent(new InputContentInfoImpl(inputContentInfo)) : null;
    }

    /**
     * 返回内容的 content: URI。
     *
     * @return 内容的 content: URI。
     */
    @androidx.annotation.NonNull
    public Uri getContentUri() {
        return impl.getContentUri();
    }

    /**
     * 返回描述媒体内容的 {@link ClipDescription} 对象。
     *
     * @return 描述媒体内容的 {@link ClipDescription} 对象。
     */
    @androidx.annotation.NonNull
    public ClipDescription getDescription() {
        return impl.getDescription();
    }

    /**
     * 返回编辑器包提供的用于声明媒体内容的其他链接 URI。
     *
     * @return 链接 URI，可以为 null。
     */
    @Nullable
    public Uri getLinkUri() {
        return impl.getLinkUri();
    }

    /**
     * 请求临时读取 {@link #getContentUri()} 返回的 URI 的访问权限，
     * 通过 {@link #releasePermission()} 释放。
     */
    public void requestPermission() {
        impl.requestPermission();
    }

    /**
     * 释放通过 {@link #requestPermission()} 获取的临时访问权限。
     */
    public void releasePermission() {
        impl.releasePermission();
    }

    /**
     * 返回底层对象。
     *
     * @return 底层的 {@link InputContentInfo}；对于 {@link UriContentImpl} 结果为 {@code null}。
     */
    @Nullable
    public Object getRawInfo() {
        return impl.getRawInfo();
    }

    /**
     * InputContentInfo only exists from API 25, so this class must not be reached on older levels.
     * UriContentImpl carries the same data without it.
     */
    @RequiresApi(25)
    public static final class InputContentInfoImpl implements InputContentApi {
        @androidx.annotation.NonNull
        public final InputContentInfo info;

        public InputContentInfoImpl(@androidx.annotation.NonNull Object inputContentInfo) {
            // Unchecked cast: a wrong type throws ClassCastException before the field is set.
            info = (InputContentInfo) inputContentInfo;
        }

        public InputContentInfoImpl(@androidx.annotation.NonNull Uri contentUri,
                             @androidx.annotation.NonNull ClipDescription description, @Nullable Uri linkUri) {
            info = new InputContentInfo(contentUri, description, linkUri);
        }

        @Override
        @androidx.annotation.NonNull
        public Object getRawInfo() {
            return info;
        }

        @androidx.annotation.NonNull
        @Override
        public Uri getContentUri() {
            return info.getContentUri();
        }

        @Override
        public void requestPermission() {
            info.requestPermission();
        }

        @Nullable
        @Override
        public Uri getLinkUri() {
            return info.getLinkUri();
        }

        @androidx.annotation.NonNull
        @Override
        public ClipDescription getDescription() {
            return info.getDescription();
        }

        @Override
        public void releasePermission() {
            info.releasePermission();
        }
    }

    /**
     * Plain value holder with no platform object. getRawInfo returns null and both permission
     * calls do nothing.
     */
    public static final class UriContentImpl implements InputContentApi {
        @androidx.annotation.NonNull
        public final Uri contentUri;
        @androidx.annotation.NonNull
        public final ClipDescription description;
        @Nullable
        public final Uri linkUri;

        public UriContentImpl(@androidx.annotation.NonNull Uri contentUri,
                       @androidx.annotation.NonNull ClipDescription description, @Nullable Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        @Nullable
        public Object getRawInfo() {
            return null;
        }

        @androidx.annotation.NonNull
        @Override
        public Uri getContentUri() {
            return contentUri;
        }

        @Override
        public void requestPermission() {
            // NOP.
        }

        @Nullable
        @Override
        public Uri getLinkUri() {
            return linkUri;
        }

        @androidx.annotation.NonNull
        @Override
        public ClipDescription getDescription() {
            return description;
        }

        @Override
        public void releasePermission() {
            // NOP.
        }
    }

    /**
     * Contract shared by both implementations. The content URI and description are never null,
     * while the link URI and the raw object may be.
     */
    public interface InputContentApi {
        @Nullable
        Object getRawInfo();
        @androidx.annotation.NonNull
        Uri getContentUri();
        void requestPermission();
        @Nullable
        Uri getLinkUri();
        @androidx.annotation.NonNull
        ClipDescription getDescription();
        void releasePermission();
    }
}
