/*
 * Sets RatingPrompt's package-visible apiClient field directly to the given client.
 */
package app.util;


import ru.galmevia.android.network.ApiClient;

public final class RatingPromptInjector {


  public static void injectApiClient(RatingPrompt ratingPrompt, ApiClient apiClient) {
    ratingPrompt.apiClient = apiClient;
  }
}
