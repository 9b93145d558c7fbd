package movil.siafeson.remas.API;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Class for API connection
 */
public class API
{
    /**
     * Base URL, or the system property remas.url when it is set
     */
    public static final String BASE_URL = System.getProperty("remas.url", "http://www.weatherstations.example/remas/index.php/aplicacion/");

    /**
     * Retrofit variable
     */
    private static Retrofit retrofit = null;

    /**
     * Get API service from URL
     *
     * @return Retrofit
     */
    public static Retrofit getApi()
    {
        // The Retrofit instance is built on the first call and reused afterwards, so every service
        // shares one client and converter.
        if (retrofit == null)
        {
            // A timeout of 0 means no timeout
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(0, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.SECONDS)
                    .build();

            // Endpoint paths in SiafesonService are relative and resolve against BASE_URL, which
            // Retrofit requires to end with a slash.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
