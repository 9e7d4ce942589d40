package com.huawei.iotplatform.appcommon.base.openapi;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * CommonConfig
 * Common configuration
 **/
public class CommonConfig {
    /**
     * This class holds endpoint addresses, branch names and feature flags. All fields are public
     * and mutable, so the getters and setters are not the only way to change them.
     */
    public String abilityHelpBranch;

    public Map<String, AppAuthInfo> authSignMap;

    public String branch;

    public String cdn;

    public String clientAppsConfigBranch;

    public String directory;

    public String domain;

    public boolean enableBi;

    public String iotHomeDomain;

    public String language;

    public String localMainHelp;

    public String localProfileDir;

    /**
     * These initial values are overwritten by both constructors, so the defaults that actually
     * apply are the ones in Builder.
     */
    public boolean privateNetwork = false;

    public String privateNetworkCer = "";

    public String region;

    public String scenariosDomain;

    public String serviceGroupBranch;

    public boolean setPushToken;

    public boolean supportLocalAlarm = true;

    public boolean supportLocalSkill = true;

    public String tmsDomain;

    public String trustAppsBranch;

    public String ssidRulesBranch;

    /**
     * Only build() reaches this constructor, and it copies the builder's current value of each
     * field.
     */
    private CommonConfig(Builder builder) {
        this.domain = builder.domain;
        this.cdn = builder.cdn;
        this.scenariosDomain = builder.scenariosDomain;
        this.iotHomeDomain = builder.iotHomeDomain;
        this.localMainHelp = builder.localMainHelp;
        this.branch = builder.branch;
        this.directory = builder.directory;
        this.language = builder.language;
        this.enableBi = builder.enableBi;
        this.tmsDomain = builder.tmsDomain;
        this.trustAppsBranch = builder.trustAppsBranch;
        this.ssidRulesBranch = builder.ssidRulesBranch;
        this.clientAppsConfigBranch = builder.clientAppsConfigBranch;
        this.serviceGroupBranch = builder.serviceGroupBranch;
        this.abilityHelpBranch = builder.abilityHelpBranch;
        // The map reference is shared with the builder, not copied, so changes to that map show in
        // every config built from it.
        this.authSignMap = builder.authSignMap;
        this.region = builder.region;
        this.localProfileDir = builder.localProfileDir;
        this.setPushToken = builder.needSetPushToken;
        this.supportLocalSkill = builder.supportLocalSkill;
        this.supportLocalAlarm = builder.supportLocalAlarm;
        this.privateNetwork = builder.privateNetwork;
        this.privateNetworkCer = builder.privateNetworkCer;
    }

    /**
     * This copies the fields listed below one by one. Strings and booleans hold values, so setters
     * called on the copy leave the source object unchanged.
     */
    public CommonConfig(CommonConfig commonConfig) {
        this.domain = commonConfig.domain;
        this.cdn = commonConfig.cdn;
        this.scenariosDomain = commonConfig.scenariosDomain;
        this.iotHomeDomain = commonConfig.iotHomeDomain;
        this.localMainHelp = commonConfig.localMainHelp;
        this.branch = commonConfig.branch;
        this.directory = commonConfig.directory;
        this.language = commonConfig.language;
        this.enableBi = commonConfig.enableBi;
        this.tmsDomain = commonConfig.tmsDomain;
        this.trustAppsBranch = commonConfig.trustAppsBranch;
        this.ssidRulesBranch = commonConfig.ssidRulesBranch;
        this.clientAppsConfigBranch = commonConfig.clientAppsConfigBranch;
        this.serviceGroupBranch = commonConfig.serviceGroupBranch;
        this.abilityHelpBranch = commonConfig.abilityHelpBranch;
        this.authSignMap = commonConfig.authSignMap;
        this.region = commonConfig.region;
        this.localProfileDir = commonConfig.localProfileDir;
        this.setPushToken = commonConfig.setPushToken;
        this.supportLocalAlarm = commonConfig.supportLocalAlarm;
        this.supportLocalSkill = commonConfig.supportLocalSkill;
        this.privateNetwork = commonConfig.privateNetwork;
        this.privateNetworkCer = commonConfig.privateNetworkCer;
    }

    /**
     * get ability help branch
     *
     * @return branch name
     */
    public String getAbilityHelpBranch() {
        return abilityHelpBranch;
    }

