// Stand-in for the RenlaRix SDK's ApiFramework: the creative API a renderer runs.
package com.renlarix.sdk.rtb

enum class ApiFramework { VPAID2 }
