/*
 * Each test runs a snippet after a prelude that loads the module and defines a listener. The
 * listener appends 'phase:type:unitId', an optional ':errorCode' and ':rewardType:rewardAmount',
 * and a space to the global log, then calls a global onLoaded on each loaded phase so a test can
 * act once an ad is ready. Events wait on the main looper, so the snippet's own writes to log come
 * before every event.
 */
package plugin.admob.wasabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.naef.jnlua.LuaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test runs a game's Lua through the host part and reads what its listener logged.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
  /**
   * Shaped ca-app-pub-<digits>/<digits>, which AdRequest.answer fills, while ids like 'x' fail
   * there with code 1.
   */
  private static final String U = "ca-app-pub-1/2";
  private static final String PRELUDE = "ads = require('plugin.admob.wasabi') U = '" + U + "' log = ''\n"
      + "function listener(e)\n"
      + "  log = log .. e.phase .. ':' .. tostring(e.type) .. ':' .. tostring(e.unitId)\n"
      + "    .. (e.errorCode and ':' .. e.errorCode or '') .. (e.rewardType and ':' .. e.rewardType .. ':' .. e.rewardAmount or '') .. ' '\n"
      + "  if e.phase == 'loaded' and onLoaded then onLoaded(e) end\n"
      + "end\n";

  private Host host;

  private String run(String lua) {
    host = new Host().run(PRELUDE + lua, "=test");
    host.luaState.getGlobal("log");
    return host.luaState.toString(-1);
  }

  // The activity's content, where the banners' views stand.
  private ViewGroup content() {
    return host.activity.findViewById(android.R.id.content);
  }

  private View adView(int index) {
    // Children follow creation order, because each banner adds its view when it is made.
    return content().getChildAt(index);
  }

  @Test
  public void requireGivesTheTwelveFunctions() {
    assertEquals("getDpWidth hideBanner init isBannerLoaded isInterstitialVideoLoaded isRewardedVideoLoaded loadBanner"
                 + " loadInterstitialVideo loadRewardedVideo showBanner showInterstitialVideo showRewardedVideo",
                 run("local names = {} for k, v in pairs(ads) do assert(type(v) == 'function') names[#names + 1] = k end"
                     + " table.sort(names) log = table.concat(names, ' ')"));
  }

  @Test
  public void initStartsTheAdsWithTestDevicesAndTellsTheListener() {
    // init's own event has no type or unit id, hence 'nil:nil'.
    assertEquals("init:nil:nil ", run("ads.init(listener, {appId = 'a'})"));
    // The fixed id must reach the 'Ads' log, where MobileAds.setRequestConfiguration prints the
    // test device list.
    assertTrue(ShadowLog.getLogsForTag("Ads").toString().contains("BC0CCC442C07753212B1F7826D86C55C"));
  }

  @Test
  public void initIgnoresANonListenerAndNeedsAnAppId() {
    // init with a number must not raise, and init without appId must fail under pcall. tostring
    // keeps only pcall's first result, and no event follows either call.
    assertEquals("false", run("ads.init(42, {}) log = tostring(pcall(ads.init, listener, {contentWidth = 1}))"));
  }

  @Test
  @Config(qualifiers = "w411dp-h800dp-xxhdpi")
  public void getDpWidthGivesTheScreenWidthInDp() {
    assertEquals("411", run("log = tostring(ads.getDpWidth())"));
  }

  @Test
  public void bannerLoadsShowsAndHides() {
    // 'false ' comes first because events wait on the looper, and onLoaded then shows and hides
    // the banner and appends 'true'.
    assertEquals("false init:nil:nil loaded:banner:" + U + " true",
                 run("function onLoaded(e) log = log .. tostring(ads.isBannerLoaded{unitId = U})"
                     + " ads.showBanner{unitId = U, positionY = 'top'} ads.hideBanner{unitId = U, fadeTime = 100} end"
                     + " ads.init(listener, {appId = 'a'}) ads.loadBanner{unitId = U, size = 'banner'}"
                     + " log = log .. tostring(ads.isBannerLoaded{unitId = U}) .. ' '"));
    // GONE means hide()'s fade ran to its end action while the looper drained.
    assertEquals(View.GONE, adView(0).getVisibility());
  }

  // On a 720 x 1280 px screen at density 2, a 360 x 600 content area is scaled by 2 and starts 40 px down.
  @Test
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void showBannerPlacesEachPositionInTheContentArea() {
    run("ads.init(listener, {appId = 'a', contentWidth = 360, contentHeight = 600})"
        + " for i, p in ipairs{'top', 'bottom', 'forceBottom'} do"
        + "   ads.loadBanner{unitId = U .. i, size = 'banner'} ads.showBanner{unitId = U .. i, positionY = p} end"
        + " ads.loadBanner{unitId = U, size = 'rectangle'}"
        + " ads.showBanner{unitId = U, positionY = 100, positionX = 10, dpX = 5}");
    // The banners keep x 0 because the fitted area spans the full width; only the rectangle uses
    // positionX and dpX, both doubled here.
    float[][] expected = {{0, 40}, {0, 1280 - 40 - 100}, {0, 1280 - 100}, {10 * 2 + 5 * 2, 40 + 100 * 2}};
    for (int i = 0; i < expected.length; i++) {
      assertEquals(View.VISIBLE, adView(i).getVisibility());
      assertEquals(expected[i][0], adView(i).getX(), 0.5);
      assertEquals(expected[i][1], adView(i).getY(), 0.5);
    }
  }

  @Test
  public void unknownSizesAndUnitsNeverLoadedAreNotLoaded() {
    // The snippet overwrites log before init's event arrives. An unknown size sends no event and
    // adds no view, and unit ids that were never loaded read false for each kind.
    assertEquals("falsefalsefalseinit:nil:nil ",
                 run("ads.init(listener, {appId = 'a'}) ads.loadBanner{unitId = U, size = 'huge'}"
                     + " log = tostring(ads.isBannerLoaded{unitId = U}) .. tostring(ads.isRewardedVideoLoaded{unitId = U})"
                     + " .. tostring(ads.isInterstitialVideoLoaded{unitId = U})"));
    assertEquals(0, content().getChildCount());
  }

  @Test
  public void malformedUnitIdsFailAndAdsBeforeInitTellNobody() {
    // 'early' is made before init, so its failure is only logged. 'x' fails the id shape with code
    // 1 for each kind, in load order.
    assertEquals("init:nil:nil failed:banner:x:1 failed:rewardedVideo:x:1 failed:interstitial:x:1 ",
                 run("ads.loadInterstitialVideo{unitId = 'early'} ads.init(listener, {appId = 'a'})"
                     + " ads.loadBanner{unitId = 'x', size = 'banner'} ads.loadRewardedVideo{unitId = 'x'}"
                     + " ads.loadInterstitialVideo{unitId = 'x'}"));
  }

  @Test
  public void rewardedVideoLoadsAndShowsWithRewardAndClose() {
    // RewardedAd.show grants type 'reward' and amount 1 and then closes at once, and loaded reads
    // true in onLoaded before show uses the ad up.
    assertEquals("init:nil:nil loaded:rewardedVideo:" + U + " true reward:rewardedVideo:" + U + ":reward:1 closed:rewardedVideo:" + U + " ",
                 run("function onLoaded(e) log = log .. tostring(ads.isRewardedVideoLoaded{unitId = U}) .. ' '"
                     + " ads.showRewardedVideo{unitId = U} end"
                     + " ads.init(listener, {appId = 'a'}) ads.loadRewardedVideo{unitId = U}"));
  }

  @Test
  public void interstitialLoadsAndShowsThenCloses() {
    // InterstitialAd.show closes at once, so 'closed' follows onLoaded's 'true'.
    assertEquals("init:nil:nil loaded:interstitial:" + U + " true closed:interstitial:" + U + " ",
                 run("function onLoaded(e) log = log .. tostring(ads.isInterstitialVideoLoaded{unitId = U}) .. ' '"
                     + " ads.showInterstitialVideo{unitId = U} end"
                     + " ads.init(listener, {appId = 'a'}) ads.loadInterstitialVideo{unitId = U}"));
  }

  @Test
  public void suspendResumeAndExitReachTheBannersAndFreeTheListener() {
    run("ads.init(listener, {appId = 'a'}) ads.loadBanner{unitId = U, size = 'banner'}");
    String messages = "";
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
      messages += item.msg.startsWith("AdView") ? item.msg + "; " : "";
    }
    assertEquals("AdView paused: " + U + "; AdView resumed: " + U + "; AdView destroyed: " + U + "; ", messages);
    // init took the first registry reference for the listener.
    host.luaState.rawGet(LuaState.REGISTRYINDEX, 1);
    // A nil slot means the listener's reference was freed on exit.
    assertTrue(host.luaState.isNil(-1));
  }
}
