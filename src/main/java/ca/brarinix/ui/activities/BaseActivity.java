/*
 * Common base for the app's screens: it binds the optional toolbar, forces portrait when a
 * resource flag asks for it, and finishes on the Up item. Subclasses install mActionBarToolbar as
 * the action bar and call a toolbar helper, which sets the title and restyles the title view by
 * reflection. Every helper checks the toolbar for null, since layouts without one leave it
 * unbound.
 */
package ca.brarinix.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.utils.fonts.FontTypefaceManager;

import com.activeandroid.util.Log;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity {
    @Nullable
    @Bind(R.id.toolbar)
    protected Toolbar mActionBarToolbar;

    /**
     * Binding here runs before subclasses call setContentView, so the toolbar is not yet in the
     * view tree and stays null; each subclass binds again after setting its layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is a boolean resource, so qualified resource folders can force portrait on some
        // devices and allow rotation on others.
        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //To inject views annotated
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears mActionBarToolbar so the destroyed activity stops holding its toolbar
        // view.
        ButterKnife.unbind(this);
    }

    /**
     * Makes the toolbar the action bar with the app name as title; the font change runs only when
     * an action bar was installed.
     */
    protected void initToolbar() {
        setSupportActionBar(mActionBarToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if(mActionBarToolbar!=null)
                mActionBarToolbar.setTitle(R.string.app_name);

            setCustomFontToActionbarTitle();
        }
    }

    /**
     * The listener sits on the whole toolbar, so a tap anywhere on it, not only on the arrow,
     * calls onBackPressed; with no toolbar bound nothing happens.
     */
    protected void modifyToolbarWithBackIcon(String title){

        if (mActionBarToolbar != null) {
            mActionBarToolbar.setTitle(title);

            mActionBarToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            mActionBarToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onBackPressed();
                }
            });

            setCustomFontToActionbarTitle();
        }
    }

    protected void modifyToolbarWithBackIcon(int title) {
        modifyToolbarWithBackIcon(getString(title));
    }

    /**
     * Reads Toolbar's private mTitleTextView by reflection to set the font, all caps and a 26sp
     * size. If the field is missing or inaccessible, the error is logged and the title keeps its
     * default style.
     */
    private void setCustomFontToActionbarTitle(){
        if(mActionBarToolbar != null){
            try {
                Field f = mActionBarToolbar.getClass().getDeclaredField("mTitleTextView");
                f.setAccessible(true);
                TextView titleTextView = (TextView) f.get(mActionBarToolbar);
                titleTextView.setTypeface(FontTypefaceManager.obtainTypeface(BaseActivity.this, 0));
                titleTextView.setAllCaps(true);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

            } catch (NoSuchFieldException e) {
                Log.e(BaseActivity.class.getSimpleName(), "setCustomFontToActionbarTitle : NoSuchFieldException : " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e(BaseActivity.class.getSimpleName(), "setCustomFontToActionbarTitle : IllegalAccessException : " + e.getMessage());
            }
        }
    }

    /**
     * The Up item closes the activity rather than navigating to a parent screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
