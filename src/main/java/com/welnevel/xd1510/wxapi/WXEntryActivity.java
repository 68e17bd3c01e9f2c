/*
 * Empty activity: it only runs the base onCreate and sets no content.
 */
package com.welnevel.xd1510.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
