package ru.galmevia.android;

import android.app.Activity;

import org.junit.Test;

/**
 * The start command: starts the app and prints what its first screen shows.
 * mvn -B -q -pl 001_ru -am test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity first = startApp();
        System.out.println("First screen (" + first.getClass().getSimpleName() + "):");
        for (String text : visibleTexts(first)) System.out.println("  " + text);
    }
}
