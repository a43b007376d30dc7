/*
 * Inherits the social library's WeChat callback handling and adds no behaviour of its own.
 */
package com.peltavik.flasherrands.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
