/*
 * Plugs ActorSurface into MyWallpaperService, building each surface from the application context.
 */
package bb.teamzibr;

import bb.teamzibr.wallpaperengine.MyWallpaperService;

public class WallpaperImplementation extends MyWallpaperService {

    @Override
    public Surfaceable getSurface() {
        return new ActorSurface(getApplicationContext());
    }

}
