package io.bidmachine.internal

import android.util.Base64

internal class PrivacyDataMasker(key: String) {

    private val keyBytes = lazy {
        Base64.decode(key, Base64.DEFAULT)
    }

    // XORs the data with the repeating key and returns it Base64-encoded without line wraps.
    fun mask(data: ByteArray): String {
        if (keyBytes.value.isEmpty() || data.isEmpty()) {
            return ""
        }
        return data
            .mapIndexed { i, byte ->
                byte.toInt() xor keyBytes.value[i % keyBytes.value.size].toInt()
            }
            .runCatching {
                Base64.encodeToString(ByteArray(size) { i -> this[i].toByte() }, Base64.NO_WRAP)
            }
            .getOrNull() ?: ""
    }

}
