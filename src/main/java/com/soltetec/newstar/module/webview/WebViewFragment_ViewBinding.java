/*
 * Connects WebViewFragment's view fields to its layout: the constructor looks up four required
 * views in source by id and type and stores them on the target. unbind clears this binding's
 * target reference first, then nulls each field, so a second unbind throws instead of touching a
 * fragment again.
 */
package com.soltetec.newstar.module.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.jsbridge.JsBridgeWebView;
import com.soltetec.kepler.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // progressContent is looked up with an id from the kepler R class; the other three use the
    // newstar R class.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.webView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.web_view, "field 'webView'", JsBridgeWebView.class);
    target.pb = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.pb, "field 'pb'", ProgressBar.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.videoContainer, "field 'mVideoContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // A null target means unbind already ran, so a repeat call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.webView = null;
    target.pb = null;
    target.mVideoContainer = null;
  }
}
