package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Product meta data for IAiLifeOpenService.getMetaData, read from the product table (MainHelpStore):
 * by device model, by product id, or by device type id.
 */
public class MetaDataHelper {
    private static final MetaDataHelper INSTANCE = new MetaDataHelper();

    public static MetaDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param deviceModel device model
     * @return JSON list of the products of that model, "" when none
     */
    public String getDeviceModelMetaData(String deviceModel) {
        if (TextUtils.isEmpty(deviceModel)) {
            return "";
        }
        List<MainHelpEntity> result = new ArrayList<>();
        for (MainHelpEntity entity : getAll()) {
            if (entity != null && TextUtils.equals(deviceModel, entity.getDeviceModel())) {
                result.add(entity);
            }
        }
        return result.isEmpty() ? "" : JsonUtil.toJsonString(result);
    }

    /**
     * @param productId product id
     * @return the product's stored JSON, "" when unknown
     */
    public String getProductMetaData(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        String orig = MainHelpStore.getInstance().getOrig(productId);
        if (!TextUtils.isEmpty(orig)) {
            return orig;
        }
        MainHelpEntity entity = MainHelpStore.getInstance().get(productId);
        return entity == null ? "" : JsonUtil.toJsonString(entity);
    }

    /**
     * @param deviceTypeId device type id
     * @return JSON list of the products of that type, "" when none
     */
    public String getTypeMetaData(String deviceTypeId) {
        if (TextUtils.isEmpty(deviceTypeId)) {
            return "";
        }
        List<MainHelpEntity> result = new ArrayList<>();
        for (MainHelpEntity entity : getAll()) {
            if (entity != null && TextUtils.equals(deviceTypeId, entity.getDeviceTypeId())) {
                result.add(entity);
            }
        }
        return result.isEmpty() ? "" : JsonUtil.toJsonString(result);
    }

    private List<MainHelpEntity> getAll() {
        List<MainHelpEntity> all = MainHelpStore.getInstance().getAll();
        return all == null ? new ArrayList<>() : all;
    }
}
