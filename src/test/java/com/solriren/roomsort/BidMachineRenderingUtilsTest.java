/*
 * Checks the Rendering SDK's mapping from proto task buckets to ExecutionParams and back. It also
 * checks scale calculation, locating a view's rectangle inside its enclosing RenderingAdView, and
 * the offsets TranslationEffect applies. Proto inputs are built with a small task factory, and
 * views are laid out by hand or through an activity before positions are read. Each assertion pins
 * a concrete number or type taken from those inputs.
 */
package com.solriren.roomsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import app.rendering.util.RenderingUtilsKtKt;
import app.scaling.ScalingMode;

import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.Task;
import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.Task.TaskName;
import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.TaskBucket;
import io.bidmachine.rendering.ad.view.RenderingAdView;
import io.bidmachine.rendering.model.EventTaskParams;
import io.bidmachine.rendering.model.EventTaskType;
import io.bidmachine.rendering.model.ExecutionParams;
import io.bidmachine.rendering.model.ProcessingMode;
import io.bidmachine.rendering.model.animation.effect.EffectDirection;
import io.bidmachine.rendering.model.animation.effect.EffectTarget;
import io.bidmachine.rendering.model.animation.effect.FadeEffect;
import io.bidmachine.rendering.model.animation.effect.TranslationEffect;
import io.bidmachine.rendering.model.r_2;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rendering proto mapping and the slide effect, called as the Rendering SDK calls them. */
@RunWith(RobolectricTestRunner.class)
public class BidMachineRenderingUtilsTest {

    private static Task task(TaskName name, String target, String effect) {
        // The value is the target plus "-value", so a value that survives the round trip can be
        // told apart from the target.
        return Task.newBuilder().setName(name).setTarget(target).setValue(target + "-value").setAnimationEffect(effect).build();
    }

    @Test
    public void protoSegmentsMapToModelTasksAndBack() {
        // Mode SEQUENCE with one state group, one before-task with a fade, and a show task whose
        // effect string chains four effects with "+". It also holds an unspecified task. The
        // timing "300:ease-in(0.4)" gives a duration of 300 and an ease-in curve.
        TaskBucket animated = TaskBucket.newBuilder().setMode("SEQUENCE").addStateGroups("intro")
                .addBeforeTasks(task(TaskName.TASK_NAME_TRACK, "pixel", "fade"))
                .addTasks(task(TaskName.TASK_NAME_SHOW, "banner", "fade+slide:up:self+slide:north:self+spin"))
                .addTasks(task(TaskName.TASK_NAME_UNSPECIFIED, "lost", ""))
                .setAnimationTiming("300:ease-in(0.4)").build();
        // "burst" is not a known mode, and "soon" is not a readable duration.
        TaskBucket plain = TaskBucket.newBuilder().setMode("burst")
                .addTasks(task(TaskName.TASK_NAME_CLOSE, "close", "fade")).setAnimationTiming("soon:linear").build();
        List<ExecutionParams> buckets = RenderingUtilsKtKt.processProtoSegments(
                Arrays.asList(animated, TaskBucket.getDefaultInstance(), plain));

        // Three buckets go in and two come out: the default bucket, which has no tasks, is
        // dropped.
        assertEquals(2, buckets.size());
        ExecutionParams first = buckets.get(0);
        assertEquals(ProcessingMode.Sequence, first.getExecutionMode());
        assertEquals(Arrays.asList("intro"), first.getStateGroups());
        // The before-task carries no animation parameters, even though its proto names a fade.
        assertNull(first.getBeforeEventTaskParamsList().get(0).getAnimationParams());
        // The unspecified task is dropped, which leaves only the show task.
        assertEquals(1, first.getEventTaskParamsList().size());
        EventTaskParams show = first.getEventTaskParamsList().get(0);
        assertEquals(EventTaskType.Show, show.getEventTaskType());
        // The ease-in timing maps to an AccelerateInterpolator.
        assertTrue(show.getAnimationParams().timing.getTimingFunction().getInterpolator() instanceof AccelerateInterpolator);
        // The unknown direction and the unknown effect type are dropped; fade and the upward slide stay.
        assertEquals(2, show.getAnimationParams().effects.size());
        assertTrue(show.getAnimationParams().effects.get(0) instanceof FadeEffect);
        assertTrue(show.getAnimationParams().effects.get(1) instanceof TranslationEffect);

        // An unknown mode falls back to Parallel; an unreadable duration leaves the tasks unanimated.
        ExecutionParams second = buckets.get(1);
        assertEquals(ProcessingMode.Parallel, second.getExecutionMode());
        assertNull(second.getEventTaskParamsList().get(0).getAnimationParams());

        // Mapping back keeps the show task's value. A task built with null as its third argument
        // comes out with an empty value.
        List<Task> proto = RenderingUtilsKtKt.toProtoTasks(Arrays.asList(show,
                new EventTaskParams(EventTaskType.ChangeActivity, "screen", null, null, null)));
        assertEquals(TaskName.TASK_NAME_SHOW, proto.get(0).getName());
        assertEquals("banner-value", proto.get(0).getValue());
        assertEquals(TaskName.TASK_NAME_CHANGE_ACTIVITY, proto.get(1).getName());
        assertEquals("", proto.get(1).getValue());
    }

