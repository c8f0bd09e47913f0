// Stand-in for the Facebook SDK's user-data state: a pending value and its writer.
package userdata;

public final class UserDataState {
    public Object pendingValue;
    public Object writer;
    public Object id;
    public Object workers;
}
