package ai.api;

/**
 * Supplies the session id that the data service sends with each request.
 */
public interface AIServiceContext {

    String getSessionId();
}
