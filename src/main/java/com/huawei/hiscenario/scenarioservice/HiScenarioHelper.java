package com.huawei.hiscenario.scenarioservice;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.hiscenario.scenarioservice.util.Logger;

import java.util.List;

/**
 * Thin facade: every call logs and forwards to the HiScenarioServiceManager singleton, passing the
 * context given at construction. It adds no checks of its own, so arguments, null included, reach
 * the manager as they are.
 */
public class HiScenarioHelper {
    private final Context mContext;

    /**
     * Interface for proxy service to obtain the instance
     *
     * @param context Application context object
     */
    public HiScenarioHelper(Context context) {
        // The reference is kept as given for the helper's whole lifetime. An application context
        // avoids holding an activity alive.
        this.mContext = context;
    }

    /**
     * Common interface asynchronous method used by the agent service to query scenarios
     *
     * @param queryType    Query scenario type
     * @param baseCallback baseCallback
     */
    public void queryScenarios(int queryType, BaseCallback<String> baseCallback) {
        // The query result arrives through baseCallback as a String. queryShowScenariosNew instead
        // delivers CardInfo items.
        Logger.info("Start Query scenarios");
        HiScenarioServiceManager.getInstance().queryScenarios(mContext, queryType, baseCallback);
    }

    /**
     * <p> Proxy services execute scenario interfaces</p>
     *
     * @param scenarioId   Scenario id
     * @param baseCallback baseCallback
     */
    public void executeScenario(String scenarioId, BaseCallback<Object> baseCallback) {
        Logger.info("Start execute scenarios");
        HiScenarioServiceManager.getInstance().manualExecute(mContext, scenarioId, baseCallback);
    }

    /**
     * <p> Proxy services enable or disable scenes interface</p>
     *
     * @param scenarioId   Scenario id
     * @param enabled      Activate
     * @param baseCallback baseCallback
     */
    public void activateScenario(String scenarioId, boolean enabled, BaseCallback<Object> baseCallback) {
        Logger.info("Start activate scenarios");
        HiScenarioServiceManager.getInstance().activateScenario(mContext, scenarioId, enabled, baseCallback);
    }

    /**
     * <p> Agent Service Query MyShowScenarios Interface</p>
     *
     * @param baseCallback baseCallback
     */
    public void queryShowScenarios(BaseCallback<String> baseCallback) {
        Logger.info("Start query showScenarios");
        HiScenarioServiceManager.getInstance().queryShowScenarios(mContext, baseCallback);
    }

    /**
     * <p> Agent Service Query MyShowScenarios Interface</p>
     *
     * @param baseCallback baseCallback
     */
    public void queryShowScenariosNew(BaseCallback<List<CardInfo>> baseCallback) {
        Logger.info("Start query showScenariosNew");
        HiScenarioServiceManager.getInstance().queryShowScenariosNew(mContext, baseCallback);
    }

    /**
     * <p> Update MyShowScenarios Interface Used by Agent Services</p>
     *
     * @param scenarioIds  Recommended order list of scenes on the "My Scenarios" page
     * @param baseCallback baseCallback
     */
    public void updateShowScenarios(List<String> scenarioIds, BaseCallback<Object> baseCallback) {
        Logger.info("Start update showScenarios");
        HiScenarioServiceManager.getInstance().updateShowScenarios(mContext, scenarioIds, baseCallback);
    }

    /**
     * <p> Check Privacy Signing Interface</p>
     *
     * @param baseCallback baseCallback
     */
    public void checkPrivacySigned(BaseCallback<Object> baseCallback) {
        Logger.info("Check privacy signed");
        HiScenarioServiceManager.getInstance().checkPrivacySigned(mContext, baseCallback);
    }

    /**
     * <p> Start Privacy Signing Interface</p>
     *
     * @param baseCallback baseCallback
     */
    public void startSignPrivacy(BaseCallback<Object> baseCallback) {
        Logger.info("start sign privacy");
        HiScenarioServiceManager.getInstance().startSignPrivacy(mContext, baseCallback);
    }

    /**
     * <p> Download interface for intelligent scene icons</p>
     *
     * @param imageIds     Resource ID
     * @param baseCallback baseCallback
     */
    public void downloadIconImages(List<String> imageIds, BaseCallback<String> baseCallback) {
        Logger.info("Start download icon image");
        HiScenarioServiceManager.getInstance().downloadIconImages(mContext, imageIds, baseCallback);
    }

    /**
     * <p> Use this interface to obtain image data</p>
     *
     * @param id Resource ID
     * @return Image data
     */
    public Bundle getImageDataFromProvider(String id) {
        // This is the only synchronous call here. Image data is returned directly as a Bundle
        // rather than through a callback.
        Logger.info("Get imageData from provider");
        return HiScenarioServiceManager.getInstance().getImageDataFromProvider(mContext, id);
    }
}
