/*
 * Loads the SDK's JSON configuration and localized strings from app assets once per process, then
 * starts the ad SDKs. init reads a debug flag asset, takes the language from the default locale,
 * loads that language's strings, replaces {lang:key} tokens in the raw config text, parses it into
 * configJson and finally initializes the ad SDKs, which read their app ids from that config. Every
 * getter reads the static configJson or appContext, so init must run first. Ad lookups take two
 * steps: a module entry names a platform and adName, and the top-level "ads" table gives that ad's
 * id and type.
 */
package ad;

import ad.adapter.UnityInterstitialAd;
import ad.def.AdInfo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    
    /**
     * Matches tokens such as {lang:title}: group 1 is the namespace and group 2 the key, each made
     * of letters, digits, underscores or hyphens, matched case-insensitively.
     */
    private static final Pattern placeholderPattern = Pattern.compile("\\{([a-zA-Z0-9_\\-]+?)\\:([a-zA-Z0-9_\\-]+?)\\}", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
    /**
     * Set by init from the activity; the SharedPreferences helpers and the English fallback in
     * lang() depend on it.
     */
    private static Context appContext;

    private static LangBundle currentLang;
    /**
     * Built lazily by lang() on the first key the current language lacks.
     */
    private static LangBundle fallbackLang;
    /**
     * Stays null until init runs, and init uses that null as its run-once guard.
     */
    private static JSONObject configJson;

    private static class LangBundle {
        public String lang;
        public JSONObject strings;

        public LangBundle(String lang, JSONObject strings) {
            this.lang = lang;
            this.strings = strings;
        }
    }

    /**
     * Copies source and swaps each {lang:key} token for that key's string, or for "" if the key is
     * absent; tokens in other namespaces stay as they are. For example, "Hi {lang:name}" with
     * {"name":"Bo"} gives "Hi Bo", while "{env:x}" is kept.
     */
    private static final String replacePlaceholders(String source, JSONObject langStrings) {
        StringBuffer buffer = new StringBuffer();
        Matcher matcher = placeholderPattern.matcher(source);

        while (matcher.find()) {
            final String namespace = matcher.group(1);
            final String key = matcher.group(2);

            if ("lang".equalsIgnoreCase(namespace)) {
                // quoteReplacement makes any $ or backslash in the translated text literal instead
                // of a group reference.
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(langStrings.optString(key, "")));
            } else {
                // The token itself is used as the replacement; its characters can't include $ or a
                // backslash, so it passes through unchanged.
                matcher.appendReplacement(buffer, matcher.group());
            }
        }
        // Copies the text after the last token; without it the tail of the config would be
        // dropped.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Tries lang_<lang>.json, then lang_en.json, then an empty object; a parse error also yields
     * an empty object, so callers never get null.
     */
    private static JSONObject loadLangJson(Context context, String lang) {
        String json = Util.readAssetAsString(context, getSdkFilePath("lang_" + lang + ".json"), "utf-8");
        if (Util.isEmpty(json)) {
            json = Util.readAssetAsString(context, getSdkFilePath("lang_en.json"), "utf-8");
        }
        if (Util.isEmpty(json)) {
            json = "{}";
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
        }
        return new JSONObject();
    }

    /**
     * Must run after configJson is parsed, because the AdMob app id and the test device id are
     * read from it.
     */
    private static void initAdSdks(Activity activity) {
        if (Util.DEBUG) {
            Log.d("配置", "ADMOB初始化，APPID：" + getAppId("admob"));
        }
        MobileAds.initialize(activity, getAppId("admob"));
        UnityInterstitialAd.initialize(activity);
        if (Util.DEBUG) {
            com.facebook.ads.AdSettings.addTestDevice(getString("facebook_test_device"));
        }
        AudienceNetworkAds.initialize(activity);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
    }

    /**
     * Reads the platform's id from the config's "appid" object; a missing platform gives "".
     */
    static public String getAppId(String platform) {
        JSONObject appids = getJSONObject("appid");
        return appids.optString(platform);
    }

    static public Context getApplicationContext() {
        return appContext;
    }

    static public final boolean getBoolean(String key) {
        return configJson.optBoolean(key);
    }

    static public final String getHomeActivity() {
        return getString("homeActivity");
    }

    static public JSONObject getJSONObject(String key) {
        return configJson.optJSONObject(key);
    }

    /**
     * Values are stored as strings by setLocalCfg and parsed here, so a stored non-numeric value
     * makes parseInt throw NumberFormatException.
     */
    static public int getLocalInt(String key, int defVal) {
        String value = appContext.getSharedPreferences("_j_cfg", Context.MODE_PRIVATE).getString(key, null);
        if (value != null) {
            return Integer.parseInt(value);
        } else {
            return defVal;
        }
    }

    static public String getLocalString(String key, String defVal) {
        return appContext.getSharedPreferences("_j_cfg", Context.MODE_PRIVATE).getString(key, defVal);
    }

    /**
     * Resolves the index-th entry of the module's "ads" array. Given
     * {"mob":{"ads":[{"platform":"admob","adName":"a1"}]}}, index 0 resolves ("admob","a1"). It
     * returns null if the module, the array or the entry is missing, or if resolution fails.
     */
    static public final AdInfo getModuleAdInfo(String module, int index) {
        JSONObject cfg = configJson.optJSONObject(module);
        JSONArray ads = cfg == null ? null : cfg.optJSONArray("ads");
        if (ads == null) {
            return null;
        }
        JSONObject adInfo = ads.optJSONObject(index);
        if (adInfo == null) {
            return null;
        }
        return getPlatformAdInfo(adInfo.optString("platform"), adInfo.optString("adName"));
    }

    /**
     * Same as the index variant, except the module's "ads" is an object keyed by name; Mob looks
     * up ("mob","interstitial").
     */
    static public final AdInfo getModuleAdInfo(String module, String adname) {
        JSONObject cfg = configJson.optJSONObject(module);
        cfg = cfg == null ? null : cfg.optJSONObject("ads");
        JSONObject adInfo = cfg == null ? null : cfg.optJSONObject(adname);

        if (adInfo == null) {
            return null;
        }

        return getPlatformAdInfo(adInfo.optString("platform"), adInfo.optString("adName"));
    }

    /**
     * Reads ads.<platform>.<adName>. It returns null when that entry is missing or its "id" is
     * empty, so callers only get an AdInfo that has an id.
     */
    static public final AdInfo getPlatformAdInfo(String platform, String adName) {
        JSONObject ads = configJson.optJSONObject("ads");
        JSONObject platAdInfos = ads == null ? null : ads.optJSONObject(platform);
        if (platAdInfos == null) {
            return null;
        }

        JSONObject adinfo = platAdInfos.optJSONObject(adName);
        if (adinfo == null) {
            return null;
        }

        AdInfo info = new AdInfo();
        info.platformAdId = adinfo.optString("id");
        if (Util.isEmpty(info.platformAdId)) {
            return null;
        }
        info.typeFromString(adinfo.optString("type"));
        info.platformAdName = adName;
        info.platform = platform;
        return info;
    }

    /**
     * All SDK assets live under the "nio/" assets folder.
     */
    static public String getSdkFilePath(String name) {
        return "nio/" + name;
    }

    static public final String getString(String key) {
        return configJson.optString(key);
    }

    static public final boolean has(String key) {
        return configJson.has(key);
    }

    static public void init(Activity activity) {
        if (configJson == null) {
            appContext = activity.getApplicationContext();

            // Debug mode is on only when a non-empty debug.config asset exists; the flag is global
            // and also selects config.debug.json below.
            Util.DEBUG = !Util.isEmpty(Util.readAssetAsString(activity, getSdkFilePath("debug.config"), "utf-8"));
            if (Util.DEBUG) {
                Log.d("Config", "---------------" + "ADSDK-v" + Util.VERSION + "调试模式开启" + "----------------");
                Toast.makeText(appContext, "---------------" + "ADSDK-v" + Util.VERSION + "调试模式开启" + "----------------", Toast.LENGTH_SHORT).show();
            }

            // Keeps the part of the locale before the first underscore: "zh_CN" becomes "zh" and
            // "en_US" becomes "en".
            String lang = Locale.getDefault().toString().split("_")[0];
            if (Util.DEBUG) {
                Log.d("Config", "Language:" + lang);
            }
            currentLang = new LangBundle(lang, loadLangJson(activity, lang));

            String json = Util.readAssetAsString(activity, getSdkFilePath("config".concat(Util.DEBUG ? ".debug" : "").concat(".json")), "utf-8");
            // Tokens are replaced in the raw text before parsing, so translated strings end up as
            // plain JSON values.
            json = replacePlaceholders(json, currentLang.strings);
            if (Util.isEmpty(json)) {
                json = "{}";
            }

            try {
                configJson = new JSONObject(json);
            } catch (JSONException e) {
                // A malformed config is logged and replaced by an empty object, so the getters
                // return their defaults instead of failing.
                e.printStackTrace();
                configJson = new JSONObject();
            }

            initAdSdks(activity);
        }
    }

    /**
     * Looks in the current language first, then in an English fallback loaded once. When the
     * current language is already English, the fallback is empty, so a missing key yields "".
     */
    static public final String lang(String key) {
        String text = currentLang.strings.optString(key, null);
        if (text == null) {
            if (fallbackLang == null) {
                fallbackLang = "en".equalsIgnoreCase(currentLang.lang) ? new LangBundle("", new JSONObject()) : new LangBundle("en", loadLangJson(appContext, "en"));
            }
            text = fallbackLang.strings.optString(key, "");
        }
        return text;
    }

    /**
     * Stores value.toString(), or removes the key when value is null. commit writes synchronously,
     * so setLocalCfg("n", 3) stores "3" and getLocalInt("n", 0) then returns 3.
     */
    static public void setLocalCfg(String key, Object value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("_j_cfg", Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();

        if (Util.DEBUG) {
            Log.d("Configer", "Config: " + key + " = " + value);
        }

    }
}
