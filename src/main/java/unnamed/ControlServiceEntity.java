package unnamed;

import java.util.List;

/**
 * Service status message of a Wi-Fi Aware device: its message id and the reported services.
 */
public class ControlServiceEntity {
    public int msgId;

    public List<ServiceReport> serviceReports;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public List<ServiceReport> getServiceReports() {
        return serviceReports;
    }

    public void setServiceReports(List<ServiceReport> serviceReports) {
        this.serviceReports = serviceReports;
    }
}
