// Stand-in for Mob SMSSDK (cn.smssdk), not served; no SMS cloud here: records the code requests and answers them as the SDK does offline.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
