/*
 * Empty JPush JCommonService subclass; it adds nothing to inherited behavior.
 */
package com.velveno.message.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
