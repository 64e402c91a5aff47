/*
 * Gives settings screens an apply action that opens the system live wallpaper picker with this
 * app's wallpaper service preselected. When no activity handles that request, it falls back to a
 * generic set-wallpaper chooser.
 */
package bb.teamzibr.application;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

public abstract class SettingsActivityDefinition extends SettingsActivityTemplate {

    protected void onApplyClickListener(){
        try {
            // The component is this package plus the class name from getWallpaperName, which
            // subclasses can override.
            ComponentName componentName = new ComponentName(getPackageName(), getWallpaperName());
            Intent intent = new Intent();
            try {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
            } catch (ActivityNotFoundException e) {
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // Reached when startActivityForResult finds no activity for the live wallpaper intent.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "Select Live Wallpaper"));
        }

    }

    public String getWallpaperName(){
        return "bb.teamzibr.WallpaperImplementation";
    }

}
