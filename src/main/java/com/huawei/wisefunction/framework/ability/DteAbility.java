/*
 * Reports vehicle cockpit abilities as a JSON string whose "code" field is 0 on success or a
 * negative error code. queryAbility routes the name "dte" to queryDteAbility and answers any other
 * name with code -2. queryDteAbility fetches a raw response from CockpitDataManager and turns a
 * blank response or a failed fetch into codes -5, -3 or -4. It then unwraps the response's "data"
 * field and copies its entries into the result. A single shared instance is reached through
 * getInstance.
 */
package com.huawei.wisefunction.framework.ability;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.CockpitDataManager;
import com.huawei.hmsauto.intelligence.exception.DteRemoteException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

/**
 * dte能力
 *
 */
public class DteAbility {

    public static final String DTE_TYPE = "dte";

    /** 不支持的能力类型 **/
    public static final int CODE_UNSUPPORTED_TYPE = -2;

    /** dte远程调用异常 **/
    public static final int CODE_REMOTE_ERROR = -3;

    /** dte类缺失 **/
    public static final int CODE_CLASS_MISSING = -4;

    /** 车机响应为空 **/
    public static final int CODE_EMPTY_RESPONSE = -5;

    /**  车机响应数据为空 **/
    public static final int CODE_EMPTY_DATA = -6;


    /**
     * Always answers with serialized JSON; for example the name "gps" yields {"code":-2}. A null
     * name throws NullPointerException from the string switch.
     */
    public String queryAbility(String name) {
        JSONObject response;
        switch (name) {
            case DTE_TYPE:
                response = queryDteAbility();
                break;
            default:
                response = new JSONObject();
                response.put("code", CODE_UNSUPPORTED_TYPE);
                break;
        }
        return response.toJSONString();
    }

    /***
     * 获取车机能力
     *
     * @return 车机响应结果
     */
    public JSONObject queryDteAbility() {
        // Every return path below overwrites this -1, except a parse failure, which keeps it.
        JSONObject resultJson = new JSONObject();
        resultJson.put("code", -1);

        String response;
        try {
            response = CockpitDataManager.getInstance(AndroidUtil.getApplication()).getCockpitDataAbilities();
            if (StringUtils.isBlank(response)) {
                Logger.error("FGC_TAG", "queryDteAbility#response empty");
                resultJson.put("code", CODE_EMPTY_RESPONSE);
                return resultJson;
            }
        } catch (DteRemoteException e) {
            Logger.error("FGC_TAG", "queryDteAbility#DteRemoteException");
            resultJson.put("code", CODE_REMOTE_ERROR);
            return resultJson;
        } catch (NoClassDefFoundError e) {
            Logger.error("FGC_TAG", "queryDteAbility#NoClassDefFoundError");
            resultJson.put("code", CODE_CLASS_MISSING);
            return resultJson;
        }

        try {
            JSONObject dataJson = JSON.parseObject(response);
            // The envelope's own code is only logged; whether this call succeeds depends only on
            // "data" being non-blank and parseable.
            Integer code = dataJson.getInteger("code");
            String data = dataJson.getString("data");
            Logger.info("FGC_TAG", "queryDteAbility#" + code);
            if (StringUtils.isBlank(data)) {
                Logger.error("FGC_TAG", "queryDteAbility#data empty");
                resultJson.put("code", CODE_EMPTY_DATA);
                return resultJson;
            }
            // Response fields are merged at top level beside "code"; malformed JSON in either
            // parse leaves code -1.
            resultJson.putAll(JSON.parseObject(data).getInnerMap());
        } catch (JSONException e) {
            Logger.error("FGC_TAG", "queryDteAbility#JSONException");
            return resultJson;
        }

        // Set after the merge, so a "code" key inside data never survives.
        resultJson.put("code", 0);
        return resultJson;
    }

    public static class Holder {
        public static DteAbility getInstance() {
            return INSTANCE;
        }

        /**
         * Created when Holder is first used, for example on the first getInstance call.
         */
        public final static DteAbility INSTANCE = new DteAbility();
    }

    public static DteAbility getInstance() {
        return DteAbility.Holder.getInstance();
    }
}