    /**
     * get auth sign map
     *
     * @return map
     */
    public Map<String, AppAuthInfo> getAuthSignMap() {
        return this.authSignMap;
    }

    /**
     * get branch
     *
     * @return branch name
     */
    public String getBranch() {
        return branch;
    }

    /**
     * get cdn baseUrl
     *
     * @return cdn
     */
    public String getCdn() {
        return cdn;
    }

    /**
     * get client apps config branch
     *
     * @return branch name
     */
    public String getClientAppsConfigBranch() {
        return clientAppsConfigBranch;
    }

    /**
     * get cdn directory
     *
     * @return directory
     */
    public String getDirectory() {
        return directory;
    }

    /**
     * get domain baseUrl
     *
     * @return domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * whether or not EnableBi
     *
     * @return whether or not EnableBi true is enable
     */
    public boolean isEnableBi() {
        return enableBi;
    }

    /**
     * get iotHome domain baseUrl
     *
     * @return domain
     */
    public String getIotHomeDomain() {
        return iotHomeDomain;
    }

    /**
     * get language
     *
     * @return language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * get local main help
     *
     * @return localMainHelp
     */
    public String getLocalMainHelp() {
        return localMainHelp;
    }

    /**
     * get local profile dir
     *
     * @return localProfileDir
     */
    public String getLocalProfileDir() {
        return localProfileDir;
    }

    /**
     * get certification of private network
     *
     * @return private network certification
     */
    public String getPrivateNetworkCer() {
        return privateNetworkCer;
    }

    /**
     * get region
     *
     * @return region
     */
    public String getRegion() {
        return region;
    }

    /**
     * get scenario domain baseUrl
     *
     * @return domain
     */
    public String getScenariosDomain() {
        return scenariosDomain;
    }

    /**
     * get service group branch
     *
     * @return branch name
     */
    public String getServiceGroupBranch() {
        return serviceGroupBranch;
    }

    /**
     * get ssid rules branch
     *
     * @return branch name
     */
    public String getSsidRulesBranch() {
        return ssidRulesBranch;
    }

    /**
     * get tms domain baseUrl
     *
     * @return domain
     */
    public String getTmsDomain() {
        return tmsDomain;
    }

    /**
     * get trust apps branch
     *
     * @return branch name
     */
    public String getTrustAppsBranch() {
        return trustAppsBranch;
    }

    /**
     * whether or not push token
     *
     * @return true is need push
     */
    public boolean isSetPushToken() {
        return setPushToken;
    }

    /**
     * whether or not private network
     *
     * @return true is private network
     */
    public boolean isPrivateNetwork() {
        return privateNetwork;
    }

    /**
     * ISupportLocalAlarm
     *
     * @return whether or not support local alarm true is support
     */
    public boolean isSupportLocalAlarm() {
        return supportLocalAlarm;
    }

    /**
     * get Is Support LocalSkill
     *
     * @return whether or not support LocalSkill true is support
     */
    public boolean isSupportLocalSkill() {
        return supportLocalSkill;
    }

    /**
     * set branch
     *
     * @param branchName branch name
     */
    public void setBranch(String branchName) {
        branch = branchName;
    }

    /**
     * set cdn address
     *
     * @param cdnAddress cdn
     */
    public void setCdn(String cdnAddress) {
        cdn = cdnAddress;
    }

    /**
     * set directory
     *
     * @param directoryName directory name
     */
    public void setDirectory(String directoryName) {
        directory = directoryName;
    }

    /**
     * set domain address
     *
     * @param domainAddress domain
     */
    public void setDomain(String domainAddress) {
        domain = domainAddress;
    }

    /**
     * set iot home domain address
     *
     * @param domainAddress iot home domain
     */
    public void setIotHomeDomain(String domainAddress) {
        iotHomeDomain = domainAddress;
    }

    /**
     * setIsSupportLocalAlarm
     *
     * @param flag true is enable
     */
    public void setIsSupportLocalAlarm(boolean flag) {
        supportLocalAlarm = flag;
    }

    /**
     * setIsSupportLocalSkill
     *
     * @param flag true is enable
     */
    public void setIsSupportLocalSkill(boolean flag) {
        supportLocalSkill = flag;
    }

    /**
     * set language
     *
     * @param languageTag language
     */
    public void setLanguage(String languageTag) {
        language = languageTag;
    }

