// Stand-in for Google Measurement's upload-queue row.
package app.dispatch;

public class w4_2 {
    public long a;
}
