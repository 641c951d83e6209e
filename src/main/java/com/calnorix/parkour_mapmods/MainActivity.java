/*
 * Shows eight selectable levels and puts ads around opening one. onCreate reads the stored consent
 * choice into personalizedAds and wires each level's button and layout to record that level's
 * title, description and id before calling showInterstitialThenLevel. Whenever no interstitial is
 * held, onResume hides the content behind the loading layout, initializes Mobile Ads and loads an
 * interstitial. Either load outcome reveals the content and then loads the banner. A level opens
 * after the interstitial is dismissed or fails to show, or at once when none is held. The options
 * menu opens the privacy policy, reshows the consent form, or starts a new MainActivity.
 */
package com.calnorix.parkour_mapmods;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * Same preference file and key as ConsentCheckActivity, which writes the choice read here.
     */
    public static final String PREFS_NAME = "Qipewjz1";
    // Stored as true when the user chose non-personalized ads.
    private static final String PREF_NON_PERSONALIZED = "Btt1hwr2v";

    private AdView bannerAdView;
    /**
     * Set by a successful load and cleared to null once the ad has shown or failed to show, so a
     * null here is what makes onResume fetch a new one.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read from preferences in onCreate, and set again when the menu's consent form saves a new
     * choice.
     */
    private boolean personalizedAds;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;

    /**
     * Held as fields, not passed as arguments, because openLevelActivity may run later from the
     * interstitial's dismiss callback. They keep the values of the last clicked level.
     */
    String mapTitle;
    String mapDescription;
    String levelId;

    private ConsentForm consentForm;

    /**
     * Unlike the start-up check, closing this form only updates the stored preference and
     * personalizedAds. Ads already loaded keep their old request, and the new choice applies from
     * the next banner or interstitial request. A form error leaves both unchanged.
     */
    private void showConsentForm(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Bsljtvx8nk));
        } catch (MalformedURLException e){
        }
        consentForm = new ConsentForm.Builder(this,privacyUrl)
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {
                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any result other than PERSONALIZED, UNKNOWN included, is stored as
                        // non-personalized and applied to personalizedAds at once.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            SharedPreferences prefs = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
                            prefs.edit().putBoolean(PREF_NON_PERSONALIZED,false).commit();
                            personalizedAds = true;
                        } else {
                            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            prefs.edit().putBoolean(PREF_NON_PERSONALIZED,true).commit();
                            personalizedAds = false;
                        }
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();

    }

    // Shows the interstitial if one is ready; the level opens once it is dismissed.
    private void showInterstitialThenLevel(){
        // The banner is hidden before leaving and is made visible again only by onAdLoaded of a
        // later banner load, which follows the next interstitial load started in onResume.
        bannerAdView.setVisibility(View.GONE);

        // Null means either no interstitial loaded or the loaded one was already shown or failed
        // to show, since it is cleared then. In each case the level opens at once.
        if (interstitialAd != null){
            // The level is not opened here: onAdDismissedFullScreenContent or
            // onAdFailedToShowFullScreenContent opens it once the ad is closed or can't show.
            interstitialAd.show(MainActivity.this);

        } else {
            openLevelActivity();
        }
    }

    private void openLevelActivity(){
        // MapInstallActivity receives the selected level through these three extras. levelId is
        // one of the strings "1" to "8".
        Intent intent = new Intent(MainActivity.this, MapInstallActivity.class);
        intent.putExtra("Ybcjla13vgn0xahv",mapTitle);
        intent.putExtra("Oztwhkj6jutgza",mapDescription);
        intent.putExtra("eijr9uxst73rnbcwb",levelId);
        startActivity(intent);
    }

    /**
     * Builds the same request as loadInterstitialAd: a plain request when personalized, otherwise
     * one whose AdMob extras bundle carries "npa" = "1", the AdMob flag for non-personalized ads.
     */
    private void loadBannerAd(){
        AdRequest adRequest;
        if (personalizedAds){
            adRequest = new AdRequest.Builder().build();

        } else {
            Bundle extras = new Bundle();
            extras.putString("npa","1");

            adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class,extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        // The listener only reveals the view and carries no retry. A failed banner leaves
        // visibility as it was until loadBannerAd runs again after the next interstitial load.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });

    }

    /**
     * Called only after Mobile Ads initialization completes in onResume. Whether the load succeeds
     * or fails, the loading layout is replaced by the content and the banner load starts, so a
     * missing interstitial never blocks the level list.
     */
    private void loadInterstitialAd(){
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa","1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class,extras)
                    .build();
        }
        InterstitialAd.load(this, getString(R.string.Vrux0lswh), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad){
                        loadingLayout.setVisibility(View.GONE);
                        // From here on showInterstitialThenLevel sees a non-null ad until it shows
                        // or fails to show.
                        interstitialAd = ad;
                        contentLayout.setVisibility(View.VISIBLE);

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent(){
                                // The ad was already cleared in onAdShowedFullScreenContent, so
                                // returning from the level makes onResume load a fresh
                                // interstitial.
                                openLevelActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError){
                                // Cleared so the failed ad is not offered again, and the level
                                // still opens.
                                interstitialAd = null;
                                openLevelActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent(){
                                // Cleared as soon as the ad is on screen, so the field never holds
                                // an ad that has already been used.
                                interstitialAd = null;
                            }
                        });

                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError){
                        loadingLayout.setVisibility(View.GONE);
                        // Null makes clicks open levels directly and makes the next onResume retry
                        // the load.
                        interstitialAd = null;
                        contentLayout.setVisibility(View.VISIBLE);
                        loadBannerAd();

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first launch and after each shown or failed interstitial the field is null, so this
        // reload runs. While a loaded ad is still waiting, resuming skips it and the content stays
        // as it is.
        if (interstitialAd == null) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // Initialization is requested on every reload, and the interstitial request waits for
            // its completion callback.
            MobileAds.initialize(this,new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            loadInterstitialAd();
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the same URL string the consent form uses, in any app handling ACTION_VIEW. A
        // failure to start it is ignored.
        if (id==R.id.Gqygyik){
            String url = getString(R.string.Bsljtvx8nk);
            Uri webaddress = Uri.parse(url);
            try {
                Intent gotoPrivacyPolicy = new Intent(Intent.ACTION_VIEW,webaddress);
                startActivity(gotoPrivacyPolicy);
            } catch(Exception e){

            }
            return true;
        }
        // Exceptions while building or loading the form are swallowed, and the item still counts
        // as handled.
        if (id==R.id.ivxpwgqbgirj){
            try {
                showConsentForm();
            } catch(Exception e){

            }
            return true;
        }
        // Starts a new MainActivity on top of this one. This instance is not finished, so it stays
        // on the back stack.
        if (id==R.id.Zr1ztgqpoiiufafxc){
            try {
                Intent refreshIntent = new Intent(this, MainActivity.class);
                startActivity(refreshIntent);
            } catch(Exception e){

            }
            return true;
        }
        // Items with other ids are also reported as handled.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the items whose ids onOptionsItemSelected compares.
        getMenuInflater().inflate(R.menu.kjige9zq4r0eh, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views use it.
        setTheme(R.style.Theme_Nco3celvyczrmadba);
        setContentView(R.layout.activity_main);

        bannerAdView = findViewById(R.id.bannerAdView);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
        // A missing key reads as false, so personalized ads are the default until a
        // non-personalized choice is saved.
        if (prefs.getBoolean(PREF_NON_PERSONALIZED,false)){
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        // Both layouts must be found here, before onResume swaps their visibility while the
        // interstitial loads.
        contentLayout = findViewById(R.id.Mc0slbeyljxfoo2);
        loadingLayout = findViewById(R.id.h0on0sjhaqp6lrzod);

        Button level1Button = findViewById(R.id.Shmqaywa);
        Button level2Button = findViewById(R.id.Nyjyx6xoytfjxci8x);
        Button level3Button = findViewById(R.id.Llvfnrlv);
        Button level4Button = findViewById(R.id.acx06nr0na7nx);
        Button level5Button = findViewById(R.id.Gmkp5mkfwwek);
        Button level6Button = findViewById(R.id.Cgorpzehoalil);
        Button level7Button = findViewById(R.id.fjndlc6ez8t4c0);
        Button level8Button = findViewById(R.id.z7kxn7vst);

        ConstraintLayout level1Layout = findViewById(R.id.gxhwdqp1tv7g85ft1);
        ConstraintLayout level2Layout = findViewById(R.id.gxhwdqp1tv7g85ft2);
        ConstraintLayout level3Layout = findViewById(R.id.gxhwdqp1tv7g85ft3);
        ConstraintLayout level4Layout = findViewById(R.id.gxhwdqp1tv7g85ft4);
        ConstraintLayout level5Layout = findViewById(R.id.gxhwdqp1tv7g85ft5);
        ConstraintLayout level6Layout = findViewById(R.id.gxhwdqp1tv7g85ft6);
        ConstraintLayout level7Layout = findViewById(R.id.gxhwdqp1tv7g85ft7);
        ConstraintLayout level8Layout = findViewById(R.id.gxhwdqp1tv7g85ft8);

        // Each level has a button and a layout with identical handlers, so tapping either opens
        // the same level. Levels differ only in their title and description strings and their id.
        level1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.szlrfttgumxvn2taj);
                mapDescription = getString(R.string.zsznhmd6c);
                levelId = "1";

                showInterstitialThenLevel();
            }
        });
        level1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               mapTitle = getString(R.string.szlrfttgumxvn2taj);
                mapDescription = getString(R.string.zsznhmd6c);
                levelId = "1";

                showInterstitialThenLevel();
            }
        });
        level2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.pfkdeoq9avu1oxkp);
                mapDescription = getString(R.string.qkxdejozezkjl6v);
                levelId = "2";

                showInterstitialThenLevel();
            }
        });
        level2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.pfkdeoq9avu1oxkp);
                mapDescription = getString(R.string.qkxdejozezkjl6v);
                levelId = "2";

                showInterstitialThenLevel();
            }
        });
        level3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.Uv4qpqyq);
                mapDescription = getString(R.string.x9kaeflvs);
                levelId = "3";

                showInterstitialThenLevel();
            }
        });
        level3Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               mapTitle = getString(R.string.Uv4qpqyq);
                mapDescription = getString(R.string.x9kaeflvs);
                levelId = "3";

                showInterstitialThenLevel();
            }
        });
        level4Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.Tmqxf9t1m57rerilh);
                mapDescription = getString(R.string.Lqxkxhansb0);
                levelId = "4";

                showInterstitialThenLevel();
            }
        });
        level4Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.Tmqxf9t1m57rerilh);
                mapDescription = getString(R.string.Lqxkxhansb0);
                levelId = "4";

                showInterstitialThenLevel();
            }
        });
        level5Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.izwlxprn1ynbmmij);
                mapDescription = getString(R.string.Rrcntkzwbtyiwgpux);
                levelId = "5";

                showInterstitialThenLevel();
            }
        });
        level5Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.izwlxprn1ynbmmij);
                mapDescription = getString(R.string.Rrcntkzwbtyiwgpux);
                levelId = "5";

                showInterstitialThenLevel();
            }
        });
        level6Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.fgfez4whodr);
                mapDescription = getString(R.string.ytvd0rhuubm6q2e4);
                levelId = "6";

                showInterstitialThenLevel();
            }
        });
        level6Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.fgfez4whodr);
                mapDescription = getString(R.string.ytvd0rhuubm6q2e4);
                levelId = "6";

                showInterstitialThenLevel();
            }
        });

        level7Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.Ayoopzijpibhaxgow);
                mapDescription = getString(R.string.Uptvrr5);
                levelId = "7";

                showInterstitialThenLevel();
            }
        });
        level7Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.Ayoopzijpibhaxgow);
                mapDescription = getString(R.string.Uptvrr5);
                levelId = "7";

                showInterstitialThenLevel();
            }
        });
        // Last of the eight pairs. Adding a level means another button, another layout and
        // matching handlers with a new id.
        level8Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.bewjd35ysqbd);
                mapDescription = getString(R.string.uvyyfw000jq3);
                levelId = "8";

                showInterstitialThenLevel();
            }
        });
        level8Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mapTitle = getString(R.string.bewjd35ysqbd);
                mapDescription = getString(R.string.uvyyfw000jq3);
                levelId = "8";

                showInterstitialThenLevel();
            }
        });



    }
}
