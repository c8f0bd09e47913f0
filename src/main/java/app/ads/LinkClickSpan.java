/*
 * Clickable text span: a tap stores this span's index as the host dialog's pending choice, then
 * passes Integer 2 to the callback.
 */
package app.ads;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkClickSpan extends ClickableSpan {
  public final ConsentDialog host;
  public final int index;
  public final DialogCallback onSelect;

  public LinkClickSpan(ConsentDialog host, int pos, DialogCallback callback) {
    this.host = host;
    this.index = pos;
    this.onSelect = callback;
  }

  @Override
  public void onClick(View v) {
    host.pendingChoice = index;
    onSelect.accept(Integer.valueOf(2));
  }
}
