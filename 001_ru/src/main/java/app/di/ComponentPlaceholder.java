/*
 * An empty, package-private class with no fields or methods.
 */
package app.di;

class ComponentPlaceholder { }
