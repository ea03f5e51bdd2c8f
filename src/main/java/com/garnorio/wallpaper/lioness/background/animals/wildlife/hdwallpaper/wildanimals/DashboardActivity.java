/*
 * Serves as the shared base for dashboard screens, with subclasses deciding through two hooks
 * whether the action bar title is hidden and whether ads appear. On creation it either hides the
 * title or resolves the screen's index, then loads a content ad when allowed and notifies
 * AdManager. The options menu combines the inflated dashboard menu with a share action. Menu
 * selections go first to share, then to IndexResolver, and only then to the parent class.
 */
package com.garnorio.wallpaper.lioness.background.animals.wildlife.hdwallpaper.wildanimals;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends AndromoRecyclerActivity {
  /**
   * Stays -1 until onCreate resolves it, and it is resolved only when the action bar is shown.
   */
  int activityIndex = -1;
  
  private ImageView backgroundImageView;
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (isActionBarHidden()) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
        actionBar.setDisplayShowTitleEnabled(false); 
    } else if (this.activityIndex == -1) {
      // Find the position of this activity among the known activity class names; -1 when it is
      // not listed.
      this.activityIndex = IndexResolver.resolveIndex(this);
    } 
    if (shouldShowAds()) {
      AdManager.loadContentAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    } 
    // Runs on every creation, whether or not the content ad was loaded.
    AdManager.onActivityCreated();
  }
  
  public void onDestroy() {
    super.onDestroy();
    if (this.backgroundImageView != null) {
      this.backgroundImageView.setImageDrawable(null);
      this.backgroundImageView.setBackgroundDrawable(null);
      this.backgroundImageView = null;
    } 
  }
  
  public void onStart() {
    super.onStart();
  }
  
  public void onStop() {
    super.onStop();
  }
  
  public void onPause() {
    super.onPause();
  }
  
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  public void onResume() {
    super.onResume();
  }
  
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    if (menuInflater != null)
      menuInflater.inflate(R.menu.dashboard_options_menu, menu); 
    // The share item is added in code after inflation, so it appears whatever the menu resource
    // holds.
    MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (menuItem != null) {
      menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      menuItem.setIcon(R.drawable.ic_share_black_24dp);
    } 
    return super.onCreateOptionsMenu(menu);
  }
  
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.share) {
      startActivity(DeviceUtils.createShareIntent(this));
      return true;
    } 
    // IndexResolver gets the item before the parent class, which only sees items that
    // IndexResolver does not handle.
    return (IndexResolver.resolveMenuItem(this, item) || super.onOptionsItemSelected(item));
  }
  
  protected abstract boolean isActionBarHidden();
  
  protected abstract boolean shouldShowAds();
}
