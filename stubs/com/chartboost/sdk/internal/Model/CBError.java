// Stand-in for Chartboost's CBError: only its Click error type is named by callers.
package com.chartboost.sdk.internal.Model;

public class CBError {
    public static final class Click {}
}
