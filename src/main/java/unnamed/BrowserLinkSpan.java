/*
 * Makes a span of text open a web address in a browser when tapped, after first notifying the host
 * panel's click listener if one is set; the browser intent is started from the host's context.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ohos.ohos.ohos.ohos.ohos.ActionPanel;

public class BrowserLinkSpan extends ClickableSpan {
    public final ActionPanel host;
    public final String url;
    public BrowserLinkSpan(ActionPanel host,String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        LinkCallbacks.ClickListener l = host.listener;
        if(l != null){
            l.onClick();
        }
        String targetUrl = url;
        if (!url.startsWith("http://")&&!url.startsWith("https://")){
            targetUrl = "https://"+url;
        }

        // 启动浏览器 打开网页
        Uri uri = Uri.parse(targetUrl);
        Intent browserIntent = new Intent("android.intent.action.VIEW");
        browserIntent.setData(uri);
        // 防止部分情况下，启动activity 时output has no Activity context
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.context.startActivity(browserIntent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // No call to super here, so the text gets no underline and keeps its normal paint.
        ds.setUnderlineText(false);
    }
}
