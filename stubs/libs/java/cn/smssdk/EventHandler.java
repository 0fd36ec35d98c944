/*
 * Stand-in for MobTech's SMSSDK (cn.smssdk), which no registry serves: receives the outcome of an
 * SMSSDK request (see SMSSDK).
 */
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
