/*
 * Holds a seven-part colon-separated identifier, either parsed from a string or built from a
 * resource type, id and version with the service fixed to fgc and the region, business and user id
 * left empty. toString joins the fields back in the same order the parsing constructor reads them.
 * generateUrn wraps parsing so that bad input yields an empty Optional instead of an exception.
 * getOldVersionEaType derives a dotted id.version form from two of the fields.
 */
package com.huawei.wisefunction.bean;

import com.huawei.wisefunction.exception.SimpleTipException;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Optional;

/**
 * 字符串封装类
 */
public class Urn {

    /**
     * Parsing accepts exactly this many parts, and the fields serviceName through resourceVersion
     * take positions 0 to 6 in declaration order.
     */
    private static final int URN_ATTRIBUTE_NUM = 7;

    /**
     * Used when no version is given, both by the two-argument constructor and when the
     * three-argument constructor receives a null version.
     */
    private static final String URN_DEFAULT_VERSION = "$latest";

    private static final String URN_PARSING_ERROR_MESSAGE = "Input String cannot format to urn.";

    /**
     * 分隔符
     */
    private static final String URN_SPLIT_DESIGNATOR = ":";

    /**
     * 兼容旧版本的ea和eatype生成的实例对象与调度中心注册的EAEtype匹配分隔符
     */
    private static final String OLD_VERSION_EVENT_ACTION_SPLIT_DESIGNATOR = ".";

    private static final String URN_SERVICE_FGC = "fgc";

    private String serviceName;

    private String region;

    private String business;

    private String userId;

    private String resourceType;

    private String resourceId;

    private String resourceVersion;

    /**
     * 根据字符串创建Urn对象
     *
     * @param inputString 输入的字符串
     * @throws SimpleTipException 参数异常
     */
    public Urn(String inputString) throws SimpleTipException {
        if (StringUtils.isBlank(inputString)) {
            throw new SimpleTipException(URN_PARSING_ERROR_MESSAGE);
        }
        // String.split drops trailing empty strings, so input ending in a colon yields fewer than
        // seven parts and fails the count check. Empty inner fields, as in fgc::::type:id:v, are
        // kept and still give seven parts.
        String[] str = inputString.split(URN_SPLIT_DESIGNATOR);
        if (str.length != URN_ATTRIBUTE_NUM) {
            throw new SimpleTipException(URN_PARSING_ERROR_MESSAGE);
        }
        this.serviceName = str[0];
        this.region = str[1];
        this.business = str[2];
        this.userId = str[3];
        this.resourceType = str[4];
        this.resourceId = str[5];
        this.resourceVersion = str[6];
    }

    /**
     * 根据资源类型, 资源ID, 创建 Urn对象
     *
     * @param resourceType urn资源类型
     * @param resourceId urn资源ID
     */
    public Urn(String resourceType, String resourceId) {
        this(resourceType, resourceId, URN_DEFAULT_VERSION);
    }

    /**
     * 根据资源类型, 资源ID, 资源版本信息, 创建 Urn对象
     *
     * @param resourceType urn资源类型
     * @param resourceId urn资源ID
     * @param resourceVersion urn资源版本信息
     */
    public Urn(String resourceType, String resourceId, String resourceVersion) {
        // Only resource type, id and version come from the caller. Null type and id become empty
        // strings, and a null version becomes the default, so toString prints no null for an
        // instance built this way and left unchanged.
        this.serviceName = URN_SERVICE_FGC;
        this.region = "";
        this.business = "";
        this.userId = "";
        this.resourceType = Optional.ofNullable(resourceType).orElse("");
        this.resourceId = Optional.ofNullable(resourceId).orElse("");
        this.resourceVersion = Optional.ofNullable(resourceVersion).orElse(URN_DEFAULT_VERSION);
    }

    /**
     * 生成Urn包装对象, 如果传入String转换异常 则返回Optional#empty
     *
     * @param inputString 输入的字符串
     * @return Urn包装对象
     */
    public static Optional<Urn> generateUrn(String inputString) {
        // Any exception from parsing, including the blank or wrong-count rejection, is turned into
        // an empty Optional.
        try {
            return Optional.of(new Urn(inputString));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    public String getBusiness() {
        return business;
    }

    /**
     * 返回兼容之前所有版本生成的工作流EA对象和之前版本资源管理其中存储的EAEtype(或其他格式)之间的匹配
     *
     * @return 兼容版本的EATtype
     */
    public String getOldVersionEaType() {
        // For resource id abc and the default version, the result is abc.$latest.
        return getResourceId() + OLD_VERSION_EVENT_ACTION_SPLIT_DESIGNATOR + getResourceVersion();
    }

    public String getRegion() {
        return region;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters store the value as given, without the null defaulting the constructors apply, and
     * return this so calls can be chained.
     */
    public Urn setBusiness(String business) {
        this.business = business;
        return this;
    }

    public Urn setRegion(String region) {
        this.region = region;
        return this;
    }

    public Urn setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public Urn setResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public Urn setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
        return this;
    }

    public Urn setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public Urn setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String toString() {
        // Joins the seven fields with colons in parse order. For example, new Urn("t", "id")
        // prints fgc::::t:id:$latest, which parses back into the same seven fields.
        return new StringBuilder(this.serviceName).append(URN_SPLIT_DESIGNATOR)
                .append(this.region)
                .append(URN_SPLIT_DESIGNATOR)
                .append(this.business)
                .append(URN_SPLIT_DESIGNATOR)
                .append(this.userId)
                .append(URN_SPLIT_DESIGNATOR)
                .append(this.resourceType)
                .append(URN_SPLIT_DESIGNATOR)
                .append(this.resourceId)
                .append(URN_SPLIT_DESIGNATOR)
                .append(this.resourceVersion)
                .toString();
    }
}
