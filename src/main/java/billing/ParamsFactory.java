package billing;

import java.util.List;

/** Builds the billing library's query parameters for a product type and product ids. */
public interface ParamsFactory {
    Object createParams(ProductType type, List<?> productIds) throws Exception;
}
