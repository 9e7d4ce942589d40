/*
 * Models a control reply made of a MqttResHeaderEntity header and a raw JSON body string, mapped
 * by fastjson to header and body. toString does not print the body as it is. It parses the body
 * and shows only devId and gatewayId, each passed through CommonLibUtil.fuzzyData.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlResponse
  implements Serializable
{
  private static final String TAG = "ControlResponse";
  private static final long serialVersionUID = 3656352781023135069L;
  @JSONField(name="body")
  private String mBody;
  @JSONField(name="header")
  private MqttResHeaderEntity mHeader;
  
  private String fuzzyHalfJson()
  {
    if (TextUtils.isEmpty(this.mBody)) {
      // An empty or null body is shown as an empty string in toString.
      return "";
    }
    String gatewayId = null;
    String devId = null;
    try
    {
      JSONObject object = new JSONObject(this.mBody);
      devId = CommonLibUtil.fuzzyData(object.getString("devId"));
      gatewayId = CommonLibUtil.fuzzyData(object.getString("gatewayId"));
    }
    catch (JSONException e)
    {
      // getString throws JSONException for malformed JSON or a missing key. A value read before
      // the failure is kept, so a body with devId but no gatewayId prints {devId=...,
      // gatewayId=null}.
      Log.error(true, "ControlResponse", new Object[] { "JSONException" });
    }
    return new StringBuffer("{devId=").append(devId).append(", gatewayId=").append(gatewayId).append('}').toString();
  }
  
  @JSONField(name="body")
  public String getBody()
  {
    return this.mBody;
  }
  
  @JSONField(name="header")
  public MqttResHeaderEntity getHeader()
  {
    return this.mHeader;
  }
  
  @JSONField(name="body")
  public void setBody(String body)
  {
    this.mBody = body;
  }
  
  @JSONField(name="header")
  public void setHeader(MqttResHeaderEntity header)
  {
    this.mHeader = header;
  }
  
  @Override
  public String toString()
  {
    return new StringBuffer("MqttMsg{header=").append(this.mHeader).append(", body=").append(fuzzyHalfJson()).append('}').toString();
  }
}
