// Stand-in for datatransport's EventStore.
package upload;

public interface UploadStore {
}
