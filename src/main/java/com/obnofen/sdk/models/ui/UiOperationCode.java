/*
 * Only two codes exist, loading and exitGame, so callers switch over just these.
 */
package com.obnofen.sdk.models.ui;

/**
 * UI operations ChannelManager asks UiManager for.
 */
public enum UiOperationCode {
    loading,
    exitGame
}
