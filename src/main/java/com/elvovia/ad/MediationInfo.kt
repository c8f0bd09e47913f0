/*
 * Pairs a mediation name with its version as a value type.
 */
package com.elvovia.ad

data class MediationInfo(val name: String, val version: String)
