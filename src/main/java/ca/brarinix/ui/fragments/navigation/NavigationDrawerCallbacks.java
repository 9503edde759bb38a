/*
 * Receives the adapter position of a clicked navigation drawer row.
 */
package ca.brarinix.ui.fragments.navigation;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
