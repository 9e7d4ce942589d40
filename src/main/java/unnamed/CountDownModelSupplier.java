/*
 * Supplies a new CountDownModel on each get call; neither constructor stores anything, so the int
 * argument changes nothing.
 */
package unnamed;

import com.huawei.hilink.framework.dsl.template.countdown.model.CountDownModel;

import java.util.function.Supplier;

/**
 *  CountDownModel Supplier
 */
public final  class CountDownModelSupplier implements Supplier<CountDownModel> {

    public CountDownModelSupplier() {
    }

    // 参数未使用
    public CountDownModelSupplier(int ignored) {
    }

    @Override
    public final CountDownModel get() {
        return new CountDownModel();
    }
}
