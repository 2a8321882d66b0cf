// Stand-in for the WeChat share SDK (not served by any registry): an error with a message.
package share.core.wechat.callback;

public class ErrorInfo {

    public String message;
}
