package com.pelvovik.kichart;

import android.app.Activity;

/**
 * The Activity that shows a kichart view. A subclass builds its chart view in onCreate and sets
 * it as the content view.
 */
public class ChartActivity extends Activity {
}
