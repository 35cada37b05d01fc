/*
 * Empty model type with no fields or behavior.
 */
package app.model2;

public class PlaceholderModel {
}