    /**
     * set local profile dir
     *
     * @param directoryName directory name
     */
    public void setLocalProfileDir(String directoryName) {
        localProfileDir = directoryName;
    }

    /**
     * set private network certification
     *
     * @param certification certification
     */
    public void setPrivateNetworkCer(String certification) {
        privateNetworkCer = certification;
    }

    /**
     * set scenario domain
     *
     * @param domainAddress scenario domain
     */
    public void setScenariosDomain(String domainAddress) {
        scenariosDomain = domainAddress;
    }

    /**
     * set tms domain
     *
     * @param domainAddress tms domain
     */
    public void setTmsDomain(String domainAddress) {
        tmsDomain = domainAddress;
    }

    /**
     * set trust apps branch
     *
     * @param branchName branch name
     */
    public void setTrustAppsBranch(String branchName) {
        trustAppsBranch = branchName;
    }

    /**
     * builder pattern
     * builder inner class
     */
    public static class Builder {
        /**
         * These are the defaults for an unconfigured builder. Their text is passed through as
         * given and is never parsed here.
         */
        private static final String BRANCH = "ver_ailife_202112";

        private static final String CLIENT_APPS_CONFIG_BRANCH = "clientAppsConfig/202101";

        private static final String DEFAULT = "";

        private static final String DEFAULT_ABILITY_HELP_BRANCH = "abilityHelp/202101";

        private static final String DEFAULT_DIRECTORY = "device/guide";

        private static final String DEFAULT_LANGUAGE = "zh-CN";

        private static final String DEFAULT_REGION = "";

        private static final String DEFAULT_SERVICE_GROUP_BRANCH = "serviceGroup/202101";

        private static final String SSID_RULES_BRANCH = "ssidRules/202212";

        private static final String TRUST_APPS_BRANCH = "trustApps/202010";

        public String abilityHelpBranch = DEFAULT_ABILITY_HELP_BRANCH;

        /**
         * Collections.emptyMap is immutable, so a config built without authSignMap(...) cannot
         * have entries added to its map.
         */
        public Map<String, AppAuthInfo> authSignMap = Collections.emptyMap();

        public String branch = BRANCH;

        public String cdn = DEFAULT;

        public String clientAppsConfigBranch = CLIENT_APPS_CONFIG_BRANCH;

        public String directory = DEFAULT_DIRECTORY;

        /**
         * Domains, cdn and localProfileDir default to an empty string rather than null.
         */
        public String domain = DEFAULT;

        public boolean enableBi;

        public String iotHomeDomain = DEFAULT;

        public String language = DEFAULT_LANGUAGE;

        public String localMainHelp = "";

        public String localProfileDir = DEFAULT;

        public boolean needSetPushToken;

        public boolean privateNetwork = false;

        public String privateNetworkCer = "";

        public String region = DEFAULT_REGION;

        public String scenariosDomain = DEFAULT;

        public String serviceGroupBranch = DEFAULT_SERVICE_GROUP_BRANCH;

        public String ssidRulesBranch = SSID_RULES_BRANCH;

        public boolean supportLocalAlarm = true;

        public boolean supportLocalSkill = true;

        /**
         * This field has no initializer, so unlike the other domains it is null unless
         * tmsDomain(...) is called.
         */
        public String tmsDomain;

        public String trustAppsBranch = TRUST_APPS_BRANCH;

        /**
         * builder
         *
         * @param branchName abilityHelpBranch
         * @return Builder
         */
        public Builder abilityHelpBranch(String branchName) {
            abilityHelpBranch = branchName;
            return this;
        }

        /**
         * authSignMap
         *
         * @param map authSignMap
         * @return Builder
         */
        public Builder authSignMap(Map<String, AppAuthInfo> map) {
            authSignMap = map;
            return this;
        }

        /**
         * branch
         *
         * @param branchName branch
         * @return Builder
         */
        public Builder branch(String branchName) {
            branch = branchName;
            return this;
        }

        /**
         * build
         *
         * @return CommonConfig object
         */
        public CommonConfig build() {
            // Each call creates a new config from the current values, so the builder can be
            // changed and reused afterward. Configs built earlier keep their values, except that
            // they share the same authSignMap.
            return new CommonConfig(this);
        }

        /**
         * cdn
         *
         * @param cdnAddress cdn
         * @return Builder
         */
        public Builder cdn(String cdnAddress) {
            cdn = cdnAddress;
            return this;
        }

