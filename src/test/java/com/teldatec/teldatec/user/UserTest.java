/*
 * Base of the user-area tests. It adds fromWeChat, which builds the intent WeChat starts
 * WXEntryActivity with, so a test can hand a response object straight to the app's entry activity.
 */
package com.teldatec.teldatec.user;

import android.content.Intent;
import android.os.Bundle;

import com.teldatec.teldatec.support.AppTest;
import com.teldatec.teldatec.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The user area's tests, and the intent by which WeChat hands the app its answers. */
abstract class UserTest extends AppTest {

    /** The intent WeChat starts WXEntryActivity with to hand the app its answer. */
    static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the bundle. The added extras then name its type
        // and the sending package.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdk = 0x27000D00;
        // The checksum extra is computed from the same content, sdk and package values put here,
        // so those three must change together.
        return new Intent(app(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }
}
