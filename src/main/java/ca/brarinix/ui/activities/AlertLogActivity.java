/*
 * Screen for the alert log: it loads its layout, installs the toolbar and gives it a back arrow
 * with the upper-cased alerts header.
 */
package ca.brarinix.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import ca.brarinix.R;

public class AlertLogActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_log);
        ButterKnife.bind(this);

        setSupportActionBar(mActionBarToolbar);

        modifyToolbarWithBackIcon(getString(R.string.label_alerts_toolbar_header).toUpperCase());
    }
}
