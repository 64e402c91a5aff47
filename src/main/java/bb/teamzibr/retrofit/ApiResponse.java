/*
 * Retrofit endpoint that fetches the app list from apps.json, resolved against the base URL.
 */
package bb.teamzibr.retrofit;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiResponse {

    @GET("apps.json")
    Call<List<AppDescription>> getAppDescriptionsList();
}