    @Test
    public void scaleAndViewRectAgainstTheAdView() {
        // The two side ratios here are 0.5 and 1.0. Aspect fit takes the smaller and aspect fill
        // the larger.
        assertEquals(0.5, RenderingUtilsKtKt.calculateScale(200, 100, 100, 100, ScalingMode.SCALE_ASPECT_FIT), 0);
        assertEquals(1.0, RenderingUtilsKtKt.calculateScale(200, 100, 100, 100, ScalingMode.SCALE_ASPECT_FILL), 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RenderingAdView adView = new RenderingAdView(activity);
        FrameLayout frame = new FrameLayout(activity);
        View button = new View(activity);
        FrameLayout screen = new FrameLayout(activity);
        // The ad view is 400×600, placed 100 px from the left and 200 px from the top of the
        // screen layout.
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(400, 600);
        place.leftMargin = 100;
        place.topMargin = 200;
        screen.addView(adView, place);
        adView.addView(frame);
        frame.addView(button);
        activity.setContentView(screen);
        // Idling the looper runs layout, so screen positions are real before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        adView.getLocationOnScreen(at);
        assertEquals(adView, RenderingUtilsKtKt.findAncestorView(button));
        // The rectangle's x and y equal the given point's offset from the ad view's screen
        // position (50, 100). Its size is the button's, which fills the 400×600 ad view.
        r_2 rect = RenderingUtilsKtKt.getViewRect(button, new Point(at[0] + 50, at[1] + 100));
        assertEquals(50, rect.x);
        assertEquals(100, rect.y);
        assertEquals(400, rect.width);
        assertEquals(600, rect.height);
        // Passing the ad view itself yields null.
        assertNull(RenderingUtilsKtKt.getViewRect(adView, new Point(150, 300)));
    }

    @Test
    public void translationEffectSlidesFromTheScreenEdge() {
        RenderingAdView adView = new RenderingAdView(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        adView.addView(view);
        // The ad view is 1000 px wide and the view is 200×100, starting from a translation of 10.
        adView.layout(0, 0, 1000, 2000);
        view.layout(0, 0, 200, 100);
        view.setTranslationX(10f);

        // Left with the Screen target: the entering state adds the ad view's width (10 + 1000 =
        // 1010), and entering animates back to 10. Exiting moves by the view's own width (10 - 200
        // = -190). restoreState returns to 10.
        TranslationEffect left = new TranslationEffect(EffectDirection.Left, EffectTarget.Screen);
        left.captureState(view);
        left.applyState(view, true);
        assertEquals(1010f, view.getTranslationX(), 0f);
        Animator in = left.createAnimator(view, true);
        in.start();
        in.end();
        assertEquals(10f, view.getTranslationX(), 0f);
        Animator out = left.createAnimator(view, false);
        out.start();
        out.end();
        assertEquals(-190f, view.getTranslationX(), 0f);
        left.restoreState(view);
        assertEquals(10f, view.getTranslationX(), 0f);

        // Based on itself, Down enters from one view height above.
        TranslationEffect down = new TranslationEffect(EffectDirection.Down, EffectTarget.Self);
        down.captureState(view);
        down.applyState(view, true);
        // The non-entering state puts translationY at 0.
        assertEquals(-100f, view.getTranslationY(), 0f);
        down.applyState(view, false);
        assertEquals(0f, view.getTranslationY(), 0f);
    }
}
