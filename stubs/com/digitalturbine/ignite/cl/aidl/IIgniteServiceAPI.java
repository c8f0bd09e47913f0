// Stand-in for Digital Turbine Ignite's service interface.
package com.digitalturbine.ignite.cl.aidl;

public interface IIgniteServiceAPI {
}
