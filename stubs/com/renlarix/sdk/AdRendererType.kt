// Stand-in for the RenlaRix SDK's AdRendererType: the renderer an OMID bridge is made for.
package com.renlarix.sdk

enum class AdRendererType { VAST }
