// Stand-in for Meta Audience Network's AudienceNetworkActivity: a plain activity that hosts nothing.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
