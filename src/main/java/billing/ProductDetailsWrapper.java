package billing;

import java.lang.reflect.Method;
import java.util.List;

/** A billing client reached by reflection, and what a product-details query on it needs (ArgsTask kind 4). */
public final class ProductDetailsWrapper {
    private final Object billingClient;
    private final Class<?> billingClientClass;
    private final Class<?> listenerClass;
    private final Method queryMethod;
    private final ParamsFactory paramsFactory;

    public ProductDetailsWrapper(Object billingClient, Class<?> billingClientClass, Class<?> listenerClass,
            Method queryMethod, ParamsFactory paramsFactory) {
        this.billingClient = billingClient;
        this.billingClientClass = billingClientClass;
        this.listenerClass = listenerClass;
        this.queryMethod = queryMethod;
        this.paramsFactory = paramsFactory;
    }

    public Object getBillingClient() {
        return billingClient;
    }

    public Class<?> getBillingClientClass() {
        return billingClientClass;
    }

    public Class<?> getListenerClass() {
        return listenerClass;
    }

    public Method getQueryMethod() {
        return queryMethod;
    }

    /** The query parameters, or null when they can't be built (no ids, or the builder fails). */
    public Object createParams(ProductType type, List<?> productIds) {
        if (productIds.isEmpty()) return null;
        try {
            return paramsFactory.createParams(type, productIds);
        } catch (Exception e) {
            return null;
        }
    }
}
