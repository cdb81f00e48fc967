/*
 * Shows the welcome screen, where the user gives a username and a language before entering the
 * chat list. On creation it starts an asynchronous Firebase Remote Config fetch whose callback
 * copies flags and counts into the static AppConst fields and sets share_app_name. It also
 * preloads an AppLovin interstitial ad. The join button checks the remote error flag, then the
 * inputs, then either shows the ad or goes straight on. Either way startChatterActivity saves
 * hearts, name and share package to SharedPreferences before opening ChatterListActivity.
 */
package chatrooms.random.stranger.live.lovechat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.skyfishjy.library.RippleBackground;
import com.varunest.sparkbutton.SparkButton;

public class WelcomeActivity extends Activity implements AdapterView.OnItemSelectedListener{

    EditText username;
    /**
     * Name of the SharedPreferences file that holds the user name, language, hearts count and
     * share package.
     */
    private static final String PREF_NAME = "LoveChat";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private FirebaseRemoteConfig mRemoteConfig;
    private static int welcomeHeartsCount;
    private static String HEARTS_COUNT = "hearts_count";
    private AppLovinAd loadedAd;
    AppLovinInterstitialAdDialog adDialog;
    private String languageSelected;
    private String name;
    private int heartsAvailable;
    private boolean showWelcomeFullAds = false;
    private String nav_config;
    public static String SHARE_APP_NAME = "share_app_name";
    private String share_app_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        Spinner staticSpinner = (Spinner) findViewById(R.id.static_spinner);
        staticSpinner.setOnItemSelectedListener(this);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(this, R.array.lang_array,
                        android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        staticAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        mRemoteConfig.setConfigSettings(remoteConfigSettings);

        mRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Apply the adapter to the spinner
        staticSpinner.setAdapter(staticAdapter);
        username = (EditText)findViewById(R.id.userName);


        // Mode 0 is Context.MODE_PRIVATE; the editor taken here is reused by onItemSelected and
        // startChatterActivity.
        pref = getApplicationContext().getSharedPreferences(PREF_NAME, 0);
        editor = pref.edit();
        // The fetch completes later, so a tap on join before the callback runs sees AppConst
        // values from earlier, and share_app_name still null.
        fetchWelcome();


        // "not found" is a sentinel default, so a stored name equal to it in any letter case is
        // treated as no saved name.
        String savedName = pref.getString("userName", "not found");

        if (!savedName.equalsIgnoreCase("not found")){
            username.setText(savedName);
        }

        adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getApplicationContext()), getApplicationContext());
        // Closing the ad is what moves the user on, so after showAndRender the next screen opens
        // from adHidden, not from the click handler.
        adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(final AppLovinAd appLovinAd) {
                startChatterActivity();
            }
        });

        // On a failed load loadedAd stays null; isAdReadyToDisplay is checked before it is shown.
        AppLovinSdk.getInstance(getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;

            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Log.d("TAG", "-------------------------------------------------The interstitial wasn't loaded yet.");
            }
        });

        RippleBackground rippleBackground=(RippleBackground)findViewById(R.id.content);
        SparkButton button = (SparkButton) findViewById(R.id.centerImage);
        rippleBackground.startRippleAnimation();
        button.playAnimation();
        Button join = (Button)findViewById(R.id.btn_send);
        join.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                name = username.getText().toString().trim();


                // Checks run in order: the remote error flag overrides all input checks, then
                // empty name, then the unset language, then the ad choice.
                if (AppConst.show_error_activity){
                    showErrorActivity();
                }else if (TextUtils.isEmpty(name)){
                    Snackbar.make(v, "Enter username", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }else if (languageSelected.equalsIgnoreCase("Select")){
                    Snackbar.make(v, "Select your language preference", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }else if (adDialog.isAdReadyToDisplay() && AppConst.welcome_full_ads) {
                    adDialog.showAndRender(loadedAd);
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    startChatterActivity();
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder choice is tracked but not saved, so a previously stored user_lang
        // survives reselecting "Select".
        languageSelected = parent.getItemAtPosition(position).toString();

        if (!languageSelected.equalsIgnoreCase("Select")) {
            editor.putString("user_lang", languageSelected);
            editor.commit();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * finish() removes the welcome screen so Back does not return to it.
     */
    public void showErrorActivity(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void startChatterActivity(){
        // A result of -1 selects the free allowance. For example, with free_hearts_count 0 the
        // user gets 30, with 50 they get 50, and a result of 12 keeps 12.
        int heartsCount = Util.getUserHeartsCount(this);
        if (heartsCount == -1){
            if (AppConst.free_hearts_count == 0){
                heartsAvailable = 30;
            }else {
                heartsAvailable = AppConst.free_hearts_count;
            }

        }else {
            heartsAvailable = heartsCount;
        }
        // Falls back to this app's package when the remote callback has not yet set
        // share_app_name.
        if (share_app_name == null){
            share_app_name = getPackageName();
        }
        editor.putInt(HEARTS_COUNT, heartsAvailable);
        editor.putString("userName", name);
        editor.putString(SHARE_APP_NAME, share_app_name);

        // commit() writes synchronously, so ChatterListActivity can read these values as soon as
        // it starts.
        editor.commit();
        Intent intent = new Intent(getApplicationContext(), ChatterListActivity.class);
        startActivity(intent);
        finish();
    }

    private void fetchWelcome() {
        // Because onCreate enables developer mode, this becomes 0 below and every fetch goes to
        // the server.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that each fetch goes to the
        // server.
        if (mRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Fetched values are activated only on success; the reads below run
                        // regardless, taking the active values or the remote_config_defaults XML.
                        if (task.isSuccessful()) {
                            mRemoteConfig.activateFetched();
                        }

                        AppConst.new_app_package_name = mRemoteConfig.getString("new_app_package_name");
                        // repeat_ads_count must be an integer string; Integer.parseInt throws
                        // NumberFormatException otherwise, and the same holds for
                        // free_hearts_count.
                        AppConst.repeat_ads_count = Integer.parseInt(mRemoteConfig.getString("repeat_ads_count"));
                        AppConst.error_message  = mRemoteConfig.getString("error_message");
                        AppConst.show_new_app_dialog = mRemoteConfig.getBoolean("show_new_app_dialog");
                        AppConst.show_no_ads = mRemoteConfig.getBoolean("show_no_ads");
                        AppConst.show_no_image = mRemoteConfig.getBoolean("show_no_image");
                        AppConst.show_error_activity = mRemoteConfig.getBoolean("show_error_activity");
                        AppConst.welcome_full_ads = mRemoteConfig.getBoolean("welcome_full_ads");
                        AppConst.pager_full_ads = mRemoteConfig.getBoolean("pager_full_ads");
                        AppConst.no_limit_chat = mRemoteConfig.getBoolean("no_limit_chat");
                        System.out.println(mRemoteConfig.getString("free_hearts_count"));
                        AppConst.free_hearts_count = Integer.parseInt(mRemoteConfig.getString("free_hearts_count"));
                        Log.i("TAG", "********************** Hearts from remote config " + welcomeHeartsCount);
                        showWelcomeFullAds = mRemoteConfig.getBoolean("welcome_full_ads");
                        nav_config = mRemoteConfig.getString("nav_1");
                        // Overwrites the null field, so startChatterActivity uses the remote value
                        // from here on instead of the package-name fallback.
                        share_app_name = mRemoteConfig.getString("share_app_package_name");
                    }
                });
    }




}
