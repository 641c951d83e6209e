/*
 * Shows one map's install screen. It reads the title, id and output file name from the starting
 * intent and, on install, copies a bundled mod asset into app-private storage while a background
 * thread animates a simulated percentage through uiHandler. The play button resets the screen,
 * sets openMapAfterAd and goes through the interstitial, whose dismiss or show-failure callback
 * calls proceedToMap to start LoadingActivity with the same three extras. finish() clears that
 * flag, so the same callback closes the activity instead. Ad requests carry the "npa" extra unless
 * personalised ads were chosen; onResume loads the interstitial and then the banner.
 */
package com.calnorix.parkour_mapmods;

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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class MapInstallActivity extends AppCompatActivity {
	//Banner ad, interstitial ad, consent form boolean
	private AdView bannerAdView;
	private InterstitialAd interstitialAd;
	private ConsentForm consentForm;
	private boolean personalisedAds;
	
	//Global vars
	String mapId;
	String mapTitle;
	String outputFileName;
	
	//Other
	public static final String PREFS_NAME = "Qipewjz1";
	private static final String NON_PERSONALIZED_KEY = "Btt1hwr2v";
	
	/*
	*	Show the AdMob consent form
	*/
	private void showConsentForm() {
		// If the string resource is not a valid URL, the exception is ignored and null is passed
		// to the builder.
		URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Bsljtvx8nk));
        } 
		catch (MalformedURLException e) {}
        consentForm = new ConsentForm.Builder(this, privacyUrl)
			.withNonPersonalizedAdsOption()
			.withListener(new ConsentFormListener() {
				@Override
				public void onConsentFormLoaded() {
					// consentForm is assigned before load() is called, so the field is already set
					// when this callback fires.
					consentForm.show();
				}
				@Override
				public void onConsentFormOpened() {}
				@Override
				public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
					// Any status other than PERSONALIZED, including UNKNOWN, stores the
					// non-personalised flag. Ads that are already loaded are not reloaded here;
					// only later requests read the new value.
					if(consentStatus.equals(ConsentStatus.PERSONALIZED)) {
						// commit() writes synchronously, so onCreate in a later launch reads this
						// choice.
						getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(NON_PERSONALIZED_KEY, false).commit();
						personalisedAds = true;
					}
					else {
						getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(NON_PERSONALIZED_KEY, true).commit();
						personalisedAds = false;
					}
				}
				@Override
				public void onConsentFormError(String errorDescription) {}
			})
			.withPersonalizedAdsOption()
			.build();
        consentForm.load();
	}
	
	//Show interstitial ad and then open the map
	private boolean openMapAfterAd;
	private void showAdThenProceed() {
		bannerAdView.setVisibility(View.GONE);
		// With no ad held, for example after one was shown or failed, the map path runs straight
		// away instead of waiting for a dismiss callback.
		if(interstitialAd != null){
			interstitialAd.show(this);
		}
		else{
			proceedToMap();
		}
	}
	private void proceedToMap() {
		if(openMapAfterAd){
			// This activity is not finished here, so it stays on the back stack under
			// LoadingActivity.
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.putExtra("Ybcjla13vgn0xahv", mapTitle);
			intent.putExtra("Oztwhkj6jutgza", outputFileName);
			intent.putExtra("eijr9uxst73rnbcwb", mapId);
			startActivity(intent);
		}
		else{
			finish();	//Exit activity
		}
	}
	
	//Load the banner ad
	private void loadBannerAd() {
		//Respect privacy
		AdRequest adRequest;
		if(personalisedAds){
			adRequest = new AdRequest.Builder().build();
		}
		else {
			// The "npa" = "1" extra asks AdMob for non-personalised ads; this is the same request
			// that loadInterstitialAd builds.
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();
		}
		
		bannerAdView.loadAd(adRequest);
		bannerAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The banner becomes visible only after a successful load; a failed load leaves
				// its visibility unchanged.
				bannerAdView.setVisibility(View.VISIBLE);
			}
			@Override
            public void onAdFailedToLoad(LoadAdError adError) {}
        });
    }
	
	/*
	*	Show the interstitial ad, if loaded, before closing
	*/
	@Override
	public void finish() {
		// Cleared so the ad's dismiss callback ends in finish() instead of opening the map. That
		// second finish() reaches super.finish() because showing the ad has already nulled
		// interstitialAd.
		openMapAfterAd = false; //Disable map if user wants to exit
		bannerAdView.setVisibility(View.GONE);
		if(interstitialAd != null){
			interstitialAd.show(this);
		}
		else{
			super.finish();
		}
	}
	private void loadInterstitialAd() {
		//Respect privacy
		AdRequest adRequest;
		if(personalisedAds){
			adRequest = new AdRequest.Builder().build();
		}
		else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();
		}
		
		// The banner is loaded from both callbacks, so it always loads after the interstitial has
		// succeeded or failed, and again on each reload.
		InterstitialAd.load(this, getString(R.string.cvqyephdsg0f4f), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						proceedToMap();
					}
					@Override
					public void onAdShowedFullScreenContent() {
						// Nulling here sends a later finish() or showAdThenProceed down its direct
						// path and lets the next onResume fetch a fresh ad.
						interstitialAd = null;
					}
					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						interstitialAd = null;
						// A failed show continues as if the ad had been dismissed, so the map
						// still opens or the activity still closes.
						proceedToMap();
					}
				});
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
		// Only loads when no ad is held. The field is null after an ad was shown, failed to show
		// or failed to load.
		if(interstitialAd == null){
			loadInterstitialAd();
		}
	}

	/*
	*	Consent and privacy policy options in menu
	*/
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Exceptions from each action are swallowed, for example when no app can handle
		// ACTION_VIEW. true is returned for every item, including unmatched ones.
		int itemId = menuItem.getItemId();
		if(itemId == R.id.Gqygyik) {
			Uri privacyPolicyUri = Uri.parse(getString(R.string.Bsljtvx8nk));
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
				startActivity(intent);
			}
			catch (Exception e) {}
		}
		else if(itemId == R.id.ivxpwgqbgirj) {
			try {
				showConsentForm();
			}
			catch (Exception e) {}
		}
		else if(itemId == R.id.Zr1ztgqpoiiufafxc) {
			try {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			catch (Exception e) {}
		}
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.kjige9zq4r0eh, menu);
		return true;
	}
	
	/*
	*	Simulated install screen
	*/
	private final Handler uiHandler = new Handler();
	/**
	 * Shared state: the worker thread increments it and the posted runnables read it on the UI
	 * thread.
	 */
	private int progress = 0;
	private TextView statusText, percentText;
	private ProgressBar progressBar;
	private Button installButton, playButton;
	@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nnh1a4erebu);
		
			//Banner ad
		bannerAdView = findViewById(R.id.bannerAdView);
				
			//Respect privacy
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A missing key reads as false, so ads stay personalised until the consent form stores a
        // choice.
        if (prefs.getBoolean(NON_PERSONALIZED_KEY,false)) {
			personalisedAds = false;
        } else {
            personalisedAds = true;
        }

		//Global vars
		mapTitle = getIntent().getStringExtra("Ybcjla13vgn0xahv");
		mapId = getIntent().getStringExtra("eijr9uxst73rnbcwb");
		outputFileName = getIntent().getStringExtra("Oztwhkj6jutgza");
		
		//Heading
		TextView title = findViewById(R.id.fx3kx2jid1uze);
		title.setText(mapTitle);
		
		//Image
		ImageView mapImage = findViewById(R.id.p46cc0bzq);
		// For example, mapId "5" looks up the drawable named "cdnafpn510".
		int imageResId = getResources().getIdentifier("cdnafpn" + mapId + "10", "drawable", getPackageName());
		mapImage.setImageResource(imageResId);
		
		//Status
		statusText = findViewById(R.id.wnnnu8up);
		percentText = findViewById(R.id.kj01dfo);
		progressBar = findViewById(R.id.Fjg7wpv6qqqgcs);
		
		//Buttons
		installButton = findViewById(R.id.Khcjbwwkpxfwums);
		playButton = findViewById(R.id.Ycmloh1v0);
		playButton.setVisibility(View.INVISIBLE);
				
			//Percent loading and install sim
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				// After the 1531 ms pause, 100 steps each sleep 4–473 ms (nextInt(470) gives
				// 0–469, plus 3, plus 1). The count therefore reaches 100 between about 0.4 s and
				// 47.3 s later.
				SystemClock.sleep(1531);
				while (progress < 100) {
					int randomDelay = new Random().nextInt(470) + 3;
					SystemClock.sleep(randomDelay + 1);
					progress++;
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
						statusText.setText(getString(R.string.zu9uh7f));	//Change text to installed
						// This runs after the loop has ended, so resetting here cannot race with
						// the worker's increments.
						progress = 0;										//Reset for future install
						percentText.setText("100%");													
						playButton.setVisibility(View.VISIBLE);					//Show play button
					}
				});
			}
		};
		
		//Click install
		installButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//Start install ui
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				percentText.setVisibility(View.VISIBLE);
				// Disabling and hiding the button stops a second progress thread from starting
				// while one is running. The play button stays hidden until this thread finishes.
				installButton.setEnabled(false);			//Disable button
				installButton.setVisibility(View.GONE);		//Hide button
				playButton.setVisibility(View.INVISIBLE);
				statusText.setText(getString(R.string.fbejbjf));
				statusText.setVisibility(View.VISIBLE);
				Thread newThread = new Thread(myRunnable);		//Separate thread for percent counting
				newThread.start();
				
				//Copy mod from assets to app storage
				try (
					InputStream in = getAssets().open("mods/" + mapId + getString(R.string.Zp8ozj0fmy));
					FileOutputStream out = openFileOutput(outputFileName, MODE_PRIVATE)
				){
					// Copies in 1024-byte chunks until read() returns -1 at end of stream. The
					// copy runs on the UI thread, separate from the simulated progress.
					// MODE_PRIVATE replaces any earlier file of the same name.
					byte[] buffer = new byte[1024];
					int read;
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				}
				catch (IOException e) {
					// A missing asset or write error is only logged. The progress animation still
					// finishes and the play button still appears.
					e.printStackTrace();
				}
			}
		});
		
		//Click play = go back to install button
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Restoring the pre-install layout before leaving means that returning from
				// LoadingActivity shows the install button again.
				progress = 0;														//Reset percent
				percentText.setText("");
				installButton.setEnabled(true);										//Activate install button
				installButton.setVisibility(View.VISIBLE);							//Show install
				statusText.setVisibility(View.INVISIBLE);
				
				playButton.setVisibility(View.INVISIBLE);							//Hide play
				progressBar.setVisibility(View.INVISIBLE);
				percentText.setVisibility(View.INVISIBLE);
				
				// Set before showing the ad so that the dismiss callback opens the map rather than
				// finishing.
				openMapAfterAd = true;
				showAdThenProceed();
			}
		});
	}
}
