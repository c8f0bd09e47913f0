// Stand-in for the Facebook SDK's OperationalDataEnum.
package com.facebook.appevents;

public enum w {
    IAPParameters
}
