/*
 * Collects stateless helpers used across the app: read-only copies of maps and lists, a background
 * image load, and translation of rendering anchors and status codes. It also covers dp-to-pixel
 * conversion, EXIF-aware bitmap decoding, recursive file deletion, closing resources without
 * losing a pending failure, streaming or buffering HTTP bodies, and saving CloudBridge
 * credentials. The methods share no state except the public enabled flag, which nothing here
 * reads, and they need no call order. The close helpers expect to be called on exit paths together
 * with any failure that is already propagating.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView

import androidx.exifinterface.media.ExifInterface

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.internal.Logger
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.TaskCompletionSource

import io.bidmachine.media3.common.g0_2
import io.bidmachine.protobuf.rendering.Rendering.Phase.ViewComponent.Layout.Constraint
import io.bidmachine.rendering.model.PositionAnchor
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.core.readBytes
import io.ktor.utils.io.jvm.javaio.copyTo
import io.ktor.utils.io.readRemaining

import app.codes.MappedStatusCodes
import app.collections.EntryList
import app.dispatch.DispatchExecutors
import app.dispatch.LoadImageTask
import app.http.BufferedResponse
import app.http.ClientResponse

import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object AppUtils {

	/**
	 * Public mutable flag exposed to Java as a plain static field; no method in this object reads
	 * or writes it.
	 */
	@JvmField
	var enabled = false

	/**
	 * Picks the cheapest read-only form by size. With two or more entries it copies into a
	 * LinkedHashMap first, so later changes to the caller's map do not show through and iteration
	 * order is kept.
	 */
	@JvmStatic
	fun immutableMap(map: Map<Any?, Any?>): Map<Any?, Any?> {
		return when (map.size) {
			0 -> emptyMap()
			1 -> {
				val entry = map.entries.first()
				Collections.singletonMap(entry.key, entry.value)
			}
			else -> Collections.unmodifiableMap(LinkedHashMap(map))
		}
	}

	/**
	 * Same size-based choice as immutableMap; toList copies, so the result is detached from the
	 * caller's ArrayList.
	 */
	@JvmStatic
	fun immutableList(list: ArrayList<Any?>): List<Any?> {
		return when (list.size) {
			0 -> emptyList()
			1 -> Collections.singletonList(list.first())
			else -> Collections.unmodifiableList(list.toList())
		}
	}

	@JvmStatic
	fun entriesOf(entries: Array<Enum<*>>): EntryList {
		return EntryList(entries)
	}

	/**
	 * A non-null placeholder is shown and ends the call, so the URI is loaded only when no
	 * placeholder is given. An empty URI path or a null view is logged and ends the call without
	 * touching the view.
	 */
	@JvmStatic
	fun loadImageInto(context: Context?, imageView: ImageView?, imageUri: Uri?, placeholder: Drawable?) {
		if (placeholder != null) {
			imageView?.setImageDrawable(placeholder)
			return
		}

		val callback = io.bidmachine.displays.mapper.b_2(16)

		if (imageUri == null || TextUtils.isEmpty(imageUri.path)) {
			io.bidmachine.core.a.d("ImagePath is invalid")
			return
		}
		if (imageView == null) {
			io.bidmachine.core.a.d("Target ImageView is null")
			return
		}

		// The task runs on a background executor, so this method returns before the image is set.
		DispatchExecutors.background().execute(LoadImageTask(context, imageUri, imageView, callback))
	}

	/**
	 * Null input yields null. Any anchor outside the six listed cases is logged and also yields
	 * null, so callers must handle null either way.
	 */
	@JvmStatic
	fun mapAnchor(anchor: Constraint.Anchor?): PositionAnchor? {
		return anchor?.let {
			when (it) {
				Constraint.Anchor.ANCHOR_LEFT -> PositionAnchor.Left
				Constraint.Anchor.ANCHOR_RIGHT -> PositionAnchor.Right
				Constraint.Anchor.ANCHOR_TOP -> PositionAnchor.Top
				Constraint.Anchor.ANCHOR_BOTTOM -> PositionAnchor.Bottom
				Constraint.Anchor.ANCHOR_CENTER_X -> PositionAnchor.CenterX
				Constraint.Anchor.ANCHOR_CENTER_Y -> PositionAnchor.CenterY
				else -> {
					io.bidmachine.core.a.e(io.bidmachine.ads.networks.adaptiverendering.g(it, 1))
					null
				}
			}
		}
	}

	@JvmStatic
	fun dpToPx(activity: Activity, dp: Int): Int {
		val displayMetrics = activity.resources.displayMetrics
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px rather than 27.
		return (dp * displayMetrics.density + 0.5f).toInt()
	}

	@JvmStatic
	fun getScreenHeightPx(activity: Activity): Int {
		// screenHeightDp is the screen height in dp, so the result is that height in pixels,
		// rounded as in dpToPx.
		return dpToPx(activity, activity.resources.configuration.screenHeightDp)
	}

	/**
	 * Builds a Status for the code, moves known common codes into this API's own range and fails
	 * the task with the matching ApiException. trySetException leaves a task that is already
	 * complete unchanged.
	 */
	@JvmStatic
	fun setApiStatusException(statusCode: Int, taskCompletionSource: TaskCompletionSource<*>) {
		var status = Status(statusCode, CommonStatusCodes.getStatusCodeString(statusCode))
		var mappedCode = 8
		// Translate common status codes into this API's own code range
		when (status.statusCode) {
			1 -> mappedCode = 8
			2 -> mappedCode = 26502
			3 -> mappedCode = 26503
			4 -> mappedCode = 26504
			5 -> mappedCode = 26505
			6 -> mappedCode = 26506
			7 -> mappedCode = 26507
			8 -> mappedCode = 26508
			9 -> mappedCode = 26509
			500 -> mappedCode = 26520
			1000 -> mappedCode = 26530
			1001 -> mappedCode = 26531
			1002 -> mappedCode = 26532
			1003 -> mappedCode = 26533
			1004 -> mappedCode = 26534
			1005 -> mappedCode = 26535
			1006 -> mappedCode = 26536
			1500 -> mappedCode = 26540
			1501 -> mappedCode = 26541
			2000 -> mappedCode = 26550
			2001 -> mappedCode = 26551
			2002 -> mappedCode = 26552
			3000 -> mappedCode = 26560
			3001 -> mappedCode = 26561
			3002 -> mappedCode = 26562
			3003 -> mappedCode = 26563
			4000 -> mappedCode = 26570
			4001 -> mappedCode = 26571
			4002 -> mappedCode = 26572
			4003 -> mappedCode = 26573
			4004 -> mappedCode = 26574
			4005 -> mappedCode = 26575
			4006 -> mappedCode = 26576
			6000 -> mappedCode = 26580
			6001 -> mappedCode = 26581
			6002 -> mappedCode = 26582
			6003 -> mappedCode = 26583
			6004 -> mappedCode = 26584
			6500 -> mappedCode = 26590
			6501 -> mappedCode = 26591
			6502 -> mappedCode = 26592
			6503 -> mappedCode = 26593
			6504 -> mappedCode = 26594
			6505 -> mappedCode = 26595
			6506 -> mappedCode = 26596
			6507 -> mappedCode = 26597
			7000 -> mappedCode = 26600
			7001 -> mappedCode = 26601
			7002 -> mappedCode = 26602
			7003 -> mappedCode = 26603
			7004 -> mappedCode = 26604
			7005 -> mappedCode = 26605
			7006 -> mappedCode = 26606
			7007 -> mappedCode = 26607
			8000 -> mappedCode = 26610
			8001 -> mappedCode = 26611
			8002 -> mappedCode = 26612
			8003 -> mappedCode = 26613
			9000 -> mappedCode = 26620
			9001 -> mappedCode = 26621
			9002 -> mappedCode = 26622
			9003 -> mappedCode = 26623
			9004 -> mappedCode = 26624
			9006 -> mappedCode = 26625
			9009 -> mappedCode = 26626
			9010 -> mappedCode = 26627
			9011 -> mappedCode = 26628
			9012 -> mappedCode = 26629
			9016 -> mappedCode = 26630
			9017 -> mappedCode = 26631
			9018 -> mappedCode = 26632
			9200 -> mappedCode = 26650
			9202 -> mappedCode = 26652
			10000 -> mappedCode = 26700
			10001 -> mappedCode = 26701
			10002 -> mappedCode = 26702
			10003 -> mappedCode = 26703
			10004 -> mappedCode = 26704
			else -> mappedCode = status.statusCode
		}

		// Example: code 7 becomes 26507. Its message was taken from CommonStatusCodes above, so
		// the messages match and the new Status takes its text from MappedStatusCodes while
		// keeping the resolution. Unlisted codes such as 16 keep their value and skip this block.
		if (mappedCode != status.statusCode) {
			status = if (CommonStatusCodes.getStatusCodeString(status.statusCode) == status.statusMessage) {
				Status(mappedCode, MappedStatusCodes.getStatusCodeString(mappedCode), status.resolution)
			} else {
				// With a custom message, codes 2 to 8 and 10 keep their original status, while
				// other codes get the new number but keep the custom message.
				when (status.statusCode) {
					2, 3, 4, 5, 6, 7, 8, 10 -> status
					else -> Status(mappedCode, status.statusMessage, status.resolution)
				}
			}
		}
		taskCompletionSource.trySetException(ApiExceptionUtil.fromStatus(status))
	}

	@JvmStatic
	@Throws(IOException::class)
	fun decodeOrientedBitmap(bytes: ByteArray, length: Int): Bitmap {
		val exifOrientation: Int
		// Only the first length bytes are decoded; a null result means the data is not a decodable
		// image and becomes an exception.
		val bitmap = BitmapFactory.decodeByteArray(bytes, 0, length, null)
			?: throw g0_2.a(IllegalStateException(), "Could not decode image data")
		// EXIF is read from the whole array through its own stream, which use closes even if
		// parsing throws.
		ByteArrayInputStream(bytes).use { byteArrayInputStream ->
			exifOrientation = ExifInterface(byteArrayInputStream).rotationDegrees
		}
		// The value from rotationDegrees is used as rotation degrees. At 0 the decoded bitmap is returned as
		// is, with no copy.
		if (exifOrientation == 0) {
			return bitmap
		}
		val matrix = Matrix()
		matrix.postRotate(exifOrientation.toFloat())
		// Rotating by 90 or 270 swaps width and height. The false flag turns off bilinear
		// filtering, and the source bitmap is not recycled here.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
	}

	@JvmStatic
	fun existsSafely(file: File): Boolean {
		// exists can throw, for example a SecurityException; any throwable is reported as false.
		return runCatching { file.exists() }.getOrDefault(false)
	}

	/**
	 * Returns true when there is nothing to delete. Children go first because delete fails on a
	 * non-empty directory; their results are ignored, so the return value reflects only deleting
	 * file itself, and any exception yields false.
	 */
	@JvmStatic
	fun deleteRecursively(file: File?): Boolean {
		if (file == null) return true
		if (!existsSafely(file)) return true
		return runCatching {
			if (file.isDirectory) {
				file.listFiles()?.forEach { deleteRecursively(it) }
			}
			file.delete()
		}.getOrDefault(false)
	}

	/**
	 * With no pending failure a close exception propagates normally. With one, it is attached to
	 * e1 as suppressed, so e1 stays the error that is reported.
	 */
	@JvmStatic
	fun closeSuppressed(closeable: Closeable?, e1: Throwable?) {
		if (closeable != null) {
			if (e1 == null) {
				closeable.close()
			} else {
				try {
					closeable.close()
				} catch (e2: Throwable) {
					e1.addSuppressed(e2)
				}
			}
		}
	}

	// Releases the resource in the way its type requires, attaching close failures to e1 when given
	@JvmStatic
	@Throws(IOException::class)
	fun closeResource(closeable: AutoCloseable?, e1: Throwable?) {
		if (closeable != null) {
			if (e1 != null) {
				try {
					closeable.close()
				} catch (e2: Throwable) {
					e1.addSuppressed(e2)
				}
			} else {
				if (closeable is AutoCloseable) {
					closeable.close()
				} else if (closeable is ExecutorService) {
					val executor = closeable
					if (executor === ForkJoinPool.commonPool()) return
					if (executor.isTerminated) return
					executor.shutdown()
					var interrupted = false
					var terminated = false
					while (!terminated) {
						try {
							terminated = executor.awaitTermination(1L, TimeUnit.DAYS)
						} catch (e: InterruptedException) {
							if (!interrupted) {
								executor.shutdownNow()
								interrupted = true
							}
						}
					}
					if (interrupted) {
						Thread.currentThread().interrupt()
					}
				} else if (closeable is MediaMetadataRetriever) {
					closeable.release()
				} else if (closeable is TypedArray) {
					closeable.recycle()
				} else {
					if (closeable !is MediaDrm) {
						throw IllegalArgumentException()
					}
					closeable.release()
				}
			}
		}
	}

	/**
	 * Writes the body into out by content kind and then closes out. NoContent writes nothing but
	 * still closes it, and other kinds throw.
	 */
	@JvmStatic
	@Throws(IOException::class)
	suspend fun writeFromBodyTo(response: OutgoingContent, out: OutputStream) {
		try {
			when (response) {
				is OutgoingContent.ByteArrayContent -> {
					out.write(response.bytes())
				}
				is OutgoingContent.ReadChannelContent -> {
					val response2 = response.readFrom()
					// A Long.MAX_VALUE limit copies until the channel is exhausted.
					response2.copyTo(out, Long.MAX_VALUE)
				}
				is OutgoingContent.NoContent -> {
				}
				else -> throw NoWhenBranchMatchedException()
			}
		} catch (e1: Throwable) {
			// On failure, out is closed with the error attached as suppressed and the same
			// throwable is rethrown, so the caller sees the original failure.
			try {
				throw e1
			} catch (e2: Throwable) {
				closeSuppressed(out, e1)
				throw e2
			}
		}
		// Reached only on success, so a close failure here propagates to the caller.
		closeSuppressed(out, null)
	}

	/**
	 * Reads the entire remaining body into memory, suspending until the channel ends. The result
	 * keeps the call, headers and original response alongside the bytes.
	 */
	@JvmStatic
	suspend fun bufferResponse(response: ClientResponse): BufferedResponse {
		val packet = response.content.readRemaining()
		val bytes = packet.readBytes()

		return BufferedResponse(response.call, response.headers, response, bytes)
	}

	/**
	 * Stores the values only when all three keys are present and non-null; otherwise nothing is
	 * written or logged. Values are saved through toString, and apply writes in the background.
	 */
	@JvmStatic
	fun saveCloudBridgeCredentials(credentials: HashMap<String, Any?>) {
		val sharedPreferences = FacebookSdk.getApplicationContext()
			.getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials", 0)

		if (sharedPreferences != null) {
			val datasetId = credentials["dataset_id"]
			val endpoint = credentials["endpoint"]
			val accessKey = credentials["access_key"]

			if (datasetId != null && endpoint != null && accessKey != null) {
				val editor = sharedPreferences.edit()
				editor.putString("dataset_id", datasetId.toString())
				editor.putString("endpoint", endpoint.toString())
				editor.putString("access_key", accessKey.toString())
				editor.apply()

				// The access key is logged as asterisks and never as its value, while dataset id
				// and endpoint appear in clear text.
				Logger.log(
					LoggingBehavior.APP_EVENTS, "t1.c".toString(),
					" \n\nSaving Cloudbridge settings from saved Prefs: " + "\n================\n " +
						"DATASETID: %s\n URL: %s \n ACCESSKEY: %s " + "\n\n ", datasetId, endpoint, "****"
				)
			}
		}
	}
}
