package app.util;

import dagger.MembersInjector;

import ru.galmevia.android.network.ApiClient;

/**
 * Writes the package-private apiClient field, so it must stay in RatingPrompt's package.
 */
public final class RatingPromptInjector implements MembersInjector<RatingPrompt> {


  public static void injectApiClient(RatingPrompt ratingPrompt, ApiClient apiClient) {
    ratingPrompt.apiClient = apiClient;
  }
}
