package unnamed;

import com.huawei.hilink.framework.kit.entity.healthservice.CaredPersonEntity;

/**
 * A cared person as the health service cloud lists it; the same record as the kit's
 * CaredPersonEntity, which clients read it back as.
 */
public class CloudCaredPersonEntity extends CaredPersonEntity {
}
