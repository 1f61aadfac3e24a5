// Stand-in for the IPayNow pay plug-in's result object (com.ipaynow.plugin.*), which no registry serves.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    /** "00" paid, "01" failed, "02" cancelled, "03" unknown. */
    public String respCode;
    public String errorCode;
    public String respMsg;
}
