/*
 * Base for fluent request builders whose subclasses supply build() and self(). Setters write
 * device, service, type and device-type values into one IdsCommonData instance and return self(),
 * so chained calls keep the subclass type. Getters read the same instance back, while the name is
 * kept in its own field.
 */
package unnamed;

import com.huawei.hiai.pdk.dataservice.IdsCommonData;

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder<T>>
{
    public IdsCommonData commonData = new IdsCommonData();

    public String name;

    public abstract IdsOperation build();

    /**
     * Must return this as T, because every setter returns its result and any other object would
     * receive the rest of a call chain.
     */
    public abstract T self();

    public IdsCommonData getCommonData()
    {
        return commonData;
    }

    public String getDeviceId()
    {
        return commonData.a();
    }

    public String getServiceId()
    {
        return commonData.c();
    }

    public String getType()
    {
        return commonData.d();
    }

    public String getDevType()
    {
        return commonData.e();
    }

    public String getName()
    {
        return name;
    }

    public T setDeviceId(String deviceId)
    {
        commonData.f(deviceId);
        return self();
    }

    public T setName(String name)
    {
        this.name = name;
        return self();
    }

    public T setServiceId(String serviceId)
    {
        commonData.h(serviceId);
        return self();
    }

    public T setType(String type)
    {
        commonData.i(type);
        return self();
    }

    public T setDevType(String devType)
    {
        commonData.j(devType);
        return self();
    }
}
