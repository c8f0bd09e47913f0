/*
 * Reads a string of '0' and '1' characters front to back through a moving cursor, and can also
 * send that string and its cursor to a remote service as a call. submit wraps a fresh copy of the
 * reader in a write call, and accept later builds and sends the parcel for that copy. The read
 * methods all go through requireBits first, then advance bitPosition, so a failed read leaves the
 * cursor unchanged.
 */
package app.ads

import android.os.DeadObjectException
import android.os.IBinder
import client.RemoteClient
import client.RemoteService
import client.TaskResultBinder
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.internal.ads.l22
import com.google.android.gms.internal.measurement.l6_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import remote.ParcelWriter
import remote.RemoteOperation
import status.StatusCodeNames

class BitStringReader(
    @JvmField val bits: String,
    @JvmField var bitPosition: Int,
) : RemoteOperation,
    RemoteCall<RemoteClient, TaskCompletionSource<Void>> {
    constructor(bits: String) : this(bits, 0)

    constructor(bitPosition: Int, bits: String) : this(bits, bitPosition)

    override fun submit(api: GoogleApi<*>): Task<Void> =
        api.doWrite(
            TaskApiCall.builder<RemoteClient, Void>()
                .run(BitStringReader(bits, bitPosition))
                .setMethodKey(6697)
                .build(),
        )

    @Throws(DeadObjectException::class)
    override fun accept(
        client: RemoteClient,
        source: TaskCompletionSource<Void>,
    ) {
        val bits = this.bits
        val bitPosition = this.bitPosition
        val callback = if (source == null) null else TaskResultBinder(0, source)
        try {
            val service: l6_2 = client.service as RemoteService
            val options: l22 = client.config.options
            val token = options.g as IBinder
            val extras = options.a()
            val parcel = service.u()
            // With no completion source a null binder is written, so the remote side gets no
            // channel to report a result.
            if (callback == null) {
                parcel.writeStrongBinder(null)
            } else {
                parcel.writeStrongBinder(callback)
            }
            // The receiver reads fields in this order, so callback, bits, position, token and
            // bundle must keep this sequence.
            parcel.writeString(bits)
            parcel.writeInt(bitPosition)
            parcel.writeStrongBinder(token)
            ParcelWriter.writeBundle(parcel, extras)
            service.D1(7003, parcel)
        } catch (e: SecurityException) {
            // Only SecurityException is turned into a failed task, using status code 4;
            // DeadObjectException and other errors reach the caller.
            source?.trySetException(ApiException(Status(4, StatusCodeNames.getStatusCodeString(4))))
        }
    }

    fun requireBits(n: Int) {
        if (bitPosition + n > bits.length) throw IllegalArgumentException("Not enough bits")
    }

    fun readBit(): Boolean {
        requireBits(1)
        // Any character other than '1' reads as false.
        return bits[bitPosition++] == '1'
    }

    // "_rc1" for position 1, otherwise "_r" and the position in base 36, zero-padded below 36
    fun experimentId(): String = "meta_browser_fallback_v1" +
        (if (bitPosition == 1) "_rc1" else "_r" + (if (bitPosition < 36) "0" else "") + bitPosition.toString(36))

    // Reads n bits, most significant first
    fun readBits(n: Int): Int {
        requireBits(n)
        // Bits "101" give (0<<1|1)=1, (1<<1|0)=2, (2<<1|1)=5; with n of zero the result is 0 and
        // the cursor stays put.
        var result = 0
        for (i in 0 until n) {
            result = (result shl 1) or (if (bits[bitPosition++] == '1') 1 else 0)
        }
        return result
    }

    fun skipBits(n: Int) {
        requireBits(n)
        // The bounds check comes first, so skipping past the end throws and leaves bitPosition
        // where it was.
        bitPosition += n
    }
}
