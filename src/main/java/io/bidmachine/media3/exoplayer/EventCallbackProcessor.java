/*
 * Every public task method passes its arguments to run and fills the parameters it lacks with
 * null; the process, dispatch, forward and apply variants that share parameters pass the same
 * arguments. run builds a receiver list and calls perform on each receiver with the task's value,
 * payload and list. It then invokes the callback, whether or not a receiver was found.
 */
package io.bidmachine.media3.exoplayer;

import io.bidmachine.iab.mraid.UrlRequestCallback;
import io.bidmachine.rendering.internal.controller.ControllerConfig;
import io.bidmachine.rendering.model.EventTaskType;
import io.bidmachine.rendering.model.EventType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Carries out the event tasks for one controller. A task with a target goes to the controller that target names
 * (an empty target, proto3's default, is none),
 * a task with a controller list goes to every controller of the list, any other task to this processor's
 * controller; the callback then runs, so the task sequence goes on.
 */
public class EventCallbackProcessor {

    public Object delegate = this;
    /**
     * run casts this to ControllerConfig, so it must hold one; it is the receiver when no target
     * or list names another.
     */
    public Object controller;
    // The permission-URL request helper and the URL it asks for.
    public Object d_3;
    public Object e_3;

    public EventCallbackProcessor(ControllerConfig controller) {
        this.controller = controller;
    }

    private void run(EventTaskType type, EventType eventType, String target, String value, Object payload,
            List<?> list, Function0<Unit> callback) {
        ControllerConfig owner = (ControllerConfig) controller;
        List<ControllerConfig> receivers = new ArrayList<>();
        // A target decides alone: the list is then not used for routing, though it is still passed
        // to perform.
        if (target != null && !target.isEmpty()) {
            Object found = owner.findTarget(target);
            if (found instanceof ControllerConfig) {
                receivers.add((ControllerConfig) found);
            } else {
                // An unknown target leaves the receiver list empty, so nothing is performed, yet
                // the callback below still runs.
                owner.logTargetNotFound(type.name(), target);
            }
        } else {
            if (list != null) {
                for (Object item : list) {
                    // Items that are not ControllerConfig are skipped, so a list of three with one
                    // such item reaches two receivers.
                    if (item instanceof ControllerConfig) receivers.add((ControllerConfig) item);
                }
            }
            // A null list, an empty list or a list with no ControllerConfig falls back to the
            // owner.
            if (receivers.isEmpty()) receivers.add(owner);
        }
        for (ControllerConfig receiver : receivers) {
            receiver.perform(type, eventType, value, payload, list);
        }
        // A null callback ends the task here, and nothing runs after it.
        if (callback != null) callback.invoke();
    }

    /**
     * Value only, with no target, payload or list, so the owner receives it.
     */
    public void processValueTask(EventTaskType t, EventType e, String value, Function0<Unit> cb) {
        run(t, e, null, value, null, null, cb);
    }

    /**
     * With a list, each ControllerConfig in it receives the task; dispatchValueListTask passes the
     * same arguments.
     */
    public void processValueListTask(EventTaskType t, EventType e, String value, List<?> list, Function0<Unit> cb) {
        run(t, e, null, value, null, list, cb);
    }

    public void dispatchValueListTask(EventTaskType t, EventType e, String value, List<?> list, Function0<Unit> cb) {
        run(t, e, null, value, null, list, cb);
    }

    /**
     * Payload only, sent to the owner; dispatchPayloadTask passes the same arguments.
     */
    public void processPayloadTask(EventTaskType t, EventType e, Object payload, Function0<Unit> cb) {
        run(t, e, null, null, payload, null, cb);
    }

    public void dispatchPayloadTask(EventTaskType t, EventType e, Object payload, Function0<Unit> cb) {
        run(t, e, null, null, payload, null, cb);
    }

    /**
     * The target routes the task, and the list only rides along to perform.
     */
    public void processTargetListTask(EventTaskType t, EventType e, String target, List<?> list, Function0<Unit> cb) {
        run(t, e, target, null, null, list, cb);
    }

    public void dispatchTargetListTask(EventTaskType t, EventType e, String target, List<?> list, Function0<Unit> cb) {
        run(t, e, target, null, null, list, cb);
    }

    /**
     * Target only; dispatchTargetTask, forwardTargetTask and applyTargetTask pass the same
     * arguments.
     */
    public void processTargetTask(EventTaskType t, EventType e, String target, Function0<Unit> cb) {
        run(t, e, target, null, null, null, cb);
    }

    public void processTargetPayloadTask(EventTaskType t, EventType e, String target, Object payload, Function0<Unit> cb) {
        run(t, e, target, null, payload, null, cb);
    }

    public void dispatchTargetPayloadTask(EventTaskType t, EventType e, String target, Object payload, Function0<Unit> cb) {
        run(t, e, target, null, payload, null, cb);
    }

    public void forwardTargetListTask(EventTaskType t, EventType e, String target, List<?> list, Function0<Unit> cb) {
        run(t, e, target, null, null, list, cb);
    }

    /**
     * Target and value; dispatchTargetValueTask, forwardTargetValueTask and applyTargetValueTask
     * pass the same arguments.
     */
    public void processTargetValueTask(EventTaskType t, EventType e, String target, String value, Function0<Unit> cb) {
        run(t, e, target, value, null, null, cb);
    }

    public void dispatchTargetValueTask(EventTaskType t, EventType e, String target, String value, Function0<Unit> cb) {
        run(t, e, target, value, null, null, cb);
    }

    public void processTargetValueListTask(EventTaskType t, EventType e, String target, String value, List<?> list,
            Function0<Unit> cb) {
        run(t, e, target, value, null, list, cb);
    }

    public void dispatchTargetTask(EventTaskType t, EventType e, String target, Function0<Unit> cb) {
        run(t, e, target, null, null, null, cb);
    }

    public void forwardTargetValueTask(EventTaskType t, EventType e, String target, String value, Function0<Unit> cb) {
        run(t, e, target, value, null, null, cb);
    }

    public void dispatchValueTask(EventTaskType t, EventType e, String value, Function0<Unit> cb) {
        run(t, e, null, value, null, null, cb);
    }

    public void forwardValueTask(EventTaskType t, EventType e, String value, Function0<Unit> cb) {
        run(t, e, null, value, null, null, cb);
    }

    /**
     * No target, value, payload or list, so the owner receives only the task and event types.
     */
    public void notifyTask(EventTaskType t, EventType e, Function0<Unit> cb) {
        run(t, e, null, null, null, null, cb);
    }

    public void processListTask(EventTaskType t, EventType e, List<?> list, Function0<Unit> cb) {
        run(t, e, null, null, null, list, cb);
    }

    public void forwardTargetTask(EventTaskType t, EventType e, String target, Function0<Unit> cb) {
        run(t, e, target, null, null, null, cb);
    }

    public void applyTargetTask(EventTaskType t, EventType e, String target, Function0<Unit> cb) {
        run(t, e, target, null, null, null, cb);
    }

    /**
     * The only method that sends a target, a value and a payload together.
     */
    public void processTargetValuePayloadTask(EventTaskType t, EventType e, String target, String value, Object payload,
            Function0<Unit> cb) {
        run(t, e, target, value, payload, null, cb);
    }

    public void applyTargetValueTask(EventTaskType t, EventType e, String target, String value, Function0<Unit> cb) {
        run(t, e, target, value, null, null, cb);
    }

    // The permission request a descriptor names is told to this processor's controller before it is sent.
    public void E(EventTaskType t, EventType e, UrlRequestCallback request) {
        // The empty list yields no receivers, so the owner gets the request URL as the value; with
        // a null callback, nothing continues afterwards.
        run(t, e, null, request.url, null, Collections.emptyList(), null);
    }
}
