package io.bidmachine.rendering.model;

/**
 * What an event task does; the rendering proto's task names map one to one onto these.
 */
public enum EventTaskType {
    Start,
    Mute,
    UnMute,
    Track,
    Close,
    Skip,
    Open,
    Show,
    Hide,
    Progress,
    Schedule,
    LockVisibility,
    UnlockVisibility,
    NotifyOpen,
    SimulateClick,
    OpenPrivacySheet,
    Repeat,
    ToggleStateGroups,
    Expand,
    Collapse,
    RequestPermission,
    ReportClick,
    Play,
    Pause,
    ChangeLayout,
    ChangeActivity
}
