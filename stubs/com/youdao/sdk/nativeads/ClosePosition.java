// Stands in for the Youdao ad SDK's close button position (com.youdao.sdk.nativeads.ClosePosition).
package com.youdao.sdk.nativeads;

public enum ClosePosition {
    TOP_RIGHT,
}
