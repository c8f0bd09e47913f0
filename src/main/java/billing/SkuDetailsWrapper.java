/*
 * Holds a billing client reached by reflection with its class, listener interface, query method
 * and parameter factory, all fixed at construction and handed out through getters to whatever runs
 * the sku-details query.
 */
package billing;

import java.lang.reflect.Method;

/** A billing client reached by reflection, and what a sku-details query on it needs (ArgsTask kind 3). */
public final class SkuDetailsWrapper {
    private final Object billingClient;
    private final Class<?> billingClientClass;
    private final Class<?> listenerClass;
    private final Method queryMethod;
    private final ParamsFactory paramsFactory;

    public SkuDetailsWrapper(Object billingClient, Class<?> billingClientClass, Class<?> listenerClass, Method queryMethod,
            ParamsFactory paramsFactory) {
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

    /**
     * The factory is returned as is, so callers must handle its thrown exceptions and an empty id
     * list themselves, unlike ProductDetailsWrapper.createParams, which turns both into null.
     */
    public ParamsFactory getParamsFactory() {
        return paramsFactory;
    }
}
