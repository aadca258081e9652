/*
 * Names the playback engines a player can be set to use.
 */
package com.nd.hy.android.video.engine.model;

/**
 * 播放引擎
 */
public enum EngineType {
    VLC, VLC_NEW, ORIGINAL
}
