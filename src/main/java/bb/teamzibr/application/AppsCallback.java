/*
 * Retrofit callback that fills a RecyclerView with a MoreAdapter built from the fetched app
 * descriptions. When the response has no body or the request fails, it uses the default
 * MoreAdapter instead.
 */
package bb.teamzibr.application;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import bb.teamzibr.application.selector.more.MoreAdapter;
import bb.teamzibr.retrofit.AppDescription;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class AppsCallback implements Callback<List<AppDescription>> {

    final RecyclerView recycler;
    final Context context;

    AppsCallback(RecyclerView recycler, Context context) {
        this.recycler = recycler;
        this.context = context;
    }

    @Override
    public void onResponse(Call<List<AppDescription>> call, Response<List<AppDescription>> response) {
        List<AppDescription> apps = response.body();
        // Error responses carry no body; fall back to the built-in list
        if (apps == null) {
            recycler.setAdapter(new MoreAdapter(context));
            return;
        }
        recycler.setAdapter(new MoreAdapter(context, apps));
        // Logs each received app name at debug level.
        for (AppDescription app : apps) {
            Log.d("TAG", "retrofit: " + app.name);
        }
    }

    @Override
    public void onFailure(Call<List<AppDescription>> call, Throwable t) {
        // Network and conversion failures end up here and show the same default list as a response
        // with no body.
        Log.d("TAG", "retrofit: ERROR");
        recycler.setAdapter(new MoreAdapter(context));
    }
}
