// Stand-in for BidMachine's handler task manager.
package io.bidmachine.util.taskmanager.handler;

public class HandlerTaskManager {
}
