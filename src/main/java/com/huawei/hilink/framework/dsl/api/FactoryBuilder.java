/*
 * Looks up a TemplateFactory supplier by the same UI type keys that CardBuilder uses. getFactory
 * returns null for an unregistered or null type, and otherwise returns whatever the supplier's get
 * yields.
 */
package com.huawei.hilink.framework.dsl.api;

import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;

import java.util.Map;
import java.util.function.Supplier;

import androidx.annotation.RequiresApi;

public class FactoryBuilder {

    public static final Map<String, Supplier<TemplateFactory>> FACTORIES = new TemplateFactorySupplierMap();


    @RequiresApi(api = 24)
    public static TemplateFactory getFactory(String type) {
        Supplier<TemplateFactory> supplier = FACTORIES.get(type);
        if (supplier == null) {
            return null;
        }

        return supplier.get();
    }
}
