// Stand-in for the LuckyCat SDK core's transparent activity that shows pop-up pages.
package com.bytedance.ug.sdk.luckycat.impl.lynx;

import android.app.Activity;

public class LuckyCatLynxTransparentActivity extends Activity {
}
