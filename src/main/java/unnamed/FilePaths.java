/*
 * Appends the configured directory, user id, device id part and command part to the given builder
 * with no separators, then returns the builder's full text.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.CommonConfig;

public final class FilePaths {
    public static String buildDirectoryPath(CommonConfig commonConfig, StringBuilder stringBuilder, String userId, String deviceIdPart1, String commandPart1) {
        stringBuilder.append(commonConfig.getDirectory());
        stringBuilder.append(userId);
        stringBuilder.append(deviceIdPart1);
        stringBuilder.append(commandPart1);
        return stringBuilder.toString();
    }
}
