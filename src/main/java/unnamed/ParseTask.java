/*
 * Parses the held JSON into a UserAgreementInfo when run and hands it to the owning
 * ConfigManager3, which triggers initSign only if it accepts the bean.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

public class ParseTask implements Runnable {
    public final ConfigManager3 owner;
    public final String json;

    public ParseTask(ConfigManager3 owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        final UserAgreementInfo bean = JsonUtil.parseObject(json, UserAgreementInfo.class);
        // initSign runs only when isAiLifeMatchHiLinkSvc accepts the parsed bean.
        if (owner.isAiLifeMatchHiLinkSvc(bean)) {
            owner.initSign();
        }
    }
}
