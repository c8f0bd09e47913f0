// Stand-in for the Facebook SDK's LoggingBehavior: the log area a message belongs to.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
