// Stand-in for the RenlaRix SDK's AdRendererListener: what a renderer tells the ad that hosts it.
package com.renlarix.sdk

import com.renlarix.sdk.rtb.ApiFramework

interface AdRendererListener {
    fun onCreativeApiFrameworkChanged(apiFramework: ApiFramework)
    fun onAdClicked(url: String)
    fun onRendererError(message: String)
}
