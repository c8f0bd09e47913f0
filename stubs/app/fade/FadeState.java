// Stand-in for an ad SDK's fade state that the renamer placed under app.fade: the view whose alpha fades.
package app.fade;

import android.view.View;

public class FadeState {
    public View view;
}
