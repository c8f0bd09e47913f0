package billing;

/** The product kinds a billing query asks for, with the type string the billing library takes. */
public enum ProductType {
    INAPP("inapp"),
    SUBS("subs");

    public final String type;

    ProductType(String type) {
        this.type = type;
    }
}
