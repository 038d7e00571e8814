/*
 * Empty activity holding a WeChat API field; onStart only defers to its superclass.
 */
package com.teldatec.teldatec.activity;

import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class LoginWxActivity extends AppCompatActivity {
    private IWXAPI api;

    @Override
    protected void onStart() {
        super.onStart();
    }
}
