package app.disk

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/** Image bytes kept as files under directory, one a key (named by the key's SHA-256), within maxSize bytes. */
class DiskCache(
  val maxSize: Long,
  val fileSystem: FileSystem,
  val directory: Path,
  val dispatcher: CoroutineDispatcher,
) {
  private fun fileOf(key: String): Path = directory / key.encodeUtf8().sha256().hex()

  @Synchronized
  fun read(key: String): ByteArray? {
    val file = fileOf(key)
    return if (fileSystem.exists(file)) fileSystem.read(file) { readByteArray() } else null
  }

  /** Writes the bytes, then drops the oldest files while the directory is over maxSize. */
  @Synchronized
  fun write(key: String, bytes: ByteArray) {
    fileSystem.createDirectories(directory)
    fileSystem.write(fileOf(key)) { write(bytes) }
    val files = fileSystem.list(directory).sortedBy { fileSystem.metadata(it).lastModifiedAtMillis ?: 0L }
    var total = files.sumOf { fileSystem.metadata(it).size ?: 0L }
    for (file in files) {
      if (total <= maxSize) break
      total -= fileSystem.metadata(file).size ?: 0L
      fileSystem.delete(file)
    }
  }
}
