// Stand-in for the RenlaRix SDK's ExceptionHandlingStrategy: what a guarded block does with a throw.
package com.renlarix.sdk.exception

enum class ExceptionHandlingStrategy { LogAndIgnore, Ignore }
