/*
 * Declares no methods; holders implement it as a shared marker type.
 */
package app.holders;

public interface Bindable {

}
