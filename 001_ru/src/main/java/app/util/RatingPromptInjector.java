package app.util;

import f.b_2;

import ru.galmevia.android.network.ApiClient;

/**
 * Writes the package-private apiClient field, so it must stay in RatingPrompt's package.
 */
public final class RatingPromptInjector implements b_2<RatingPrompt> {


  public static void injectApiClient(RatingPrompt ratingPrompt, ApiClient apiClient) {
    ratingPrompt.apiClient = apiClient;
  }
}
