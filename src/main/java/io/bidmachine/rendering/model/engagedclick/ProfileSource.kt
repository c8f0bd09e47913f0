package io.bidmachine.rendering.model.engagedclick

/**
 * The source of a creative profile is the engaged-click hint: one enum under two names.
 */
typealias ProfileSource = EngagedClickHint
