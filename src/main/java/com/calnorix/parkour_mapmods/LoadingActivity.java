/*
 * Shows a map's title and picture taken from the starting intent and lets the user run a timed
 * progress count on a background thread. When the count ends, the continue button shows an
 * interstitial ad and then opens SplashAdActivity with the same extras. The stored consent choice,
 * which the consent form can change, decides whether the banner and interstitial requests carry
 * the non-personalized extra. The shouldOpenNext flag decides whether dismissing an interstitial
 * opens the next screen or closes this one.
 */
package com.calnorix.parkour_mapmods;

import android.content.Intent;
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

public class LoadingActivity extends AppCompatActivity {



	/**
	 * These three values come from the starting intent and are passed on unchanged, under the same
	 * extra keys, by proceedToNext.
	 */
	String title;
	String description;
	String imageCode;

	/**
	 * The progress thread posts its view updates here, so they run on the thread that created the
	 * activity rather than on the worker.
	 */
	private final Handler uiHandler = new Handler();

	private TextView statusText;
	private Button startButton;
	private Button continueButton;
	private ProgressBar progressBar;
	private TextView percentText;
	private InterstitialAd interstitialAd;
	private AdView bannerAd;
	private ConsentForm consentForm;
	/**
	 * Chooses between a plain ad request and one carrying the npa extra; set in onCreate and again
	 * when the consent form closes.
	 */
	private boolean personalizedAds;
	public static final String PREFS_NAME = "Qipewjz1";
	// Stored as true when the user chose non-personalized ads
    private static final String NON_PERSONALIZED_KEY = "Btt1hwr2v";

	/**
	 * Written by the worker thread and read and reset by UI-thread code; one round counts it from
	 * 0 to 100.
	 */
	private int progress = 0;
	/**
	 * Set to true only by the continue button; finish() clears it, so a later ad dismissal closes
	 * the activity instead of opening the next one.
	 */
	private boolean shouldOpenNext;

