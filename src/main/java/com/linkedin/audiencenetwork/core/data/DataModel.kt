package com.linkedin.audiencenetwork.core.data

/**
 * Marks the SDK's data models.
 */
interface DataModel
