/*
 * Holds a scenario card with its ordered flow of ScenarioInfo entries, card version, language and
 * check flags. From the flow it derives lists of ids, id-to-version pairs and VirtualAppBrief
 * values, skipping entries whose id is empty. myClone gives a copy whose card and flow entries are
 * separate objects.
 */
package com.huawei.hiscenario.service.bean.scene;

import android.text.TextUtils;

import com.huawei.hiscenario.common.audio.bean.VirtualAppBrief;
import com.huawei.hiscenario.common.jdk8.CollectionUtils;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 服务商参数-在流转中的数据
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ScenarioDetail {
    private ScenarioCard scenarioCard;

    private List<ScenarioInfo> flow;

    /**
     * 流转的当前版本
     */
    private int cardVersion;

    /**
     * 流转当前语言
     */
    private String cardLanguage;

    /**
     * 流转是否需要冲突检测，true表示需要，false表示不需要
     */
    private boolean conflictCheck;

    /**
     * Starts false when the object is built through the builder without this field being set.
     */
    @Builder.Default
    private boolean needCheck = false;


    /**
     * An empty or null flow, or a one-entry flow, gives an immutable result. Longer flows give a
     * new mutable list in flow order that keeps duplicates, so ids [a, "", b] give [a, b].
     */
    public final List<String> getVaIds() {
        if (CollectionUtils.isEmpty(flow)) {
            return Collections.emptyList();
        }

        if (flow.size() == 1) {
            ScenarioInfo info = flow.get(0);
            String vaId = info.getId();
            return TextUtils.isEmpty(vaId) ? Collections.emptyList() : Collections.singletonList(vaId);
        }

        List<String> ret = new ArrayList<>(flow.size());
        for (ScenarioInfo info : flow) {
            String vaId = info.getId();
            if (TextUtils.isEmpty(vaId)) {
                continue;
            }
            ret.add(vaId);
        }
        return ret;
    }

    /**
     * Branches like getVaIds. In a longer flow a repeated id keeps the version of its last entry,
     * so [(a,1),(a,2)] maps a to 2.
     */
    public final Map<String, String> getVaIdAndVersions() {
        if (CollectionUtils.isEmpty(flow)) {
            return Collections.emptyMap();
        }
        if (flow.size() == 1) {
            ScenarioInfo info = flow.get(0);
            String vaId = info.getId();
            return TextUtils.isEmpty(vaId) ? Collections.emptyMap() : Collections.singletonMap(vaId, info.getVersion());
        }
        Map<String, String> ret = new HashMap<>();
        for (ScenarioInfo info : flow) {
            String vaId = info.getId();
            if (TextUtils.isEmpty(vaId)) {
                continue;
            }
            ret.put(vaId, info.getVersion());
        }
        return ret;
    }

    /**
     * Unlike the methods above, an empty flow or a lone entry with an empty id yields null, while
     * a longer flow whose ids are all empty yields an empty list. The one builder is reused, and
     * id and version are both set before every build.
     */
    public final List<VirtualAppBrief> getVas() {
        if (CollectionUtils.isEmpty(flow)) {
            return null;
        }
        VirtualAppBrief.VirtualAppBriefBuilder briefBuilder = VirtualAppBrief.builder();
        if (flow.size() == 1) {
            ScenarioInfo info = flow.get(0);
            String vaId = info.getId();
            return TextUtils.isEmpty(vaId) ? null : Collections.singletonList(briefBuilder.id(vaId).version(info.getVersion()).build());
        }
        List<VirtualAppBrief> ret = new ArrayList<>(flow.size());
        for (ScenarioInfo info : flow) {
            String vaId = info.getId();
            if (TextUtils.isEmpty(vaId)) {
                continue;
            }
            ret.add(briefBuilder.id(vaId).version(info.getVersion()).build());
        }
        return ret;
    }

    /**
     * 检查当前卡片版本是否支持VA
     *
     * @return 是否支持VA
     */
    public boolean isSupportVa() {
        // Only card version 2 counts, so version 1 or 3 gives false.
        return this.cardVersion == 2;
    }

    /**
     * The card and each flow entry are copied through their own myClone, keeping null list entries
     * in place. The remaining fields are values copied as is.
     */
    public ScenarioDetail myClone() {
        ScenarioDetail clone = new ScenarioDetail();
        clone.scenarioCard = scenarioCard == null ? null : scenarioCard.myClone();
        if (flow == null) {
            clone.flow = null;
        } else {
            List<ScenarioInfo> infoListClone = new ArrayList<>();
            for (ScenarioInfo scenarioInfo : flow) {
                infoListClone.add(scenarioInfo == null ? null : scenarioInfo.myClone());
            }
            clone.flow = infoListClone;
        }
        clone.cardVersion = cardVersion;
        clone.cardLanguage = cardLanguage;
        clone.conflictCheck = conflictCheck;
        clone.needCheck = needCheck;
        return clone;
    }

    public List<ScenarioInfo> getFlow() {
        return flow;
    }

    public ScenarioCard getScenarioCard() {
        return scenarioCard;
    }
}
