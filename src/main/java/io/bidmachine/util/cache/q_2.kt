package io.bidmachine.util.cache

/**
 * The record of a cached media file: its path ([a]), content type ([b]), size ([c]), the time its url was chosen
 * ([d]), the content type its server gave ([e]) and the last failure noted for it ([f]).
 */
class q_2(
    @JvmField val a: String,
    @JvmField val b: String?,
    @JvmField val c: Long,
    @JvmField val d: Long,
    @JvmField val e: String?,
    @JvmField val f: String?,
) {
    companion object {
        /** A copy with the given values, except that bit (1 shl n) of [mask] keeps the record's n-th value (a = 0). */
        @JvmStatic
        fun a(record: q_2, b: String?, c: Long, d: Long, e: String?, f: String?, mask: Int): q_2 = q_2(
            record.a,
            if (mask and 2 != 0) record.b else b,
            if (mask and 4 != 0) record.c else c,
            if (mask and 8 != 0) record.d else d,
            if (mask and 16 != 0) record.e else e,
            if (mask and 32 != 0) record.f else f,
        )
    }
}
