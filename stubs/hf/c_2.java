// Stand-in for kotlinx-serialization's Json under its R8 name (its member a_4 has no public counterpart): holds the configuration slot callers read.
package hf;

public class c_2 {
    public Object a_4;
}
