/*
 * Lifecycle states an ad can pass through, grouped into load, show, click, visibility, ending,
 * expand and collapse, and destruction.
 */
package io.bidmachine.rendering.internal.state;

public enum AdLifecycleState {
    LoadingStarted,
    Loaded,
    FailedToLoad,

    ShowInitiated,
    CommitVisible,
    ViewabilityShow,
    Shown,
    FailedToShow,

    Clicked,

    Appeared,
    Disappeared,

    Finished,
    Expired,

    Expanded,
    Collapsed,

    Destroyed
}
