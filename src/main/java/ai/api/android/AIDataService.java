/*
 * Android version of the api.ai data service that builds its request context from the app's
 * Context. The session id is read once from SessionIdStorage when the service is constructed. The
 * time zone is the device default, looked up again each time getTimeZone is called.
 */
package ai.api.android;

import ai.api.AIServiceContext;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.TimeZone;

public class AIDataService extends ai.api.AIDataService {

    public static final String TAG = AIDataService.class.getName();
    @NonNull
    private final Context context;
    @NonNull
    private final AIConfiguration config;

    @NonNull
    private final Gson gson = GsonFactory.getGson();

    public AIDataService(@NonNull final Context context, @NonNull final AIConfiguration config) {
        super(config, new AIAndroidServiceContext(context));
        this.context = context;
        this.config = config;
    }


    private static class AIAndroidServiceContext implements AIServiceContext {

        private final String sessionId;

        public AIAndroidServiceContext(final Context context) {
            sessionId = SessionIdStorage.getSessionId(context);
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public TimeZone getTimeZone() {
            // Not cached, so a change of the device time zone shows up in later calls without
            // rebuilding the service.
            return TimeZone.getDefault();
        }
    }

}
