// Stand-in for the Facebook SDK's argument checks (Validate.notNullOrEmpty).
package checks;

public final class Arguments {
    private Arguments() {
    }

    public static void requireNotEmpty(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }
}
