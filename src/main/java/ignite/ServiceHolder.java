/*
 * Plain mutable holder for an Ignite callback, its binding and the connected service API.
 */
package ignite;

import binding.IgniteBinding;

import callbacks.IgniteCallback;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

public final class ServiceHolder {
    public IgniteCallback callback;
    public IgniteBinding binding;
    public IIgniteServiceAPI service;
}
