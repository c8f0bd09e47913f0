// Stand-in for Firebase Crashlytics' Firebase Analytics event logger.
package e9;

import android.os.Bundle;

public class c_2 implements d8.a {
    @Override
    public void L(Bundle params) {}
}
