package com.huawei.hilink.framework.templateui.openapi.visible;

import java.util.function.Function;

/**
 * 组件语音接口
 */
public interface VisibleExecutor extends Function<String, Boolean> {
}
