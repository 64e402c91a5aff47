/*
 * Base activity for a settings screen that pairs an options pager with interstitial and native
 * ads. onCreate starts loading the ads before the layout is set, then wires the pager, the
 * ad-close listeners, a loader dialog and the buttons. When the loader dialog finishes, the open
 * interstitial is shown through startMediation, which tries the Facebook ad before the AdMob one,
 * and the ad callbacks dismiss the dialog. Apply taps run the subclass's onApplyClickListener
 * either directly or after the random interstitial closes, coordinated through the shared load
 * flags, apply, deferApplyToAd and mCount.
 */
package bb.teamzibr.application;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bb.teamzibr.application.ads.AdTypes;
import bb.teamzibr.application.selector.OptionsPagerAdapter;
import bb.teamzibr.application.selector.WrapContentHeightViewPager;
import bb.teamzibr.application.selector.indicator.IndicatorAdapter;
import bb.teamzibr.template.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Subclasses supply the pager adapters, the hint bitmap, the apply and randomize actions, and the
 * firstTime and registerListeners hooks called at the end of onCreate.
 */
public abstract class SettingsActivityTemplate extends AppCompatActivity {

    private WrapContentHeightViewPager mPager;
    protected OptionsPagerAdapter mPagerAdapter;
    protected Button mButtonApply;
    private Button mButtonRandom;
    /**
     * Read from intent extras in initPager; rate 4 or more 3 opens a fixed pager page, and -1
     * means the extra was absent.
     */
    private int rate;
    private int more;
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;
    private com.facebook.ads.InterstitialAd mInterstitialAdOpen;
    private com.facebook.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd mAdmobInterstitialAdOpen;
    private InterstitialAd mAdmobInterstitialAdApply;
    public LoaderDialog myDialog;
    /**
     * Becomes true once the Facebook open interstitial loads; startMediation clears it before
     * showing, so the same ad is not shown twice.
     */
    private boolean FBadLoadedOpen;
    private boolean FBadLoaded;
    /**
     * Only the first apply tap after apply becomes 1 waits for the interstitial's close callback;
     * it is cleared after that tap and when the random Facebook ad is clicked.
     */
    private boolean deferApplyToAd = true;
    /**
     * Both of these start true and turn false only when the AdMob load fails, so they mean the
     * load has not failed rather than that an ad is ready.
     */
    private boolean AdmobInterApplyLoaded = true;
    private boolean AdmobInterOpenLoaded = true;
    /**
     * Cleared in onUserLeaveHint so the open interstitial is not started once the user has left
     * the screen.
     */
    public boolean dialogFinished = true;
    /**
     * Starts at 1; showRandomInterstitial sets it to 0, so the random interstitial is requested at
     * most once per activity instance.
     */
    private int mCount = 1;

