/*
 * Adapts two kinds of answer to Consumer. Kind 0 takes an Integer choice from the consent dialog,
 * and any other kind takes a Boolean consent result for a ConsentManager. Each lets only its first
 * answer through and forwards it after 200 ms on the owner's handler.
 */
package app.ads;

import android.app.AlertDialog;

import com.ironsource.pi;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/** Consumer for consent dialog choices and consent results. */
public final class DialogCallback implements Consumer {
    /**
     * What these hold depends on kind: ConsentDialog, boolean[] and AlertDialog for 0; otherwise
     * ConsentManager, AtomicBoolean and ConsentResultCallback.
     */
    public final Object owner, target;
    public final Serializable state;
    public final int kind;

    public DialogCallback(Object owner, Serializable state, Object dialog, int kind) {
        this.kind = kind;
        this.owner = owner;this.state = state;this.target = dialog;
    }

    @Override
    public final void accept(Object value) {
        switch(kind){
            case 0-> {
                ConsentDialog owner=(ConsentDialog)this.owner;
                boolean[] done=(boolean[])state;
                AlertDialog dlg=(AlertDialog)target;
                Integer answer=(Integer)value;
                // The one-element flag array and the dismissed check let only the first choice
                // through. The answer is handed on after 200 ms.
                if(!owner.dismissed&&!done[0]){
                    done[0]=true;dlg.dismiss();
                    owner.mainHandler.postDelayed(new
                            com.smaato.sdk.banner.widget.a(20,owner,answer),200);}
            }
            default->{
                ConsentManager owner=(ConsentManager)this.owner;
                AtomicBoolean done=(AtomicBoolean)state;
                final ConsentResultCallback callback=(ConsentResultCallback)target;
                Boolean result=(Boolean)value;
                // compareAndSet lets only the first result win, even when answers arrive on
                // different threads; later ones are dropped.
                if(done.compareAndSet(false,true))owner.handler.postDelayed(new pi(22,owner,
                        callback,result),200);}
        }
    }
}
