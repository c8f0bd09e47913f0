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

	@JvmField
	var enabled = false

	@JvmStatic
	fun immutableMap(map: Map<Any?, Any?>): Map<Any?, Any?> {
		// Sizes 0 and 1 get their own instances. Larger maps are copied into a LinkedHashMap, so
		// order is kept and later changes to the argument don't show.
		return when (map.size) {
			0 -> emptyMap()
			1 -> {
				val entry = map.entries.first()
				Collections.singletonMap(entry.key, entry.value)
			}
			else -> Collections.unmodifiableMap(LinkedHashMap(map))
		}
	}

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

	@JvmStatic
	fun loadImageInto(context: Context?, imageView: ImageView?, imageUri: Uri?, placeholder: Drawable?) {
		// A placeholder is shown instead of loading, before the uri or view is even checked.
		if (placeholder != null) {
			imageView?.setImageDrawable(placeholder)
			return
		}

		val callback = io.bidmachine.displays.mapper.b_2(16)

		// Bad input is logged and dropped here, before any work is queued on the background
		// executor.
		if (imageUri == null || TextUtils.isEmpty(imageUri.path)) {
			io.bidmachine.core.a.d("ImagePath is invalid")
			return
		}
		if (imageView == null) {
			io.bidmachine.core.a.d("Target ImageView is null")
			return
		}

		DispatchExecutors.background().execute(LoadImageTask(context, imageUri, imageView, callback))
	}

	@JvmStatic
	fun mapAnchor(anchor: Constraint.Anchor?): PositionAnchor? {
		// A null anchor gives null without logging. Unlisted values are logged and also give null.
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
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5
		// + 0.5 = 5 rather than 4.
		return (dp * displayMetrics.density + 0.5f).toInt()
	}

	@JvmStatic
	fun getScreenHeightPx(activity: Activity): Int {
		// Uses the height of the current configuration, so it changes with rotation.
		return dpToPx(activity, activity.resources.configuration.screenHeightDp)
	}

	@JvmStatic
	fun setApiStatusException(i: Int, taskCompletionSource: TaskCompletionSource<*>) {
		var status = Status(i, CommonStatusCodes.getStatusCodeString(i))
		// For example, code 2 becomes 26502, while an unmapped code such as 42 stays 42.
		var i2 = 8
		// Translate common status codes into this API's own code range
		when (status.statusCode) {
			1 -> i2 = 8
			2 -> i2 = 26502
			3 -> i2 = 26503
			4 -> i2 = 26504
			5 -> i2 = 26505
			6 -> i2 = 26506
			7 -> i2 = 26507
			8 -> i2 = 26508
			9 -> i2 = 26509
			500 -> i2 = 26520
			1000 -> i2 = 26530
			1001 -> i2 = 26531
			1002 -> i2 = 26532
			1003 -> i2 = 26533
			1004 -> i2 = 26534
			1005 -> i2 = 26535
			1006 -> i2 = 26536
			1500 -> i2 = 26540
			1501 -> i2 = 26541
			2000 -> i2 = 26550
			2001 -> i2 = 26551
			2002 -> i2 = 26552
			3000 -> i2 = 26560
			3001 -> i2 = 26561
			3002 -> i2 = 26562
			3003 -> i2 = 26563
			4000 -> i2 = 26570
			4001 -> i2 = 26571
			4002 -> i2 = 26572
			4003 -> i2 = 26573
			4004 -> i2 = 26574
			4005 -> i2 = 26575
			4006 -> i2 = 26576
			6000 -> i2 = 26580
			6001 -> i2 = 26581
			6002 -> i2 = 26582
			6003 -> i2 = 26583
			6004 -> i2 = 26584
			6500 -> i2 = 26590
			6501 -> i2 = 26591
			6502 -> i2 = 26592
			6503 -> i2 = 26593
			6504 -> i2 = 26594
			6505 -> i2 = 26595
			6506 -> i2 = 26596
			6507 -> i2 = 26597
			7000 -> i2 = 26600
			7001 -> i2 = 26601
			7002 -> i2 = 26602
			7003 -> i2 = 26603
			7004 -> i2 = 26604
			7005 -> i2 = 26605
			7006 -> i2 = 26606
			7007 -> i2 = 26607
			8000 -> i2 = 26610
			8001 -> i2 = 26611
			8002 -> i2 = 26612
			8003 -> i2 = 26613
			9000 -> i2 = 26620
			9001 -> i2 = 26621
			9002 -> i2 = 26622
			9003 -> i2 = 26623
			9004 -> i2 = 26624
			9006 -> i2 = 26625
			9009 -> i2 = 26626
			9010 -> i2 = 26627
			9011 -> i2 = 26628
			9012 -> i2 = 26629
			9016 -> i2 = 26630
			9017 -> i2 = 26631
			9018 -> i2 = 26632
			9200 -> i2 = 26650
			9202 -> i2 = 26652
			10000 -> i2 = 26700
			10001 -> i2 = 26701
			10002 -> i2 = 26702
			10003 -> i2 = 26703
			10004 -> i2 = 26704
			else -> i2 = status.statusCode
		}

		// Codes with no mapping keep their own value, so their status is passed on untouched.
		if (i2 != status.statusCode) {
			// A message that is still the default for the old code is replaced by the new code's
			// string. A custom message is kept with the new code.
			status = if (CommonStatusCodes.getStatusCodeString(status.statusCode) == status.statusMessage) {
				Status(i2, MappedStatusCodes.getStatusCodeString(i2), status.resolution)
			} else {
				when (status.statusCode) {
					2, 3, 4, 5, 6, 7, 8, 10 -> status
					else -> Status(i2, status.statusMessage, status.resolution)
				}
			}
		}
		taskCompletionSource.trySetException(ApiExceptionUtil.fromStatus(status))
	}

	@JvmStatic
	@Throws(IOException::class)
	fun decodeOrientedBitmap(bytes: ByteArray, length: Int): Bitmap {
		val exifOrientation: Int
		// Only the first length bytes are decoded, but the Exif data is read from the whole array.
		val bitmap = BitmapFactory.decodeByteArray(bytes, 0, length, null)
			?: throw g0_2.a(IllegalStateException(), "Could not decode image data")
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
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
	}

	@JvmStatic
	fun existsSafely(file: File): Boolean {
		// Any exception while checking counts as the file not existing.
		return runCatching { file.exists() }.getOrDefault(false)
	}

	@JvmStatic
	fun deleteRecursively(file: File?): Boolean {
		// A null or missing file counts as already deleted. Failures on children are ignored, and
		// only the delete of this file decides the result.
		if (file == null) return true
		if (!existsSafely(file)) return true
		return runCatching {
			if (file.isDirectory) {
				file.listFiles()?.forEach { deleteRecursively(it) }
			}
			file.delete()
		}.getOrDefault(false)
	}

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
					// With a pending error, close failures become suppressed on e1, so e1 stays
					// the one that surfaces.
					closeable.close()
				} catch (e2: Throwable) {
					e1.addSuppressed(e2)
				}
			} else {
				if (closeable is AutoCloseable) {
					closeable.close()
				} else if (closeable is ExecutorService) {
					val executor = closeable
					// The shared common pool is never shut down here, since other code in the
					// process uses it.
					if (executor === ForkJoinPool.commonPool()) return
					if (executor.isTerminated) return
					executor.shutdown()
					var interrupted = false
					var terminated = false
					// Waits until the executor ends. The first interrupt forces shutdownNow and
					// keeps waiting, and the interrupt flag is restored once it terminates.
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

	@JvmStatic
	@Throws(IOException::class)
	suspend fun writeFromBodyTo(response: OutgoingContent, out: OutputStream) {
		// The stream is closed on both paths. On failure the original error is rethrown.
		try {
			when (response) {
				is OutgoingContent.ByteArrayContent -> {
					out.write(response.bytes())
				}
				is OutgoingContent.ReadChannelContent -> {
					val response2 = response.readFrom()
					response2.copyTo(out, Long.MAX_VALUE)
				}
				is OutgoingContent.NoContent -> {
				}
				else -> throw NoWhenBranchMatchedException()
			}
		} catch (e1: Throwable) {
			try {
				throw e1
			} catch (e2: Throwable) {
				closeSuppressed(out, e1)
				throw e2
			}
		}
		closeSuppressed(out, null)
	}

	@JvmStatic
	suspend fun bufferResponse(response: ClientResponse): BufferedResponse {
		// The whole body channel is read into memory before the response is built.
		val packet = response.content.readRemaining()
		val bytes = packet.readBytes()

		return BufferedResponse(response.call, response.headers, response, bytes)
	}

	@JvmStatic
	fun saveCloudBridgeCredentials(credentials: HashMap<String, Any?>) {
		val sharedPreferences = FacebookSdk.getApplicationContext()
			.getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials", 0)

		if (sharedPreferences != null) {
			val datasetId = credentials["dataset_id"]
			val endpoint = credentials["endpoint"]
			val accessKey = credentials["access_key"]

			// All three values must be present, or nothing is stored.
			if (datasetId != null && endpoint != null && accessKey != null) {
				val editor = sharedPreferences.edit()
				editor.putString("dataset_id", datasetId.toString())
				editor.putString("endpoint", endpoint.toString())
				editor.putString("access_key", accessKey.toString())
				editor.apply()

				// The access key is masked in the log output.
				Logger.log(
					LoggingBehavior.APP_EVENTS, "t1.c".toString(),
					" \n\nSaving Cloudbridge settings from saved Prefs: " + "\n================\n " +
						"DATASETID: %s\n URL: %s \n ACCESSKEY: %s " + "\n\n ", datasetId, endpoint, "****"
				)
			}
		}
	}
}