	private void loadConsentForm() {
		URL url = null;
		try {
			url = new URL(getString(R.string.Bsljtvx8nk));
		} catch (MalformedURLException e) {
		}

		consentForm = new ConsentForm.Builder(this,url)
				.withNonPersonalizedAdsOption()
				.withListener(new ConsentFormListener()
				{
					@Override
					public void onConsentFormLoaded() {
						// Showing waits for this callback; the load() call at the end of the
						// method starts loading.
						consentForm.show();
					}

					@Override
					public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
						// Any status other than PERSONALIZED stores the non-personalized flag.
						// commit() writes synchronously, and only ads requested after this point
						// use the new choice.
						if (status.equals(ConsentStatus.PERSONALIZED)) {
							getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(NON_PERSONALIZED_KEY, false).commit();
							personalizedAds = true;
						} else {
							getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(NON_PERSONALIZED_KEY, true).commit();
							personalizedAds = false;
						}
					}

					@Override
					public void onConsentFormError(final String errorDescription) {
					}

					@Override
					public void onConsentFormOpened() {

					}

				})
				.withPersonalizedAdsOption()
				.build();
		consentForm.load();
	}

	/**
	 * With an interstitial held, navigation waits for its dismiss or fail-to-show callback, which
	 * calls proceedToNext; otherwise it proceeds at once.
	 */
	private void showAdThenProceed() {
		bannerAd.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			proceedToNext();
		}
	}

	private void proceedToNext(){
		if (shouldOpenNext) {
			Intent intent = new Intent(LoadingActivity.this, SplashAdActivity.class);
			intent.putExtra("Ybcjla13vgn0xahv", title);
			intent.putExtra("Oztwhkj6jutgza", description);
			intent.putExtra("eijr9uxst73rnbcwb",imageCode);
			startActivity(intent);
		} else {
			finish();
		}
	}

	private void loadBannerAd(){

		AdRequest adRequest;

		// The npa value "1" in the AdMob adapter extras asks for non-personalized ads.
		if (personalizedAds){
			adRequest = new AdRequest.Builder().build();
		} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		}

		bannerAd.loadAd(adRequest);
		// The banner is made visible only when a load succeeds; a failed load leaves its
		// visibility unchanged.
		bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				bannerAd.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError e) {

			}
		});
	}
	@Override
    public void finish(){
		// Trace with an ad held: the first call shows the ad and returns without closing. The
		// shown callback clears interstitialAd, and dismissal calls proceedToNext. Because the
		// flag is now false, that calls finish() again, which now reaches super.finish().
		shouldOpenNext = false;
		bannerAd.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			super.finish();
		}
	}

	private void loadInterstitialAd() {

		AdRequest adRequest;

		if (personalizedAds){
			adRequest = new AdRequest.Builder().build();
		} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		}

		// The ad unit id comes from a string resource.
		InterstitialAd.load(this, getString(R.string.Fyajzjps),
				adRequest, new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd loadedAd) {
						interstitialAd = loadedAd;

						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								proceedToNext();
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Clearing the field here means the same ad is not shown twice,
								// and onResume requests a replacement.
								interstitialAd = null;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								interstitialAd = null;
								proceedToNext();
							}
						});

						// The banner is requested only after the interstitial load completes, on
						// success and on failure alike.
						loadBannerAd();
					}

					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						interstitialAd = null;

						loadBannerAd();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreate, so personalizedAds is already set before the first
		// request.
		if (interstitialAd == null){
			loadInterstitialAd();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Every item, including unmatched ids, reports the event as handled.
	    switch (item.getItemId()) {

			case R.id.Gqygyik:
				Uri url = Uri.parse(getString(R.string.Bsljtvx8nk));
				try {
					Intent policy = new Intent(Intent.ACTION_VIEW, url);
					startActivity(policy);
				} catch (Exception e) {
				}
				break;

			case R.id.Zr1ztgqpoiiufafxc:
				try {
					Intent act = new Intent(this, MainActivity.class);
					startActivity(act);
				} catch (Exception e) {
				}
				break;

			case R.id.ivxpwgqbgirj:
				try {
					// Reopening the form lets the user change the stored choice for later ad
					// requests.
					loadConsentForm();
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


	/**
	 * Reads the stored consent choice; a choice made later in the consent form updates it. A
	 * missing key means personalized ads.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xudx6l6m);

		bannerAd = findViewById(R.id.bannerAdView);

		if (getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(NON_PERSONALIZED_KEY, false)) {
			personalizedAds = false;
		} else {
			personalizedAds = true;
		}

		title = getIntent().getStringExtra("Ybcjla13vgn0xahv");
        imageCode = getIntent().getStringExtra("eijr9uxst73rnbcwb");
		description = getIntent().getStringExtra("Oztwhkj6jutgza");

    	TextView titleText = findViewById(R.id.fx3kx2jid1uze);
        titleText.setText(title);
        ImageView mapPicture = findViewById(R.id.p46cc0bzq);
        // Builds a drawable name such as "cdnafpn720" for imageCode "7". getIdentifier returns 0
        // when no drawable has that name.
        String mapPictureName = "cdnafpn"+imageCode+"20";
        mapPicture.setImageResource(getResources().getIdentifier(mapPictureName, "drawable", getPackageName()));
		statusText = findViewById(R.id.wnnnu8up);
		percentText = findViewById(R.id.kj01dfo);
		progressBar = findViewById(R.id.Fjg7wpv6qqqgcs);
		startButton = findViewById(R.id.Xzouhlfin5jmr);
		continueButton = findViewById(R.id.Ycmloh1v0);

		// Continue stays hidden until a progress round reaches 100.
		continueButton.setVisibility(View.INVISIBLE);


		Runnable progressRunnable = new Runnable() {
			@Override
			public void run() {
				// The worker waits 1517 ms, then runs 100 steps of 4 to 403 ms each, because
				// nextInt(400) gives 0 to 399 plus 4. A round therefore takes about 1.9 to 41.8
				// seconds.
				SystemClock.sleep(1517);
				while (progress < 100){
					SystemClock.sleep(new Random().nextInt(400) + 3 + 1);
					progress++;
					// Each posted update reads progress when it runs, not when it was posted.
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							percentText.setText(String.valueOf(progress) + "%");
							progressBar.setProgress(progress);
						}
					});
				}

				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// done
						statusText.setText(getString(R.string.Fkv57s7nj3rkhhx3w));
						// Reset so the next round starts counting from zero.
						progress = 0;
						percentText.setText("100%");
						continueButton.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				percentText.setVisibility(View.VISIBLE);
				// Disabling and hiding start means only one worker thread runs per round; continue
				// brings the button back.
				startButton.setEnabled(false);
				startButton.setVisibility(View.GONE);
				continueButton.setVisibility(View.INVISIBLE);
				statusText.setText(getString(R.string.Bjgtiqkf));
				statusText.setVisibility(View.VISIBLE);
				new Thread(progressRunnable).start();
			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Restores the views to their pre-start state.
				progress = 0;
				percentText.setText("");
				startButton.setEnabled(true);
				startButton.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.INVISIBLE);
				continueButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				percentText.setVisibility(View.INVISIBLE);

				// The flag must be set before the ad is shown so that its dismissal opens the next
				// screen instead of finishing.
				shouldOpenNext = true;
				showAdThenProceed();
			}
		});
    }
}
