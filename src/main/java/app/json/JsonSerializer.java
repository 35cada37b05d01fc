package app.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

/**
 * Implemented per type to turn a value of that type into a JSON tree.
 */
public interface JsonSerializer<T> {
  /**
   * Converts {@code src} to a JSON tree.
   *
   * @param src the object that needs to be converted to Json.
   * @param typeOfSrc the type of the source object.
   * @return a JsonElement corresponding to the specified object.
   */
  public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
