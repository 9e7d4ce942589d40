package unnamed;

import android.annotation.SuppressLint;

/**
 * 接口回调
 */
public interface GenericResultCallback<O> {
    /**
     * 回调数据
     *
     * @param t 数据对象
     */
    void onResult(@SuppressLint("UnknownNullness") O t);
}
