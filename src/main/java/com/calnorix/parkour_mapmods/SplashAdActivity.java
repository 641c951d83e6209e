/*
 * Shows a map's title and image, plays a timed fake progress bar, and then hands the map's details
 * on to LevelDetailActivity, with an interstitial ad in between when one is loaded. The user's
 * ad-personalization choice is read from preferences in onCreate and rewritten by the consent
 * form. Each ad request is built from that choice. onResume loads the interstitial, and the banner
 * is requested only once that load succeeds or fails. Both the continue button and finish() show
 * the interstitial first, and its dismissal leads to openNextActivity, which either launches the
 * detail screen or finishes.
 */
package com.calnorix.parkour_mapmods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class SplashAdActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "Qipewjz1";
    /**
     * Created during construction on the main thread, so runnables posted from the worker thread
     * update views on the UI thread.
     */
    private final Handler uiHandler = new Handler();
    private int progress = 0;
    private ProgressBar progressBar;
    private Button startButton;
    private Button continueButton;
    private TextView statusText;
    private TextView percentText;
    /**
     * Chooses what happens when the interstitial closes: true opens the detail screen, false
     * finishes this activity.
     */
    private boolean launchNextOnClose;

    private ConsentForm consentForm;
    private static final String NPA_PREF_KEY = "Btt1hwr2v";
    private boolean personalizedAds;

    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    String titleText;
    String imageId;
    String subtitleText;

    private void loadConsentForm(){
        URL privacyURL = null;
        try{
            privacyURL = new URL(getString(R.string.Bsljtvx8nk));
        } catch(MalformedURLException e) { }

        // The listener shows the form as soon as it loads, so a single load() call both fetches
        // and displays it.
        consentForm = new ConsentForm.Builder(this, privacyURL)
             .withListener(new ConsentFormListener() {
                 @Override
                 public void onConsentFormLoaded() { consentForm.show(); }

                 @Override
                 public void onConsentFormOpened() {   }

                 @Override
                 public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                     SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

                     // Any status other than PERSONALIZED stores true, meaning non-personalized.
                     // commit() writes synchronously. The new flag affects only ad requests built
                     // afterwards, not ads already loaded.
                     if(consentStatus.equals(ConsentStatus.PERSONALIZED)){ prefs.edit().putBoolean(NPA_PREF_KEY, false).commit(); personalizedAds = true; } else { prefs.edit().putBoolean(NPA_PREF_KEY, true).commit(); personalizedAds = false; }
                 }

                 @Override
                 public void onConsentFormError(String errorDescription) {  }
              })
              .withNonPersonalizedAdsOption()
              .withPersonalizedAdsOption()
              .build();

        consentForm.load();
    }
    /**
     * The banner is hidden before the interstitial appears. With no loaded interstitial, the code
     * moves on at once.
     */
    private void showAdThenProceed() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(SplashAdActivity.this);
        } else {
            openNextActivity();
        }
    }
    private void openNextActivity() {
        // The extras reuse the same three keys that onCreate reads, passing this screen's map on
        // unchanged. This activity is not finished here, so it stays on the back stack.
        if(launchNextOnClose) {
            Intent i = new Intent(this, LevelDetailActivity.class);
            i.putExtra("Ybcjla13vgn0xahv", titleText);
            i.putExtra("Oztwhkj6jutgza", subtitleText);
            i.putExtra("eijr9uxst73rnbcwb", imageId);
            startActivity(i);
        } else { finish(); }
    }
    private void loadBannerAd(){
        AdRequest adRequest;

        // Non-personalized requests carry the extra "npa" = "1" for the AdMob adapter.
        if(personalizedAds){ adRequest = new AdRequest.Builder().build(); } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    @Override
    public void finish(){
        // Clearing the flag makes the interstitial's dismissal call openNextActivity, which calls
        // finish() again. By then interstitialAd is null (cleared when the ad showed), so the
        // second call reaches super.finish().
        launchNextOnClose = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(SplashAdActivity.this);
        } else {
            super.finish();
        }
    }

    private void loadInterstitialAd(){
        AdRequest adRequest;
        if(personalizedAds){ adRequest = new AdRequest.Builder().build(); } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
            
        // Both outcomes then call loadBannerAd, so the banner waits until this request resolves.
        InterstitialAd.load(this, getString(R.string.Nfzhcjhpmwcvyvyrz), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override public void onAdDismissedFullScreenContent() { openNextActivity(); }
                    // Cleared once shown, so each loaded ad is shown at most once, and onResume
                    // requests a fresh one when the user returns.
                    @Override public void onAdShowedFullScreenContent() { interstitialAd = null; }
                    @Override public void onAdFailedToShowFullScreenContent(AdError adError) { interstitialAd = null; openNextActivity(); }
                });
                loadBannerAd();
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        // Skipped while an unshown ad is still held, which avoids a second request.
        if (interstitialAd == null) { loadInterstitialAd(); }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.Gqygyik){
            Uri uri = Uri.parse(getString(R.string.Bsljtvx8nk));

            try{ startActivity(new Intent(Intent.ACTION_VIEW, uri)); } catch(Exception e) { }
            return true;
        }
        else if (id == R.id.ivxpwgqbgirj){ try{ loadConsentForm(); } catch( Exception e) { } return true; }

        else if (id == R.id.Zr1ztgqpoiiufafxc){ try{ startActivity(new Intent(this, MainActivity.class)); } catch(Exception e) { } return true; }

        // Every item, known or not, is reported as handled.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.kjige9zq4r0eh, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fndzdezcwfp7jiu2);

        bannerAd = findViewById(R.id.bannerAdView);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // A stored true means non-personalized ads.
        if (prefs.getBoolean(NPA_PREF_KEY, false)) {
           personalizedAds = false;
        } else {
           personalizedAds = true;
        }

        titleText = getIntent().getStringExtra("Ybcjla13vgn0xahv");
        imageId = getIntent().getStringExtra("eijr9uxst73rnbcwb");
        subtitleText = getIntent().getStringExtra("Oztwhkj6jutgza");
    
        TextView mapNameText = findViewById(R.id.fx3kx2jid1uze);
        mapNameText.setText(titleText);

        ImageView mapImage = findViewById(R.id.p46cc0bzq);
        // For example, imageId "5" gives "cdnafpn510". getIdentifier returns 0 if no drawable has
        // that name.
        String mapImageName = "cdnafpn" + imageId + "10";
        int mapImageId = getResources().getIdentifier(mapImageName, "drawable", getPackageName());
        mapImage.setImageResource(mapImageId);

        statusText = findViewById(R.id.wnnnu8up);

        percentText = findViewById(R.id.kj01dfo);

        progressBar = findViewById(R.id.Fjg7wpv6qqqgcs);

        startButton = findViewById(R.id.jlayllw4jkqnq);

        continueButton = findViewById(R.id.Ycmloh1v0);
        continueButton.setVisibility(View.INVISIBLE);

        // Runs on a background thread, so sleeping does not block the UI. After a 1403 ms pause
        // there are 100 steps of 4 to 343 ms each (nextInt(340) gives 0 to 339, then +4). The
        // total is therefore about 1.8 s to 35.7 s.
        final Runnable work = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1403);
                while(progress < 100){
                    SystemClock.sleep(new Random().nextInt(340)+3+1);
                    ++progress;
                    // The posted runnable reads progress when it runs, not when it is posted, so
                    // the value shown can be ahead of this step.
                    uiHandler.post(new Runnable() { public void run() {
                        percentText.setText(String.valueOf(progress) + "%");
                        progressBar.setProgress(progress);
                    }});
                }
                uiHandler.post(new Runnable() { public void run() {
                    statusText.setText(getString(R.string.Mpdafp61q));
                    // The counter is reset here, and the label is set to "100%" explicitly because
                    // the counter no longer holds that value.
                    progress = 0;
                    percentText.setText("100%");
                    continueButton.setVisibility(View.VISIBLE);
                }});
            }
        };

        startButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                // Hiding and disabling the button stops a second worker thread from starting while
                // one is running.
                startButton.setEnabled(false);
                startButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.Uoubwwmqa72bv));
                statusText.setVisibility(View.VISIBLE);
                new Thread(work).start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { 
                // Puts every view back to its starting state before leaving, so the screen looks
                // fresh if the user comes back to it.
                progress = 0;
                percentText.setText("");
                startButton.setEnabled(true);
                startButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);

                // Must be set before showAdThenProceed, because the dismissal callback and the
                // no-ad path both read it through openNextActivity.
                launchNextOnClose = true;
                showAdThenProceed();
            }
        });
    }
}
