// Stand-in for BidMachine's rendering protobuf enums.
package io.bidmachine.protobuf.rendering;

public final class Rendering {
    public static final class Image {
        public enum ScaleType { FIT }
    }

    public static final class Phase {
        public static final class ViewComponent {
            public enum ViewComponentType { VIEW }
        }

        public static final class Event {
            public enum EventName { SHOW }

            public static final class Task {
                public enum TaskName { RUN }
            }
        }
    }
}
