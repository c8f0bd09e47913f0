import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes each Android library's R class as the Android build does for a library that is not namespaced: the symbols
 * of the library's R.txt, with the ids that aapt gave them in the app's table (aapt's --output-text-symbols). A
 * styleable keeps the framework attributes its R.txt names by id, takes the table's ids for the rest, and is sorted by
 * id with its indexes renumbered. Symbols the table lacks are left out.
 *
 * Usage: java LibraryR.java APP_R_TXT OUT_DIR LIBRARY_DIR... (each LIBRARY_DIR holds the AAR's R.txt and manifest)
 */
public class LibraryR {

    public static void main(String[] args) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] p = line.split(" ", 4);
            if (p[0].equals("int")) ids.put(p[1] + " " + p[2], p[3]);
        }
        for (int i = 2; i < args.length; i++) {
            Path library = Path.of(args[i]);
            Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(library.resolve("AndroidManifest.xml")));
            pkg.find();
            Path out = Path.of(args[1], pkg.group(1).replace('.', '/'), "R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, rClass(pkg.group(1), Files.readAllLines(library.resolve("R.txt")), ids));
        }
    }

    private static String rClass(String pkg, List<String> lines, Map<String, String> ids) {
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            String[] p = lines.get(i).split(" ", 4);
            if (p.length < 4) continue;
            StringBuilder type = types.computeIfAbsent(p[1], t -> new StringBuilder());
            if (p[0].equals("int") && !p[1].equals("styleable")) {
                String id = ids.get(p[1] + " " + p[2]);
                if (id != null) type.append("    public static final int ").append(p[2]).append(" = ").append(id).append(";\n");
            } else if (p[0].equals("int[]")) {
                String[] given = p[3].replaceAll("[{} ]", "").split(",");
                List<long[]> attrs = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (; i + 1 < lines.size() && lines.get(i + 1).startsWith("int styleable " + p[2] + "_"); i++) {
                    String[] child = lines.get(i + 1).split(" ");
                    String name = child[2].substring(p[2].length() + 1);
                    long listed = Long.decode(given[Integer.parseInt(child[3])]);
                    String id = (listed >>> 24) == 1 ? Long.toString(listed) : ids.get("attr " + name);
                    if (id == null) continue;
                    attrs.add(new long[] {Long.decode(id), names.size()});
                    names.add(child[2]);
                }
                attrs.sort((a, b) -> Long.compare(a[0], b[0]));
                StringBuilder array = new StringBuilder();
                for (int k = 0; k < attrs.size(); k++) {
                    array.append(k == 0 ? "" : ", ").append(String.format("0x%08x", attrs.get(k)[0]));
                    type.append("    public static final int ").append(names.get((int) attrs.get(k)[1])).append(" = ").append(k).append(";\n");
                }
                type.append("    public static final int[] ").append(p[2]).append(" = { ").append(array).append(" };\n");
            }
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((name, body) -> java.append("  public static final class ").append(name).append(" {\n").append(body).append("  }\n"));
        return java.append("}\n").toString();
    }
}
