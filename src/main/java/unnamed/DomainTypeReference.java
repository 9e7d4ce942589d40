package unnamed;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * The type of the cloud's domain list: service name to domain URL.
 */
public class DomainTypeReference extends TypeReference<Map<String, String>> {
    public DomainTypeReference(DomainTask task) {
    }
}
