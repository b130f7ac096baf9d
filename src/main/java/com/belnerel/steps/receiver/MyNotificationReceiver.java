/*
 * Turns a push broadcast into an in-app notification. The push payload under the SDK's data key is
 * JSON whose "message" field is a JSON string. That string is parsed once as a NotificationWrapper
 * to read its content type, then parsed again as either a PrivateMail or a Message. The result
 * goes to the matching NotificationService method.
 */
package com.belnerel.steps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belnerel.steps.model.local.Message;
import com.belnerel.steps.model.local.PrivateMail;
import com.belnerel.steps.model.transientObject.NotificationWrapper;
import com.belnerel.steps.service.NotificationService;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import org.json.JSONObject;

public class MyNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MyNotificationReceiver", "Get Broadcat");

        if (intent != null) {
            try {
                if (intent.getExtras() != null) {

                    // json内容，获取消息内容的json字符窜
                    String json = intent.getExtras().getString("com.avos.avoscloud.Data");

                    if (BasicUtils.judgeNotNull(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws when the payload has no "message" key; the catch below
                        // absorbs it, so such pushes produce no notification.
                        String dataJSON = jsonObject.getString("message");

                        NotificationWrapper wrapper = JSON.parseObject(dataJSON, NotificationWrapper.class);
                        if (wrapper != null) {

                            // The wrapper only decides the type, and the full object comes from a
                            // second parse of the same text. Any content other than exactly
                            // "Mail", including null, takes the Message path.
                            if ("Mail".equals(wrapper.getContent())) {
                                PrivateMail privateMail = JSON.parseObject(dataJSON, PrivateMail.class);
                                NotificationService.getInstance().notifyMail(context, privateMail);
                            } else {
                                Message message = JSON.parseObject(dataJSON, Message.class);
                                NotificationService.getInstance().notifyMessage(context, message);
                            }

                        }

                    } else {
                        Log.d("MyNotificationReceiver", "接收到空信息");
                    }
                }

            } catch (Exception e) {
                // Any parse or notification failure is only printed, and the broadcast ends
                // without a notification.
                e.printStackTrace();
            }
        }
    }

}
