package com.linkedin.audiencenetwork.core

import javax.inject.Qualifier

/** Qualifies an injected value by name. */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class SdkProperty(val value: String)
