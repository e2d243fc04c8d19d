/*
 * Shows the about screen. onCreateView inflates the layout and starts a native ad that stays
 * hidden until it loads, then setupViews fills in the title and wires three rows to this fragment.
 * onClick routes each row tap by view id to an intent that shares the app, opens its store page or
 * starts a feedback email. The rate and feedback actions catch the case where no app can handle
 * the intent.
 */
package com.allerex.funnyjokessms.search;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class AboutFragment extends Fragment implements View.OnClickListener {
	
	private NativeExpressAdView adView;
	
	private TextView aboutTitle;
	private ImageView shareImage, rateImage, feedbackImage;
	private RelativeLayout shareRow, rateRow, feedbackRow;
	
	/**
	 * Plain-text send intent whose link is built from the running package name, so it follows the
	 * app id without edits; no handler check is made here.
	 */
	private void shareApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				"Hey check out this amazing app for get best funny jokes sms.\n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}
	
	/**
	 * One of the added flags is only defined from Lollipop on, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void rateApp() {
		Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		// Tries the store app first; if no activity handles the market scheme, the web page for
		// the same package id opens instead.
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
		}
	}
	
	private void sendFeedback() {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "feedback@mail.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Funny Jokes SMS - Feedback");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Write your feedback content here.");

		// The chooser wraps the mailto intent so the user picks an email app; having none is
		// reported with a toast instead of a crash.
		try {
			startActivity(Intent.createChooser(emailIntent, "Send Feedback"));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void setupViews(View view) {
		aboutTitle = (TextView) view.findViewById(R.id.aboutTitle);
		String tempAppName = getString(R.string.app_name);
		// Appends a fixed version label to the app name, separated by a space.
		tempAppName = tempAppName.concat(" ").concat("1.2");
		aboutTitle.setText(tempAppName);

		shareImage = (ImageView) view.findViewById(R.id.aboutShareImage);
		rateImage = (ImageView) view.findViewById(R.id.aboutRateImage);
		feedbackImage = (ImageView) view.findViewById(R.id.aboutFeedbackImage);
		
		shareImage.setColorFilter(Color.parseColor("#009688"));
		rateImage.setColorFilter(Color.parseColor("#00bcd4"));
		feedbackImage.setColorFilter(Color.parseColor("#ff9800"));
		
		shareRow = (RelativeLayout) view.findViewById(R.id.aboutShareRow);
		rateRow = (RelativeLayout) view.findViewById(R.id.aboutRateRow);
		feedbackRow = (RelativeLayout) view.findViewById(R.id.aboutFeedbackRow);

		shareRow.setOnClickListener(this);
		rateRow.setOnClickListener(this);
		feedbackRow.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		
		// Hidden right after the load call so no empty slot shows; onAdLoaded reveals it, and a
		// failed load leaves it hidden.
		adView = (NativeExpressAdView) view.findViewById(R.id.aboutNativeAd);
		adView.loadAd(Utils.getAdRequest());
		adView.setVisibility(View.GONE);
		
		final VideoOptions adOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();
		adView.setVideoOptions(adOptions);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
		
		adView.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});
				
		// Needs the inflated view; it binds the three rows to this fragment as their click
		// listener.
		setupViews(view);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Ids not matched here are ignored.
		switch (v.getId()) {
			case R.id.aboutShareRow:
				shareApp();
				break;
			case R.id.aboutRateRow:
				rateApp();
				break;
			case R.id.aboutFeedbackRow:
				sendFeedback();
				break;
		}
	}

}
