// Stand-in for Amazon APS's async result status.
package com.amazon.aps.shared.util;

public enum ApsResult {
    Success, Failure
}
