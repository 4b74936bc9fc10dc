/*
 * Turns any failed call into an AppError for display. It prefers the JSON body an HTTP error
 * carries and falls back to the throwable's own message.
 */
package core;

import com.google.gson.Gson;
import com.melsalia.ZainSam3hom.data.model.AppError;

import retrofit2.HttpException;

/**
 * Turns a failed call into the message shown to the user: the backend's {"message"} for an HTTP
 * error, the throwable's own message otherwise.
 */
public class ErrorMapper {
    private final Gson gson;

    public ErrorMapper(Gson gson) {
        this.gson = gson;
    }

    public AppError map(Throwable throwable) {
        if (throwable instanceof HttpException) {
            try {
                AppError error = gson.fromJson(((HttpException) throwable).response().errorBody().string(), AppError.class);
                // An empty body parses to null and is skipped here; a missing body or unparsable
                // JSON throws into the catch instead.
                if (error != null && error.getMessage() != null) return error;
            } catch (Exception e) {
                // falls back to the exception's message
            }
        }
        return new AppError(throwable.getMessage());
    }
}
