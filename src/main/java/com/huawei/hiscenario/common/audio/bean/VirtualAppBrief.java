/*
 * Describes a virtual app by id and version. Static helpers turn a list of such briefs into an
 * id-to-version map or an id list, and skip any brief whose id is null or empty. When ids repeat,
 * the map helpers keep the version seen last, because later puts overwrite earlier ones.
 */
package com.huawei.hiscenario.common.audio.bean;

import android.text.TextUtils;

import com.huawei.hiscenario.common.jdk8.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
public class VirtualAppBrief {
    private String id;
    private String version;

    /**
     * Adds into the caller's map instead of returning one, so existing entries stay unless a brief
     * with the same id overwrites them. A null or empty list leaves the map unchanged.
     */
    public static void fetchVaIdAndVersions(List<VirtualAppBrief> vas, Map<String, String> result) {
        if (CollectionUtils.isEmpty(vas)) {
            return;
        }
        for (VirtualAppBrief va : vas) {
            if (TextUtils.isEmpty(va.getId())) {
                continue;
            }
            result.put(va.getId(), va.getVersion());
        }
    }

    /**
     * One brief gives an immutable singleton map, and more briefs give a new HashMap, so callers
     * should not expect to modify the result in every case. Example: briefs (a,1), ("",2), (a,3)
     * give {a=3}.
     */
    public static Map<String, String> getVaIdAndVersions(List<VirtualAppBrief> vas) {
        if (CollectionUtils.isEmpty(vas)) {
            return Collections.emptyMap();
        }
        if (vas.size() == 1) {
            VirtualAppBrief vaBrief = vas.get(0);
            if (TextUtils.isEmpty(vaBrief.getId())) {
                return Collections.emptyMap();
            }
            return Collections.singletonMap(vaBrief.getId(), vaBrief.getVersion());
        }
        Map<String, String> idAndVerMap = new HashMap<>();
        for (VirtualAppBrief va : vas) {
            if (TextUtils.isEmpty(va.getId())) {
                continue;
            }
            idAndVerMap.put(va.getId(), va.getVersion());
        }
        return idAndVerMap;
    }

    /**
     * Has the same shape as getVaIdAndVersions but keeps list order and duplicates: briefs (a,1),
     * (a,2) give [a, a]. An empty or single-brief result is immutable.
     */
    public static List<String> getVaIds(List<VirtualAppBrief> vas) {
        if (CollectionUtils.isEmpty(vas)) {
            return Collections.emptyList();
        }
        if (vas.size() == 1) {
            VirtualAppBrief vaBrief = vas.get(0);
            if (TextUtils.isEmpty(vaBrief.getId())) {
                return Collections.emptyList();
            }
            return Collections.singletonList(vaBrief.getId());
        }
        List<String> vaIds = new ArrayList<>();
        for (VirtualAppBrief va : vas) {
            if (TextUtils.isEmpty(va.id)) {
                continue;
            }
            vaIds.add(va.id);
        }
        return vaIds;
    }

    /**
     * Copies both fields into a new brief. The String values are shared, since Strings are
     * immutable.
     */
    public VirtualAppBrief myClone() {
        VirtualAppBrief result = new VirtualAppBrief();
        result.id = id;
        result.version = version;
        return result;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public static VirtualAppBriefBuilder builder() {
        return new VirtualAppBriefBuilder();
    }

    /**
     * Builds briefs from an id and a version; one builder can build several.
     */
    public static class VirtualAppBriefBuilder {
        private String id;
        private String version;

        public VirtualAppBriefBuilder id(String id) {
            this.id = id;
            return this;
        }

        public VirtualAppBriefBuilder version(String version) {
            this.version = version;
            return this;
        }

        /**
         * Each call makes a new brief from the builder's current fields, so setter calls made
         * later do not change briefs already built.
         */
        public VirtualAppBrief build() {
            VirtualAppBrief brief = new VirtualAppBrief();
            brief.id = id;
            brief.version = version;
            return brief;
        }
    }
}
