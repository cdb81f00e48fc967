/*
 * Process-wide switches and values held as public static fields: ad display flags, the
 * error-screen message, chat limits, the free hearts count, the bot endpoint and token, and the
 * share target. Fields not marked final can be reassigned at runtime, and any change is seen by
 * every class that reads them afterwards.
 */
package chatrooms.random.stranger.live.lovechat;

public class AppConst {

    public static boolean show_startApp_ads = true;

    public static boolean show_no_ads = false;

    public static boolean show_error_activity = false;
    public static String error_message = "Please install a newer version of the app to enjoy chatting!";

    public static boolean show_no_image = false;

    public static boolean show_add_photo = true;

    public static boolean show_ads_in_chat = false;
    public static boolean no_limit_chat = true;
    public static int repeat_ads_count = 2;

    public static boolean show_new_app_dialog = false;
    public static String new_app_package_name = "example.app.lovechat";

    public static boolean show_splash_ads = true;
    public static boolean welcome_full_ads = true;
    public static boolean show_full_page_ads = true;
    public static boolean pager_full_ads = true;

    public static boolean bot_mood = true;
    public static boolean show_appnext_ads = false;

    public static int free_hearts_count = 30;

    /**
     * INTERSTITIAL_ADS is the unit id that ImageViewPagerAcitivity passes when it loads its AdMob
     * interstitial.
     */
    public static final String BANNER_ADS = "YOUR_BANNER_AD_UNIT_ID";
    public static final String INTERSTITIAL_ADS = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * api.ai agent that answers in the chat; the placeholder token must be replaced by a real one.
     */
    public static String bot_service_url = "https://api.api.ai/v1/";
    /**
     * Declared final, unlike bot_service_url, so the token cannot be reassigned at runtime while
     * the URL can.
     */
    public static final String BOT_ACCESS_TOKEN = "YOUR_API_AI_CLIENT_ACCESS_TOKEN";

    public static int rate_me = 4;

    //  App package name to share with
    public static String share_app_package_name = "example.app.lovechat";

    public static String nav_1 = "male";

}
