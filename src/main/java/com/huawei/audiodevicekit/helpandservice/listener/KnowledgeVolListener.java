package com.huawei.audiodevicekit.helpandservice.listener;

/**
 * Told the product whose tips and questions the help page shows now (the device card in view)
 */
public interface KnowledgeVolListener {
    void onKnowledgeVolChanged(String productId);
}
