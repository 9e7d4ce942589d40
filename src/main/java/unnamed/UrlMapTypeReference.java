package unnamed;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * The type of the stored CDN URL map: domain key to URL.
 */
public class UrlMapTypeReference extends TypeReference<Map<String, String>> {
    public UrlMapTypeReference(SpeakerRequestHandler handler) {
    }
}
