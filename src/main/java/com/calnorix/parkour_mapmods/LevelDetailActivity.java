/*
 * Shows one level's detail screen: a title and an image chosen from a key passed in the starting
 * intent, a button that launches another app by package name, and a continue button. Leaving the
 * screen, through continue or through finish(), first shows a preloaded interstitial ad when one
 * is ready. Only the ad's dismissal or show-failure callback then moves on through proceedAfterAd,
 * which reads openMainAfterAd to choose between opening MainActivity and really finishing. Every
 * ad request follows personalizedAds, which is read from shared preferences at creation and
 * rewritten by the consent form. A one-time rating dialog may appear on creation.
 */
package com.calnorix.parkour_mapmods;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

/**
 * Holds ad state across callbacks, so the load callbacks, the show callbacks and finish() all read
 * and clear the same interstitialAd field.
 */
public class LevelDetailActivity extends AppCompatActivity {

        String titleText;
        String extraText;
        String imageKey;
        private AdView bannerAdView;
        /**
         * A loaded interstitial that has not been shown yet. It is null while none is ready, and
         * it is reset to null once the ad shows or fails to show, so each ad is shown at most
         * once.
         */
        private InterstitialAd interstitialAd;
        private ConsentForm consentForm;
        public static final String PREFS_NAME = "Qipewjz1";
        private static final String NON_PERSONALIZED_KEY = "Btt1hwr2v";
        /**
         * True unless the stored non-personalized flag is set. It decides whether banner and
         * interstitial requests carry the non-personalized extra.
         */
        private boolean personalizedAds;
        /**
         * Set just before an interstitial is shown. True when the continue button started the
         * exit, so proceedAfterAd opens MainActivity. finish() sets it false, so the same path
         * closes the screen instead.
         */
        private boolean openMainAfterAd;
        private Button continueButton;
        private Button launchButton;
        private static final String RATING_SHOWN_PREFS_KEY = "dz9wbpujwaarke";
        public static final String RATING_PREFS_NAME = "Dnxptg6vf28je";
        private void showConsentForm() {
            URL privacyUrl = null;
            try {
                // If the URL is malformed, privacyUrl stays null and is passed to the builder as
                // it is.
                privacyUrl = new URL(getString(R.string.Bsljtvx8nk));
            } catch (MalformedURLException e) {
            }
            // The builder is given both ad options, so the form offers a personalized and a
            // non-personalized choice. The listener below shows the form once loading completes.
            consentForm = new ConsentForm.Builder(this, privacyUrl)
                    .withNonPersonalizedAdsOption()
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            // Showing happens from this callback, which fires after the load()
                            // call at the end of the method.
                            consentForm.show();
                        }

