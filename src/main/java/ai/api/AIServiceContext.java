package ai.api;

import java.util.TimeZone;

/**
 * Supplies the session id and time zone that the data service sends with each request.
 */
public interface AIServiceContext {

    String getSessionId();

    TimeZone getTimeZone();
}
