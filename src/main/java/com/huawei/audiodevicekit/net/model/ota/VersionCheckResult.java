/*
 * Models the answer to a version check: a top-level status, polling cycle and forced-update text,
 * a Config with a reminder flag, and a list of Components, each describing one available package
 * by ID, version, URLs and install flags. All of these types are mutable beans with no logic, so
 * reading a result means walking getComponents and reading each entry's fields. There are no
 * naming annotations, so a reflective mapper such as Gson matches JSON keys to the field names
 * exactly: forcedupdate stays all lower case, and componentID and versionID keep their capitals.
 */
package com.huawei.audiodevicekit.net.model.ota;

import java.util.List;

public class VersionCheckResult {

    /**
     * Held as text even when it carries a number; a caller that needs a duration must parse it and
     * handle null or non-numeric input itself.
     */
    private String autoPollingCycle;

    /**
     * Null when the mapped JSON has no components key, and it may also be empty, so callers must
     * check both before iterating.
     */
    private List<Components> components;

    private Config config;

    /**
     * Free text, not a boolean; nothing here decides which values mean a forced update.
     */
    private String forcedupdate;

    private String status;

    public String getAutoPollingCycle() {
        return autoPollingCycle;
    }

    public List<Components> getComponents() {
        return components;
    }

    public Config getConfig() {
        return config;
    }

    public String getForcedupdate() {
        return forcedupdate;
    }

    public String getStatus() {
        return status;
    }

    public void setAutoPollingCycle(String autoPollingCycle) {
        this.autoPollingCycle = autoPollingCycle;
    }

    public void setComponents(List<Components> components) {
        this.components = components;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setForcedupdate(String forcedupdate) {
        this.forcedupdate = forcedupdate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Nests config and components through their own toString, so a list prints as
        // [Components{...}, ...] and a missing value prints as null.
        return "VersionCheckResult{"
                + "status='"
                + status
                + '\''
                + ", autoPollingCycle='"
                + autoPollingCycle
                + '\''
                + ", forcedupdate='"
                + forcedupdate
                + '\''
                + ", config="
                + config
                + ", components="
                + components
                + '}';
    }

    /**
     * Static so a reflective mapper can create it without an outer VersionCheckResult instance;
     * each element of the components list is one of these.
     */
    public static class Components {

        /**
         * Also text; any yes/no meaning must be worked out by the caller.
         */
        private String autoInstall;

        private String autoInstallExtra;

        private String componentID;

        private String createTime;

        private String description;

        private String name;

        private String pointVersion;

        /**
         * A second address kept beside url; nothing in this class chooses between them.
         */
        private String reserveUrl;

        private String ruleAttr;

        private String url;

        private String version;

        /**
         * A primitive long, so a missing value reads as 0 rather than null, and IDs beyond the int
         * range fit.
         */
        private long versionID;

        private String versionType;

        public String getAutoInstall() {
            return autoInstall;
        }

        public String getAutoInstallExtra() {
            return autoInstallExtra;
        }

        public String getComponentID() {
            return componentID;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getPointVersion() {
            return pointVersion;
        }

        public String getReserveUrl() {
            return reserveUrl;
        }

        public String getRuleAttr() {
            return ruleAttr;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public long getVersionID() {
            return versionID;
        }

        public String getVersionType() {
            return versionType;
        }

        public void setAutoInstall(String autoInstall) {
            this.autoInstall = autoInstall;
        }

        public void setAutoInstallExtra(String autoInstallExtra) {
            this.autoInstallExtra = autoInstallExtra;
        }

        public void setComponentID(String componentID) {
            this.componentID = componentID;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPointVersion(String pointVersion) {
            this.pointVersion = pointVersion;
        }

        public void setReserveUrl(String reserveUrl) {
            this.reserveUrl = reserveUrl;
        }

        public void setRuleAttr(String ruleAttr) {
            this.ruleAttr = ruleAttr;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersionID(long versionID) {
            this.versionID = versionID;
        }

        public void setVersionType(String versionType) {
            this.versionType = versionType;
        }

        @Override
        public String toString() {
            // versionID is wrapped in quotes like the String fields even though it is a long, so
            // 42 prints as versionID='42'.
            return "Components{"
                    + "componentID='"
                    + componentID
                    + '\''
                    + ", pointVersion='"
                    + pointVersion
                    + '\''
                    + ", versionID='"
                    + versionID
                    + '\''
                    + ", name='"
                    + name
                    + '\''
                    + ", version='"
                    + version
                    + '\''
                    + ", description='"
                    + description
                    + '\''
                    + ", createTime='"
                    + createTime
                    + '\''
                    + ", url='"
                    + url
                    + '\''
                    + ", reserveUrl='"
                    + reserveUrl
                    + '\''
                    + ", ruleAttr='"
                    + ruleAttr
                    + '\''
                    + ", versionType='"
                    + versionType
                    + '\''
                    + ", autoInstall='"
                    + autoInstall
                    + '\''
                    + ", autoInstallExtra='"
                    + autoInstallExtra
                    + '\''
                    + '}';
        }
    }

    /**
     * Static nested holder for the config object; its single field stays a String, so any flag
     * values it carries must be compared as text by callers.
     */
    public static class Config {

        private String forceRemind;

        public String getForceRemind() {
            return forceRemind;
        }

        public void setForceRemind(String forceRemind) {
            this.forceRemind = forceRemind;
        }

        @Override
        public String toString() {
            return "Config{" + "forceRemind='" + forceRemind + '\'' + '}';
        }
    }
}
