package unnamed;

/**
 * One service's status reported by a Wi-Fi Aware device; data is the service's JSON text.
 */
public class ServiceReport {
    public String serviceId;

    public String data;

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
}
