/*
 * Routes a push payload. With no MainActivity alive, it is saved in preferences under
 * SP_PUSH_CONTENT, replacing any earlier one; otherwise it is posted at once on the event bus as
 * "PARSE_PUSH".
 */
package com.pelrarel.qifei.util;

import com.pelrarel.qifei.MainActivity;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.manager.AppManager;
import com.pelrarel.qifei.manager.SPConfigManager;

/*
 * 处理推送消息
 */
public class PushMessageHandlerUtil {
    public static void handlerMsg(String customContentString) {
        if (!AppManager.isHasActivity(MainActivity.class)) {
            SPConfigManager.getInstance().setString("SP_PUSH_CONTENT", customContentString);
        } else {
            TDDEventBus.getDefault().post("PARSE_PUSH", customContentString);
        }
    }
}
