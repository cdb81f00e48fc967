/*
 * Callbacks for a listening component: a result or an error, audio level updates, and the start,
 * cancellation and end of listening.
 */
package chatrooms.random.stranger.live.lovechat;

import ai.api.model.AIError;
import ai.api.model.AIResponse;

public interface AIListener {
    void onResult(AIResponse response);
    void onError(AIError error);
    void onAudioLevel(float level);
    void onListeningStarted();
    void onListeningCanceled();
    void onListeningFinished();
}
