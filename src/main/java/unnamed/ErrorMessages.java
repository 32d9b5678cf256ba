package unnamed;

import com.beltevel.App;
import com.beltevel.R;

import java.io.IOException;

import retrofit2.HttpException;

/** The message shown to the user for a failed request. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static CharSequence getMessage(Throwable error) {
        if (error instanceof HttpException) {
            // An HTTP failure shows its status code, e.g. 404. Any other IOException shows the
            // network message.
            return App.instance.getString(R.string.error_http, ((HttpException) error).code());
        }
        if (error instanceof IOException) {
            return App.instance.getText(R.string.error_network);
        }
        // String.valueOf turns a null message into "null" rather than throwing.
        return App.instance.getString(R.string.error_unknown, String.valueOf(error.getMessage()));
    }

    /** The same as getMessage, under the name the about screen uses. */
    public static CharSequence fromThrowable(Throwable error) {
        return getMessage(error);
    }
}
