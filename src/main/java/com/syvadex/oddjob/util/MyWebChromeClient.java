package com.syvadex.oddjob.util;

import android.webkit.WebChromeClient;

/**
 * WebView的ChromeClient(处理JS对话框、标题等, 用系统默认行为)
 */
public class MyWebChromeClient extends WebChromeClient {

}