        /**
         * clientAppsConfigBranch
         *
         * @param branchName clientAppsConfigBranch
         * @return Builder
         */
        public Builder clientAppsConfigBranch(String branchName) {
            clientAppsConfigBranch = branchName;
            return this;
        }

        /**
         * directory
         *
         * @param directoryName directory
         * @return Builder
         */
        public Builder directory(String directoryName) {
            directory = directoryName;
            return this;
        }

        /**
         * domain
         *
         * @param domainAddress domain
         * @return Builder
         */
        public Builder domain(String domainAddress) {
            domain = domainAddress;
            return this;
        }

        /**
         * enableBi
         *
         * @param flag true is enable
         * @return Builder
         */
        public Builder enableBi(boolean flag) {
            enableBi = flag;
            return this;
        }

        /**
         * get auth sign map
         *
         * @return auth sign map
         */
        public Map<String, AppAuthInfo> getAuthSignMap() {
            return authSignMap;
        }

        /**
         * get region
         *
         * @return region
         */
        public String getRegion() {
            return region;
        }

        /**
         * get ssid rules branch
         *
         * @return branch name
         */
        public String getSsidRulesBranch() {
            return ssidRulesBranch;
        }

        /**
         * get trust apps branch
         *
         * @return branch name
         */
        public String getTrustAppsBranch() {
            return trustAppsBranch;
        }

        /**
         * iotHomeDomain
         *
         * @param domainAddress iotHomeDomain
         * @return Builder
         */
        public Builder iotHomeDomain(String domainAddress) {
            iotHomeDomain = domainAddress;
            return this;
        }

        /**
         * isNeedSetPushToken
         *
         * @param flag true is need
         * @return Builder
         */
        public Builder isNeedSetPushToken(boolean flag) {
            needSetPushToken = flag;
            return this;
        }

        /**
         * is Private Network
         *
         * @param flag true is Private Network
         * @return Builder
         */
        public Builder isPrivateNetwork(boolean flag) {
            privateNetwork = flag;
            return this;
        }

        /**
         * isSupportLocalAlarm
         *
         * @param flag true is support
         * @return Builder
         */
        public Builder isSupportLocalAlarm(boolean flag) {
            supportLocalAlarm = flag;
            return this;
        }

        /**
         * isSupportLocalSkill
         *
         * @param flag true is support
         * @return Builder
         */
        public Builder isSupportLocalSkill(boolean flag) {
            supportLocalSkill = flag;
            return this;
        }

        /**
         * language
         *
         * @param languageTag language
         * @return Builder
         */
        public Builder language(String languageTag) {
            language = languageTag;
            return this;
        }

        /**
         * localMainHelp
         *
         * @param mainHelp localMainHelp
         * @return Builder
         */
        public Builder localMainHelp(String mainHelp) {
            localMainHelp = mainHelp;
            return this;
        }

        /**
         * localProfileDir
         *
         * @param directoryName localProfileDir
         * @return Builder
         */
        public Builder localProfileDir(String directoryName) {
            localProfileDir = directoryName;
            return this;
        }

        /**
         * private Network Cer
         *
         * @param certification Cer
         * @return Builder
         */
        public Builder privateNetworkCer(String certification) {
            privateNetworkCer = certification;
            return this;
        }

        /**
         * region
         *
         * @param regionName region
         * @return Builder
         */
        public Builder region(String regionName) {
            region = regionName;
            return this;
        }

        /**
         * scenariosDomain
         *
         * @param domainAddress scenariosDomain
         * @return Builder
         */
        public Builder scenariosDomain(String domainAddress) {
            scenariosDomain = domainAddress;
            return this;
        }

        /**
         * serviceGroupBranch
         *
         * @param branchName serviceGroupBranch
         * @return Builder
         */
        public Builder serviceGroupBranch(String branchName) {
            serviceGroupBranch = branchName;
            return this;
        }

        /**
         * set ssid rules branch
         *
         * @param branchName branch name
         */
        public void setSsidRulesBranch(String branchName) {
            // This returns void, unlike the chained setters, so it cannot be used in the middle of
            // a builder chain. The same applies to setTrustAppsBranch.
            ssidRulesBranch = branchName;
        }

        /**
         * set trust apps branch
         *
         * @param branchName branch name
         */
        public void setTrustAppsBranch(String branchName) {
            trustAppsBranch = branchName;
        }

