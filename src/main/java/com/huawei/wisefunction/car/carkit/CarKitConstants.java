package com.huawei.wisefunction.car.carkit;

/**
 * 车机服务常量
 *
 */
public class CarKitConstants {

    /**
     * 车机通道绑定超时时间
     */
    public static final long BIND_TIMEOUT_MS = 5000L;

    /**
     * 车机服务包名
     */
    public static final String PACKAGE_NAME = "com.huawei.carkit.support.v1";

    /**
     * 车机服务绑定地址
     */
    public static final String STATUS_SERVICE = "com.huawei.carkit.support.v1.HwCarStatusService";

    /**
     * 车机服务绑定地址
     */
    public static final String INFO_SERVICE = "com.huawei.carkit.support.v1.HwCarInfoService";

    /**
     * 车机服务绑定地址
     */
    public static final String FUEL_SERVICE = "com.huawei.carkit.support.v1.HwCarFuelService";

    /**
     * 车机服务绑定地址
     */
    public static final String DIAGNOSTIC_SERVICE = "com.huawei.carkit.support.v1.HwCarDiagnosticService";

    /**
     * 车机服务绑定地址
     */
    public static final String HVAC_SERVICE = "com.huawei.carkit.support.v1.HwCarHvacService";

    /**
     * 车机服务绑定地址
     */
    public static final String CABIN_SERVICE = "com.huawei.carkit.support.v1.HwCarCabinService";

    /**
     * 车机服务绑定地址
     */
    public static final String OPERATION_SERVICE = "com.huawei.carkit.support.v1.HwOperationService";

    /**
     * 车机服务绑定地址
     */
    public static final String CONTRACT_SERVICE = "com.huawei.carkit.support.v1.HwContractService";

    /**
     * 车机服务绑定地址
     */
    public static final String PRIVACY_SERVICE = "com.huawei.carkit.support.v1.HwPrivacyService";

    /**
     * 业务处理超时时间
     */
    public static final long TIMEOUT_MS = 5000L;
}
