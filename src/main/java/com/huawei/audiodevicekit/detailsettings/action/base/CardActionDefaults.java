/*
 * Static no-op helpers that match ICardAction's default methods, taking the target action as the
 * first argument.
 */
package com.huawei.audiodevicekit.detailsettings.action.base;

/**
 * card action
 *
 */
public final class CardActionDefaults {
    public static void $default$clickCard(ICardAction iCardAction, String cardTag) {}

    public static void $default$checkState(ICardAction iCardAction) {}
}
