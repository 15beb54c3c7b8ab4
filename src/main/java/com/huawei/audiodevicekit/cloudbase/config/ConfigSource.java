/*
 * Holds a configuration's name and key, both fixed at construction, plus content that is filled in
 * later through the setter.
 */
package com.huawei.audiodevicekit.cloudbase.config;

public class ConfigSource {
    private final String configName;
    /**
     * Stays null until setConfigContent is called, so readers must handle missing content.
     */
    private String configContent;
    private final String configKey;

    public ConfigSource(String name, String key){
        configName = name;
        configKey = key;
    }

    /**
     * Builds a placeholder whose name, key and content are all null.
     */
    public static ConfigSource empty(){
        return new ConfigSource(null,null);
    }

    public String getConfigContent() {
        return configContent;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigContent(String configContent) {
        this.configContent = configContent;
    }
}
