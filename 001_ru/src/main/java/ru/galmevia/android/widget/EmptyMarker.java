package ru.galmevia.android.widget;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class EmptyMarker {

}
