// Stand-in for BidMachine's rendering protobuf: its enums, and the event task and task-bucket messages with their builders.
package io.bidmachine.protobuf.rendering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Rendering {
    public static final class Image {
        public enum ScaleType { FIT }
    }

    public static final class Phase {
        public static final class ViewComponent {
            public enum ViewComponentType { VIEW }

            public static final class Layout {
                public static final class Constraint {
                    public enum Anchor { ANCHOR_UNSPECIFIED, ANCHOR_LEFT, ANCHOR_RIGHT, ANCHOR_TOP, ANCHOR_BOTTOM, ANCHOR_CENTER_X, ANCHOR_CENTER_Y, UNRECOGNIZED }
                }
            }
        }

        public static final class Event {
            public enum EventName { SHOW }

            public static final class Task {
                public enum TaskName {
                    TASK_NAME_UNSPECIFIED,
                    TASK_NAME_START,
                    TASK_NAME_MUTE,
                    TASK_NAME_UNMUTE,
                    TASK_NAME_TRACK,
                    TASK_NAME_CLOSE,
                    TASK_NAME_SKIP,
                    TASK_NAME_OPEN,
                    TASK_NAME_SHOW,
                    TASK_NAME_HIDE,
                    TASK_NAME_PROGRESS,
                    TASK_NAME_SCHEDULE,
                    TASK_NAME_LOCK_VISIBILITY,
                    TASK_NAME_UNLOCK_VISIBILITY,
                    TASK_NAME_NOTIFY_OPEN,
                    TASK_NAME_SIMULATE_CLICK,
                    TASK_NAME_PRIVACY_SHEET,
                    TASK_NAME_REPEAT,
                    TASK_NAME_TOGGLE_STATE_GROUPS,
                    TASK_NAME_EXPAND,
                    TASK_NAME_COLLAPSE,
                    TASK_NAME_REQUEST_PERMISSION,
                    TASK_NAME_REPORT_CLICK,
                    TASK_NAME_PLAY,
                    TASK_NAME_PAUSE,
                    TASK_NAME_CHANGE_LAYOUT,
                    TASK_NAME_CHANGE_ACTIVITY,
                    UNRECOGNIZED
                }

                private static final Task DEFAULT_INSTANCE = new Builder().build();

                private final TaskName name;
                private final String target;
                private final String value;
                private final String animationEffect;

                private Task(Builder builder) {
                    name = builder.name;
                    target = builder.target;
                    value = builder.value;
                    animationEffect = builder.animationEffect;
                }

                public static Task getDefaultInstance() { return DEFAULT_INSTANCE; }

                public static Builder newBuilder() { return new Builder(); }

                public TaskName getName() { return name; }

                public String getTarget() { return target; }

                public String getValue() { return value; }

                public String getAnimationEffect() { return animationEffect; }

                public static final class Builder {
                    private TaskName name = TaskName.TASK_NAME_UNSPECIFIED;
                    private String target = "";
                    private String value = "";
                    private String animationEffect = "";

                    /**
                     * Stores any value, null and UNRECOGNIZED included; a generated protobuf
                     * setter throws NullPointerException on null and IllegalArgumentException on
                     * UNRECOGNIZED.
                     */
                    public Builder setName(TaskName name) { this.name = name; return this; }

                    /**
                     * Accepts null, where a generated protobuf string setter throws
                     * NullPointerException, so getTarget here can return null.
                     */
                    public Builder setTarget(String target) { this.target = target; return this; }

                    /**
                     * Also accepts null, unlike the generated setter.
                     */
                    public Builder setValue(String value) { this.value = value; return this; }

                    /**
                     * Also accepts null, unlike the generated setter.
                     */
                    public Builder setAnimationEffect(String effect) { this.animationEffect = effect; return this; }

                    public Task build() { return new Task(this); }
                }
            }

            public static final class TaskBucket {
                private static final TaskBucket DEFAULT_INSTANCE = new Builder().build();

                private final String mode;
                private final List<String> stateGroups;
                private final List<Task> beforeTasks;
                private final List<Task> tasks;
                private final List<Task> afterTasks;
                private final String animationTiming;

                private TaskBucket(Builder builder) {
                    mode = builder.mode;
                    stateGroups = Collections.unmodifiableList(new ArrayList<>(builder.stateGroups));
                    beforeTasks = Collections.unmodifiableList(new ArrayList<>(builder.beforeTasks));
                    tasks = Collections.unmodifiableList(new ArrayList<>(builder.tasks));
                    afterTasks = Collections.unmodifiableList(new ArrayList<>(builder.afterTasks));
                    animationTiming = builder.animationTiming;
                }

                public static TaskBucket getDefaultInstance() { return DEFAULT_INSTANCE; }

                public static Builder newBuilder() { return new Builder(); }

                public String getMode() { return mode; }

                public List<String> getStateGroupsList() { return stateGroups; }

                public List<Task> getBeforeTasksList() { return beforeTasks; }

                public List<Task> getTasksList() { return tasks; }

                public List<Task> getAfterTasksList() { return afterTasks; }

                public String getAnimationTiming() { return animationTiming; }

                public static final class Builder {
                    private String mode = "";
                    private final List<String> stateGroups = new ArrayList<>();
                    private final List<Task> beforeTasks = new ArrayList<>();
                    private final List<Task> tasks = new ArrayList<>();
                    private final List<Task> afterTasks = new ArrayList<>();
                    private String animationTiming = "";

                    /**
                     * Accepts null, so getMode can return null here, unlike a generated protobuf
                     * message.
                     */
                    public Builder setMode(String mode) { this.mode = mode; return this; }

                    /**
                     * Adds a null group without complaint, where a generated protobuf adder throws
                     * NullPointerException.
                     */
                    public Builder addStateGroups(String group) { stateGroups.add(group); return this; }

                    /**
                     * Null tasks are kept in the list here, where generated protobuf adders throw
                     * NullPointerException.
                     */
                    public Builder addBeforeTasks(Task task) { beforeTasks.add(task); return this; }

                    public Builder addTasks(Task task) { tasks.add(task); return this; }

                    public Builder addAfterTasks(Task task) { afterTasks.add(task); return this; }

                    public Builder setAnimationTiming(String timing) { this.animationTiming = timing; return this; }

                    public TaskBucket build() { return new TaskBucket(this); }
                }
            }
        }
    }
}
