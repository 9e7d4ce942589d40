package unnamed;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

/**
 * One service's status reported by a Wi-Fi Aware device; data is the service's JSON text.
 */
public class ServiceReport {
    public String serviceId;

    public String data;

    public String reportId;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    /**
     * The device service this report describes.
     */
    public ServiceEntity toServiceEntity() {
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(serviceId);
        serviceEntity.setData(data);
        serviceEntity.setReportId(reportId);
        return serviceEntity;
    }
}
