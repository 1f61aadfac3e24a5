// Stand-in for the IPayNow pay plug-in's result receiver (com.ipaynow.plugin.*), which no registry serves.
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {

    void onIpaynowTransResult(ResponseParams responseParams);

    void onPluginError(Throwable throwable);
}
