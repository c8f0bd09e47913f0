// Stand-in for the scope a Ktor response-body transform runs in; the transforms here read nothing from it.
package uc;

public final class j_2 {
}
