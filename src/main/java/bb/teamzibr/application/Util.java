/*
 * Static helpers for the settings screens: a cached app typeface, resizing of picker item views
 * between normal and selected, Play Store intents, a connectivity check, and loading the
 * cross-promotion list. createCrossPromoAdapter calls hasInternet first and passes the network
 * result to AppsCallback, which fills the RecyclerView in every outcome.
 */
package bb.teamzibr.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import bb.teamzibr.application.selector.more.MoreAdapter;
import bb.teamzibr.retrofit.ApiResponse;
import bb.teamzibr.template.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Util {

    public static final boolean DEBUG = false;

    public final static String BASE_URL = "http://localhost:8765/";
    public final static boolean ALTERNATIVE = false;

    public final static String MARKET_ACCOUNT = "market://search?q=pub: Sample Studio";

    /**
     * Created lazily from the font.ttf asset on first request and reused by every later call, so
     * the asset is read once per process.
     */
    private static Typeface sTypeface;

    public static Typeface getAppTypeface(Context context) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        }
        return sTypeface;
    }

    /**
     * Casts the layout params to RecyclerView.LayoutParams, so the view must be the item root
     * inside a RecyclerView. On API 17 and above it also sets start and end margins, so
     * right-to-left layouts get the same spacing; requestLayout applies the new size.
     */
    public static void makeItemNormal(ImageView iv) {
        iv.setSelected(false);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = (int) iv.getContext().getResources().getDimension(R.dimen.item_normal);
        layoutParams.height = (int) iv.getContext().getResources().getDimension(R.dimen.item_normal);
        RecyclerView.LayoutParams prv = (RecyclerView.LayoutParams) layoutParams;
        int m = (int) iv.getContext().getResources().getDimension(R.dimen.item_margin_normal);
        prv.setMargins(m, m, m, m);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            prv.setMarginStart(m);
            prv.setMarginEnd(m);
        }
        iv.requestLayout();
    }

    /**
     * Mirrors makeItemNormal, using the selected size and margin dimensions and marking the view
     * selected.
     */
    public static void makeItemSelected(ImageView iv) {
        iv.setSelected(true);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = (int) iv.getContext().getResources().getDimension(R.dimen.item_selected);
        layoutParams.height = (int) iv.getContext().getResources().getDimension(R.dimen.item_selected);
        RecyclerView.LayoutParams prv = (RecyclerView.LayoutParams) layoutParams;
        int m = (int) iv.getContext().getResources().getDimension(R.dimen.item_margin_selected);
        prv.setMargins(m, m, m, m);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            prv.setMarginStart(m);
            prv.setMarginEnd(m);
        }
        iv.requestLayout();
    }

    public static void openMarketApp(Context context, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // NEW_TASK is needed because the context passed in may not be an activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openMarketAccount(Context context) {
        openMarketAccount(context, "market://search?q=pub:Demo Apps");
    }

    public static void openMarketAccount(Context context, String dev_account) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dev_account));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * When offline, the default MoreAdapter is set at once and no request is made. Otherwise a new
     * Retrofit client is built on each call and the list request runs asynchronously.
     */
    public static void createCrossPromoAdapter(Context context, RecyclerView recycler) {
        if (!hasInternet(context)) {
            recycler.setAdapter(new MoreAdapter(context));
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // AppsCallback sets the adapter, so it runs on the main thread.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ApiResponse.class)
                .getAppDescriptionsList()
                .enqueue(new AppsCallback(recycler, context));
    }

    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as when there is no connection at all, counts as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

}
