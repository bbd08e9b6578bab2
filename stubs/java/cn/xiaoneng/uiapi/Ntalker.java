/*
 * Stand-in for the Xiaoneng (Ntalker) customer-chat SDK: a chat service that can't be had here.
 * It keeps who is logged in to chat and tells the user that the chat is not available, so the
 * app's "contact service" buttons run.
 */
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.widget.Toast;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {

    private static final Ntalker INSTANCE = new Ntalker();

    private String userId;
    private String userName;

    public static Ntalker getBaseInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the ids and ignores level; the real SDK logs the user in to the chat service.
     */
    public int login(String userId, String userName, int level) {
        this.userId = userId;
        this.userName = userName;
        return 0;
    }

    public int startChat(Context context, String settingId, String groupName, ChatParamsBody params) {
        Toast.makeText(context, "Customer chat (" + settingId + ") is not available in this build", Toast.LENGTH_SHORT).show();
        return 0;
    }

    public int startAction_order(String name, String url, String image, String ext, String orderId, String price) {
        return 0;
    }
}
