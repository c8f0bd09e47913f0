// Stand-in for BidMachine Analytics' mapper from the init response's monitor and reader entries to their configs.
package mapping;

public final class ConfigMapper {
    public static String toMonitorConfig(String monitor) { return "monitor:" + monitor; }

    public static String toReaderConfig(String reader) { return "reader:" + reader; }
}