                        @Override
                        public void onConsentFormOpened() {}

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            // Any status other than PERSONALIZED, including UNKNOWN, stores the
                            // non-personalized flag, and the ads loaded from now on follow it.
                            if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                                // commit() writes synchronously, so the choice is stored before
                                // the callback returns. personalizedAds affects only requests made
                                // after this point, such as the next interstitial load in
                                // onResume.
                                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(NON_PERSONALIZED_KEY, false).commit();
                                personalizedAds = true;
                            } else {
                                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(NON_PERSONALIZED_KEY, true).commit();
                                personalizedAds = false; }
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {}
                    })
                    .withPersonalizedAdsOption()
                    .build();
            consentForm.load();
        }
        /**
         * Hides the banner, then shows the held interstitial, whose dismissal or show failure
         * later calls proceedAfterAd. With no ad ready, it calls proceedAfterAd at once.
         */
        private void showInterstitialThenProceed() {
            bannerAdView.setVisibility(View.GONE);
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                proceedAfterAd();
            }
        }

        /**
         * Runs after an interstitial ends or when none was available. When openMainAfterAd is
         * false, it calls the overridden finish(). By then interstitialAd has already been cleared
         * on show or failure, so that call reaches super.finish().
         */
        private void proceedAfterAd() {
            if (openMainAfterAd) {
                Intent mainIntent = new Intent(LevelDetailActivity.this, MainActivity.class);
                startActivity(mainIntent);
            } else {
                finish();
            }
        }
        /**
         * Called only from the interstitial load callbacks, so the banner request waits until the
         * interstitial load has either succeeded or failed.
         */
        private void loadBannerAd() {
            AdRequest bannerRequest;
            if (personalizedAds) {
                bannerRequest = new AdRequest.Builder().build();
            } else {
                Bundle extras = new Bundle();
                // The npa extra with value 1 asks the AdMob adapter for non-personalized ads. The
                // interstitial request below is built the same way.
                extras.putString("npa", "1");
                bannerRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            bannerAdView.loadAd(bannerRequest);
            // The banner becomes visible only when a load succeeds. A failed load leaves it as it
            // was, which is hidden if showInterstitialThenProceed or finish() ran earlier.
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    bannerAdView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdFailedToLoad(LoadAdError error) {}
            });
        }
        /**
         * Every call to finish() first shows a ready interstitial. The real close happens when
         * proceedAfterAd calls finish() again after the ad, by which time interstitialAd is null.
         * Clearing openMainAfterAd makes that second step close the screen rather than open
         * MainActivity.
         */
        @Override
        public void finish() {
            openMainAfterAd = false;
            bannerAdView.setVisibility(View.GONE);
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                super.finish();
            }
        }
        /**
         * Loads with the ad unit id stored in resources. The full-screen callback is attached on
         * load, so each show of this ad ends in proceedAfterAd once the ad is dismissed or fails
         * to show.
         */
        private void loadInterstitialAd() {
            AdRequest adRequest;
            if (personalizedAds) {
                adRequest = new AdRequest.Builder().build();
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            InterstitialAd.load(this, getString(R.string.ovmkfry), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    proceedAfterAd();
                                }
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Clearing on show keeps the same ad from being shown twice.
                                    // It also lets onResume load a fresh one when the screen
                                    // returns.
                                    interstitialAd = null;
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitialAd = null;
                                    proceedAfterAd();
                                }
                            });
                            loadBannerAd();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            interstitialAd = null;
                            loadBannerAd();
                        }
                    });
        }

        @Override
        public void onResume(){
            super.onResume();
            // Loads only when none is held, so returning to this screen with an unused ad keeps
            // that ad instead of replacing it.
            if (interstitialAd == null) {
                loadInterstitialAd();
            }
        }
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Each branch swallows its own exceptions, so a missing viewer or a consent failure
            // leaves the user on this screen. true is returned for every item, whether it matched
            // a case or not.
            switch(item.getItemId()) {
                case R.id.Gqygyik:
                    // The same string resource is used as the privacy URL given to the consent
                    // form.
                    final String hyperLink = getString(R.string.Bsljtvx8nk);
                    final Uri url = Uri.parse(hyperLink);
                    try {
                        Intent privacyIntent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(privacyIntent);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.ivxpwgqbgirj:
                    try {
                        // Lets the user change the ad consent choice. The new value applies only
                        // to ad requests made after the form closes.
                        showConsentForm();
                    } catch (Exception e) {
                    }
                    break;
                case R.id.Zr1ztgqpoiiufafxc:
                    try {
                        Intent mainIntent = new Intent(LevelDetailActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                    } catch (Exception e) {
                    }
                    break;
            }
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
            setContentView(R.layout.tci43vo);
            // Seconds since the epoch. It is compared below with a cutoff stored as a string
            // resource and parsed as a long.
            final long timestamp = System.currentTimeMillis() / 1000L;
            bannerAdView = findViewById(R.id.bannerAdView);
            // The key defaults to false when absent, so ads are personalized until the consent
            // form stores the non-personalized choice.
            if (getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(NON_PERSONALIZED_KEY, false)) {
                personalizedAds = false;
            } else { personalizedAds = true; }
            // getStringExtra returns null for any of these keys that the starting intent lacks.
            titleText = getIntent().getStringExtra("Ybcjla13vgn0xahv");
            imageKey = getIntent().getStringExtra("eijr9uxst73rnbcwb");
            extraText = getIntent().getStringExtra("Oztwhkj6jutgza");
            // Ask for a rating once, after the configured point in time
            if (timestamp > Long.parseLong(getString(R.string.Ps2on8fedli))) {
                // The prompt runs only while this flag is unset, and the flag is written after the
                // attempt below.
                if (!getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).getBoolean(RATING_SHOWN_PREFS_KEY, false)) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LevelDetailActivity.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        final View view = inflater.inflate(R.layout.stgkexrcvc9sxm, null);
                        final RatingBar ratingBar = view.findViewById(R.id.Whlakwaakdvnsoss);
                        builder.setMessage(getString(R.string.Lw1dvss6ed));
                        builder.setTitle(getString(R.string.eeg72hjmrgnu8koq));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getString(R.string.bdqruzr), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A rating of four stars or more opens the store listing for this
                                // app's own package. It tries the store app scheme first and falls
                                // back to a web address when no activity handles that scheme.
                                // Lower ratings only show a toast.
                                if (ratingBar.getRating() >= 4) {
                                    try {
                                        LevelDetailActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                                    } catch (ActivityNotFoundException anfe) {
                                        LevelDetailActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                    }
                                } else {
                                    Toast.makeText(LevelDetailActivity.this,  getString(R.string.Kfgod7uwqg5), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        builder.setView(view);
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag is written after the try block, so it is set even if building or
                    // showing the dialog throws. The prompt is therefore attempted only once.
                    getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATING_SHOWN_PREFS_KEY, true).commit();
                }
            }
            TextView titleDisplay = findViewById(R.id.fx3kx2jid1uze);
            titleDisplay.setText(titleText);
            ImageView smallerImage = findViewById(R.id.p46cc0bzq);
            // Drawable is looked up by a name built from the passed image key
            String imageName = "cdnafpn"+imageKey+"20";
            // The resource name is the fixed prefix, the key and the fixed suffix; for example,
            // key 7 gives cdnafpn720. getIdentifier returns 0 when no drawable has that name.
            smallerImage.setImageResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));
            continueButton = findViewById(R.id.pkuwossb);
            launchButton = findViewById(R.id.mvc3lrsgqwkkai);
            launchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // getLaunchIntentForPackage returns null when the package named in
                        // resources is not installed or has no launcher entry. In that case a
                        // dialog with a single dismiss button is shown instead.
                        Intent launchGameIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.mvq7e4iq3tsq));
                        if (launchGameIntent != null) {
                            // Starts the other app in its own task rather than on top of this one.
                            launchGameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launchGameIntent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LevelDetailActivity.this);
                            builder.setMessage(getString(R.string.Bpcesmhr0))
                            .setTitle(getString(R.string.bdcdgtr0re9gt0))
                                    .setPositiveButton(getString(R.string.Ixb0aagyxfxdadkck), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.create();
                            builder.show();
                        }
                    }
                    catch (Exception ex) {
                    }
                }
            });
            continueButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Set before the ad is shown, so proceedAfterAd opens MainActivity instead of
                    // finishing, whether it runs after the ad or right away.
                    openMainAfterAd = true;
                    showInterstitialThenProceed();
                }
            });
        }
    }
