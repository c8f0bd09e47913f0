package app.ads;

public final class JsonValues {
  // A JSON string as is; any other value (number, null, object) gives "".
  public static String asString(Object value) {
    return value instanceof String ? (String) value : "";
  }
}
