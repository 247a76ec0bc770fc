// Stand-in for JPush's InstrumentedActivity: a plain Activity base class with nothing added.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
