/*
 * A clickable text span that, when tapped, passes its stored text to the owning handler's
 * handleLinkClick and then notifies the owner's click listener if one is set.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import ohos.ohos.ohos.ohos.ohos.CloudMessageHandler;

public class LinkSpan extends ClickableSpan {

    public final String text;

    public final CloudMessageHandler owner;

    public LinkSpan(CloudMessageHandler owner, String _text) {
        super();

        this.owner = owner;

        text = _text;
    }

    @Override
    public void onClick(View view) {
        this.owner.handleLinkClick(text);
        if (this.owner.clickListener != null) {
            this.owner.clickListener.onLinkClicked();
        }
    }

}
