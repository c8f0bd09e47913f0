package io.bidmachine.rendering.internal.repository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The media files of the Rendering SDK, kept in a folder by group (the cache key a loader is given)
 * and URL. Each suspend operation runs its file and network work on the io dispatcher and resumes
 * through its own continuation class; its outcome is a Result (the value, or the failure).
 */
public final class BitmapSourceLoader {
    private final File directory;
    private final CoroutineContext dispatcher;

    public BitmapSourceLoader(File directory, CoroutineContext dispatcher) {
        this.directory = directory;
        this.dispatcher = dispatcher;
    }

    /** Number of files in the group, only those younger than maxAgeMs when it is given. */
    public final Object count(Object group, Object maxAgeMs, Continuation continuation) {
        if (continuation instanceof CountContinuation && (((CountContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            CountContinuation resumed = (CountContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            return resumed(resumed.label, resumed.result);
        }
        CountContinuation state = new CountContinuation(this, continuation);
        state.label = 1;
        return onIo(state, () -> entries(group, (Long) maxAgeMs).size());
    }

    /** Files of the group, only those younger than maxAgeMs when it is given. */
    public final Object query(Object group, Object maxAgeMs, Continuation continuation) {
        if (continuation instanceof QueryWrappingContinuation && (((QueryWrappingContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            QueryWrappingContinuation resumed = (QueryWrappingContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            return resumed(resumed.label, resumed.result);
        }
        QueryWrappingContinuation state = new QueryWrappingContinuation(this, continuation);
        state.label = 1;
        return onIo(state, () -> entries(group, (Long) maxAgeMs));
    }

    /** The group's file of the URL, or null when it holds none. */
    public final Object find(Object group, Object url, Continuation continuation) {
        if (continuation instanceof FindContinuation && (((FindContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            FindContinuation resumed = (FindContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            return resumed(resumed.label, resumed.result);
        }
        FindContinuation state = new FindContinuation(this, continuation);
        state.label = 1;
        return onIo(state, () -> {
            File file = entry(group, (String) url);
            return file.isFile() ? file : null;
        });
    }

    /** The group's file of the URL, downloaded first when the group holds none. */
    public final Object load(Object group, Object url, Continuation continuation) {
        if (continuation instanceof LoadContinuation && (((LoadContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            LoadContinuation resumed = (LoadContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            return resumed(resumed.label, resumed.result);
        }
        LoadContinuation state = new LoadContinuation(this, continuation);
        state.label = 1;
        return onIo(state, () -> {
            File file = entry(group, (String) url);
            return file.isFile() ? file : download((String) url, file);
        });
    }

    /** Downloads the URL again into the group, replacing the file it held. */
    public final Object update(Object group, Object url, Continuation continuation) {
        if (continuation instanceof UpdateContinuation && (((UpdateContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            UpdateContinuation resumed = (UpdateContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            return resumed(resumed.label, resumed.result);
        }
        UpdateContinuation state = new UpdateContinuation(this, continuation);
        state.label = 1;
        return onIo(state, () -> download((String) url, entry(group, (String) url)));
    }

    /** Deletes the group's file of the URL; true when there was one. */
    public final Object remove(Object group, Object url, Continuation continuation) {
        if (continuation instanceof RemoveContinuation && (((RemoveContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            RemoveContinuation resumed = (RemoveContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            return resumed(resumed.label, resumed.result);
        }
        RemoveContinuation state = new RemoveContinuation(this, continuation);
        state.label = 1;
        return onIo(state, () -> entry(group, (String) url).delete());
    }

    /** The file of the URL outside any group, downloaded first when absent. */
    public final Object fetch(Object url, Continuation continuation) {
        if (continuation instanceof FetchContinuation && (((FetchContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            FetchContinuation resumed = (FetchContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            return resumed(resumed.label, resumed.result);
        }
        FetchContinuation state = new FetchContinuation(this, continuation);
        state.label = 1;
        return onIo(state, () -> {
            File file = entry(null, (String) url);
            return file.isFile() ? file : download((String) url, file);
        });
    }

    /** Writes the bytes as the group's file of the URL. */
    public final Object save(Object group, Object url, Object bytes, Continuation continuation) {
        if (continuation instanceof SaveContinuation && (((SaveContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            SaveContinuation resumed = (SaveContinuation) continuation;
            resumed.label -= Integer.MIN_VALUE;
            return resumed(resumed.label, resumed.result);
        }
        SaveContinuation state = new SaveContinuation(this, continuation);
        state.label = 1;
        return onIo(state, () -> {
            File file = entry(group, (String) url);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write((byte[]) bytes);
            }
            return file;
        });
    }

    /** Keeps a copy of the file in the group, under the file's own name. */
    public final File put(File file, Object group) {
        File copy = new File(groupDirectory(group), file.getName());
        try {
            copy.getParentFile().mkdirs();
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            return null;
        }
        return copy;
    }

    private List<File> entries(Object group, Long maxAgeMs) {
        List<File> files = new ArrayList<>();
        File[] listed = groupDirectory(group).listFiles(File::isFile);
        if (listed == null) {
            return files;
        }
        long now = System.currentTimeMillis();
        for (File file : listed) {
            if (maxAgeMs == null || now - file.lastModified() < maxAgeMs) {
                files.add(file);
            }
        }
        return files;
    }

    private File groupDirectory(Object group) {
        return new File(directory, group == null ? "default" : name(String.valueOf(group)));
    }

    private File entry(Object group, String url) {
        return new File(groupDirectory(group), name(url));
    }

    private static String name(String value) {
        return UUID.nameUUIDFromBytes(value.getBytes(StandardCharsets.UTF_8)).toString();
    }

    // The body is written to a temporary file first, so a failed download leaves no entry.
    private static File download(String url, File target) throws Exception {
        target.getParentFile().mkdirs();
        File partial = new File(target.getPath() + "." + UUID.randomUUID() + ".part");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, partial.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            partial.delete();
            throw e;
        }
        Files.move(partial.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    // The work runs on the io dispatcher. The answer is its Result value, or the suspension marker
    // when the continuation is resumed with it later (a failure then arrives as the failed value).
    // The work's exception is thrown on, not handed back as a value: a coroutine that completes
    // with a failed value counts as failed.
    private Object onIo(Continuation continuation, Callable<Object> work) {
        try {
            return BuildersKt.withContext(dispatcher, (scope, inner) -> {
                try {
                    return work.call();
                } catch (Exception e) {
                    throw BitmapSourceLoader.<RuntimeException>rethrow(e);
                }
            }, continuation);
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            return ResultKt.createFailure(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Exception> E rethrow(Exception e) throws E {
        throw (E) e;
    }

    // A resumed operation hands on the Result it was resumed with.
    private static Object resumed(int label, Object result) {
        if (label != 1) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return result;
    }
}
