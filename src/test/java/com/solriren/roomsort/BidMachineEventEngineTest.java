/*
 * Drives the event dispatcher and the controller action helpers with fake controllers whose
 * perform method appends one line per task to a shared log, then compares that log with the
 * expected order. Posted work finishes on coroutine dispatchers or the Robolectric main looper, so
 * each check first polls through await, which idles the looper between short sleeps, and some
 * checks wait a little longer to catch stray entries before an exact comparison. The log is
 * cleared between stages while the same dispatcher, state groups and action map are reused, so
 * each stage sees what earlier stages set up.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.rendering.util.RenderingUtilsKtKt;

import io.bidmachine.iab.utils.VastResponse;
import io.bidmachine.media3.exoplayer.EventCallbackProcessor;
import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.Task;
import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.Task.TaskName;
import io.bidmachine.rendering.ad.view.AdView;
import io.bidmachine.rendering.internal.CoroutineDispatchers;
import io.bidmachine.rendering.internal.Startable;
import io.bidmachine.rendering.internal.VastResponseHandler;
import io.bidmachine.rendering.internal.controller.ControllerActionCoroutineKt;
import io.bidmachine.rendering.internal.controller.ControllerConfig;
import io.bidmachine.rendering.internal.controller.ControllerDisposeTask;
import io.bidmachine.rendering.internal.controller.ControllerOwner;
import io.bidmachine.rendering.internal.event.EventDispatcher;
import io.bidmachine.rendering.internal.groups.StateGroupController;
import io.bidmachine.rendering.internal.state.StateCoroutineScope;
import io.bidmachine.rendering.model.EventDescriptor;
import io.bidmachine.rendering.model.EventTaskParams;
import io.bidmachine.rendering.model.EventTaskType;
import io.bidmachine.rendering.model.EventType;
import io.bidmachine.rendering.model.ExecutionParams;
import io.bidmachine.rendering.model.ProcessingMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Rendering SDK's event engine and controller actions, driven as the SDK's controllers drive them. */
@RunWith(RobolectricTestRunner.class)
public class BidMachineEventEngineTest {

    /**
     * Synchronized because perform may be called off the test thread while the test thread reads
     * the list in await.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each line is the controller id, the task type and, when present, the value: Mute with "m" on
     * main gives "main Mute m", Show with null on video gives "video Show".
     */
    private ControllerConfig controller(String id) {
        return new ControllerConfig(id) {
            @Override
            public void perform(EventTaskType taskType, EventType eventType, String value, Object payload, List<?> groups) {
                log.add(id + " " + taskType + (value != null ? " " + value : ""));
            }
        };
    }

    /**
     * The last two parameters are left null; only type, target and value matter to the logging
     * controllers.
     */
    private static EventTaskParams task(EventTaskType type, String target, String value) {
        return new EventTaskParams(type, target, value, null, null);
    }