        /**
         * tmsDomain
         *
         * @param domainAddress tmsDomain
         * @return Builder
         */
        public Builder tmsDomain(String domainAddress) {
            tmsDomain = domainAddress;
            return this;
        }
    }

    /**
     * app authentication information
     */
    public static class AppAuthInfo {
        /**
         * split takes a regex, so the pipe is escaped. A bare "|" would split between every
         * character. Example: "ab|cd" splits into ["ab", "cd"].
         */
        public static final String SEPARATOR = "\\|";

        // app name
        public String appName;

        // app scopes
        public List<String> scopes;

        // app signs
        public List<String> signs;

        /**
         * constructor
         *
         * @param name app name
         * @param signList  app signatures list
         * @param scopeList app scopes list
         */
        public AppAuthInfo(String name, List<String> signList, List<String> scopeList) {
            appName = name;
            signs = signList;
            scopes = scopeList;
        }

        /**
         * create an instance of AppAuthInfo
         *
         * @param name app name
         * @param sign signature list[app1,app2,app3...]
         * @param scope app scope
         * @return the instance, or null if name or sign is empty
         */
        public static AppAuthInfo create(String name, String sign, String scope) {
            List<String> signList;
            List<String> scopeList;
            // This returns null instead of throwing, so callers must null-check the result.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sign)) {
                return null;
            }
            // Signatures are stored in lower case using Locale.ROOT, so the lower-cased lookup in
            // matches ignores case regardless of the device locale. Example: "AB|cd" gives ["ab",
            // "cd"], and "ab|" gives ["ab"] because split drops trailing empties. Arrays.asList
            // returns a fixed-size list.
            signList = Arrays.asList(sign.toLowerCase(Locale.ROOT).split(SEPARATOR));
            if (!TextUtils.isEmpty(scope)) {
                // Scopes keep the case they were given and are later compared exactly.
                scopeList = Arrays.asList(scope.split(SEPARATOR));
            } else {
                // A null scope list means any scope passes in matches.
                scopeList = null;
            }
            return new AppAuthInfo(name, signList, scopeList);
        }

        /**
         * check the given values; an empty value is not checked
         *
         * @param name app name
         * @param sign app sign
         * @param scope app scope
         * @return true is matched
         */
        public final boolean matches(String name, String sign, String scope) {
            // An entry without a name or a sign never matches, even when every argument is empty.
            if (!isValid()) {
                return false;
            }
            boolean nameMatches = true;
            boolean signMatches = true;
            boolean scopeMatches = true;
            // An empty argument skips its check. The name is compared ignoring case.
            if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase(appName)) {
                nameMatches = false;
            }
            if (!TextUtils.isEmpty(sign)) {
                // The argument is lower-cased to match the stored form. Example: "AB" matches a
                // stored "ab".
                signMatches = signs != null && signs.contains(sign.toLowerCase(Locale.ROOT));
            }
            // An entry with no scopes accepts any scope, and a non-empty scope must equal a listed
            // one exactly.
            if (!TextUtils.isEmpty(scope) && scopes != null && !scopes.isEmpty()) {
                scopeMatches = scopes.contains(scope);
            }
            if (nameMatches && signMatches && scopeMatches) {
                return true;
            }
            return false;
        }

        /**
         * check name
         *
         * @param name app name
         * @return true is matched
         */
        public boolean checkName(String name) {
            // Empty sign and scope turn those checks off, so only the name is tested. The
            // single-value helpers below follow the same pattern.
            return matches(name, "", "");
        }

        /**
         * check scope
         *
         * @param scope app scope
         * @return true is matched
         */
        public boolean checkScope(String scope) {
            return matches("", "", scope);
        }

        /**
         * check sign
         *
         * @param sign app sign
         * @return true is matched
         */
        public boolean checkSign(String sign) {
            return matches("", sign, "");
        }

        /**
         * check whether the app signature and scope matches
         *
         * @param signature app signature
         * @param scope     app scope
         * @return true is matched
         */
        public boolean checkSignScope(String signature, String scope) {
            return matches("", signature, scope);
        }

        /**
         * check whether the object is valid
         *
         * @return true if valid, false otherwise
         */
        public boolean isValid() {
            // Valid means a non-empty name and at least one signature.
            if (!TextUtils.isEmpty(appName) && signs != null && !signs.isEmpty()) {
                return true;
            }
            return false;
        }
    }
}
