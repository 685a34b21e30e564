// Stand-in for the support library's ActionBarActivity, which no served appcompat-v7 still holds:
// a plain android.app.Activity that adds nothing; the platform's own action bar shows the menus.
package android.support.v7.app;

import android.app.Activity;

/**
 * Lacks getSupportActionBar and the support action bar, unlike the support library's class.
 */
public class ActionBarActivity extends Activity {
}
