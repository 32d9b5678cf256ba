package unnamed;

import android.content.Context;

import com.beltevel.App;

import java.io.IOException;

/**
 * The imgur side of the app's Retrofit service (AccountManager): albums for the emoticon sets
 * and the imgur session for uploads to the user's account.
 */
public class ImgurClient {
    public final Context context;
    public AccountManager service;

    public ImgurClient(Context context) {
        this.context = context;
    }

    public static ImgurClient create(Context context) {
        return new ImgurClient(context);
    }

    /** The Retrofit service the imgur requests go through. */
    public static AccountManager getInstance() {
        return App.instance.component.accountManagerProvider.get();
    }

    public void init() {
        // service is null until this runs, so call it before request.
        service = getInstance();
    }

    /** The imgur upload page as the session sees it (signed in or not). */
    public String request() throws IOException {
        // This is a blocking network call, so keep it off the main thread. Retrofit's body() is
        // null for an unsuccessful response.
        return service.getImgurUpload().execute().body();
    }
}
