// Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7): the r7 FragmentActivity
// without the compat action bar and theming.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
