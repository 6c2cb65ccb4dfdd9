/*
 * Subclass of the push library's common service that adds no behavior of its own.
 */
package com.pelrarel.qifei.jpush;

import cn.jpush.android.service.JCommonService;

public class JpushServer extends JCommonService {
}