    /**
     * Polls up to 2000 times with 5 ms sleeps, about ten seconds, idling the main looper on each
     * pass so tasks posted there run. It never fails on timeout; the assertion after it does. The
     * final idle drains tasks posted after the condition became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // postEvent -> the actions of the event -> before (parallel), main (its mode), after (parallel), gated by state groups.
    @Test
    public void postedEventRunsItsActionsPhaseByPhaseAndSkipsInactiveStateGroups() throws Exception {
        ControllerConfig main = controller("main");
        // An empty target resolves to main, "video" to this child controller, and any other name
        // finds nothing.
        main.getTargets().put("video", controller("video"));
        StateGroupController groups = new StateGroupController();
        // No required state groups, so this set runs on every OnStart: one before task, four main
        // tasks in sequence, one after task.
        ExecutionParams first = new ExecutionParams(ProcessingMode.Sequence, Collections.emptyList(),
                List.of(task(EventTaskType.Start, "", "before")),
                List.of(task(EventTaskType.Show, "video", null), task(EventTaskType.Mute, "", "m"),
                        task(EventTaskType.RequestPermission, "", null), task(EventTaskType.Hide, "missing", null)),
                List.of(task(EventTaskType.Start, "", "after")), "");
        // Requires the "locked" state group, so it is skipped until that group is active.
        ExecutionParams gated = new ExecutionParams(ProcessingMode.Parallel, List.of("locked"),
                Collections.emptyList(), List.of(task(EventTaskType.Start, "", "gated")), Collections.emptyList(), "");
        groups.actions.put(EventType.OnStart, List.of(first, gated));
        EventDispatcher dispatcher = new EventDispatcher("test", groups, new EventCallbackProcessor(main),
                new StateCoroutineScope(), new CoroutineDispatchers(), null);

        dispatcher.postEvent(EventType.OnStart, null, null);
        // Four lines are expected, and the extra 50 ms and idle give any unexpected fifth line
        // time to appear before the exact comparison.
        await(() -> log.size() >= 4);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The unknown target "missing" is logged and skipped; RequestPermission is never run among other tasks.
        assertEquals(List.of("main Start before", "video Show", "main Mute m", "main Start after"), log);

        log.clear();
        // With "locked" active both parameter sets run, so the log holds the first set's lines too
        // and only the gated line is checked.
        groups.activeStateGroups.add("locked");
        dispatcher.postEvent(EventType.OnStart, null, null);
        await(() -> log.contains("main Start gated"));
        assertTrue(log.contains("main Start gated"));

        // Proto tasks with no target (proto3 gives "") go to the processor's own controller.
        log.clear();
        // Converted proto tasks carry no target, and the expected log shows both going to main in
        // the given order.
        groups.actions.put(EventType.OnSkip, List.of(new ExecutionParams(ProcessingMode.Sequence, Collections.emptyList(),
                Collections.emptyList(), RenderingUtilsKtKt.toModelTasks(List.of(
                        Task.newBuilder().setName(TaskName.TASK_NAME_SKIP).build(),
                        Task.newBuilder().setName(TaskName.TASK_NAME_OPEN).build()), null),
                Collections.emptyList(), "")));
        dispatcher.postEvent(EventType.OnSkip, null, null);
        await(() -> log.size() >= 2);
        assertEquals(List.of("main Skip", "main Open"), log);
    }

    // The controller's postEvent with the permission-URL pre-step, simulateClick and start, and the dispose tasks.
    @Test
    public void controllerActionsReachTheirTargetsAndDisposeTasksRelease() throws Exception {
        ControllerConfig main = controller("main");
        ControllerConfig a = controller("a");
        ControllerConfig b = controller("b");
        Map<EventType, EventDescriptor> descriptors = new HashMap<>();
        descriptors.put(EventType.OnComplete, new EventDescriptor(EventType.OnComplete, "SRC", null,
                List.of(task(EventTaskType.Mute, "", null))));
        // Unlike OnComplete, this descriptor carries a permission URL as its third argument.
        descriptors.put(EventType.OnSkip, new EventDescriptor(EventType.OnSkip, "src", "https://permission.example/ask",
                List.of(task(EventTaskType.UnMute, "", null))));
        EventCallbackProcessor processor = new EventCallbackProcessor(main);
        processor.d_3 = new io.bidmachine.media3.exoplayer.y_2(null, Collections.emptyList());
        processor.e_3 = "https://permission.example";
        EventDispatcher dispatcher = new EventDispatcher("test", new StateGroupController(), processor,
                new StateCoroutineScope(), new CoroutineDispatchers(), descriptors);
        StateCoroutineScope scope = new StateCoroutineScope();

        // No descriptor: nothing. Unnamed descriptor: its tasks go to every action controller.
        ControllerActionCoroutineKt.postEvent(scope, dispatcher, EventType.OnPause, null, List.of(a, b));
        ControllerActionCoroutineKt.postEvent(scope, dispatcher, EventType.OnComplete, null, List.of(a, b));
        await(() -> log.size() >= 2);
        // The same descriptor task reaches each listed controller, in list order.
        assertEquals(List.of("a Mute", "b Mute"), log);

        // Named descriptor: the permission request is told to the controller first, then the descriptor's tasks run.
        log.clear();
        ControllerActionCoroutineKt.postEvent(scope, dispatcher, EventType.OnSkip, 7, List.of(a));
        await(() -> log.size() >= 2);
        // The permission request with the descriptor's URL goes to main, the processor's
        // controller, before the UnMute reaches a.
        assertEquals(List.of("main RequestPermission https://permission.example/ask", "a UnMute"), log);

        List<String> calls = new ArrayList<>();
        main.getTargets().put("vast", new VastResponseHandler() {
            @Override
            public void handleClickAction(VastResponse response) {
                calls.add("click");
            }

            @Override
            public void handleResponse(VastResponse response) {
            }
        });
        main.getTargets().put("player", (Startable) action -> calls.add("start " + action));
        // Only a target implementing VastResponseHandler records a click; "player" is a Startable,
        // so the second simulateClick adds nothing, and starting the unknown target "nothing" adds
        // nothing either.
        ControllerActionCoroutineKt.simulateClick(scope, main, "vast", new VastResponse());
        ControllerActionCoroutineKt.simulateClick(scope, main, "player", new VastResponse());
        ControllerActionCoroutineKt.start(scope, main, "player", "resume");
        ControllerActionCoroutineKt.start(scope, main, "nothing", "resume");
        await(() -> calls.size() >= 2);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two calls after the extra wait shows no stray call arrived; containsAll is used
        // because the order of the two is not fixed.
        assertEquals(2, calls.size());
        assertTrue(calls.containsAll(List.of("click", "start resume")));

        ControllerOwner owner = new ControllerOwner();
        // The local adView keeps the weakly held view reachable, so the release can be observed.
        AdView adView = new AdView();
        owner.adViewHolder.reference = new WeakReference<>(adView);
        owner.controllers.add(a);
        List<String> done = new ArrayList<>();
        // This constructor order, controller then owner, marks b disposed and releases the owner's
        // ad view.
        new ControllerDisposeTask(b, owner, () -> { done.add("disposed"); return Unit.INSTANCE; }).invoke();
        assertTrue(b.getDisposed());
        assertTrue(adView.released);
        // The reversed order, owner then controller, marks a destroyed and removes it from the
        // owner's controllers.
        new ControllerDisposeTask(owner, a, () -> { done.add("destroyed"); return Unit.INSTANCE; }).invoke();
        assertTrue(a.getDestroyed());
        assertFalse(owner.controllers.contains(a));
        // Both callbacks run within invoke, in call order, so the list can be checked without
        // waiting.
        assertEquals(List.of("disposed", "destroyed"), done);
    }
}
