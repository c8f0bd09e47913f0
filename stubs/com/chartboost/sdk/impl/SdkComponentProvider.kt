// Stand-in for Chartboost's SdkComponentProvider: the components the SDK's modules read.
package com.chartboost.sdk.impl

interface SdkComponentProvider {
    val contextComponent: ContextComponent
    val networkComponent: NetworkComponent
    val sessionComponent: SessionComponent
    val measurementComponent: MeasurementComponent
}
