package app.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Converts one Java type to and from JSON. Subclasses supply write and read.
 */
public abstract class TypeAdapter<T> {

  /**
   * Writes {@code value} as JSON.
   *
   * @param value the Java object to write.
   */
  public abstract void write(JsonWriter out, T value) throws IOException;

  /**
   * Reads one JSON value and converts it to a Java object. Returns the converted object.
   *
   * @return the converted Java object.
   */
  public abstract T read(JsonReader in) throws IOException;

  /**
   * Nulls never reach this adapter. A null value is written as JSON null, and a JSON null is
   * consumed and read back as null.
   */
  public final TypeAdapter<T> nullSafe() {
    return new TypeAdapter<T>() {
      @Override public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
          out.nullValue();
        } else {
          TypeAdapter.this.write(out, value);
        }
      }
      @Override public T read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          return null;
        }
        return TypeAdapter.this.read(reader);
      }
    };
  }

  /**
   * Converts {@code value} to a JSON tree.
   *
   * @return the converted JSON tree.
   */
  public final JsonElement toJsonTree(T value) {
    try {
      // never runs; lets the compiler accept the IOException handler below
      if (false) {
        throw (IOException) null;
      }
      // Writes into an in-memory tree instead of a stream, then returns its root element.
      JsonTreeWriter jsonWriter = new JsonTreeWriter();
      write(jsonWriter, value);
      return jsonWriter.get();
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }

}