    /**
     * 0 until the first apply tap, which applies immediately; later taps go through the
     * interstitial path in initButtons.
     */
    private int apply = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsExceptionApplication.track("App opened", "open", "settings");
        // Ads are requested first so they can load while the loader dialog is showing.
        requestAllAds();
        showNativeAd(AdTypes.NATIVE);
        setContentView(R.layout.activity_settings);
        initPager();
        // Must follow requestAllAds, which creates the two AdMob interstitials these listeners
        // attach to; called earlier, it would dereference null fields.
        listenToAdClosing();
        myDialog = new LoaderDialog(this);
        initLoader();
        initToolbar();
        initButtons();
        registerListeners();
        firstTime();
    }

    /**
     * Creates two Facebook interstitials (open and random) and two AdMob interstitials (open and
     * apply), each with its own ad unit id from resources, and starts loading all of them.
     */
    private void requestAllAds() {
        requestNewInterstitialFacebook(AdTypes.INTERSTITIAL_OPEN);
        requestNewInterstitialFacebook(AdTypes.INTERSTITIAL_RANDOM);

        mAdmobInterstitialAdOpen = new InterstitialAd(this);
        mAdmobInterstitialAdOpen.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobInterstitialAdOpen.loadAd(adRequest);



        mAdmobInterstitialAdApply = new InterstitialAd(this);
        mAdmobInterstitialAdApply.setAdUnitId(getResources().getString(R.string.admob_interstitial_id_apply));
        AdRequest adRequestApply = new AdRequest.Builder().build();
        mAdmobInterstitialAdApply.loadAd(adRequestApply);
    }

    /**
     * Closing the AdMob open ad dismisses the loader dialog, and closing the AdMob apply ad
     * performs the deferred apply. A load failure clears the matching flag, which the fallback
     * checks in initLoader and initButtons read.
     */
    private void listenToAdClosing() {
        mAdmobInterstitialAdOpen.setAdListener(new AdListener()  {
            @Override
            public void onAdClosed() {
                myDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdmobInterOpenLoaded = false;
            }
        });

        mAdmobInterstitialAdApply.setAdListener(new AdListener()  {
            @Override
            public void onAdClosed() {
                onApplyClickListener();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdmobInterApplyLoaded = false;
            }
        });
    }

    protected void showAdmobOpen() {
        if (mAdmobInterstitialAdOpen.isLoaded()) {
            mAdmobInterstitialAdOpen.show();
        }
    }

    private void initAdmobNative() {
    NativeExpressAdView adView = findViewById(R.id.adViewadmob);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();

        adView.loadAd(adRequest);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getAppTitle());
        tvTitle.setTypeface(Util.getAppTypeface(getApplicationContext()));
    }

    protected void initButtons() {
        mButtonApply = findViewById(R.id.button_apply);
        mButtonRandom = findViewById(R.id.button_random);

        mButtonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: on the first tap apply is 0, so it applies at once and sets apply to 1.
                // On the second tap, with either apply ad not failed, the direct call is skipped
                // and the random interstitial's close callback applies. On the third tap
                // deferApplyToAd is false, so it applies directly.
                if (apply == 1) {
                    // Apply straight away when both apply ads failed, or when the deferred first
                    // attempt is already used. Otherwise the ad's dismiss or close callback
                    // applies instead. && binds tighter, so this reads (noFB && noAdmob) ||
                    // !deferApplyToAd.
                    if (!FBadLoaded && !AdmobInterApplyLoaded || !deferApplyToAd) {
                        onApplyClickListener();
                    }
                    showRandomInterstitial();
                    deferApplyToAd = false;
                } else {
                    onApplyClickListener();
                    apply = 1;
                }
            }
        });

        mButtonRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomize();
            }
        });

        mButtonApply.setTypeface(Util.getAppTypeface(getApplicationContext()));
        mButtonRandom.setTypeface(Util.getAppTypeface(getApplicationContext()));
    }

    protected abstract void onApplyClickListener();

    protected String getAppTitle() {
        return getResources().getString(R.string.app_title);
    }

    public abstract Bitmap getActorHint();

    protected void initPager() {
        mPager = findViewById(R.id.view_pager);
        // Keeping as many pages alive as there are option titles means no page is destroyed while
        // swiping.
        mPager.setOffscreenPageLimit(getResources().getStringArray(R.array.options).length);
        mPagerAdapter = new OptionsPagerAdapter(this);
        mPager.setAdapter(mPagerAdapter);
        mPagerAdapter.registerActorAdapter(getActorsAdapter());
        mPagerAdapter.registerBackgroundAdapter(getBackgroundsAdapter());

        RecyclerView indicator = findViewById(R.id.recycler_indicator);
        indicator.setHasFixedSize(true);
        indicator.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        indicator.setAdapter(new IndicatorAdapter(getApplicationContext(), mPager, getActorHint() ));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The wrap-content pager is re-measured for the new page's height, and the
                // indicator items rebind against the new current page.
                mPager.reMeasureCurrentPage(position);
                indicator.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (getIntent() != null) {
            // A missing extra yields -1. If getIntent() were null, both fields would keep their
            // default 0, which matches neither case below.
            rate = getIntent().getIntExtra("rate", -1);
            more = getIntent().getIntExtra("more", -1);
        }

        // A rate value of 4 wins over more; each case jumps to a fixed page and records an
        // analytics event.
        if (rate == 4) {
            mPager.setCurrentItem(3);
            AnalyticsExceptionApplication.track("Push notification", "open", "rate");
        }
        else if (more == 3) {
            mPager.setCurrentItem(2);
            AnalyticsExceptionApplication.track("Push notification", "open", "more apps");
        }
    }

    private void initLoader() {
        // Shown immediately; its finish action decides whether an open interstitial takes its
        // place.
        myDialog.show();

        myDialog.setOnFinishAction(new Runnable() {
            @Override
            public void run() {
                // When both open ads have failed to load, nothing can be shown, so the dialog is
                // closed directly. Otherwise the open mediation runs and the ad callbacks close
                // the dialog.
                if (!FBadLoadedOpen && !AdmobInterOpenLoaded)
                    myDialog.dismiss();
                else {
                    if (dialogFinished) {
                        startMediation(AdTypes.INTERSTITIAL_OPEN);
                    }
                }
            }
        });
    }

    @Override
    protected void onUserLeaveHint() {
        // Marks that the user is leaving, for example by pressing Home, so the loader's finish
        // action won't start the open ad.
        dialogFinished = false;

        super.onUserLeaveHint();
    }

    protected abstract void firstTime();

    public abstract void registerListeners();

    public abstract RecyclerView.Adapter getActorsAdapter();

    public abstract RecyclerView.Adapter getBackgroundsAdapter();

    public abstract void randomize();

    /**
     * Each case replaces the field with a new ad object, sets its listener and starts loading; the
     * listener keeps the matching loaded flag current.
     */
    protected void requestNewInterstitialFacebook(AdTypes adType) {
        switch (adType) {
            case INTERSTITIAL_OPEN:
                mInterstitialAdOpen = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_open));
                mInterstitialAdOpen.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Both display and dismissal close the loader dialog, so it is gone
                        // whether the user is still viewing the ad or has closed it.
                        myDialog.dismiss();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        myDialog.dismiss();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        mInterstitialAdOpen.destroy();
                        myDialog.dismiss();
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        FBadLoadedOpen = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        FBadLoadedOpen = true;
                    }
                });

                mInterstitialAdOpen.loadAd();
                break;
            case INTERSTITIAL_RANDOM:
                mInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_random));
                mInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Closing the random ad performs the apply that the button tap deferred.
                        onApplyClickListener();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // After a click, the next apply tap runs onApplyClickListener immediately
                        // instead of waiting for a close callback.
                        deferApplyToAd = false;
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        FBadLoaded = false;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        FBadLoaded = true;
                    }
                });

                mInterstitialAd.loadAd();
                break;
        }
    }

    /**
     * The Facebook ad is tried first, then AdMob; the Facebook flag is cleared before show, so a
     * later call cannot show the same ad again. Any other ad type falls through to the AdMob open
     * ad, and if nothing is loaded nothing is shown.
     */
    protected void startMediation(AdTypes adType) {
        switch (adType) {
            case INTERSTITIAL_OPEN:
                if (FBadLoadedOpen) {
                    FBadLoadedOpen = false;
                    mInterstitialAdOpen.show();
                } else if (mAdmobInterstitialAdOpen.isLoaded()) {
                    mAdmobInterstitialAdOpen.show();
                }
                break;
            case INTERSTITIAL_RANDOM:
                if (FBadLoaded) {
                    FBadLoaded = false;
                    mInterstitialAd.show();
                } else if (mAdmobInterstitialAdApply.isLoaded()) {
                    mAdmobInterstitialAdApply.show();
                }
            break;
            default:
                if (mAdmobInterstitialAdOpen.isLoaded()) {
                    mAdmobInterstitialAdOpen.show();
                }
                break;
        }
    }

    protected void showRandomInterstitial() {
        // Because mCount starts at 1, only the first call triggers mediation; later calls do
        // nothing.
        if (mCount == 1) {
            startMediation(AdTypes.INTERSTITIAL_RANDOM);
            mCount = 0;
        }
    }

    @Override
    protected void onDestroy() {
        if (mInterstitialAd != null) {
        mInterstitialAd.destroy();
        }

        super.onDestroy();
    }

    protected void showNativeAd(AdTypes adtype) {

        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // On failure the Facebook unit is hidden and the AdMob native ad loads in its
                // place.
                findViewById(R.id.ad_unit).setVisibility(View.GONE);
                initAdmobNative();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // On success the AdMob view is hidden so only the Facebook unit shows.
                findViewById(R.id.adViewadmob).setVisibility(View.GONE);
                // Ignores a callback for an ad object that is no longer the current nativeAd
                // field, such as one replaced by a later showNativeAd call.
                if (ad != nativeAd) {
                    return;
                }

                RelativeLayout adViewFB = findViewById(R.id.ad_unit);
                ImageView nativeAdIcon = adViewFB.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adViewFB.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adViewFB.findViewById(R.id.native_ad_media);

                Button nativeAdCallToAction = adViewFB.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdTitle.setText(nativeAd.getAdTitle());

                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);
                nativeAdCallToAction.setTypeface(Util.getAppTypeface(getApplicationContext()));
                // The AdChoices view is created and added only once; without this check, each load
                // would add another copy to the layout.
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                    adChoicesView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    adViewFB.addView(adChoicesView);
                }

                nativeAd.registerViewForInteraction(adViewFB);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });


        nativeAd.loadAd();
    }


}
