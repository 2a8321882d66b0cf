// Stand-in for the WeChat share SDK (not served by any registry): a share result; data may be an ErrorInfo.
package share.core.wechat.callback;

public class ShareResult {

    public Object data;
}
