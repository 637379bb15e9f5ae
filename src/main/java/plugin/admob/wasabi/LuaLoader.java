/*
 * Exposes a Lua library that loads, shows and hides banner, rewarded video and interstitial ads,
 * each keyed by its ad unit id. invoke registers the functions when the plugin is required, and
 * init must be called first: it stores the Lua listener, builds the EventDispatcher, records the
 * logical content size, then on the UI thread initializes MobileAds and reports an "init" phase
 * event. The load functions create at most one ad object per unit id inside UI-thread runnables
 * and keep it in one of three concurrent maps. The is-loaded, show and hide functions find that
 * object by unit id, so they only act once a load runnable has run. Runtime callbacks pause and
 * resume every banner and, on exit, release the listener reference and destroy the banners.
 */
package plugin.admob.wasabi;

import android.util.DisplayMetrics;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the Lua interface for the plugin.
 */
@SuppressWarnings("unused")
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
  /**
   * Serves as the log tag and as the event name given to CoronaLua.isListener and the
   * EventDispatcher.
   */
  private static final String EVENT_NAME = "plugin.admob.wasabi";

  // Map of all banner we will maintain
  private Map<String, BannerAd> bannerList = new ConcurrentHashMap<String, BannerAd>();

  /**
   * Rewarded videos keyed by unit id. Entries are added on the UI thread and read from the Lua
   * thread, which is why a concurrent map is used.
   */
  private Map<String, RewardedVideo> videoList = new ConcurrentHashMap<String, RewardedVideo>();

  /**
   * Interstitials keyed by unit id, filled by loadInterstitialVideo and read by
   * isInterstitialVideoLoaded and showInterstitialVideo.
   */
  private Map<String, Interstitial> interstitialList = new ConcurrentHashMap<String, Interstitial>();

  // Registry reference to the Lua listener function passed to init().
  private int fListener = CoronaLua.REFNIL;

  // This helper object makes it easy for us to wrap our message parameters into a Lua Table and then dispatch
  // an event to the associated Lua listener function.
  private EventDispatcher dispatcher;

  /**
   * Logical content width taken from init's contentWidth option, or 640 when it is absent. It is
   * handed to each BannerAd when the banner is created.
   */
  private int logicalDisplayWidth;
  /**
   * Logical content height taken from init's contentHeight option, or 1136 when it is absent. It
   * goes to new banners along with the width.
   */
  private int logicalDisplayHeight;

  /**
   * Simple constructor.
   */
  @SuppressWarnings("unused")
  public LuaLoader() {
    // Set up this plugin to listen for Corona runtime events to be received by methods
    // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
    CoronaEnvironment.addRuntimeListener(this);
  }

  /**
   * Called when this plugin is being loaded via the Lua require() function.
   *
   * @param L Reference to the Lua state that the require() function was called from.
   * @return Returns the number of values that the require() function will return.
   * <p>
   * Expected to return 1, the library that the require() function is loading.
   */
  @SuppressWarnings("unused")
  @Override
  public int invoke(LuaState L) {
    // Each object is registered under the name its getName returns, so the order of this array has
    // no effect.
    NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
      new Init(),
      new IsBannerLoaded(),
      new LoadBanner(),
      new ShowBanner(),
      new HideBanner(),
      new IsRewardedVideoLoaded(),
      new LoadRewardedVideo(),
      new ShowRewardedVideo(),
      new IsInterstitialLoaded(),
      new LoadInterstitialVideo(),
      new ShowInterstitialVideo(),
      new GetDpWidth(),
    };

    // Lua's require passes the module name as argument 1, so the functions are registered in a
    // table with that name.
    String libName = L.toString( 1 );
    // register leaves the library table on the stack, and that table is the single value returned
    // to require.
    L.register(libName, luaFunctions);

    return 1;
  }

  // [Lua] getDpWidth()
  public class GetDpWidth implements NamedJavaFunction {

    @Override
    public String getName() {
      return "getDpWidth";
    }

    @Override
    public int invoke(LuaState luaState) {
      // When there is no activity the Lua caller gets false instead of a number.
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        luaState.pushBoolean(false);
        return 1;
      }

      DisplayMetrics displayMetrics = new DisplayMetrics();
      // getMetrics fills in the display size in physical pixels and the density factor used below.
      activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      // Density-independent pixels are pixels divided by density, so 1080 px at density 3.0 gives
      // 360 dp. The height is only logged.
      float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
      float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

      Log.d(EVENT_NAME, "dpWidth -> " + dpWidth + ", dpHeight -> " + dpHeight);
      luaState.pushNumber(dpWidth);
      return 1;
    }
  }

  // [Lua] init(listener, options)
  private class Init implements NamedJavaFunction {
    @Override
    public String getName() {
      return "init";
    }

    @Override
    public int invoke(LuaState luaState) {
      // If argument 1 is not a listener, init does nothing: no reference and no dispatcher are
      // created.
      if (CoronaLua.isListener(luaState, 1, EVENT_NAME)) {
        // Create a new reference for the initial Corona's listener
        LuaLoader.this.fListener = CoronaLua.newRef(luaState, 1);

        // Initialize Event Dispatcher that comunicate to Corona
        LuaLoader.this.dispatcher = new EventDispatcher(EVENT_NAME, LuaLoader.this.fListener);

        // appId
        luaState.getField(2, "appId");
        // checkString raises a Lua error if the options table has no string appId. Here the value
        // is only logged.
        String appId = luaState.checkString(-1);
        luaState.pop(1);

        // width
        luaState.getField(2, "contentWidth");
        // A missing or nil contentWidth falls back to 640. A value that is not an integer raises a
        // Lua error.
        LuaLoader.this.logicalDisplayWidth = luaState.isNoneOrNil(-1) ? 640 : luaState.checkInteger(-1);
        luaState.pop(1);

        // height
        luaState.getField(2, "contentHeight");
        // A missing or nil contentHeight falls back to 1136.
        LuaLoader.this.logicalDisplayHeight = luaState.isNoneOrNil(-1) ? 1136 : luaState.checkInteger(-1);
        luaState.pop(1);

        Log.d(EVENT_NAME, String.format("Init admob: appId = %s, height = %d, width = %d", appId, LuaLoader.this.logicalDisplayHeight, LuaLoader.this.logicalDisplayWidth));

        final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        // Without an activity init returns before the SDK is initialized and no "init" event is
        // sent, although the listener reference and the dispatcher are already set.
        if(activity == null) {
          return 0;
        }

        // The SDK setup runs on the UI thread. init returns at once, and completion reaches Lua
        // only through the "init" phase event.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The activity is fetched again because it may be gone by the time the queued runnable
            // runs.
            final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
            if(activity == null) {
              return;
            }

            MobileAds.initialize(activity);

            // Devices whose ids are in this list are sent test ads rather than live ones.
            List<String> testDeviceIds = Arrays.asList("BCF04A35B72946FB83E776269D838428",
                                                       "719A9B548D82EC25C36CF5D93DC32FBD",
                                                       "EDEF2AD047B014E2979F2D2EF6CD059F",
                                                       "1BD789988F41245869FF13F7EBE71B81",
                                                       "9D39DB376E55B096385C6A5D4D66B99B",
                                                       "7D50E8D7E43AB148D3B0ED902B2830C5");
            // The builder applies the test device list to ad requests made after this
            // configuration is set.
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            // The event table carries phase "init" so the Lua listener can tell it apart from ad
            // events sent through the same dispatcher.
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("phase", "init");

            // Notify Lua that initialization has finished
            LuaLoader.this.dispatcher.dispatch(event);
          }
        });
      }

      // init returns no values to Lua in every case.
      return 0;
    }
  }

  // [Lua] isBannerLoaded(options)
  private class IsBannerLoaded implements NamedJavaFunction {
    @Override
    public String getName() {
      return "isBannerLoaded";
    }

    @Override
    public int invoke(LuaState luaState) {
      // Without an activity the function reports false instead of raising an error.
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        luaState.pushBoolean(false);
        return 1;
      }

      luaState.getField(1, "unitId");
      // unitId is required, and checkString raises a Lua error when it is missing.
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      // A unit never passed to loadBanner, or one whose load runnable has not run yet, has no
      // entry here and reports false.
      BannerAd ad = LuaLoader.this.bannerList.get(unitId);
      if (ad == null) {
        Log.d(EVENT_NAME, String.format("初期化されていません: %s", unitId));
        luaState.pushBoolean(false);
        return 1;
      }
      // The loaded state comes from the BannerAd itself.
      luaState.pushBoolean(ad.isLoaded());

      return 1;
    }
  }

  // [Lua] loadBanner(options)
  private class LoadBanner implements NamedJavaFunction {
    @Override
    public String getName() {
      return "loadBanner";
    }

    @Override
    public int invoke(LuaState luaState) {
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        return 0;
      }

      luaState.getField(1, "unitId");
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      luaState.getField(1, "size");
      // The size name is read on the Lua thread and turned into an AdSize later inside the UI
      // runnable.
      final String sizeString = luaState.checkString(-1);
      luaState.pop(1);

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
          if(activity == null) {
            return;
          }
          AdSize size;
          // Both "banner" and "smart_banner" become AdSize.BANNER, and "rectangle" becomes
          // MEDIUM_RECTANGLE.
          switch (sizeString) {
            case "banner":
              size = AdSize.BANNER;
              break;
            case "rectangle":
              size = AdSize.MEDIUM_RECTANGLE;
              break;
            case "smart_banner":
              size = AdSize.BANNER;
              break;
            default:
              // An unknown size is logged and the runnable stops before any BannerAd is created,
              // so later calls for this unit find nothing.
              Log.d(EVENT_NAME, String.format("未定義のサイズです: %s", sizeString));
              return;
          }

          Log.d(EVENT_NAME, String.format("will load: %s", unitId));

          // An existing banner is reused, so a later loadBanner with a different size only reloads
          // it. The size stays the one it was created with.
          BannerAd ad = LuaLoader.this.bannerList.get(unitId);
          if (ad == null) {
            // The dispatcher and logical size are passed in when the banner is created, so they
            // are the values init had set at that moment.
            ad = new BannerAd(unitId, activity, size, LuaLoader.this.dispatcher, LuaLoader.this.logicalDisplayHeight, LuaLoader.this.logicalDisplayWidth);
            LuaLoader.this.bannerList.put(unitId, ad);
          }
          // load is called both on a new banner and on a reused one.
          ad.load();
        }
      });

      return 0;
    }
  }

  // [Lua] showBanner(options)
  private class ShowBanner implements NamedJavaFunction {
    @Override
    public String getName() {
      return "showBanner";
    }

    @Override
    public int invoke(LuaState luaState) {
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        return 0;
      }

      luaState.getField(1, "unitId");
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      // The lookup happens on the Lua thread before anything is scheduled, so showBanner does
      // nothing if called before its loadBanner runnable has run.
      final BannerAd ad = LuaLoader.this.bannerList.get(unitId);
      if (ad == null) {
        Log.d(EVENT_NAME, String.format("初期化されていません: %s", unitId));
        return 0;
      }

      // The vertical position is read from the banner's size: a keyword for BANNER or
      // SMART_BANNER, a raw integer for MEDIUM_RECTANGLE, and 0 for any other size.
      int positionY = 0;

      if (ad.size == AdSize.BANNER || ad.size == AdSize.SMART_BANNER) {
        luaState.getField(1, "positionY");
        // For banner sizes positionY must be a string, and checkString raises a Lua error
        // otherwise.
        String positionString = luaState.checkString(-1);
        luaState.pop(1);

        // Keywords become codes: top is 0, bottom is 1 and forceBottom is 2. BannerAd.show
        // interprets these codes.
        switch (positionString) {
          case "top":
            positionY = 0;
            break;
          case "bottom":
            positionY = 1;
            break;
          case "forceBottom":
            positionY = 2;
            break;
            // for preventing broken
          default:
            // Any other keyword is treated as bottom, code 1.
            positionY = 1;
        }
      } else if (ad.size == AdSize.MEDIUM_RECTANGLE) {
        luaState.getField(1, "positionY");
        // For rectangles the integer is passed through unchanged, so positionY = 200 reaches show
        // as 200.
        positionY = luaState.checkInteger(-1);
        luaState.pop(1);
      }

      luaState.getField(1, "positionX");
      // positionX falls back to 0 when missing or nil.
      final int positionX = luaState.isNoneOrNil(-1) ? 0 : luaState.checkInteger(-1);
      luaState.getField(1, "fadeTime");
      // fadeTime falls back to 0 when missing or nil.
      final int fadeTime = luaState.isNoneOrNil(-1) ? 0 : luaState.checkInteger(-1);
      luaState.pop(1);

      luaState.getField(1, "dpX");
      // dpX falls back to 0 when nil.
      final int dpX = luaState.isNil(-1) ? 0 : luaState.checkInteger(-1);
      luaState.pop(1);

      // positionY is reassigned above, so it is copied into a final local that the runnable can
      // capture.
      final int verticalPosition = positionY;

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
          if (activity == null) {
            return;
          }

          // The banner is given the current activity together with every value parsed above.
          ad.show(activity, verticalPosition, positionX, fadeTime, dpX);
        }
      });

      return 0;
    }
  }

  // [Lua] hideBanner(options)
  private class HideBanner implements NamedJavaFunction {
    @Override
    public String getName() {
      return "hideBanner";
    }

    @Override
    public int invoke(LuaState luaState) {
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        return 0;
      }

      luaState.getField(1, "unitId");
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      luaState.getField(1, "fadeTime");
      // fadeTime falls back to 0 when missing or nil and is passed to hide.
      final int fadeTime = luaState.isNoneOrNil(-1) ? 0 : luaState.checkInteger(-1);
      luaState.pop(1);

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

          if(activity == null) {
            return;
          }

          // Unlike showBanner, this lookup happens on the UI thread. A hide queued after a
          // loadBanner for the same unit therefore sees the banner that load created.
          BannerAd ad = LuaLoader.this.bannerList.get(unitId);
          if (ad == null) {
            // A unit that has no banner only produces a warning in the log.
            Log.w(EVENT_NAME, String.format("は初期化されていません: %s", unitId));
            return;
          }

          ad.hide(activity, fadeTime);
        }
      });

      return 0;
    }
  }

  // [Lua] isRewardedVideoLoaded(options)
  private class IsRewardedVideoLoaded implements NamedJavaFunction {
    @Override
    public String getName() {
      return "isRewardedVideoLoaded";
    }

    @Override
    public int invoke(LuaState luaState) {
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        luaState.pushBoolean(false);
        return 1;
      }

      luaState.getField(1, "unitId");
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      // The lookup is done on the Lua thread, so the result is false until a loadRewardedVideo
      // runnable for this unit has run.
      RewardedVideo video = LuaLoader.this.videoList.get(unitId);
      if (video == null) {
        Log.d(EVENT_NAME, String.format("初期化されていません: %s", unitId));
        luaState.pushBoolean(false);
        return 1;
      }
      luaState.pushBoolean(video.isLoaded());

      return 1;
    }
  }

  // [Lua] loadRewardedVideo(options)
  private class LoadRewardedVideo implements NamedJavaFunction {
    @Override
    public String getName() {
      return "loadRewardedVideo";
    }

    @Override
    public int invoke(LuaState luaState) {
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        return 0;
      }

      luaState.getField(1, "unitId");
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
          if(activity == null) {
            return;
          }

          RewardedVideo video = LuaLoader.this.videoList.get(unitId);
          if (video == null) {
            // Only one RewardedVideo exists per unit id, and repeated loads reuse it.
            video = new RewardedVideo(unitId, activity, LuaLoader.this.dispatcher);
            LuaLoader.this.videoList.put(unitId, video);
          }
          video.load();
        }
      });

      return 0;
    }
  }

  // [Lua] showRewardedVideo(options)
  private class ShowRewardedVideo implements NamedJavaFunction {
    @Override
    public String getName() {
      return "showRewardedVideo";
    }

    @Override
    public int invoke(LuaState luaState) {
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        return 0;
      }

      luaState.getField(1, "unitId");
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      // If the video is not in the map yet, showRewardedVideo only logs and schedules nothing.
      final RewardedVideo video = LuaLoader.this.videoList.get(unitId);
      if (video == null) {
        Log.d(EVENT_NAME, String.format("初期化されていません: %s", unitId));
        return 0;
      }

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
          if(activity == null) {
            return;
          }
          video.show();
        }
      });

      return 0;
    }
  }

  // [Lua] isInterstitialVideoLoaded(options)
  private class IsInterstitialLoaded implements NamedJavaFunction {
    @Override
    public String getName() {
      // The function is registered as isInterstitialVideoLoaded, matching loadInterstitialVideo
      // and showInterstitialVideo.
      return "isInterstitialVideoLoaded";
    }

    @Override
    public int invoke(LuaState luaState) {
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        luaState.pushBoolean(false);
        return 1;
      }

      luaState.getField(1, "unitId");
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      // The lookup is done on the Lua thread, so the result is false until the matching load
      // runnable has run.
      Interstitial interstitial = LuaLoader.this.interstitialList.get(unitId);

      if (interstitial == null) {
        Log.d(EVENT_NAME, String.format("初期化されていません: %s", unitId));
        luaState.pushBoolean(false);
        return 1;
      }
      luaState.pushBoolean(interstitial.isLoaded());

      return 1;
    }
  }

  // [Lua] loadInterstitialVideo(options)
  private class LoadInterstitialVideo implements NamedJavaFunction {
    @Override
    public String getName() {
      return "loadInterstitialVideo";
    }

    @Override
    public int invoke(LuaState luaState) {
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        return 0;
      }

      luaState.getField(1, "unitId");
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
          if(activity == null) {
            return;
          }

          Interstitial interstitial = LuaLoader.this.interstitialList.get(unitId);

          if (interstitial == null) {
            // Only one Interstitial exists per unit id, and repeated loads call load on the same
            // object.
            interstitial = new Interstitial(unitId, activity, LuaLoader.this.dispatcher);
            LuaLoader.this.interstitialList.put(unitId, interstitial);
          }

          interstitial.load();
        }
      });

      return 0;
    }
  }

  // [Lua] showInterstitialVideo(options)
  private class ShowInterstitialVideo implements NamedJavaFunction {
    @Override
    public String getName() {
      return "showInterstitialVideo";
    }

    @Override
    public int invoke(LuaState luaState) {
      final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
      if(activity == null) {
        return 0;
      }

      luaState.getField(1, "unitId");
      String unitId = luaState.checkString(-1);
      luaState.pop(1);

      // The interstitial must already be in the map, otherwise the call only logs and returns.
      final Interstitial ad = LuaLoader.this.interstitialList.get(unitId);

      if(ad == null) {
        Log.d(EVENT_NAME, String.format("初期化されていません: %s", unitId));
        return 0;
      }

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
          if(activity == null) {
            return;
          }

          ad.show();
        }
      });

      return 0;
    }
  }

  // CoronaRuntimeListener
  @Override
  @SuppressWarnings("UnusedParameters")
  public void onLoaded(CoronaRuntime runtime) {
  }

  @Override
  @SuppressWarnings("UnusedParameters")
  public void onStarted(CoronaRuntime runtime) {
  }

  /**
   * On suspend every banner is paused on the UI thread. Videos and interstitials are left as they
   * are.
   */
  @Override
  @SuppressWarnings("UnusedParameters")
  public void onSuspended(CoronaRuntime runtime) {
    final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Iterating a ConcurrentHashMap does not throw if a load runnable adds a banner during
          // the loop.
          for(Map.Entry<String, BannerAd> bannerAd: bannerList.entrySet()) {
            bannerAd.getValue().pause();
          }
        }
      });
    }
  }

  /**
   * On resume every banner is resumed on the UI thread, mirroring onSuspended.
   */
  @SuppressWarnings("UnusedParameters")
  @Override
  public void onResumed(CoronaRuntime runtime) {
    final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          for(Map.Entry<String, BannerAd> bannerAd: bannerList.entrySet()) {
            bannerAd.getValue().resume();
          }
        }
      });
    }
  }

  @Override
  @SuppressWarnings("UnusedParameters")
  public void onExiting(CoronaRuntime runtime) {
    // The registry reference taken in init is released here, and the field is reset to REFNIL.
    CoronaLua.deleteRef(runtime.getLuaState(), fListener);
    fListener = CoronaLua.REFNIL;

    final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

    // Unlike pause and resume, destroy is called directly on the thread that delivers onExiting,
    // and only when an activity exists.
    if (activity != null) {
      for(Map.Entry<String, BannerAd> bannerAd: bannerList.entrySet()) {
        bannerAd.getValue().destroy();
      }

      // Clearing the maps drops the destroyed banners and the videos, so a later load creates new
      // objects.
      bannerList.clear();
      videoList.clear();
    }
  }
}
