// Stand-in for a library block type whose instance picks AppSetAdapter kind 8.
package blocks;

public final class Block {
}
