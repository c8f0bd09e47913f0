package io.bidmachine.rendering.model;

/**
 * Events an ad posts to its event descriptors: video progress, sound, pause and the ad's own
 * expand, close and navigation events.
 */
public enum EventType {
    OnStart,
    OnFirstQuartile,
    OnMidpoint,
    OnThirdQuartile,
    OnComplete,
    OnProgress,
    OnSkip,
    OnMute,
    OnUnMute,
    OnPause,
    OnResume,
    OnExpand,
    OnClose,
    OnUseCustomClose,
    OnNavigate,
    OnLayoutChanged
}
