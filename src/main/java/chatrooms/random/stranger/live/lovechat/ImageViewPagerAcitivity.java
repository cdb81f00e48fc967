/*
 * Full-screen pager over the profile pictures in Util.puserList, opened at the position passed in
 * the intent, from which the user starts a chat with the profile on screen. onCreate prepares both
 * an AdMob and an AppLovin interstitial. The chat button shows the AppLovin ad when it is ready.
 * Dismissing either ad, or pressing the button when no ad is ready, leads to
 * startChatRoomActivity. Each picture is loaded by Glide from its URL and retried once from
 * Firebase Storage by raw path if that fails. The like and love buttons only change their icon and
 * show a toast.
 */
package chatrooms.random.stranger.live.lovechat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerAcitivity extends Activity{

    /**
     * Index of the starting page, taken from the intent's position extra and used as the pager's
     * initial item.
     */
    int position;
    ImagePagerAdapter pageradapter;
    ViewPager viewpager;
    ImageButton shareLike, shareLove;
    Drawable mDefaultImage;
    /**
     * Read from the chatting_count preference, which defaults to 1 when nothing has been stored.
     */
    private int bot_views=0;

    private InterstitialAd interstitialAd;

    AppLovinInterstitialAdDialog adDialog;
    /**
     * Set by the AppLovin load callback; stays null until an ad arrives.
     */
    private AppLovinAd loadedAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("ViewPager");
        setContentView(R.layout.view_pager);
        mDefaultImage = getResources().getDrawable(
                R.drawable.user_default);

        Intent intent = getIntent();
        // Assign the value in position to var position
        position = intent.getExtras().getInt("position");

        // Handed to ChatterListAdapter; the loop below loads through the application-context Glide
        // instead.
        final RequestManager mRequestManager = Glide.with(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppConst.INTERSTITIAL_ADS);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Dismissing this ad goes on to the chat in the same way as the AppLovin ad does.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startChatRoomActivity();
            }
        });

        bot_views = Util.getPrefIntegerKeyValue(getApplicationContext()
                , Util.SPREF_CHATTING_COUNT);
        Log.i("YAG", "-------------------------------------------"+bot_views);

        // Its getItemCount bounds the loop below, which indexes Util.puserList directly, so the
        // two must agree in size.
        ChatterListAdapter imageAdapter = new ChatterListAdapter(this, Util.puserList, mRequestManager);
        List<ImageView> images = new ArrayList<ImageView>();

        // AppLovin ads
            adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this.getApplicationContext()), this.getApplicationContext());
            // adHidden fires when the user dismisses the ad and then opens the chat.
            adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    startChatRoomActivity();
                }
            });

// load next ad

        AppLovinSdk.getInstance(getApplicationContext()).getAdService()
                .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        Log.d("TAG", "*******************************************The interstitial sucessfullt loaded");

                        loadedAd = ad;
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        Log.d("TAG", "----------------------------------The interstitial wasn't loaded yet.");

                    }
                });


        // Get images for adapter
        for (int i = 0; i < imageAdapter.getItemCount(); i++) {
            final ImageView imageView = new ImageView(this);
            // The literal "default_image" marks a user without an uploaded picture, who gets the
            // bundled user_default drawable.
            if (!"default_image".equals(Util.puserList.get(i).getImageUrl())) {
                // Copied into a final local so that the failure callback can read the index later.
                final int finalI = i;
                Glide.with(getApplicationContext()).load(Util.puserList.get(i)
                        .getImageUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().
                        listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                System.out.println(" Image loading has failed");
                                String urlPrefix = "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/";
                                String urlSuffix = "?alt=media&token=YOUR_STORAGE_TOKEN";
                                Glide.with(getApplicationContext())
                                        .load(urlPrefix + Util.puserList.get(finalI).getRawImagePath() + urlSuffix)
                                        .centerCrop().error(mDefaultImage)
                                        .into(imageView);

                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets Glide put the loaded image into the view as
                                // usual.
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                Glide.with(getApplicationContext())
                        .load(R.drawable.user_default).centerCrop().into(imageView);
            }
            // Added at once; the image arrives asynchronously and fills the view when it has
            // loaded.
            images.add(imageView);
        }

        // Set the images into ViewPager
        pageradapter = new ImagePagerAdapter(images);
        viewpager = (ViewPager) findViewById(R.id.pager);
        viewpager.setAdapter(pageradapter);
        // Show images following the position
        viewpager.setCurrentItem(position);

        ImageButton startChat = (ImageButton) findViewById(R.id.chat);
        startChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // The ready check is made on the dialog, while loadedAd comes from the
                    // separate load call above; on this path adHidden opens the chat.
                    if (adDialog.isAdReadyToDisplay()) {
                        adDialog.showAndRender(loadedAd);
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        startChatRoomActivity();
                    }
            }
        });

        shareLove = (ImageButton) findViewById(R.id.love);
        shareLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the icon and a toast change and nothing is stored, so the state resets when
                // the screen is recreated.
                shareLove.setImageResource(R.drawable.ic_favorite_red);
                Toast.makeText(getApplicationContext(),
                        "Shared your Love Successfully!", Toast.LENGTH_SHORT).show();
            }
        });

        shareLike = (ImageButton) findViewById(R.id.like);
        shareLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLike.setImageResource(R.drawable.ic_thumb_yellow);
                Toast.makeText(getApplicationContext(),
                        "Successfully Liked!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the pager's current item, so the chat opens with the profile on screen when this runs,
     * not the starting one. finish() removes the pager from the back stack.
     */
    private void startChatRoomActivity() {
            Intent chat = new Intent(getApplicationContext(), ChatRoomThreadActivity.class);
            chat.putExtra("botUser", Util.puserList.get(viewpager.getCurrentItem()));
            startActivity(chat);
            this.finish();
    }
}
