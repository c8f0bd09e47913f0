// Stand-in for a file-watch library's listener holder.
package files;

public class FileListenerHolder {}
