/*
 * Builds an ordered parameter list from a version, an instance id and an ad format, then appends
 * up to three flag entries chosen by the constructor booleans.
 */
package com.ironsource

import com.ironsource.mediationsdk.IronSource

class l1(
    private val version: String,
    private val instanceId: String,
    private val adFormat: IronSource.a,
    private val addFirstFlag: Boolean = false,
    private val addSecondFlag: Boolean = true,
    private val addThirdFlag: Boolean = true
) : m1_2 {

    /**
     * Each flag entry carries the value 1, so only its presence varies.
     */
    object a {
        const val FIRST_FLAG_VALUE = 1
        const val SECOND_FLAG_VALUE = 1
        const val THIRD_FLAG_VALUE = 1
    }

    override fun a(): ArrayList<o1> {
        val params = arrayListOf<o1>(
            n1_2.v_2(version),
            n1_2.x(instanceId),
            n1_2.a(adFormat),
        )
        // With the defaults the list has five entries: the three fixed ones plus the second and
        // third flags.
        if (addFirstFlag) {
            params.add(
                n1_2.p_2(a.FIRST_FLAG_VALUE)
            )
        }
        if (addSecondFlag) {
            params.add(
                n1_2.e(a.SECOND_FLAG_VALUE)
            )
        }

        if (addThirdFlag) {
            params.add(
                n1_2.o_2(a.THIRD_FLAG_VALUE)
            )
        }
        return params
    }
}
