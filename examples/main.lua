-- A game's main.lua using the ads plug-in. Run it: mvn -q test -Pstart -Dlua=examples/main.lua
local ads = require("plugin.admob.wasabi")

local BANNER = "ca-app-pub-1234567890123456/1000000001"
local REWARDED = "ca-app-pub-1234567890123456/1000000002"
local INTERSTITIAL = "ca-app-pub-1234567890123456/1000000003"

local function listener(event)
  local fields = {}
  for k, v in pairs(event) do fields[#fields + 1] = k .. "=" .. tostring(v) end
  table.sort(fields)
  print("event: " .. table.concat(fields, " "))

  if event.phase == "init" then
    ads.loadBanner{unitId = BANNER, size = "banner"}
    ads.loadRewardedVideo{unitId = REWARDED}
    ads.loadInterstitialVideo{unitId = INTERSTITIAL}
  elseif event.phase == "loaded" and event.type == "banner" then
    print("isBannerLoaded: " .. tostring(ads.isBannerLoaded{unitId = BANNER}))
    ads.showBanner{unitId = BANNER, positionY = "bottom", fadeTime = 300}
    ads.hideBanner{unitId = BANNER, fadeTime = 300}
  elseif event.phase == "loaded" and event.type == "rewardedVideo" then
    print("isRewardedVideoLoaded: " .. tostring(ads.isRewardedVideoLoaded{unitId = REWARDED}))
    ads.showRewardedVideo{unitId = REWARDED}
  elseif event.phase == "loaded" and event.type == "interstitial" then
    print("isInterstitialVideoLoaded: " .. tostring(ads.isInterstitialVideoLoaded{unitId = INTERSTITIAL}))
    ads.showInterstitialVideo{unitId = INTERSTITIAL}
  end
end

ads.init(listener, {appId = "ca-app-pub-1234567890123456~1000000000", contentWidth = 320, contentHeight = 480})
print("getDpWidth: " .. tostring(ads.getDpWidth()))
