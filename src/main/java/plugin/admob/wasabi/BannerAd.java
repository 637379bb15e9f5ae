/*
 * Wraps one AdView, added hidden to the activity's content, whose listener marks it loaded and
 * reports load results through EventDispatcher.send. show() fits the game's content area into the
 * screen, places the view from that and fades it in, while hide() fades it out and then sets it
 * GONE. The loaded flag stays true once any load has succeeded.
 */
package plugin.admob.wasabi;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner ad of one unit id, placed in the activity and hidden until shown. It sends the phases
 * "loaded" and "failed".
 */
public class BannerAd {
  /**
   * Package-visible, and show() compares it by identity with AdSize.MEDIUM_RECTANGLE to pick the
   * placement rule.
   */
  final AdSize size;
  private final AdView adView;

  // The game's content size, which is fitted into the screen, centred and keeping its aspect.
  private final int logicalDisplayHeight;
  private final int logicalDisplayWidth;

  private boolean loaded;

  /**
   * Height comes before width, and 0 or less means no content size is known.
   */
  public BannerAd(final String unitId, CoronaActivity activity, AdSize size, final EventDispatcher dispatcher,
                  int logicalDisplayHeight, int logicalDisplayWidth) {
    this.size = size;
    this.logicalDisplayHeight = logicalDisplayHeight;
    this.logicalDisplayWidth = logicalDisplayWidth;

    adView = new AdView(activity);
    adView.setAdSize(size);
    adView.setAdUnitId(unitId);
    adView.setVisibility(View.GONE);
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        loaded = true;
        EventDispatcher.send(dispatcher, "banner", unitId, "loaded");
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        EventDispatcher.send(dispatcher, "banner", unitId, "failed", "errorCode", errorCode);
      }
    });
    activity.addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
  }

  public void load() {
    adView.loadAd(new AdRequest.Builder().build());
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Shows the ad, fading in over fadeTime ms. For banner sizes positionY 0 is the top of the content
   * area, 1 its bottom and 2 the screen's bottom; a medium rectangle stands at (positionX, positionY)
   * in content units. dpX moves the ad right by that many dp.
   */
  public void show(CoronaActivity activity, int positionY, int positionX, int fadeTime, int dpX) {
    DisplayMetrics screen = activity.getResources().getDisplayMetrics();
    // An ad created before init() has no content size, and the screen stands for the content area.
    float contentWidth = logicalDisplayWidth > 0 ? logicalDisplayWidth : screen.widthPixels;
    float contentHeight = logicalDisplayHeight > 0 ? logicalDisplayHeight : screen.heightPixels;
    // For example, a 720 x 1280 px screen with 360 x 600 content gives scale min(2, 2.13) = 2,
    // left 0 and top 40.
    float scale = Math.min(screen.widthPixels / contentWidth, screen.heightPixels / contentHeight);
    float left = (screen.widthPixels - contentWidth * scale) / 2;
    float top = (screen.heightPixels - contentHeight * scale) / 2;
    int height = size.getHeightInPixels(activity);

    float y;
    if (size == AdSize.MEDIUM_RECTANGLE) {
      // Here positionY is in content units, so 100 gives 40 + 100 * 2 = 240 px.
      y = top + positionY * scale;
    } else if (positionY == 0) {
      y = top;
    } else if (positionY == 1) {
      // This is the bottom of the fitted area: for a 100 px banner, 1280 - 40 - 100 = 1140.
      y = screen.heightPixels - top - height;
    } else {
      // Any other value sits on the screen's bottom edge: 1280 - 100 = 1180.
      y = screen.heightPixels - height;
    }
    // For example, 0 + 10 * 2 + 5 * 2 = 30 px, because positionX scales with the content and dpX
    // with density.
    adView.setX(left + positionX * scale + dpX * screen.density);
    adView.setY(y);

    // Cancelling drops a pending hide() end action, which runs only when its fade finishes, so the
    // view is not set GONE after this show.
    adView.animate().cancel();
    adView.setAlpha(0);
    adView.setVisibility(View.VISIBLE);
    adView.animate().alpha(1).setDuration(fadeTime);
  }

  /**
   * Fades the ad out over fadeTime ms, then hides it.
   */
  public void hide(CoronaActivity activity, int fadeTime) {
    adView.animate().cancel();
    adView.animate().alpha(0).setDuration(fadeTime).withEndAction(new Runnable() {
      @Override
      public void run() {
        adView.setVisibility(View.GONE);
      }
    });
  }

  public void pause() {
    adView.pause();
  }

  public void resume() {
    adView.resume();
  }

  public void destroy() {
    adView.destroy();
  }
}
