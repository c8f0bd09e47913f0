package com.solriren.roomsort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.crashlytics.session.CallableTask;
import app.crashlytics.session.CpuArchitecture;
import app.crashlytics.session.RunnableAction;
import app.crashlytics.session.SessionController;
import app.crashlytics.session.SessionIdGenerator;
import app.crashlytics.session.SessionIdManager;
import app.crashlytics.session.SessionStore;
import app.media.mp4.ContainerAtom;
import app.media.mp4.LeafAtom;
import app.media.mp4.LifecycleTracker;
import app.media.mp4.SampleDefaults;
import app.media.mp4.SampleEncryptionWriter;
import app.media.mp4.SampleSizeTable;
import app.media.mp4.TagParser;
import app.media.mp4.TrackBundle;
import app.persistence.FileStore;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.extractor.mp4.TrackEncryptionBox;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library fragments of app.*, called as their host library calls them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

  @Test
  public void crashlyticsSessionIdsMarkersAndWork() throws Exception {
    String first = new SessionIdGenerator().sessionId;
    String second = new SessionIdGenerator().sessionId;
    assertTrue(first, first.matches("[0-9A-F]{32}"));
    assertNotEquals(first, second);
    assertEquals(first.substring(20), second.substring(20));

    assertEquals(CpuArchitecture.ARM64, CpuArchitecture.abiToArch.get("arm64-v8a"));
    assertNull(CpuArchitecture.abiToArch.get("mips"));

    FileStore files = new FileStore(Files.createTempDirectory("crash").toFile());
    SessionIdManager ids = new SessionIdManager(new SessionStore(), files);
    ids.writeSessionId("s1");
    ids.writePendingSessionId("aqs-1");
    assertEquals("aqs-1", ids.readSessionId("s1"));
    ids.writeSessionId("s2");
    ids.writePendingSessionId("aqs-2");
    new File(files.sessionsDirectory, "s2/aqs.aqs-1").setLastModified(1000L);
    new File(files.sessionsDirectory, "s2/aqs.aqs-2").setLastModified(2000L);
    ids.writeSessionId("s3");
    assertEquals("aqs-1", ids.readSessionId("s1"));
    assertEquals("aqs-2", ids.readSessionId("s2"));
    assertNull(ids.readSessionId("never-written"));

    SessionController controller = new SessionController();
    Future<?> logged = (Future<?>) new CallableTask(controller, 1700L, "tap\nback").call();
    logged.get(5, TimeUnit.SECONDS);
    assertEquals(Arrays.asList("1700 tap back"), controller.log);
    CountDownLatch ran = new CountDownLatch(1);
    Thread[] worker = new Thread[1];
    new RunnableAction(controller, () -> { worker[0] = Thread.currentThread(); ran.countDown(); }, 0).run();
    assertTrue(ran.await(5, TimeUnit.SECONDS));
    assertNotEquals(Thread.currentThread(), worker[0]);
  }

  @Test
  public void crashlyticsRepeatTrimmer() {
    StackTraceElement a = new StackTraceElement("A", "a", "A.java", 1);
    StackTraceElement b = new StackTraceElement("B", "b", "B.java", 2);
    StackTraceElement[] trace = new StackTraceElement[200];
    for (int i = 0; i < trace.length; i++) trace[i] = i % 2 == 0 ? a : b;
    StackTraceElement[] trimmed = new app.sync.lock.AppSetAdapter(0).trimStackTrace(trace);
    assertEquals(20, trimmed.length);
    StackTraceElement[] plain = {a, b};
    assertSame(plain, new app.sync.lock.AppSetAdapter(0).trimStackTrace(plain));
  }

  @Test
  public void fragmentedMp4Parts() {
    // stsz: header, version and flags, sample size 0 (each sample its own), count 2, sizes.
    LeafAtom stsz = new LeafAtom(0x7374737A, new ParsableByteArray(bytes(
        0, 0, 0, 28, 's', 't', 's', 'z', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2,
        0, 0, 0, 100, 0, 0, 1, 44)));
    SampleSizeTable table = new SampleSizeTable(stsz, new Format("video/avc", -1, 0));
    assertEquals(-1, table.getFixedSampleSize());
    assertEquals(2, table.getSampleCount());
    assertEquals(100, table.readNextSampleSize());
    assertEquals(300, table.readNextSampleSize());
    // Raw 16-bit stereo audio with a fixed size of 6, not a multiple of the 4-byte frame.
    LeafAtom raw = new LeafAtom(0x7374737A, new ParsableByteArray(bytes(
        0, 0, 0, 20, 's', 't', 's', 'z', 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 9)));
    SampleSizeTable audio = new SampleSizeTable(raw, new Format("audio/raw", 2, 2));
    assertEquals(4, audio.readNextSampleSize());
    assertEquals(9, audio.getSampleCount());

    ContainerAtom moov = new ContainerAtom(0x6D6F6F76, 0);
    ContainerAtom trak = new ContainerAtom(0x7472616B, 0);
    moov.containers.add(trak);
    moov.leafs.add(stsz);
    assertSame(trak, moov.getContainer(0x7472616B));
    assertSame(stsz, moov.getLeaf(0x7374737A));
    assertNull(moov.getLeaf(0x73747364));
    assertTrue(moov.toString().startsWith("moov leaves:"));

    assertEquals(Arrays.asList("a", "b:c"), TagParser.STAR_SPLITTER.split("a*b:c"));
    assertEquals(Arrays.asList("a*b", "c"), TagParser.COLON_SPLITTER.split("a*b:c"));
  }

  @Test
  public void sampleEncryptionWrites() {
    ByteArrayOutputStream written = new ByteArrayOutputStream();
    TrackOutput output = new TrackOutput() {
      @Override public void format(Format format) {}
      @Override public void sampleData(ParsableByteArray data, int length, int part) {
        byte[] chunk = new byte[length];
        data.readBytes(chunk, 0, length);
        written.write(chunk, 0, length);
      }
    };
    Track track = new Track(new Format("video/avc", -1, 0),
        new TrackEncryptionBox[] {new TrackEncryptionBox(true, 0, bytes(1, 2, 3, 4))});
    TrackBundle bundle = new TrackBundle(track, new LifecycleTracker(track), output);
    assertNull(bundle.rechunker);
    SampleEncryptionWriter writer =
        new SampleEncryptionWriter(output, bundle.fragment, new SampleDefaults(0));
    assertNull(writer.encryptionBox());
    assertEquals(0, writer.writeSampleEncryption(1000, 300));
    writer.active = true;
    writer.fragment.defaults = new SampleDefaults(0);
    // Not from the fragment's data: one subsample entry, 300 clear bytes, 1000 encrypted.
    assertEquals(4 + 9, writer.writeSampleEncryption(1000, 300));
    assertArrayEquals(bytes(0x84, 1, 2, 3, 4, 0, 1, 1, 44, 0, 0, 3, 232), written.toByteArray());
    written.reset();
    assertEquals(4 + 1, writer.writeSampleEncryption(1000, 0));
    assertArrayEquals(bytes(4, 1, 2, 3, 4), written.toByteArray());

    writer.fragment.runLengths = new int[] {2, 1};
    assertTrue(writer.advanceSample());
    assertEquals(false, writer.advanceSample());
    assertEquals(1, writer.subsampleSegmentIndex);
    assertNotNull(new TrackBundle(new Track(new Format("audio/true-hd", -1, 2), null), null, output)
        .rechunker);
  }

  static byte[] bytes(int... values) {
    byte[] out = new byte[values.length];
    for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
    return out;
  }
}
